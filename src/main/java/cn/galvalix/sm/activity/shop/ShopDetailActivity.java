/*
 * Shows one shop product page, chosen by the youzanAlias extra, in the YouzanHybrid view, first
 * passing any existing shop token to the view.
 */
package cn.galvalix.sm.activity.shop;

import android.os.Bundle;
import android.view.View;

import cn.galvalix.sm.R;
import cn.galvalix.sm.base.BaseActivity;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.hybrid.YouzanHybrid;

/**
 * 商品详情：youzanAlias 的商品页由 YouzanHybrid 显示；showAdvice（默认 true）为 false 时（已购商品）不显示开运建议
 */
public class ShopDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        initToolbar(getString(R.string.shop_detail_title));
        boolean showAdvice = getIntent().getBooleanExtra("showAdvice", true);
        findViewById(R.id.tv_shop_advice).setVisibility(showAdvice ? View.VISIBLE : View.GONE);
        YouzanHybrid hybrid = (YouzanHybrid) findViewById(R.id.shop_detail_view);
        // With no token the page loads without a sync; BaseActivity.openLogin is the shown code
        // that obtains one.
        if (YouzanSDK.getToken() != null) {
            hybrid.sync(YouzanSDK.getToken());
        }
        // A missing alias extra is concatenated as the text null at the end of the URL.
        hybrid.loadUrl("https://h5.youzan.com/v2/goods/" + getIntent().getStringExtra("youzanAlias"));
    }
}
