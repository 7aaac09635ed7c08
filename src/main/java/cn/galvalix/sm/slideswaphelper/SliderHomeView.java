/*
 * Drives the drawer's contact list and menu and the home page's sanhe chart list. Contacts load
 * from SPUtils "contacts", or as one default made from the current moment; the chosen index is
 * kept in "positions" and the chosen id in "contactIds". select is where an entry becomes current
 * and is pushed to UserInfo, the drawer, the toolbar, the list page and the BaZi fragment. When
 * userId is positive, new contacts are uploaded, deletions go to the server first, and getContacts
 * replaces the local list with the server's. select, initView and saveInfoToJS use the views and
 * queue handed in through the setters and initWebView, so those must be set before any of them
 * runs.
 */
package cn.galvalix.sm.slideswaphelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvalix.sdk.base.MKBaseData;
import cn.galvalix.sdk.networks.business.MKBaseResponse;
import cn.galvalix.sdk.networks.business.MKBusinessListener;
import cn.galvalix.sdk.networks.dataCenter.user.UserDataCenter;
import cn.galvalix.sdk.networks.dataCenter.user.model.GetContactsResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.TransferContactResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.UserDateInfo;
import cn.galvalix.sdk.networks.jsonUtils.JSONUtil;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sdk.view.CustomDrawerLayout;
import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.LoginActivity;
import cn.galvalix.sm.activity.shop.CollectShopActivity;
import cn.galvalix.sm.activity.shop.MyLuckProductActivity;
import cn.galvalix.sm.fragment.bazi.BaZiFragment;
import cn.galvalix.sm.paipan.FamousSanHePanAdapter;
import cn.galvalix.sm.paipan.PaiPanSettingActivity;
import cn.galvalix.sm.paipan.SanhePanListModel;
import cn.galvalix.sm.paipan.js.JSInterface;
import cn.galvalix.sm.paipan.userinfo.UserInfo;
import cn.galvalix.sm.widget.AddUserBean;
import cn.galvalix.sm.widget.DrawerlayoutBean;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nlf.calendar.Solar;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 侧栏（命造列表、添加命造、菜单）与首页三合盘列表的控制者。
 * 命造保存在本地（SPUtils "contacts"），登录后也保存在服务器。
 */
public class SliderHomeView {

    /**
     * Callback code sent with each script whose reply holds list rows; the settings script uses 0
     * and no callback.
     */
    private static final int CODE_SANHE_LIST = 1;

    /**
     * Index of the current contact in userDateInfos, mirrored in SPUtils "positions"; the adapter
     * tints this row.
     */
    public int positions;
    public int userId;
    /**
     * Menu row that switches between login and logout; it is the first row built below.
     */
    public int indexLogin = 0;
    public boolean isAdds;
    public AddUserBean userBean;
    public String addUserName, birthday, lunarBirthday, sex, loginStateText;
    public TextView tvUserName, tvUserId;
    public List<UserDateInfo> userDateInfos;
    public UserInfoAdapter userInfoAdapter;
    public DrawerlayoutAdapter drawerlayoutAdapter;
    public FamousSanHePanAdapter sanHePanAdapter;

    private final Activity activity;
    private final CustomDrawerLayout drawerLayout;
    private RecyclerView rvSanHe;
    private PtrClassicFrameLayout ptr_frame_layout;
    private TextView tvToolbar;
    private WebView sihuaWebView;
    private JsQueue jsQueue;
    private BaZiFragment baZiFragment;

    public SliderHomeView(Activity activity, View drawerView, CustomDrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        userId = MKBaseData.getUserId();
        tvUserName = (TextView) drawerView.findViewById(R.id.tv_drawer_name);
        tvUserId = (TextView) drawerView.findViewById(R.id.tv_drawer_id);
        tvUserId.setText("ID:" + userId);
        tvUserId.setVisibility(userId > 0 ? View.VISIBLE : View.GONE);

        // A null result or an empty list falls back to one default contact, so get(positions)
        // below has an entry.
        userDateInfos = new Gson().fromJson(SPUtils.getString("contacts"), new TypeToken<List<UserDateInfo>>() {
        }.getType());
        if (userDateInfos == null || userDateInfos.isEmpty()) {
            userDateInfos = defaultContacts();
        }
        // A stored index past the end, for example 3 with two contacts, resets to the first entry.
        positions = SPUtils.getInt("positions", 0) < userDateInfos.size() ? SPUtils.getInt("positions", 0) : 0;
        UserInfo.getInstance().setUserDateInfo(userDateInfos.get(positions));
        tvUserName.setText(userDateInfos.get(positions).getUserName());

        RecyclerView rvContacts = (RecyclerView) drawerView.findViewById(R.id.rv_contacts);
        rvContacts.setLayoutManager(new LinearLayoutManager(activity));
        userInfoAdapter = new UserInfoAdapter();
        rvContacts.setAdapter(userInfoAdapter);
        // Swiping a row deletes that contact; the callback disables swiping at one row, so swiping
        // can't remove the last entry.
        new WItemTouchHelperPlus(new PlusItemSlideCallback(new PlusItemSlideCallback.OnSlideListener() {
            @Override
            public void onSlide(int position) {
                delete(userDateInfos.get(position));
            }
        })).attachToRecyclerView(rvContacts);
        drawerView.findViewById(R.id.tv_add_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAdds = true;
                new AddUserDialog(SliderHomeView.this.activity).show();
            }
        });

        // The login row's label follows the login state at construction; logout relabels it later.
        loginStateText = activity.getString(userId > 0 ? R.string.drw_signin_loginout : R.string.drw_signin);
        List<DrawerlayoutBean> menu = new ArrayList<>();
        menu.add(new DrawerlayoutBean(loginStateText, android.R.drawable.ic_menu_myplaces));
        menu.add(new DrawerlayoutBean(activity.getString(R.string.drw_hitset), android.R.drawable.ic_menu_preferences));
        menu.add(new DrawerlayoutBean(activity.getString(R.string.my_collect), android.R.drawable.btn_star_big_off));
        menu.add(new DrawerlayoutBean(activity.getString(R.string.my_buy_title), android.R.drawable.ic_menu_agenda));
        drawerlayoutAdapter = new DrawerlayoutAdapter(menu);
        ListView lvMenu = (ListView) drawerView.findViewById(R.id.lv_menu);
        lvMenu.setAdapter(drawerlayoutAdapter);
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenu(position);
            }
        });
        // When logged in, the server's list replaces the local one once it arrives.
        if (userId > 0) {
            getContacts();
        }
    }

    /** 首次使用：以此刻为默认命造 */
    private List<UserDateInfo> defaultContacts() {
        // Both strings end with the current hour, so the default contact's solar and lunar dates
        // describe the same moment.
        Solar now = Solar.fromDate(new java.util.Date());
        String hour = "-" + now.getHour();
        UserDateInfo info = new UserDateInfo();
        // No id means not stored on the server; delete only calls the server for a non-empty id.
        info.setId("");
        info.setUserName(activity.getString(R.string.main_default_contact));
        info.setSex("男");
        info.setBirthDay(now.getYear() + "-" + now.getMonth() + "-" + now.getDay() + hour);
        info.setLunarBirthDay(now.getLunar().getYear() + "-" + Math.abs(now.getLunar().getMonth()) + "-"
                + now.getLunar().getDay() + hour);
        List<UserDateInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    private void save() {
        // Stores the whole list as JSON; each change to userDateInfos here is followed by save.
        SPUtils.putString("contacts", JSONUtil.objectToJson(userDateInfos));
    }

    /** 设为当前命造：保存位置与 id，同步 UserInfo、侧栏、标题、首页列表和八字页 */
    private void select(int position) {
        positions = position;
        UserDateInfo info = userDateInfos.get(position);
        // Both index and id are kept: the index restores the choice at start-up, and the id finds
        // it again after getContacts replaces or reorders the list.
        SPUtils.putInt("positions", position);
        SPUtils.putString("contactIds", info.getId());
        UserInfo.getInstance().setUserDateInfo(info);
        tvUserName.setText(info.getUserName());
        setTextView(info.getUserName());
        sanHePanAdapter.setUserName(info.getUserName());
        userInfoAdapter.notifyDataSetChanged();
        // The list page recomputes its rows for the new contact and replies through the callback
        // in saveInfoToJS.
        saveInfoToJS(UserInfo.getInstance().getUserBasicInfoSanHeForJS());
        if (baZiFragment != null) {
            baZiFragment.saveInfoToJS();
        }
    }

    /** 新增的命造（已在 UserInfo 中）加入列表并设为当前；登录时上传 */
    public void saveUserInfo() {
        UserDateInfo info = UserInfo.getInstance().getUserDateInfo();
        // The same object becomes both the list entry and the current record, so remove can later
        // find it with indexOf.
        userDateInfos.add(info);
        save();
        select(userDateInfos.size() - 1);
        if (userId > 0) {
            // A mutable one-element list is sent; its entry is the same object as in
            // userDateInfos, so the id set in the callback lands in the local list too.
            transferContact(new ArrayList<>(Collections.singletonList(info)));
        }
    }

    /** 上传没有 id 的命造，取得 id 后重新获取服务器的命造列表 */
    public void transferContact(final List<UserDateInfo> list) {
        UserDataCenter.transferContact(list, userId, new Listener() {
            @Override
            public void onSuccess(MKBaseResponse response) {
                List<UserDateInfo> stored = ((TransferContactResponse) response).getData().getContacts();
                // Ids are matched by position: the i-th returned contact gives its id to the i-th
                // uploaded one, and surplus entries on either side are ignored.
                for (int i = 0; i < list.size() && i < stored.size(); i++) {
                    list.get(i).setId(stored.get(i).getId());
                }
                // The current id is stored before getContacts, so the refreshed list can restore
                // the current contact by id.
                SPUtils.putString("contactIds", userDateInfos.get(positions).getId());
                save();
                getContacts();
            }
        });
    }

    /** 服务器的命造列表替换本地列表，当前命造按 contactIds 找回 */
    public void getContacts() {
        UserDataCenter.getContacts("100", "1", userId, new Listener() {
            @Override
            public void onSuccess(MKBaseResponse response) {
                List<UserDateInfo> list = ((GetContactsResponse) response).getData().getContacts();
                // An empty server list falls back to the default contact, so select below always
                // has an entry.
                userDateInfos = list.isEmpty() ? defaultContacts() : list;
                save();
                int current = 0;
                // The last matching id wins; with no match, current stays 0 and the first entry
                // becomes current.
                for (int i = 0; i < userDateInfos.size(); i++) {
                    if (SPUtils.getString("contactIds").equals(userDateInfos.get(i).getId())) {
                        current = i;
                    }
                }
                select(current);
            }
        });
    }

    private void delete(final UserDateInfo info) {
        // Only a logged-in user's contact with a non-empty id goes to the server first. The local
        // row is removed only on success; on failure, Listener rebinds the rows, so the swiped row
        // comes back.
        if (userId > 0 && info.getId() != null && info.getId().length() > 0) {
            UserDataCenter.getDelContacts(info.getId(), new Listener() {
                @Override
                public void onSuccess(MKBaseResponse response) {
                    remove(info);
                }
            });
        } else {
            remove(info);
        }
    }

    private void remove(UserDateInfo info) {
        userDateInfos.remove(info);
        save();
        // Keeps the current contact when another row was deleted, at its shifted index: with the
        // current contact at 2, deleting row 0 finds it at 1. If the current contact itself was
        // deleted, indexOf gives -1 and the first entry becomes current.
        int current = userDateInfos.indexOf(UserInfo.getInstance().getUserDateInfo());
        select(current < 0 ? 0 : current);
    }

    private void onMenu(int position) {
        drawerLayout.closeDrawer(Gravity.LEFT);
        Class<?> target;
        // When logged in, the login row logs out. Row 1 opens settings without a login. Rows 2 and
        // 3 need a login and otherwise lead to LoginActivity, which is also where the login row
        // leads while logged out. Any logged-in row other than 2 reaches MyLuckProductActivity.
        if (position == indexLogin && MKBaseData.getIsLoginState()) {
            logout();
            return;
        } else if (position == 1) {
            target = PaiPanSettingActivity.class;
        } else if (!MKBaseData.getIsLoginState()) {
            target = LoginActivity.class;
        } else {
            target = position == 2 ? CollectShopActivity.class : MyLuckProductActivity.class;
        }
        activity.startActivity(new Intent(activity, target));
    }

    private void logout() {
        // Logging out resets the stored and local userId and relabels the menu row; local contacts
        // stay as they are.
        SPUtils.putInt("userId", 0);
        userId = 0;
        tvUserId.setVisibility(View.GONE);
        loginStateText = activity.getString(R.string.drw_signin);
        drawerlayoutAdapter.getDrbList().get(indexLogin).setTvTitle(loginStateText);
        drawerlayoutAdapter.notifyDataSetChanged();
    }

    public void setRvSanHe(RecyclerView rvSanHe) {
        this.rvSanHe = rvSanHe;
    }

    public void setSanHePanAdapter(FamousSanHePanAdapter sanHePanAdapter) {
        this.sanHePanAdapter = sanHePanAdapter;
    }

    public void setPtr_frame_layout(PtrClassicFrameLayout ptr_frame_layout) {
        this.ptr_frame_layout = ptr_frame_layout;
    }

    public void setTvToolbar(TextView tvToolbar) {
        this.tvToolbar = tvToolbar;
    }

    public void setSihuaWebView(WebView sihuaWebView) {
        this.sihuaWebView = sihuaWebView;
    }

    public void setBaZiFragment(BaZiFragment baZiFragment) {
        this.baZiFragment = baZiFragment;
    }

    /** 首页视图就绪：显示当前命造的名字 */
    public void initView() {
        // Shows the contact picked in the constructor; needs setTvToolbar and setSanHePanAdapter
        // first.
        setTextView(userDateInfos.get(positions).getUserName());
        sanHePanAdapter.setUserName(userDateInfos.get(positions).getUserName());
    }

    public void setTextView(String name) {
        tvToolbar.setText(name);
    }

    /** 载入三合盘列表页面；加载完成后先传设置，再传当前命造 */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        sihuaWebView.getSettings().setJavaScriptEnabled(true);
        jsQueue = new JsQueue(sihuaWebView);
        // Settings are queued before the contact, and the queue is marked ready only after both,
        // so they run in that order. Scripts added earlier wait in the queue until this point.
        sihuaWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Code 0 with no callback, so its result is dropped.
                runSanHeJsFunction(0, PaiPanSettingActivity.getPaiPanSettingConfig(), null);
                saveInfoToJS(UserInfo.getInstance().getUserBasicInfoSanHeForJS());
                jsQueue.ready();
            }
        });
        sihuaWebView.loadUrl("file:///android_asset/sanHeList/sanHeList.html");
    }

    public void runSanHeJsFunction(int callBackCode, String js, JSInterface jsInterface) {
        jsQueue.add(callBackCode, js, jsInterface);
    }

    /** 传入命造；页面回复的列表成为首页各行 */
    public void saveInfoToJS(String js) {
        runSanHeJsFunction(CODE_SANHE_LIST, js, new JSInterface() {
            @Override
            public void callback(int backCode, String value) {
                try {
                    // The page's reply must be a JSON array of row objects. Anything else is
                    // logged and the list keeps its old rows, but the pull-to-refresh still ends.
                    JSONArray rows = new JSONArray(value);
                    List<SanhePanListModel> models = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        models.add(new SanhePanListModel(rows.getJSONObject(i)));
                    }
                    sanHePanAdapter.setSanhePanListModels(models);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ptr_frame_layout.refreshComplete();
            }
        });
    }

    /**
     * Shared failure handling for the server calls: on failure or error, the drawer rows are
     * rebound so the view matches the unchanged list, for example a swiped row slides back.
     * Subclasses supply only onSuccess.
     */
    private abstract class Listener implements MKBusinessListener {
        @Override
        public void onFail(MKBaseResponse response) {
            userInfoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError() {
            userInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The contact rows and the menu rows share this layout; the menu hides the subtitle and tag.
     */
    private static View row(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_row, parent, false);
    }

    /** 侧栏命造列表；点击设为当前 */
    public class UserInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Returns the live list rather than a copy, so changes must be followed by save and a
         * notify.
         */
        public List<UserDateInfo> getDateInfos() {
            return userDateInfos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            UserDateInfo info = userDateInfos.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.tv_row_title)).setText(info.getUserName());
            ((TextView) v.findViewById(R.id.tv_row_sub)).setText(info.getSex() + "  " + info.getBirthDay());
            // The tag shows only when the role equals "D"; a null role hides it.
            v.findViewById(R.id.tv_row_tag).setVisibility("D".equals(info.getRole()) ? View.VISIBLE : View.GONE);
            // The current row is tinted; select calls notifyDataSetChanged, so the tint follows
            // positions.
            v.setBackgroundColor(position == positions ? Color.parseColor("#E6DAF5") : Color.TRANSPARENT);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is used on click, so each list change
                    // must be followed by a notify; select and Listener do this.
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    select(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return userDateInfos.size();
        }
    }

    /** 侧栏菜单 */
    public class DrawerlayoutAdapter extends BaseAdapter {

        private final List<DrawerlayoutBean> drbList;

        DrawerlayoutAdapter(List<DrawerlayoutBean> drbList) {
            this.drbList = drbList;
        }

        public List<DrawerlayoutBean> getDrbList() {
            return drbList;
        }

        @Override
        public int getCount() {
            return drbList.size();
        }

        @Override
        public Object getItem(int position) {
            return drbList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when given and inflates only for new rows.
            View v = convertView != null ? convertView : row(parent);
            TextView title = (TextView) v.findViewById(R.id.tv_row_title);
            title.setText(drbList.get(position).getTvTitle());
            // The icon becomes the left compound drawable; 0 leaves the other sides empty.
            title.setCompoundDrawablesWithIntrinsicBounds(drbList.get(position).getIcon(), 0, 0, 0);
            v.findViewById(R.id.tv_row_sub).setVisibility(View.GONE);
            v.findViewById(R.id.tv_row_tag).setVisibility(View.GONE);
            return v;
        }
    }
}
