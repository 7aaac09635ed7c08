/*
 * Common base for the app's screens: it sets up the shared toolbar, owns the main-thread handler
 * that HTTP replies are sent to, and links the user to the shop. Replies tagged HANDLER_OPEN_LOGIN
 * go to syncShopToken, and every other what code is forwarded to handleMessage for subclasses.
 * openLogin posts the current user id to the shop auth service, and the token fields in its reply
 * are passed to YouzanSDK.sync.
 */
package cn.galvalix.sm.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.galvalix.sdk.base.MKBaseData;
import cn.galvalix.sm.R;
import cn.galvalix.sm.net.HttpHandler;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.util.HttpNewResult;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BaseActivity extends FragmentActivity {

    /**
     * A what code subclasses must not reuse, because the handler intercepts it before
     * handleMessage is reached.
     */
    private static final int HANDLER_OPEN_LOGIN = 0x7f0001;

    /**
     * Created while the activity is built on the main thread, so it uses the main looper and
     * replies run there.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_OPEN_LOGIN) {
                syncShopToken(msg.obj.toString());
            } else {
                BaseActivity.this.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty by default, so replies with other what codes are dropped unless a subclass overrides
     * this.
     */
    protected void handleMessage(Message msg) {
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * 标题栏：标题、隐藏分享、返回关闭本页
     */
    protected void initToolbar(CharSequence title) {
        ((TextView) findViewById(R.id.tv_toolbar)).setText(title);
        // The layout must contain tv_toolbar, rl_share and rl_back, or findViewById returns null
        // and these calls throw.
        findViewById(R.id.rl_share).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and the height then falls back to
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 商城登录：取得 token 同步到商城 SDK
     */
    public void openLogin() {
        List<BasicNameValuePair> params = HttpHandler.getDefultParams();
        params.add(new BasicNameValuePair("app", "app_ziweidoushu"));
        params.add(new BasicNameValuePair("version", AppData.getVersion()));
        params.add(new BasicNameValuePair("client", "dshuAndroid"));
        // The user id is prefixed, so id 42 becomes doushu_42, while a logged-out user sends
        // doushu_0.
        params.add(new BasicNameValuePair("userId", "doushu_" + MKBaseData.getUserId()));
        HttpHandler.httpPost("http://nginx.shop-api.example/youzanauth/openLogin", params, handler, HANDLER_OPEN_LOGIN);
    }

    private void syncShopToken(String result) {
        HttpNewResult httpResult = new HttpNewResult(result);
        // On failure no token is synced and nothing is shown to the user.
        if (httpResult.isOK) {
            YouzanToken token = new YouzanToken();
            // optString yields empty strings for missing keys, so a reply with only some fields
            // still syncs a token.
            token.setAccessToken(httpResult.JsonBody.optString("access_token"));
            token.setCookieKey(httpResult.JsonBody.optString("cookie_key"));
            token.setCookieValue(httpResult.JsonBody.optString("cookie_value"));
            YouzanSDK.sync(this, token);
        }
    }
}
