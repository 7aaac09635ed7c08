/*
 * Drives phone login with two buttons that share one click handler: the code button asks the
 * server for a verify code, and the other submits the phone and code. Both requests use Reply,
 * whose anonymous subclasses supply only onSuccess. On login success the user id is saved to
 * preferences, an EventBus event announces it, and the screen closes.
 */
package cn.galvalix.sm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.galvalix.sdk.networks.business.MKBaseResponse;
import cn.galvalix.sdk.networks.business.MKBusinessListener;
import cn.galvalix.sdk.networks.dataCenter.user.UserDataCenter;
import cn.galvalix.sdk.networks.dataCenter.user.model.GetPhoneLoginResponse;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.base.BaseActivity;
import cn.galvalix.sm.eventBus.MessageEvent;
import cn.galvalix.sm.paipan.util.UITools;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号 + 验证码登录；成功后保存 userId 并通知主页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone, etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initToolbar(getString(R.string.drw_signin));
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etCode = (EditText) findViewById(R.id.et_login_code);
        findViewById(R.id.btn_login_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read for both buttons; an empty phone is not checked here and is sent as is.
        String phone = etPhone.getText().toString().trim();
        // Any click that is not the code button, including the login button, submits the login.
        if (v.getId() == R.id.btn_login_code) {
            UserDataCenter.getVerifyCode(phone, new Reply() {
                @Override
                public void onSuccess(MKBaseResponse response) {
                    UITools.showToast(getString(R.string.login_code_sent));
                }
            });
        } else {
            UserDataCenter.getLoginId(phone, etCode.getText().toString().trim(), "", "phone", new Reply() {
                @Override
                public void onSuccess(MKBaseResponse response) {
                    // Saved under userId, the key MKBaseData.getUserId reads; the cast assumes
                    // this listener receives a GetPhoneLoginResponse.
                    SPUtils.putInt("userId", ((GetPhoneLoginResponse) response).getData().getUserId());
                    // Posted before finish, so subscribers learn of the login while this screen is
                    // still closing.
                    EventBus.getDefault().post(new MessageEvent("loginSuccessMessage", true));
                    finish();
                }
            });
        }
    }

    /** 拒绝时提示服务器的消息 */
    private abstract static class Reply implements MKBusinessListener {
        /**
         * Shows the server's rejection text; onError does nothing, so a network failure shows no
         * message.
         */
        @Override
        public void onFail(MKBaseResponse response) {
            UITools.showToast(response.getMessage());
        }

        @Override
        public void onError() {
        }
    }
}
