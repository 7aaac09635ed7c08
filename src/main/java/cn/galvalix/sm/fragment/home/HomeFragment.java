/*
 * Builds the home screen: a pull-to-refresh list of chart rows backed by FamousSanHePanAdapter
 * inside a header/footer wrapper, text links to other chart screens, and a button that opens the
 * side drawer. Most list and WebView work is handed to the SliderHomeView given in the
 * constructor. initView passes it the views, and a pull-to-refresh asks it to rerun its JavaScript
 * chart function and resend the user's basic info. Row clicks copy the extras read from the host
 * activity's intent (contact id, mine flag, birthday function) into a SanHePanActivity intent.
 * initListener uses ptr_frame_layout and sanHePanAdapter, which are created in initView, so
 * initView must run first.
 */
package cn.galvalix.sm.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.galvalix.sdk.networks.dataCenter.user.model.UserDateInfo;
import cn.galvalix.sdk.utils.language.AppLanguageUtils;
import cn.galvalix.sdk.view.CustomDrawerLayout;
import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.FeiXingPanActivity;
import cn.galvalix.sm.activity.SiHuaPanActivity;
import cn.galvalix.sm.activity.famous.FamouseNewActivity;
import cn.galvalix.sm.fragment.BaseFragment;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.FamousSanHePanAdapter;
import cn.galvalix.sm.paipan.PaiPanSettingActivity;
import cn.galvalix.sm.paipan.SanHePanActivity;
import cn.galvalix.sm.paipan.SanhePanListModel;
import cn.galvalix.sm.paipan.Tools;
import cn.galvalix.sm.paipan.userinfo.UserInfo;
import cn.galvalix.sm.paipan.util.UITools;
import cn.galvalix.sm.report.ui.HomeTools;
import cn.galvalix.sm.slideswaphelper.PlusItemSlideCallback;
import cn.galvalix.sm.slideswaphelper.SliderHomeView;
import cn.galvalix.sm.slideswaphelper.WItemTouchHelperPlus;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-argument constructor needs lint's ValidFragment check suppressed. A fragment recreated
 * through the no-argument constructor has no rightView or mDrawerLayout, yet initView and
 * initListener both dereference them.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener{
    private static final boolean isJSDebug = true;
    private Button btnFenXiang;
    private TextView tvSanHe;
    private TextView tvFeiXing;
    private TextView tvSiHua;
    private TextView toolbar;
    private TextView tvToolbar;

    private RecyclerView rvSanHe;

    private FamousSanHePanAdapter sanHePanAdapter;
    private RecyclerAdapterWithHF hfAdapter;
    private WItemTouchHelperPlus extension;
    private PlusItemSlideCallback callback;

    private int positions;
    private String zhuXing;
    private String spMingGong;
    private PtrClassicFrameLayout ptr_frame_layout;
    private TextView tvUserDate;
    private TextView tvUserName;
    private TextView tvUserId;
    private int userId;
    private List<UserDateInfo> userDateInfos = new ArrayList<UserDateInfo>();

    private String sex;
    private String birthday;
    private String lunarBirthday;
    private boolean isMinePaiPan = true;
    private String _ContactID;
    private String _jsFun;
    private String mUserToken = null;
    private boolean isLogin;
    private List<SanhePanListModel> models = new ArrayList<>();
    private String packName = "cn.galvalix.ziwei";
    private SliderHomeView rightView;
    private CustomDrawerLayout mDrawerLayout;

    public HomeFragment() {
    }

    /**
     * rightView receives the list, adapter, refresh layout, toolbar label and WebView in initView
     * and does the refresh work. mDrawerLayout is opened by the drawer button.
     */
    public HomeFragment(SliderHomeView rightView,CustomDrawerLayout mDrawerLayout) {
        this.rightView = rightView;
        this.mDrawerLayout = mDrawerLayout;
    }

    @Override
    public void onAttach(Context context) {
        // Passes the context through AppLanguageUtils with the text setting from AppData before
        // attaching, so the fragment attaches to that wrapped context instead of the raw one.
        super.onAttach(AppLanguageUtils.attachBaseContext(context, AppData.getPPS_Text()));
    }

    @Override
    public void initData() {}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        //主页三合盘Adapter
        rvSanHe = (RecyclerView) findViewById(R.id.rv_san_he);
        rvSanHe.setLayoutManager(new LinearLayoutManager(getActivity()));
        sanHePanAdapter = new FamousSanHePanAdapter(getActivity());
        ptr_frame_layout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        // Only pull-to-refresh is used; loading more at the bottom is switched off.
        ptr_frame_layout.setLoadMoreEnable(false);

        // The RecyclerView sees the header/footer wrapper. sanHePanAdapter itself is the object
        // shared with rightView and given the click listener.
        hfAdapter = new RecyclerAdapterWithHF(sanHePanAdapter);
        rvSanHe.setAdapter(hfAdapter);
        //get传值
        isMinePaiPan = getActivity().getIntent().getBooleanExtra("PaiPanIsMine", true);// 我的盘
        _ContactID = getActivity().getIntent().getStringExtra("PaiPanContactID");
        _jsFun = getActivity().getIntent().getStringExtra("PaiPanJSJianBirthday");

        //设置文字
        tvSanHe = (TextView) findViewById(R.id.sanhe);
        tvSanHe.setText(getActivity().getResources().getString(R.string.to_sanhe));

        tvSiHua = (TextView) findViewById(R.id.sihua);
        tvSiHua.setText(getActivity().getResources().getString(R.string.to_sihua));

        tvFeiXing = (TextView) findViewById(R.id.feixing);
        tvFeiXing.setText(getActivity().getResources().getString(R.string.to_feixing));

        toolbar = (TextView) findViewById(R.id.about_toolbar);

        tvToolbar = (TextView) findViewById(R.id.tv_toolbar);
        tvUserDate = (TextView) findViewById(R.id.tv_userdate);
        tvUserName = (TextView) findViewById(R.id.tv_username);
        tvUserId = (TextView) findViewById(R.id.userid);

        tvSanHe.setOnClickListener(this);
        tvSiHua.setOnClickListener(this);
        tvFeiXing.setOnClickListener(this);

        // The list, adapter, refresh layout and toolbar label are handed to rightView before its
        // initView is called, and the WebView before initWebView.
        rightView.setRvSanHe(rvSanHe);
        rightView.setSanHePanAdapter(sanHePanAdapter);
        rightView.setPtr_frame_layout(ptr_frame_layout);
        rightView.setTvToolbar(tvToolbar);
        rightView.initView();
        WebView sihuaWebView= (WebView) findViewById(R.id.san_he_list_wv);
        rightView.setSihuaWebView(sihuaWebView);
        rightView.initWebView();
    }

    @Override
    protected void handleMessage(Message message) {

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which ends
     * as false. Any package that is found returns true.
     */
    private boolean isPkgInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else
            return true;

    }

    @Override
    public void initListener() {
        // Opens the drawer from the left edge.
        findViewById(R.id.ll_open_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // A pull refresh reruns rightView's JavaScript chart function with the current chart
        // settings, then resends the user's basic info for it.
        ptr_frame_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                rightView.runSanHeJsFunction(0, PaiPanSettingActivity.getPaiPanSettingConfig(), null);
                rightView.saveInfoToJS(UserInfo.getInstance().getUserBasicInfoSanHeForJS());
            }
        });
        sanHePanAdapter.setClickListener(new FamousSanHePanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), SanHePanActivity.class);
                intent.putExtra("PaiPanContactID", _ContactID);
                intent.putExtra("paiPanType", position);
                // Rows 7 and 8 also carry a star array and palace list from that row's model. Row
                // 7 uses the DiPan fields and row 8 the RenPan fields; tapping row 7, for example,
                // sends getDiPanStarArray(). Every other row sends only the common extras.
                if (position == 7) {
                    intent.putExtra("startArray", sanHePanAdapter.getSanhePanListModels().get(position).getDiPanStarArray());
                    intent.putExtra("paiGongWei", sanHePanAdapter.getSanhePanListModels().get(position).getDiPanGongWei());
                } else if (position == 8) {
                    intent.putExtra("startArray", sanHePanAdapter.getSanhePanListModels().get(position).getRenPanStarArray());
                    intent.putExtra("paiGongWei", sanHePanAdapter.getSanhePanListModels().get(position).getRenPanGongWei());
                }
                intent.putExtra("PaiPanIsMine", isMinePaiPan);// 我的盘
                // Both birthday keys carry the same _jsFun value that was read from the host
                // activity's intent.
                intent.putExtra("PaiPanJSJianBirthday",_jsFun);
                intent.putExtra("PaiPanJSBirthday",_jsFun);
                intent.putExtra("userPaiPanToken",mUserToken);
                startActivity(intent);
            }

            @Override
            public void onBottomClick(View view, int position) {
            }
            @Override
            public void onZiweidashiClick(View view) {
                // Launches the package named in packName when it is installed; otherwise HomeTools
                // sends the user to download it.
                if (isPkgInstalled(packName)) {
                    PackageManager packageManager = getActivity().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(packName);
                    startActivity(intent);
                } else {
                    HomeTools.toZiweidashiDownload(getActivity(), packName);
                }
            }
            @Override
            public void onFamousClick(View view) {
                // Without a network connection, only an error toast is shown and no activity
                // starts.
                if (!Tools.isNetworkConnected(getActivity())) {
                    UITools.showToast(getActivity().getResources().getString(R.string.http_error));
                } else {
                    startActivity(new Intent(getActivity(), FamouseNewActivity.class));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // feixing and sihua open their chart activities. Any other id, including sanhe, reaches
        // default and does nothing.
        switch (v.getId()){
            case R.id.feixing:
                intent = new Intent(getActivity(),FeiXingPanActivity.class);
                startActivity(intent);
                break;
            case R.id.sihua:
                intent = new Intent(getActivity(),SiHuaPanActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(pendingTask);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 不在最前端显示
            Log.i("onHiddenChanged", "hide---home");
        } else {
            // 在最前端显示
            Log.i("onHiddenChanged", "show---home");

        }
    }

    Runnable pendingTask;
}
