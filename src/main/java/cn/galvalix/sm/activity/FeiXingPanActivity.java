/*
 * Fetches the user's four pillars from a server, then drives a bundled local HTML page through a
 * strictly serial queue of JavaScript calls to build a twelve-palace chart, which FeiXingPanView
 * draws beside a bazi grid. onCreate lays out the views and sends the pillar request.
 * handleMessage stores the reply and loads the WebView. Once the page finishes, settings and user
 * data are sent, and each JS result, routed by its callback code through callbackJS, queues the
 * next step: token, user info, twelve palace requests, twelve star requests, then age indices and
 * the final draw. userToken and sectionIndex are shared across that chain, and a palace tap queues
 * a detail request that redraws the chart.
 */
package cn.galvalix.sm.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvalix.sdk.utils.LogUtils;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.base.BaseActivity;
import cn.galvalix.sm.net.HttpHandler;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.AutoAdaptGridView;
import cn.galvalix.sm.paipan.FeixingBaZiDaYunView;
import cn.galvalix.sm.paipan.MKSharePictureDialog;
import cn.galvalix.sm.paipan.PaiPanSettingActivity;
import cn.galvalix.sm.paipan.Tools;
import cn.galvalix.sm.paipan.UserBaZi;
import cn.galvalix.sm.paipan.data.AgeIndexModel;
import cn.galvalix.sm.paipan.data.MingPanData;
import cn.galvalix.sm.paipan.data.ShowSiHuaStarData;
import cn.galvalix.sm.paipan.js.JSInterface;
import cn.galvalix.sm.paipan.js.SIhuaJSData;
import cn.galvalix.sm.paipan.paipan.FeiXingPanView;
import cn.galvalix.sm.paipan.userinfo.UserInfo;
import cn.galvalix.sm.paipan.util.HttpNewResult;
import cn.galvalix.sm.paipan.util.UITools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaipanViewListener so that palace taps on the chart view arrive in selectItem.
 */
public class FeiXingPanActivity extends BaseActivity implements FeiXingPanView.PaipanViewListener  {

    public static final String ARGUMENT = "ARGUMENT";
    private static final String TAG = "FeiXingFragment";
    private static final boolean isJSDebug = true;

    /**
     * 查询八字的消息码
     */
    private static final int HANDLER_CODE_PAN_BAZI = 12;

    // 变量
    private RelativeLayout rl_eye;
    private RelativeLayout rl_back;
    private RelativeLayout rl_share;
    private TextView tvToolbar;
    private ImageView iv_eye;
    private WebView feixing_web;
    private MKSharePictureDialog sharePictureDialog;
    /**
     * Overwritten in initViews from the "PaiPanIsMine" extra, which defaults to true, so the false
     * here only holds before onCreate.
     */
    private boolean isMinePaiPan = false;// 是否是自己的
    private String dizhi;

    private TextView mToolbar;
    AutoAdaptGridView baziGridView;
    FeixingBaZiDaYunView baziDaYunView;
    LinearLayout baziLayout;

    private Handler uiHandler = new Handler();
    private boolean famousePeople = false;  //是否是名人排版
    private boolean oldPeople = false;  //是否是长辈排版

    private FeiXingPanView feiXingPanView;

    private MingPanData mpFeiXingMingPan = null; // 飞星的命盘数据

    /**
     * A complete JavaScript call expression taken from the intent; when the chart is not the
     * user's own, it is queued verbatim in place of the user's basic info.
     */
    private String _jsFun; //不是自己的排版时需要的js fun
    private String contactId;

    /**
     * Set by the 10023 result and embedded in every later JS request, so no chart request can be
     * built correctly before that result arrives.
     */
    private String userToken = "";

    /**
     * Replaced as a whole on each non-empty 10029 result, then handed to the chart view for
     * redrawing.
     */
    private List<ShowSiHuaStarData> siHuaStarData = new ArrayList<ShowSiHuaStarData>();

    /**
     * Shared counter for both the palace phase (10025) and the star phase (10026). It counts up to
     * 12 in each phase and is reset to 0 between them, so only one phase may run at a time.
     */
    int sectionIndex = 0;

    /**
     * Holds genderDescriptor followed by gender, and is later joined with mMingJu for the chart
     * header.
     */
    private String mSexDescriptorAndMingJu = "";		// 性别描述
    private String mMingJu = ""; 						// 命局
    private String mBazi_Solar = "";		// 生辰八字（阳历）
    private String mBazi_Lunar = "";	// 生辰八字（阴历)
    private String mBaZi = "";	// 八字
    private String mBaZi_Animale = "";//属相（生肖）
    private String mMingZhu_ShengZhu = ""; // 命主身主

    public FeiXingPanActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feixing_pan);
        // initViews must run before initListener because the listeners are attached to rl_eye and
        // rl_share, which are looked up in initViews.
        initViews();
        initListener();
    }

    protected void initViews() {
        //tool bar
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_eye = (RelativeLayout) findViewById(R.id.rl_eye);
        rl_eye.setVisibility(View.VISIBLE);

        iv_eye = (ImageView) findViewById(R.id.iv_eye);
        mToolbar = (TextView) findViewById(R.id.about_toolbar);
        tvToolbar = (TextView) findViewById(R.id.tv_toolbar);

        // The bazi layout and the solar birthday line are skipped when oldPeople is set; that mode
        // is also re-checked when the eye toggle is used.
        oldPeople = getIntent().getBooleanExtra("oldPeople", false);
        famousePeople = getIntent().getBooleanExtra("famousePeople", false);
        isMinePaiPan = getIntent().getBooleanExtra("PaiPanIsMine", true);
        _jsFun = getIntent().getStringExtra("PaiPanJSBirthday");
        contactId = getIntent().getStringExtra("PaiPanContactID");

        feiXingPanView = (FeiXingPanView) findViewById(R.id.feiXingPanView);
        feiXingPanView.setPaipanViewListener(this);
        // Recreated on each 10024 user-info result, so palace and star data from an earlier run
        // never mix into a new one.
        this.mpFeiXingMingPan = new MingPanData(MingPanData.MingPanType.MingPan_FeiXing);
        baziLayout = (LinearLayout) findViewById(R.id.ll_baizi);
        if (oldPeople) {
            baziLayout.setVisibility(View.GONE);
        }
        baziGridView = (AutoAdaptGridView) findViewById(R.id.bazi_grid);
        baziDaYunView = (FeixingBaZiDaYunView) findViewById(R.id.bazi_dayun);

        // Sizes the bazi panel from the screen size, for example 1080x1920 gives a width of
        // 1080*5/12 = 450 and a height of 1920*12/44 = 523. Integer division truncates.
        RelativeLayout.LayoutParams paramLeft = (RelativeLayout.LayoutParams) baziLayout.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;
        feiXingPanView = (FeiXingPanView) findViewById(R.id.feiXingPanView);
        paramLeft.height = (mHeight * 12) / 44;
        paramLeft.width = (mWidth * 5) / 12;

        RelativeLayout.LayoutParams paramRight = (RelativeLayout.LayoutParams) feiXingPanView.getLayoutParams();

        RelativeLayout vTitle = (RelativeLayout) findViewById(R.id.title);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the title bar's natural height
        // before any layout pass has happened.
        vTitle.measure(0, 0);
        int mTitleHeight = vTitle.getMeasuredHeight();

        // The chart fills the screen height minus the status bar and the title, for example 1920 -
        // 72 - 150 = 1698 pixels.
        paramRight.height = mHeight - getStatusBarHeight(this) - mTitleHeight;

        feiXingPanView.setLayoutParams(paramRight);

        tvToolbar.setText(getResources().getString(R.string.to_feixing));

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only starts the network request. The WebView is not loaded until handleMessage receives
        // the reply.
        getBaZi();
    }

    /**
     * For famous people, the stored lunar birthday and a "Y" flag identify the chart. Otherwise
     * the stored contact id and user id do. The reply is posted back with HANDLER_CODE_PAN_BAZI.
     */
    private void getBaZi() {
        List<BasicNameValuePair> params = HttpHandler.getDefultParams();
        if (famousePeople) {
            params.add(new BasicNameValuePair("lunarBirthday", SPUtils.getString("lunar")));
            params.add(new BasicNameValuePair("famousePerson", "Y"));
        } else {
            params.add(new BasicNameValuePair("contactId", SPUtils.getString("contactIds")));
            params.add(new BasicNameValuePair("userId", String.valueOf(SPUtils.getInt("userId"))));
        }
        params.add(new BasicNameValuePair("client", "dshuAndroid"));
        params.add(new BasicNameValuePair("version", AppData.getVersion()));
        params.add(new BasicNameValuePair("app", "app_ziweidoushu"));
        HttpHandler.httpPost("http://api.app.example/user/getUserSiZhu", params, handler, HANDLER_CODE_PAN_BAZI);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_CODE_PAN_BAZI://查询八字
                // With no logged-in user id (0 or less), the server reply is ignored and mBaZi
                // stays empty, so initUserBaZi later fills it from the JS user info.
                if (SPUtils.getInt("userId") > 0) {
                    setbaZi(msg.obj.toString());
                } else {
                    initWebView();
                }
                break;
            default:
                initWebView();
                break;
        }
        super.handleMessage(msg);
    }

    private void setbaZi(String string) {
        HttpNewResult result = new HttpNewResult(string);
        if (result.isOK) {
            LogUtils.d("dasdsa" + result.JsonBody.optString("siZhu"));
            // A successful reply's siZhu takes precedence, because initUserBaZi only falls back to
            // the JS "bazi" field when mBaZi is still empty.
            mBaZi = result.JsonBody.optString("siZhu");
        }
        initWebView();
    }

    /**
     * Dispatches each JS result by its callback code, and each handled code queues the next
     * request, so the codes always arrive in the order 10023, 10024, 10025 ×12, 10026 ×12 and
     * 10027.
     */
    private void callbackJS(int code, String value) {
        switch (code) {
            case 10023: // 保存飞星信息
                // Results come back as JSON string literals, so the outer quotes are stripped, for
                // example "\"abc123\"" becomes abc123. Values of three characters or fewer, such
                // as "\"\"", are kept unchanged.
                if (value.length() > 3) {
                    value = value.substring(1, value.length() - 1);
                }
                userToken = value;
                Log.i("FEIXING--token__", value);
                getUserInfo();
                break;
            case 10024: // 用户信息
                Log.i("FEIXING--info__", value);
                // 初始化InitBazi
                initUserBaZi(value);
                if (!oldPeople) {
                    // The bazi grid is built only when the bazi panel is visible, that is, outside
                    // old-people mode.
                    initGrid(value);
                }
                getFeiXingMingPanSection();
                // Safe to reset after queueing the palace call because that call runs on a later
                // main-thread post, so its results fill the fresh object.
                this.mpFeiXingMingPan = new MingPanData(MingPanData.MingPanType.MingPan_FeiXing);
                break;
            case 10025: // 宫位
                if (value.length() > 3) {
                    value = value.substring(1, value.length() - 1);
                    // Besides the quotes, every backslash is removed to unescape embedded JSON, so
                    // "{\"a\":1}" becomes {"a":1}. This also removes backslashes that are part of
                    // the data.
                    value = value.replace("\\", "");
                }
                Log.i("FEIXING--Section__", value);
                // Requests go out with indices 0 to 11 and are stored with indices 1 to 12. The
                // first reply was requested with 0 and is stored as palace 1.
                sectionIndex++;
                //解析返回数据
                try {
                    // Parsed only to check that the value is valid JSON. A bad palace is logged
                    // and skipped, but the chain still goes on to the next index.
                    new JSONObject(value);
                    mpFeiXingMingPan.initGongWei(sectionIndex, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the twelfth palace, the counter restarts at 0 for the star phase.
                if (sectionIndex == 12) {
                    sectionIndex = 0;
                    getFeiXingPanSectionStars();
                } else {
                    getFeiXingMingPanSection();
                }
                break;
            case 10026: // 星曜
                if (value.length() > 3) {
                    value = value.substring(1, value.length() - 1);
                    value = value.replace("\\", "");
                }
                Log.i("FEIXING--stars__", value);
                sectionIndex++;
                // Unlike the palace phase, the value is passed on without a JSON check.
                mpFeiXingMingPan.initXingXing(sectionIndex, value);
                if (sectionIndex == 12) {
                    sectionIndex = 0;
                    // In old-people mode there is no age-index step, so the chart is drawn here.
                    // Otherwise setAgeIndex draws it.
                    if (!oldPeople)
                        getAgeIndex();
                    else {
                        feiXingPanView.setUserInfo(mSexDescriptorAndMingJu + "  " + mMingJu, mBazi_Solar, mBazi_Lunar,
                                mMingZhu_ShengZhu, mBaZi, isMinePaiPan, oldPeople);
                        feiXingPanView.draw(mpFeiXingMingPan,feiXingPanView.lineGongWeiName);
                    }
                } else {
                    getFeiXingPanSectionStars();
                }
                break;
            case 10027: // 岁运指数
                Log.i("FEIXING--AgeIndex__", value);
                setAgeIndex(value);
                break;
            case 10029: // 宫位四化详情
                Log.i("feixingDeatil-->", value);
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(value);
                    // An empty array leaves the chart and the last selection unchanged.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        siHuaStarData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            siHuaStarData.add(new ShowSiHuaStarData(jsonArray.optJSONObject(i)));
                        }
                        feiXingPanView.reDraw(siHuaStarData, dizhi);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    /**
     * 初始化岁运指数
     * @param string
     */
    private void setAgeIndex(String string) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(string);
            // An empty result draws nothing, so the chart stays blank in that case.
            if(jsonArray.length() > 0){
                int len = jsonArray.length();
                feiXingPanView.ages = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    feiXingPanView.ages.add(new AgeIndexModel(jsonArray.optJSONObject(i)));
                }
                feiXingPanView.setUserInfo(mSexDescriptorAndMingJu + "  " + mMingJu, mBazi_Solar, mBazi_Lunar,
                        mMingZhu_ShengZhu, mBaZi, isMinePaiPan, oldPeople);
                feiXingPanView.draw(mpFeiXingMingPan,feiXingPanView.lineGongWeiName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取岁运指数 年份
     */
    private void getAgeIndex() {
        // Each request passes one quoted string of comma-joined values, such as
        // getAgeIndex("token,year").
        runSihuaJsFunction(10027, "getAgeIndex(\"" + userToken + "," + Tools.getLunchaYear() + "\")", jsInterface);
    }

    private void initGrid(String value) {
        initBaZiGrid(new UserBaZi(value, 2, mBaZi));
    }

    private void initBaZiGrid(UserBaZi uBazi) {
        // Each XiShen string becomes one grid cell through JiaChiAdapter. The da-yun view gets the
        // years and pillars separately.
        baziGridView.setAdapter(new JiaChiAdapter(uBazi.getAllXiShen(), this));
        baziDaYunView.setYears(uBazi.getDaYunYears());
        baziDaYunView.setBaZi(uBazi.getDaYunBaZi());
    }

    /**
     * Minimal adapter over a string list: getItem and getItemId are placeholders, and only
     * getCount and getView matter to the grid.
     */
    private class JiaChiAdapter extends BaseAdapter {
        private ArrayList<String> baziStr;
        private Activity mActivity;

        private JiaChiAdapter(ArrayList<String> baziStr, Activity activity) {
            this.baziStr = baziStr;
            this.mActivity = activity;
        }

        @Override
        public int getCount() {
            return baziStr.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid provides one, so only the text is set on
            // scroll.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.com_feixing, null);
            }
            TextView view = (TextView) convertView.findViewById(R.id.text);
            view.setText(baziStr.get(position));
            return convertView;
        }
    }

    //获取飞星...
    private void getFeiXingPanSectionStars() {
        // The index sent is the current sectionIndex (0 to 11); the reply's handler advances it.
        runSihuaJsFunction(10026, "getFeiXingPanSectionStars(\"" + userToken + "," + sectionIndex + "\")", jsInterface);
    }

    //获取宫位名称(12张图)。
    private void getFeiXingMingPanSection() {
        runSihuaJsFunction(10025, "getFeiXingMingPanSection(\"" + userToken + "," + Tools.getLunchaYear() + "," + sectionIndex + "\")", jsInterface);
    }

    private void getUserInfo() {
        // Its reply (10024) starts the palace loop, so it has to follow the token call (10023).
        runSihuaJsFunction(10024, "getUserInfo(\"" + userToken + ","
                + Tools.getLunchaYear() + "\")", jsInterface);
    }

    private void saveFeiXingInfoToJS(String string) {
        // The argument is a full JS call expression, and its reply carries the user token under
        // code 10023.
        runSihuaJsFunction(10023, string, jsInterface);
    }

    private void initUserBaZi(String userInfo) {
        try {
            // Fills the header fields from the user-info JSON. Any missing required key raises
            // JSONException, which is logged, and fields set before that point are kept.
            JSONObject result = new JSONObject(userInfo);
            String gender = result.getString("gender");                        //性别
            String descriptor = result.getString("genderDescriptor");        //性别描述
            mSexDescriptorAndMingJu = descriptor + gender;

            if (mBaZi == null || mBaZi.length() <= 0) {
                mBaZi = result.getString("bazi");        //八字
            }

            String birthday = result.getString("birthday");
            if (!oldPeople) {
                // The birthday must have at least four dash-separated parts. For example,
                // "1990-5-12-8" becomes 阳历:1990年5月12日8时.
                String[] arr = birthday.split("-");
                mBazi_Solar = "阳历:" + arr[0] + "年" + arr[1] + "月" + arr[2] + "日" + arr[3] + "时";
            }

            birthday = result.getString("lunarBirthday");        //阴历生日
            // The lunar line is built in every mode, unlike the solar line above.
            String[] arr = birthday.split("-");
            mBazi_Lunar = "阴历:" + arr[0] + "年" + arr[1] + "月" + arr[2] + "日" + arr[3] + "时";

            mBaZi_Animale = result.getString("zodiac");
            String mingju = result.optString("mingJu", null);
            String mingzhu = result.optString("mingZhu", null);
            String shenzhu = result.optString("shenZhu", null);

            // Missing mingJu or mingZhu leaves both header strings at their previous values, which
            // are empty on first use.
            if (mingju != null && mingzhu != null) {
                this.mMingJu = "命局:" + mingju + "  " + mBaZi_Animale;
                this.mMingZhu_ShengZhu = "命主:" + mingzhu + "  " + "身主:" + shenzhu;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectItem(int gongweiIndex, String dizhi) {
        // The branch is stored so that the 10029 reply can redraw the chart around the tapped
        // palace.
        this.dizhi = dizhi;
        getGongWeiSiHuaDeatil(gongweiIndex);

    }

    //拼接字符串
    public void getGongWeiSiHuaDeatil(int gongweiIndex) {
        runSihuaJsFunction(10029, "getGongWeiSiHuaDeatil(\"" + userToken + "," + gongweiIndex + "\")", jsInterface);
    }


    // 功能：加载飞星页面
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Re-running this method reloads the page and re-registers the bridge and listener on the
        // same singleton.
        final SIhuaJSData jsData = SIhuaJSData.getInstance();

        feixing_web = (WebView) findViewById(R.id.feixing_web);
        feixing_web.getSettings().setDefaultTextEncodingName("UTF-8");
        feixing_web.getSettings().setJavaScriptEnabled(true);

        // The cache is cleared and disabled so the bundled page and scripts are always read fresh.
        feixing_web.clearCache(true);
        feixing_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 用于JS回调原生方法
        feixing_web.addJavascriptInterface(jsData, "FeiXingJSData");
        feixing_web.loadUrl("file:///android_asset/feiXingPan/feiXinginterface.html");

        SIhuaJSData.getInstance().setJSDataCallBackListener(jsBackListener);

        feixing_web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Posted so the first calls are queued on the main thread, after the page is ready
                // to accept them.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Queued first with code 0 and no interface, so its result only removes it
                        // from the queue before the user-data call runs.
                        runSihuaJsFunction(0, PaiPanSettingActivity.getPaiPanSettingConfig(), null);

                        if (isMinePaiPan) {
                            saveFeiXingInfoToJS(UserInfo.getInstance().getUserBasicInfoForJS());
                        } else {
                            saveFeiXingInfoToJS(_jsFun);
                        }
                    }
                });
            }
        });
    }

    /**
     * js function 调用类
     *
     */
    private static class JSFunData {
        /**
         * One queued JS call: the code used to match its result, the expression to run, and the
         * handler to notify. The handler may be null.
         */
        public int mCallBackCode = 0;
        public String mFun = null;
        public JSInterface mJS = null;

        public JSFunData(int callBackCode, String fun, JSInterface js) {
            this.mCallBackCode = callBackCode;
            this.mFun = fun;
            this.mJS = js;
        }
    }

    // 排盘回调的接口
    private JSInterface jsInterface = new JSInterface() {

        @Override
        public void callback(int backType, String jsDataBack) {
            // Every queued chart request uses this handler, so all results go through callbackJS.
            callbackJS(backType, jsDataBack);
        }
    };


    // 排盘JS列表
    private ArrayList<JSFunData> allCallJsFunction = new ArrayList<JSFunData>();
    /**
     * True while the head of allCallJsFunction is waiting for its result. New calls are only
     * appended to the queue until that result arrives.
     */
    private boolean isRunJS = false;  // 说明是否有JS正在运行

    /**
     * js回调接口
     */
    private SIhuaJSData.SihuaJSDataCallBackListener jsBackListener = new SIhuaJSData.SihuaJSDataCallBackListener() {

        @Override
        public void callback(int backCode, String param_str) {
            final int f_backCode = backCode;
            final String f_param_str = param_str;
            // Results from the page bridge may arrive off the main thread, so they are posted to
            // uiHandler before the queue is touched.
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    removeCallBackNew(f_backCode, f_param_str);
                }
            });
        }

    };

    // 运行一个JS函数，并设置回调。运行新的JS函数之前必须保证上一个JS函数已经执行完毕并有了结果
    private boolean runSihuaJsFunction(int callBackCode, String jsName, JSInterface jsInterface) {
        // Always appends and returns true. The call runs immediately only if nothing is pending,
        // and otherwise runs after every earlier call has finished.
        JSFunData mData = new JSFunData(callBackCode, jsName, jsInterface);
        allCallJsFunction.add(mData);
        runJs();
        return true;
    }

    private void runJs() {
        if (!isRunJS) {
            isRunJS = true;
            if (allCallJsFunction.size() == 0) {
                isRunJS = false;
            } else {
                // The head stays in the list until its result is matched, so a second runJs call
                // cannot start another call meanwhile.
                handlerRunJS(allCallJsFunction.get(0));
            }
        }
    }

    //运行JS函数
    private void handlerRunJS(final JSFunData jsFunData) {
        this.uiHandler.post(new Runnable() {

            @Override
            public void run() {
                // The singleton is told the expected code first, so a result that the page sends
                // back through the bridge carries this call's code.
                SIhuaJSData.getInstance().setBackCode(jsFunData.mCallBackCode);
                final String url = "javascript:" + jsFunData.mFun;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On API 19 and later, the expression's return value is also delivered here
                    // and routed into the same queue handling.
                    feixing_web.evaluateJavascript(url, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            uiHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    removeCallBackNew(jsFunData.mCallBackCode, value);

                                }
                            });
                        }
                    });
                } else {
                    // On older APIs there is no return value, so the call completes only when the
                    // page reports back through the bridge listener.
                    feixing_web.loadUrl(url);
                }
            }
        });
    }

    private String getJsFun(String jsFun) {
        if (jsFun.endsWith(";")) {
            jsFun = jsFun.replace(";", "");
        }
        String f_fun = null;
        if (jsFun.endsWith("()") || jsFun.endsWith("();")) {
            f_fun = "\"" + jsFun.replace("()", "").replace(";", "") + "\"";
        } else {
            int parenIndex = jsFun.indexOf("(");
            int len = jsFun.length();
            String left = jsFun.substring(0, parenIndex);
            String right = jsFun.substring(parenIndex + 1, len - 1);
            f_fun = "\"" + left + "\"," + right;
        }

        return "javascript:AndroidFacade.invoke(" + f_fun + ")";
    }

    /**
     * Completes a call by matching the first queued entry with the same code. It notifies that
     * entry's handler, removes it, clears the running flag and starts the next call. An unmatched
     * code is ignored.
     */
    private void removeCallBackNew(int backCode, String param_str) {
        int len = allCallJsFunction.size();
        for (int s = 0; s < len; s++) {
            JSFunData data = allCallJsFunction.get(s);
            if (data.mCallBackCode == backCode) {
                JSInterface js = data.mJS;
                if (js != null) {
                    js.callback(data.mCallBackCode, param_str);
                }
                // The handler runs before removal, so calls it queues go after the remaining
                // entries and only start once runJs runs again below.
                allCallJsFunction.remove(data);
                isRunJS = false;
                runJs();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the singleton's listener so that late bridge results no longer reach this
        // destroyed activity.
        SIhuaJSData.getInstance().setJSDataCallBackListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no menu event reaches other handlers.
        return true;
    }

    /**
     * Starts true, so the first tap on the eye hides the user info and shows the open-eye icon.
     */
    private boolean isShowUserInfo = true;//是否显示用户信息

    //初始化监听
    private void initListener() {
        rl_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is ignored until the chart has received its data.
                if (feiXingPanView.mMingPanData != null) {
                    if (isShowUserInfo) {
                        iv_eye.setImageResource(R.mipmap.icon_eye_open);
                        isShowUserInfo = false;
                        baziLayout.setVisibility(View.GONE);
                    } else {
                        iv_eye.setImageResource(R.mipmap.icon_eye_close);
                        isShowUserInfo = true;
                        // In old-people mode the bazi panel stays hidden even when the info is
                        // shown again.
                        if (oldPeople) { //如果是老人模式,直接隐藏
                            baziLayout.setVisibility(View.GONE);
                        } else {
                            baziLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    feiXingPanView.setShowUserBaseInfo(isShowUserInfo);
                }
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
    }

    /**
     * ===============================================【分享】====================================================
     * 检测SD卡读写权限
     */
    private final int Permissions_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * On Android 6.0 and later, the dialog opens only if storage write permission is already
     * granted. Otherwise the permission is requested, with a toast first when a rationale should
     * be shown.
     */
    private void checkPermission() {
        //看有没有读写权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    UITools.showToast(getResources().getString(R.string.denied_permission_write_external_storage));
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Permissions_WRITE_EXTERNAL_STORAGE);
            } else {//有
                showShareDialog();
            }
        } else {//版本低于6.0直接显示
            showShareDialog();
        }
    }

    //显示分享的弹窗
    private void showShareDialog() {
        // Created on first use with the content root view and reused for every later share.
        if (sharePictureDialog == null) {
            sharePictureDialog = new MKSharePictureDialog(this, findViewById(R.id.rl_content));
        }
        sharePictureDialog.show();
    }

}
