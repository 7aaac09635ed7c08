/*
 * Settings screen for chart options. Each option is stored through AppData as a string index such
 * as "0" or "1", and is shown both as a radio group and as a text row that opens a SelectDialog
 * over a string array. initView binds the views, fills the labels by indexing those arrays with
 * the stored values, checks the matching radio buttons and requests the leap-month setting from
 * the server. initListener then attaches handlers, so later taps write back. Server replies come
 * through handleMessage, keyed by request code. On back, the screen reports a result, posts a
 * MessageEvent, switches locale and restarts MainActivity if the text setting flipped, then sends
 * the leap-month choice to the server.
 */
package cn.galvalix.sm.paipan;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvalix.sdk.base.MKBaseData;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.SingleWebViewActivity;
import cn.galvalix.sm.activity.home.MainActivity;
import cn.galvalix.sm.base.BaseActivity;
import cn.galvalix.sm.eventBus.MessageEvent;
import cn.galvalix.sm.net.HttpHandler;
import cn.galvalix.sm.paipan.util.HttpNewResult;
import cn.galvalix.sm.report.ui.HomeTools;

import com.r0adkll.slidr.Slidr;

import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The handler field passed to HttpHandler is not declared here, so it comes from BaseActivity;
 * replies reach the handleMessage override below tagged with the request codes this class defines.
 */
public class PaiPanSettingActivity extends BaseActivity {

    private RelativeLayout re_pingjia;
    private RelativeLayout re_mianze;
    private RadioGroup rg_text;
    private RadioGroup rg_wugan;
    private RadioGroup rg_gengan;
    private RadioGroup rg_rengan;
    private RadioGroup rg_tianma;
    private RadioGroup rg_runyue;
    private RadioGroup rg_xinyao;
    private RadioButton rb_text0;
    private RadioButton rb_wugan0;
    private RadioButton rb_gengan0;
    private RadioButton rb_rengan0;
    private RadioButton rb_tianma0;
    private RadioButton rb_runyue0;
    private RadioButton rb_xinyao0;
    private RadioButton rb_text1;
    private RadioButton rb_wugan1;
    private RadioButton rb_gengan1;
    private RadioButton rb_rengan1;
    private RadioButton rb_rengan2;
    private RadioButton rb_tianma1;
    private RadioButton rb_runyue1;
    private RadioButton rb_xinyao1;
    private RadioButton rb_gengan2;
    private RadioButton rb_gengan3;
    private RadioButton rb_gengan4;
    /**
     * Key of the MessageEvent posted from onBackPressed, so subscribers can tell that these
     * settings may have changed.
     */
    public static final String PAIPANSETTING = "paiPanSetting";
    private TextView toolbar;
    private TextView tvToolbar;
    private RelativeLayout rl_share;
    /**
     * Snapshot of the text setting taken in initView, true when it was "1"; onBackPressed compares
     * it with the current value to decide whether the locale must switch.
     */
    private boolean select;
    private TextView tv_WuHua;
    private TextView tv_GenHua;
    private TextView tv_RenHua;
    private TextView tv_TianMa;
    private TextView tv_MiaoWang;
    private TextView tv_RunYue;

    /**
     * Index into the pps_runyue array last shown by setData, parsed from the stored leap-month
     * value.
     */
    private int runYue = 0;

    /**
     * Message.what values that tag HttpHandler replies: 1 for the save sent on back, 2 for the
     * fetch sent from initView.
     */
    private static final int HANDLER_CODE_runYueHandleConfig = 1;
    private static final int HANDLER_CODE_GET_RunYue = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_paipan_setting_layout);
        // Order matters: initView checks the stored buttons before initListener attaches
        // listeners, so those setChecked calls fire no listener and write nothing back. For
        // example, a stored GenHua of "7" shows rb_gengan0 checked but stays "7".
        initView();
        initListener();
    }

    private void initListener() {
        // Each group listener maps the checked button id to its index string and saves it at once.
        // An id outside the switch, such as -1 after a cleared check, matches no case and saves
        // nothing.
        rg_text.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_text0:
                        AppData.setPPS_Text("0");
                        break;
                    case R.id.rb_text1:
                        AppData.setPPS_Text("1");
                        break;
                }
            }
        });
        rg_wugan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_wugan0:
                        AppData.setPPS_WuHua("0");
                        break;
                    case R.id.rb_wugan1:
                        AppData.setPPS_WuHua("1");
                        break;
                }
            }
        });
        // The five buttons map to "0" through "4"; initView uses the same value to index
        // pps_genhua, so button order must match that array's order.
        rg_gengan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_gengan0:
                        AppData.setPPS_GenHua("0");
                        break;
                    case R.id.rb_gengan1:
                        AppData.setPPS_GenHua("1");
                        break;
                    case R.id.rb_gengan2:
                        AppData.setPPS_GenHua("2");
                        break;
                    case R.id.rb_gengan3:
                        AppData.setPPS_GenHua("3");
                        break;
                    case R.id.rb_gengan4:
                        AppData.setPPS_GenHua("4");
                        break;
                }
            }
        });
        // Three choices, "0" to "2", matching the rb_rengan cases in initView and the pps_renhua
        // labels.
        rg_rengan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_rengan0:
                        AppData.setPPS_RenHua("0");
                        break;
                    case R.id.rb_rengan1:
                        AppData.setPPS_RenHua("1");
                        break;
                    case R.id.rb_rengan2:
                        AppData.setPPS_RenHua("2");
                        break;
                }
            }
        });
        rg_tianma.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_tianma0:
                        AppData.setPPS_TianMa("0");
                        break;
                    case R.id.rb_tianma1:
                        AppData.setPPS_TianMa("1");
                        break;
                }

            }
        });
        rg_runyue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_runyue0:
                        AppData.setPPS_RunYue("0");
                        break;
                    case R.id.rb_runyue1:
                        AppData.setPPS_RunYue("1");
                        break;
                }
            }
        });
        rg_xinyao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_xinyao0:
                        AppData.setPPS_MiaoWang("0");
                        break;
                    case R.id.rb_xinyao1:
                        AppData.setPPS_MiaoWang("1");
                        break;
                }
            }
        });
        // The rating row hands this activity to HomeTools.toComment, which takes the user to leave
        // a review.
        re_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeTools.toComment(PaiPanSettingActivity.this);
            }
        });
        re_mianze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://app.example/html/common/douShuUserProtocol.html";
                String title = getResources().getString(R.string.title_mianzeshengming);
                // The disclaimer and privacy rows both open their page in SingleWebViewActivity,
                // titled with a localized string resource.
                SingleWebViewActivity.toWebView(PaiPanSettingActivity.this, url, title);
            }
        });
        findViewById(R.id.rl_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.site.example/doushuPrivacyPolicy.html";

                String title = getResources().getString(R.string.title_yinsitiaokuan);
                SingleWebViewActivity.toWebView(PaiPanSettingActivity.this, url, title);
            }
        });
    }

    /**
     * Called once from onCreate; the EventBus registration made here is the one onDestroy undoes.
     * The leap-month fetch is started before any view is bound, and its reply fills tv_RunYue
     * later through setData.
     */
    @Subscribe
    public void initView() {
        Slidr.attach(this);
        EventBus.getDefault().register(this);
        getDoushuRunYueHandleConfig();
        toolbar = (TextView) findViewById(R.id.about_toolbar);
        tvToolbar = (TextView) findViewById(R.id.tv_toolbar);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_share.setVisibility(View.GONE);
        tvToolbar.setText(getResources().getString(R.string.drw_hitset));

        re_mianze = (RelativeLayout) findViewById(R.id.re_mianze);
        re_pingjia = (RelativeLayout) findViewById(R.id.re_pingjia);
        findViewById(R.id.back).setOnClickListener(onClickListener);
        tv_WuHua = (TextView) findViewById(R.id.pps_wugan);
        tv_GenHua = (TextView) findViewById(R.id.pps_genhua);
        tv_RenHua = (TextView) findViewById(R.id.pps_renhua);
        tv_TianMa = (TextView) findViewById(R.id.pps_tianma);
        tv_MiaoWang = (TextView) findViewById(R.id.pps_miaowang);
        tv_RunYue = (TextView) findViewById(R.id.pps_runyue);
        Resources resources = getResources();
        // Captured before any change on this screen, so it reflects the text setting in force when
        // the screen opened.
        select = AppData.getPPS_Text().equals("1");
        //返回按钮
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each stored value must parse as an int and be a valid index into its array. Otherwise
        // parseInt throws NumberFormatException or the lookup throws
        // ArrayIndexOutOfBoundsException, and the screen fails while being created. tv_RunYue is
        // left for setData to fill.
        tv_WuHua.setText(resources.getStringArray(R.array.pps_wuhua)[Integer.parseInt(AppData.getPPS_WuHua())]);
        tv_GenHua.setText(resources.getStringArray(R.array.pps_genhua)[Integer.parseInt(AppData.getPPS_GenHua())]);
        tv_RenHua.setText(resources.getStringArray(R.array.pps_renhua)[Integer.parseInt(AppData.getPPS_RenHua())]);
        tv_TianMa.setText(resources.getStringArray(R.array.pps_tianma)[Integer.parseInt(AppData.getPPS_TianMa())]);
        tv_MiaoWang.setText(resources.getStringArray(R.array.pps_miaowang)[Integer.parseInt(AppData.getPPS_MiaoWang())]);

        // The label and its surrounding row share one listener and open the same dialog, so
        // tapping either works.
        tv_WuHua.setOnClickListener(onClickListener);
        tv_GenHua.setOnClickListener(onClickListener);
        tv_RenHua.setOnClickListener(onClickListener);
        tv_TianMa.setOnClickListener(onClickListener);
        tv_MiaoWang.setOnClickListener(onClickListener);
        tv_RunYue.setOnClickListener(onClickListener);

        findViewById(R.id.pps_wugan_id).setOnClickListener(onClickListener);
        findViewById(R.id.pps_gengan_id).setOnClickListener(onClickListener);
        findViewById(R.id.pps_rengan_id).setOnClickListener(onClickListener);
        findViewById(R.id.pps_runyue_id).setOnClickListener(onClickListener);
        findViewById(R.id.pps_tianma_id).setOnClickListener(onClickListener);
        findViewById(R.id.pps_wugan_id).setOnClickListener(onClickListener);
        findViewById(R.id.pps_xingyao_id).setOnClickListener(onClickListener);

        rg_text = (RadioGroup) findViewById(R.id.rg_text);
        rg_wugan = (RadioGroup) findViewById(R.id.rg_wugan);
        rg_gengan = (RadioGroup) findViewById(R.id.rg_gengan);
        rg_rengan = (RadioGroup) findViewById(R.id.rg_rengan);
        rg_tianma = (RadioGroup) findViewById(R.id.rg_tianma);
        rg_runyue = (RadioGroup) findViewById(R.id.rg_runyue);
        rg_xinyao = (RadioGroup) findViewById(R.id.rg_xinyao);
        rb_text0 = (RadioButton) findViewById(R.id.rb_text0);
        rb_wugan0 = (RadioButton) findViewById(R.id.rb_wugan0);
        rb_gengan0 = (RadioButton) findViewById(R.id.rb_gengan0);
        rb_rengan0 = (RadioButton) findViewById(R.id.rb_rengan0);
        rb_tianma0 = (RadioButton) findViewById(R.id.rb_tianma0);
        rb_runyue0 = (RadioButton) findViewById(R.id.rb_runyue0);
        rb_xinyao0 = (RadioButton) findViewById(R.id.rb_xinyao0);
        rb_text1 = (RadioButton) findViewById(R.id.rb_text1);
        rb_wugan1 = (RadioButton) findViewById(R.id.rb_wugan1);
        rb_gengan1 = (RadioButton) findViewById(R.id.rb_gengan1);
        rb_rengan1 = (RadioButton) findViewById(R.id.rb_rengan1);
        rb_rengan2 = (RadioButton) findViewById(R.id.rb_rengan2);
        rb_tianma1 = (RadioButton) findViewById(R.id.rb_tianma1);
        rb_runyue1 = (RadioButton) findViewById(R.id.rb_runyue1);
        rb_xinyao1 = (RadioButton) findViewById(R.id.rb_xinyao1);
        rb_gengan2 = (RadioButton) findViewById(R.id.rb_gengan2);
        rb_gengan3 = (RadioButton) findViewById(R.id.rb_gengan3);
        rb_gengan4 = (RadioButton) findViewById(R.id.rb_gengan4);
        String text = AppData.getPPS_Text();
        String wuga = AppData.getPPS_WuHua();
        String gena = AppData.getPPS_GenHua();
        String reng = AppData.getPPS_RenHua();
        String tian = AppData.getPPS_TianMa();
        String runY = AppData.getPPS_RunYue();
        String miao = AppData.getPPS_MiaoWang();

        // The default branch covers every value not listed, including "0", null-free empty strings
        // and out-of-range numbers, and checks the first button of the group.
        switch (text) {
            default:
                rb_text0.setChecked(true);
                break;
            case "1":
                rb_text1.setChecked(true);
                break;
        }
        switch (wuga) {
            default:
                rb_wugan0.setChecked(true);
                break;
            case "1":
                rb_wugan1.setChecked(true);
                break;
        }
        // GenHua has five choices; for example "3" checks rb_gengan3, and "9" falls to default and
        // checks rb_gengan0.
        switch (gena) {
            default:
                rb_gengan0.setChecked(true);
                break;
            case "1":
                rb_gengan1.setChecked(true);
                break;
            case "2":
                rb_gengan2.setChecked(true);
                break;
            case "3":
                rb_gengan3.setChecked(true);
                break;
            case "4":
                rb_gengan4.setChecked(true);
                break;
        }
        switch (reng) {
            default:
                rb_rengan0.setChecked(true);
                break;
            case "1":
                rb_rengan1.setChecked(true);
                break;
            case "2":
                rb_rengan2.setChecked(true);
                break;
        }
        switch (tian) {
            default:
                rb_tianma0.setChecked(true);
                break;
            case "1":
                rb_tianma1.setChecked(true);
                break;
        }
        switch (runY) {
            default:
                rb_runyue0.setChecked(true);
                break;
            case "1":
                rb_runyue1.setChecked(true);
                break;
        }
        switch (miao) {
            default:
                rb_xinyao0.setChecked(true);
                break;
            case "1":
                rb_xinyao1.setChecked(true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard limits unregister to an instance that initView actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives every MessageEvent posted while this screen is registered, including the one it
     * posts itself from onBackPressed; the body ignores them.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {

    }

    @Override
    public void onBackPressed() {
        // Result code 1 with no data tells the caller the settings screen was closed through back.
        setResult(1, null);
        EventBus.getDefault().post(new MessageEvent(PAIPANSETTING, true));
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The locale changes only when the text setting differs from the snapshot. For example,
        // select false and a current "1" gives Locale.TAIWAN plus a restart of MainActivity;
        // select true and a current "0" gives Locale.CHINA. When unchanged, neither branch runs.
        if (AppData.getPPS_Text().equals("1")) {   //繁体
            if (!select) {
                config.locale = Locale.TAIWAN;
                getResources().updateConfiguration(config, dm);
                backToMainActivity();
            }
        } else { //简体
            if (select) {
                config.locale = Locale.CHINA;
                getResources().updateConfiguration(config, dm);
                backToMainActivity();
            }
        }
        // Finishing comes first, then the leap-month choice is posted to the server; its reply
        // arrives under code 1 and goes to setRunYueHandleConfig.
        super.onBackPressed();
        runYueHandleConfig();
    }

    private void backToMainActivity() {
        Intent intent = new Intent(PaiPanSettingActivity.this,
                MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in its task, so the user
        // lands on the main screen under the locale just applied; NEW_TASK is added alongside it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * One listener serves every row, label and the back view, dispatching on view id; each pair of
     * ids opens the same dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pps_wugan_id:
                case R.id.pps_wugan:
                    // The dialog reports the chosen position and its label. The label is shown and
                    // the position is stored as a string, so positions must line up with the
                    // arrays initView indexes.
                    new SelectDialog().createNoCancel(PaiPanSettingActivity.this, "戊干四化", R.array.pps_wuhua, new SelectDialog.SelectDialogListener() {
                        @Override
                        public void select(int i, String s) {
                            tv_WuHua.setText(s);
                            AppData.setPPS_WuHua(i + "");
                        }
                    }).show();
                    break;
                case R.id.pps_gengan_id:
                case R.id.pps_genhua:
                    new SelectDialog().createNoCancel(PaiPanSettingActivity.this, "庚干四化", R.array.pps_genhua, new SelectDialog.SelectDialogListener() {
                        @Override
                        public void select(int i, String s) {
                            tv_GenHua.setText(s);
                            AppData.setPPS_GenHua(i + "");
                        }
                    }).show();
                    break;
                case R.id.pps_rengan_id:
                case R.id.pps_renhua:
                    new SelectDialog().createNoCancel(PaiPanSettingActivity.this, "壬干四化", R.array.pps_renhua, new SelectDialog.SelectDialogListener() {
                        @Override
                        public void select(int i, String s) {
                            tv_RenHua.setText(s);
                            AppData.setPPS_RenHua(i + "");
                        }
                    }).show();
                    break;
                case R.id.pps_tianma:
                case R.id.pps_tianma_id:
                    new SelectDialog().createNoCancel(PaiPanSettingActivity.this, "天   马", R.array.pps_tianma, new SelectDialog.SelectDialogListener() {
                        @Override
                        public void select(int i, String s) {
                            tv_TianMa.setText(s);
                            AppData.setPPS_TianMa(i + "");
                        }
                    }).show();
                    break;
                case R.id.pps_miaowang:
                case R.id.pps_xingyao_id:
                    new SelectDialog().createNoCancel(PaiPanSettingActivity.this, "星曜庙陷", R.array.pps_miaowang, new SelectDialog.SelectDialogListener() {
                        @Override
                        public void select(int i, String s) {
                            tv_MiaoWang.setText(s);
                            AppData.setPPS_MiaoWang(i + "");
                        }
                    }).show();
                    break;
                case R.id.pps_runyue:
                case R.id.pps_runyue_id:
                    // Unlike the radio group, this dialog also updates tv_RunYue. The stored value
                    // is what onBackPressed then sends to the server.
                    new SelectDialog().createNoCancel(PaiPanSettingActivity.this, "闰月", R.array.pps_runyue, new SelectDialog.SelectDialogListener() {
                        @Override
                        public void select(int i, String s) {
                            tv_RunYue.setText(s);
                            AppData.setPPS_RunYue(i + "");
                        }
                    }).show();
                    break;
                // The toolbar back view goes through onBackPressed, so it gets the same result,
                // event, locale and save handling as the system back key.
                case R.id.back:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    public static void setPaiPanSetting() {
    }

    /**
     * Reads the stored values and inserts them unquoted into a setSystemConfig call string. For
     * example, all values "0" give
     * setSystemConfig("{'wugansihua':0,'genggansihua':0,'rengansihua':0,'tianmacfg':0,'runyue':0,'miaowang':0}").
     * Argument order must match the placeholders; runyue is read inline between TianMa and
     * MiaoWang.
     */
    public static String getPaiPanSettingConfig() {

        String pps_WuHua = AppData.getPPS_WuHua();
        String pps_GenHua = AppData.getPPS_GenHua();
        String pps_RenHua = AppData.getPPS_RenHua();
        String pps_TianMa = AppData.getPPS_TianMa();
        String pps_MiaoWang = AppData.getPPS_MiaoWang();
        return String.format("setSystemConfig(\"{'wugansihua':%s,'genggansihua':%s,'rengansihua':%s,'tianmacfg':%s,'runyue':%s,'miaowang':%s}\")",
                pps_WuHua, pps_GenHua, pps_RenHua, pps_TianMa, AppData.getPPS_RunYue(), pps_MiaoWang);
    }

    /**
     * Builds the base parameters plus client, version, app, user and contact ids, adds the
     * leap-month flag word, and posts it; the reply is tagged with
     * HANDLER_CODE_runYueHandleConfig.
     */
    private void runYueHandleConfig() {  //参数

        List<BasicNameValuePair> defultParams = HttpHandler.getDefultParams();
        defultParams.add(new BasicNameValuePair("client", "dshuAndroid"));
        defultParams.add(new BasicNameValuePair("version", AppData.getVersion()));
        defultParams.add(new BasicNameValuePair("app", "app_ziweidoushu"));
        defultParams.add(new BasicNameValuePair("userId", String.valueOf(MKBaseData.getUserId())));
        defultParams.add(new BasicNameValuePair("contactId", SPUtils.getString("contactIds")));
        // Stored "0" sends the first flag word, and any other value sends the second. setData
        // applies the reverse mapping when reading the setting back.
        if (AppData.getPPS_RunYue().equals("0")) {
            defultParams.add(new BasicNameValuePair("runYueHandleFlag", "下月"));
        } else {
            defultParams.add(new BasicNameValuePair("runYueHandleFlag", "月中"));

        }
        String httpUrl = "http://app.example/setting/doushuRunYueHandleConfig";
        HttpHandler.httpPost(httpUrl, defultParams, handler, HANDLER_CODE_runYueHandleConfig);

    }

    private void setRunYueHandleConfig(String data) {

    }


    private void getDoushuRunYueHandleConfig() {
        // Same identifying parameters as the save, but without runYueHandleFlag, since this only
        // asks for the current value.
        List<BasicNameValuePair> defultParams = HttpHandler.getDefultParams();
        defultParams.add(new BasicNameValuePair("client", "dshuAndroid"));
        defultParams.add(new BasicNameValuePair("version", AppData.getVersion()));
        defultParams.add(new BasicNameValuePair("app", "app_ziweidoushu"));
        defultParams.add(new BasicNameValuePair("userId", String.valueOf(MKBaseData.getUserId())));
        defultParams.add(new BasicNameValuePair("contactId", SPUtils.getString("contactIds")));
        String httpUrl = "http://app.example/setting/getDoushuRunYueHandleConfig";
        // the reply is routed to setData, which shows the leap-month setting
        HttpHandler.httpPost(httpUrl, defultParams, handler, HANDLER_CODE_GET_RunYue);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Routes a reply by its request code and passes msg.obj as text. Other codes fall through
        // to BaseActivity through the super call below.
        switch (msg.what) {
            case HANDLER_CODE_runYueHandleConfig:
                setRunYueHandleConfig(msg.obj.toString());
                break;
            case HANDLER_CODE_GET_RunYue:
                setData(msg.obj.toString());
                break;
        }
        super.handleMessage(msg);
    }

    private void setData(String httpResult) {
        // HttpNewResult parses the reply; the stored value is updated only when isOK is set.
        HttpNewResult httpNewResult = new HttpNewResult(httpResult);
        if (httpNewResult.isOK) {
            // optString returns an empty string for a missing key, which falls into the else
            // branch. So only an exact match of the first flag word stores "0", and any other
            // reply, including a missing flag, stores "1".
            String runYueFlag = httpNewResult.JsonBody.optString("runYueFlag");
            if (runYueFlag.equals("下月")) {
                AppData.setPPS_RunYue("0");
            } else {
                AppData.setPPS_RunYue("1");
            }
        }
        // Runs whether or not the reply was OK, showing whatever is stored. A stored value that is
        // not a valid pps_runyue index throws here.
        runYue = Integer.parseInt(AppData.getPPS_RunYue());
        tv_RunYue.setText(getResources().getStringArray(R.array.pps_runyue)[runYue]);
    }
}
