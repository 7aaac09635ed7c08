/*
 * Lists the products the user has paid for in a two-column grid, loaded in a single request with
 * no paging. initView builds the grid and calls makeLuckList, whose reply arrives in handleMessage
 * and goes to setData. setData shows either the grid or the empty view rl_content. Tapping an item
 * opens ShopDetailActivity with that item's aliases and showAdvice set to false.
 */
package cn.galvalix.sm.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvalix.sdk.base.MKBaseData;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.shop.object.ShopItemModel;
import cn.galvalix.sm.base.BaseActivity;
import cn.galvalix.sm.net.HttpHandler;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.util.HttpNewResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class MyLuckProductActivity extends BaseActivity {
    private TextView tvToolbar,back;
    private RecyclerView rv_my_product;
    private ShopItemAdapter adapter;
    private RelativeLayout rl_content;
    private final static int HANDLER_PRODUCT_LIST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_luck_product);
        initView();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new ShopItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyLuckProductActivity.this, ShopDetailActivity.class);
                ShopItemModel collectItemModel = adapter.getObjects().get(position);
                intent.putExtra("taxunAlias", collectItemModel.getGalvalixProductAlias());
                intent.putExtra("youzanAlias", collectItemModel.getYouzanProductAlias());
                // Tells the detail screen not to show advice, unlike the favourites screen, which
                // leaves this extra out.
                intent.putExtra("showAdvice", false);
                startActivity(intent);
            }
        });
    }

    List<ShopItemModel> products = new ArrayList<>();

    private void initView() {
        tvToolbar = (TextView) findViewById(R.id.tv_toolbar);
        tvToolbar.setText(getResources().getString(R.string.my_buy_title));
        openLogin();
        findViewById(R.id.rl_share).setVisibility(View.GONE);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        back = (TextView) findViewById(R.id.back);
        rv_my_product = (RecyclerView) findViewById(R.id.rv_my_product);
        adapter = new ShopItemAdapter(this);
        rv_my_product.setLayoutManager(new GridLayoutManager(this, 2));
        rv_my_product.setAdapter(adapter);
        makeLuckList();
    }

    /**
     * The empty view is shown in three cases: a failed result, a null body, or an empty "products"
     * array. products is filled only here and never cleared, and makeLuckList runs once, from
     * initView.
     */
    private void setData(String str) {
        HttpNewResult res = new HttpNewResult(str);
        if (res.isOK) {
            if (res.JsonBody == null) {
                rv_my_product.setVisibility(View.GONE);
                rl_content.setVisibility(View.VISIBLE);
            } else {
                JSONArray objects = res.JsonBody.optJSONArray("products");
                int len = objects.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        products.add(new ShopItemModel(objects.optJSONObject(i)));
                        adapter.setObjects(products);
                        adapter.notifyDataSetChanged();
                    }
                    rv_my_product.setVisibility(View.VISIBLE);
                    rl_content.setVisibility(View.GONE);
                } else {
                    rv_my_product.setVisibility(View.GONE);
                    rl_content.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rv_my_product.setVisibility(View.GONE);
            rl_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same parameters as the favourites request minus paging, posted to the paid-orders endpoint.
     * The reply comes back with HANDLER_PRODUCT_LIST.
     */
    private void makeLuckList() {
        List<BasicNameValuePair> mapParams= HttpHandler.getDefultParams();
        mapParams.add(new BasicNameValuePair("app", "app_ziweidoushu"));
        mapParams.add(new BasicNameValuePair("version", AppData.getVersion()));
        mapParams.add(new BasicNameValuePair("client", "dshuAndroid"));
        mapParams.add(new BasicNameValuePair("contactId", SPUtils.getString("contactIds")));
        mapParams.add(new BasicNameValuePair("userId",String.valueOf(MKBaseData.getUserId())));
        HttpHandler.httpPost("http://api.fortune-shop.example/tmall/product/payedOrdersForDouShu", mapParams, handler, HANDLER_PRODUCT_LIST);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only HANDLER_PRODUCT_LIST is handled, and its obj is the response body text.
        switch (msg.what) {
            case HANDLER_PRODUCT_LIST:
                setData(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
