/*
 * Runs the app's main screen. A bottom radio group switches one content area between a home
 * fragment, a shop fragment and a bazi fragment, and a drawer holds a side-menu view (rightView)
 * with the stored profiles and the login state. All three fragments are built once in initView and
 * swapped by showFragments, which tracks the visible one in currentFragment and hides the old one
 * instead of removing it. EventBus events posted elsewhere update the shared side view: an added
 * profile is copied into it and saved, a login refreshes the shown ID and the contacts, and a
 * settings change reruns the JS functions of both panels. initView registers with EventBus and
 * onDestroy unregisters.
 */
package cn.galvalix.sm.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.galvalix.sdk.base.MKBaseData;
import cn.galvalix.sdk.networks.dataCenter.user.model.UserDateInfo;
import cn.galvalix.sdk.utils.LogUtils;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sdk.view.CustomDrawerLayout;
import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.LoginActivity;
import cn.galvalix.sm.base.AppBaseActivity;
import cn.galvalix.sm.eventBus.MessageEvent;
import cn.galvalix.sm.fragment.bazi.BaZiFragment;
import cn.galvalix.sm.fragment.home.HomeFragment;
import cn.galvalix.sm.fragment.shop.ShopFragment;
import cn.galvalix.sm.paipan.PaiPanSettingActivity;
import cn.galvalix.sm.paipan.userinfo.UserInfo;
import cn.galvalix.sm.paipan.util.UITools;
import cn.galvalix.sm.slideswaphelper.SliderHomeView;
import cn.galvalix.sm.utils.EventbusSuecss;
import cn.galvalix.sm.widget.AddUserBean;
import cn.galvalix.sm.widget.DrawerlayoutBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppBaseActivity {
    private HomeFragment homeFragment;
    private ShopFragment shopFragment;
    private BaZiFragment baZiFragment;
    private FragmentManager fManager;
    private RadioButton mHomePanRb, mHomeShopRb, mHomeFamousRb, mHomeBaziRb;
    private RadioGroup mHomeRadioGroup;
    /**
     * Starts as an empty placeholder Fragment so the first showFragments call has a non-null value
     * to compare with and hide.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Time in ms of the last back press that showed the exit toast. At 0, the first press is
     * always treated as a first press.
     */
    private long firstTime = 0;
    private CustomDrawerLayout mDrawerLayout;
    private SliderHomeView rightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_main_new);
        initView();
        initListener();
        FragmentTransaction transaction = fManager.beginTransaction();
        hideAllFragments(transaction);
        // Showing bazi first and then home adds both fragments to the container. Bazi stays added
        // but hidden, and home ends up as currentFragment.
        showFragments(baZiFragment);
        hideAllFragments(transaction);
        showHome();
    }

    /**
     * If the home button was not already checked, setChecked fires the group listener, which shows
     * homeFragment itself. The showFragments call below then does nothing because home is already
     * current.
     */
    private void showHome() {
        setRadioButtonStyle(mHomePanRb, true);
        mHomePanRb.setChecked(true);
        showFragments(homeFragment);
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy. Events posted before initView runs are not
        // received.
        EventBus.getDefault().register(this);
        mDrawerLayout = (CustomDrawerLayout) findViewById(R.id.drawerlayout);
        // The same side view and drawer are passed to the home and bazi fragments, so both work on
        // one shared panel.
        rightView = new SliderHomeView(MainActivity.this,
                findViewById(R.id.home_right_menu), mDrawerLayout);
        homeFragment = new HomeFragment(rightView, mDrawerLayout);
        shopFragment = new ShopFragment();
        baZiFragment = new BaZiFragment(rightView, mDrawerLayout);
        fManager = getSupportFragmentManager();
        mHomeRadioGroup = (RadioGroup) findViewById(R.id.mHomeRadioGroup);
        mHomePanRb = (RadioButton) findViewById(R.id.mHomePanRb);
        mHomeShopRb = (RadioButton) findViewById(R.id.mHomeShopRb);
        mHomeShopRb.setText(getResources().getString(R.string.rb_shop));
        mHomeFamousRb = (RadioButton) findViewById(R.id.mHomeFamousRb);
        mHomeBaziRb = (RadioButton) findViewById(R.id.mHomeBaziRb);
    }

    @Override
    public void initData() {
    }

    private void initListener() {
        // Every label is first set to plain and then only the chosen one is made bold.
        // mHomeFamousRb has no case, so checking it leaves the current fragment visible and no
        // label bold.
        mHomeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = fManager.beginTransaction();
                hideAllFragments(transaction);
                setRadioButtonStyle(mHomePanRb, false);
                setRadioButtonStyle(mHomeShopRb, false);
                setRadioButtonStyle(mHomeFamousRb, false);
                setRadioButtonStyle(mHomeBaziRb, false);
                switch (checkedId) {
                    case R.id.mHomePanRb: {
                        showFragments(homeFragment);
                        setRadioButtonStyle(mHomePanRb, true);
                        break;
                    }
                    case R.id.mHomeShopRb: {
                        // A user id of 0 counts as not logged in. The login screen opens and
                        // showHome checks the home button, which re-enters this listener with the
                        // home id.
                        if (MKBaseData.getUserId() == 0) {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            showHome();
                        } else {
                            showFragments(shopFragment);
                            setRadioButtonStyle(mHomeShopRb, true);
                        }
                        break;
                    }
                    case R.id.mHomeBaziRb: {
                        showFragments(baZiFragment);
                        setRadioButtonStyle(mHomeBaziRb, true);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Fake bold is set on the button's Paint, so the view only looks different after it redraws.
     * fakeBoldText invalidates the buttons for this reason.
     */
    private void setRadioButtonStyle(RadioButton rb, boolean bold) {
        rb.getPaint().setFakeBoldText(bold);
    }

    /**
     * Does nothing when f is already current. Otherwise one transaction hides the current fragment
     * and then adds f to mHomeContent the first time, or just shows it later. Fragments are never
     * removed, so their state survives tab switches.
     */
    private void showFragments(Fragment f) {
        if (currentFragment != f) {
            FragmentTransaction transaction = fManager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = f;
            if (!f.isAdded()) {
                transaction.add(R.id.mHomeContent, f).show(f).commit();
            } else {
                transaction.show(f).commit();
            }
        }
    }

    private void hideAllFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (shopFragment != null) {
            ft.hide(shopFragment);
        }
        if (baZiFragment != null) {
            ft.hide(baZiFragment);
        }
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Two presses within 2000 ms close the screen. For example, a press at 10000 shows the
        // toast and stores 10000. A press at 11500 differs by 1500 and finishes, while a press at
        // 12500 would differ by 2500, toast again and restart the window.
        if (secondTime - firstTime > 2000) {
            UITools.showToast(getResources().getString(R.string.exit_app_toast)
                    + getResources().getString(R.string.app_name));
            firstTime = secondTime;
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Only a "success" result with getBuyVip true changes anything:
     * the profile at the index stored under "positions" (default 0) gets role "D", and the list
     * redraws. That index must lie inside getDateInfos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventbusSucess(EventbusSuecss eventbusSucess) {
        if (eventbusSucess.getIsSuecss().equals("success") && eventbusSucess.getBuyVip()) {
            rightView.positions = SPUtils.getInt("positions", 0);
            rightView.userInfoAdapter.getDateInfos().get(rightView.positions).setRole("D");
            rightView.userInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no threadMode, EventBus calls this on the posting thread. The message string picks one
     * of three branches, and fakeBoldText runs after every event, matched or not.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.getMessage().equals("addUserMessage")) {
            // Handled only while rightView.isAdds is true. The flag is cleared first, so one add
            // is processed once.
            if (rightView.isAdds) {
                rightView.isAdds = false;
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                AddUserBean userBean = event.getUserBean();
                rightView.userBean = userBean;
                rightView.addUserName = userBean.getUserName();
                rightView.birthday = userBean.getSolarBirthday();
                LogUtils.d("getSolarBirthday" + userBean.getSolarBirthday());
                rightView.lunarBirthday = userBean.getLunarBirthday();
                rightView.sex = userBean.getUserSex();
                // Stores the id of the adapter's first profile under "contactIds". The shop
                // screens read this key and send it as contactId.
                SPUtils.putString("contactIds", rightView.userInfoAdapter.getDateInfos().get(0).getId());
                // Makes the new profile current in UserInfo before the side view saves it and the
                // bazi fragment pushes data to its JS.
                syncUserInfo();
                rightView.saveUserInfo();
                rightView.tvUserName.setText(rightView.addUserName);
                baZiFragment.saveInfoToJS();
                rightView.sanHePanAdapter.setUserName(rightView.addUserName);
                rightView.sanHePanAdapter.notifyDataSetChanged();
                rightView.setTextView(rightView.addUserName);
                rightView.tvUserId.setText("ID:" + rightView.userId);
            }
        } else if (event.getMessage().equals("loginSuccessMessage")) {
            // Nothing happens unless the event's login flag and MKBaseData's login state are both
            // true.
            if (event.getLoginFlag()) {
                if (MKBaseData.getIsLoginState()) {
                    rightView.userId = MKBaseData.getUserId();
                    rightView.tvUserId.setVisibility(View.VISIBLE);
                    // The shown ID is read from SPUtils "userId", not from rightView.userId set
                    // above.
                    rightView.tvUserId.setText("ID:" + SPUtils.getInt("userId"));
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    rightView.loginStateText = getResources().getString(
                            R.string.drw_signin);
                    // Only a positive user id switches the drawer's login entry to its logout text
                    // and syncs contacts.
                    if (rightView.userId > 0) {
                        rightView.loginStateText = getResources()
                                .getString(R.string.drw_signin_loginout);
                        rightView.drawerlayoutAdapter.getDrbList().get(rightView.indexLogin).setTvTitle(rightView.loginStateText);
                        rightView.drawerlayoutAdapter.notifyDataSetChanged();
                        List<UserDateInfo> list = new ArrayList<>();
                        // Profiles with a null, empty or "0" id have no server record yet. For
                        // example, ids "12", "" and "0" put two entries in list, and those are
                        // transferred instead of calling getContacts.
                        if (!(rightView.userDateInfos == null) && rightView.userDateInfos.size() > 0) {
                            for (UserDateInfo userDateInfo : rightView.userDateInfos) {
                                if (userDateInfo.getId() == null || userDateInfo.getId().length() <= 0 || userDateInfo.getId().equals("0")) {
                                    list.add(userDateInfo);
                                }

                            }
                            if (list.size() > 0) {
                                rightView.transferContact(list);
                            } else {
                                rightView.getContacts();
                            }
                        } else {
                            rightView.getContacts();
                        }

                    }
                }


            }
        } else if (event.getMessage().equals(PaiPanSettingActivity.PAIPANSETTING)) {
            // Settings changed: the side view's san-he JS is rerun with the new config and
            // reloaded with the current user info. The bazi fragment gets the same treatment when
            // it exists.
            rightView.runSanHeJsFunction(0,
                    PaiPanSettingActivity.getPaiPanSettingConfig(), null);
            rightView.saveInfoToJS(UserInfo.getInstance()
                    .getUserBasicInfoSanHeForJS());
            if (baZiFragment != null) {
                baZiFragment.runBaZiJsFunction(0,
                        PaiPanSettingActivity.getPaiPanSettingConfig(), null);
                baZiFragment.saveInfoToJS();
            }
        }
        fakeBoldText();
    }

    // 新增的命造成为 UserInfo 的当前命造（尚无 id）
    private void syncUserInfo() {
        UserDateInfo info = new UserDateInfo();
        info.setId("");
        info.setUserName(rightView.addUserName);
        info.setSex(rightView.sex);
        info.setBirthDay(rightView.birthday);
        info.setLunarBirthDay(rightView.lunarBirthday);
        UserInfo.getInstance().setUserDateInfo(info);
    }

    // 只有选中的标签是粗体
    private void fakeBoldText() {
        for (RadioButton rb : new RadioButton[]{mHomePanRb, mHomeShopRb, mHomeFamousRb, mHomeBaziRb}) {
            setRadioButtonStyle(rb, rb.isChecked());
            // Changing the Paint alone does not redraw, so each button is invalidated to show its
            // new weight.
            rb.invalidate();
        }
    }

}
