/*
 * Shows the user's saved shop products in a two-column grid, loaded page by page from a favourites
 * endpoint. favorList posts the page number, page size, contact id and user id. The reply comes
 * back through handleMessage to setData, which either starts shopItems over or appends to it.
 * Pull-to-refresh and a "collectMessage" EventBus event restart from page 1, and scrolling to the
 * bottom asks for the next page until an empty page sets isLoadOver. Tapping an item opens
 * ShopDetailActivity with that item's two product aliases.
 */
package cn.galvalix.sm.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvalix.sdk.base.MKBaseData;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.shop.object.ShopItemModel;
import cn.galvalix.sm.base.BaseActivity;
import cn.galvalix.sm.eventBus.MessageEvent;
import cn.galvalix.sm.net.HttpHandler;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.util.HttpNewResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class CollectShopActivity extends BaseActivity {
    /**
     * The what code that routes the favourites reply from HttpHandler to setData in handleMessage.
     */
    private final static int HANDLER_FAVOR_LIST = 1;
    private ShopItemAdapter adapter;
    private TextView tvToolbar;
    private RecyclerView rv_collect;
    private RelativeLayout rl_content;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_shop);
        initView();
        initListener();
    }

    @Subscribe
    private void initView() {
        this.tvToolbar = (TextView) findViewById(R.id.tv_toolbar);
        tvToolbar.setText(getResources().getString(R.string.my_collect));
        findViewById(R.id.rl_share).setVisibility(View.GONE);
        // Pairs with the unregister in onDestroy so onEvent can receive "collectMessage".
        EventBus.getDefault().register(this);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rv_collect = (RecyclerView) findViewById(R.id.rv_collect);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        rv_collect.setLayoutManager(layoutManager);
        initRefreshView();
        adapter = new ShopItemAdapter(getContext());
        // Must be set before setAdapter, because RecyclerView rejects the change once the adapter
        // has observers.
        adapter.setHasStableIds(true);
        rv_collect.setAdapter(adapter);
        favorList();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The spinner is hidden at once. Resetting page to 1 makes setData replace the list
            // and clear isLoadOver when the reply arrives.
            refreshLayout.setRefreshing(false);
            page = 1;
            favorList();
        }
    };
    @SuppressLint({"InlinedApi", "ClickableViewAccessibility"})
    private void initRefreshView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_collect);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        refreshLayout.setColorSchemeResources(R.color.color_btn_purple,
                R.color.color_btn_purple, R.color.color_btn_purple,
                R.color.color_btn_purple);
        refreshLayout
                .setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Sets the spinner's end offset to 24 dp converted to pixels for the current screen
        // density.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, this
                        .getResources().getDisplayMetrics()));
        refreshLayout.setOnTouchListener(onTouchListener);
        rv_collect.setOnScrollListener(onScrollListener);
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves every touch to the refresh layout's own handling.
            return false;
        }
    };
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            refreshLayout.setEnabled(true);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more when scrolling has stopped and the list cannot scroll further down,
            // meaning the last row is visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                nextPager();
            }
        }

    };

    // 加载更多
    private void nextPager() {
        // After an empty page the end has been reached, so no request is made and any spinner is
        // cleared.
        if (isLoadOver) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // page is advanced before the request. For example, after page 1, reaching the bottom
        // requests page 2.
        page++;
        favorList();
    }

    private boolean isLoadOver = false;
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
                Intent intent = new Intent(CollectShopActivity.this, ShopDetailActivity.class);
                ShopItemModel model = adapter.getObjects().get(position);
                intent.putExtra("taxunAlias", model.getGalvalixProductAlias());
                intent.putExtra("youzanAlias", model.getYouzanProductAlias());
                startActivity(intent);
            }
        });
    }

    List<ShopItemModel> shopItems = new ArrayList<>();
    int page = 1;
    /**
     * Number of items asked for per request. page is 1-based and goes up by one per load.
     */
    int pageSize = 20;
    /**
     * Ignores replies that are not OK. Page 1 starts a new list and clears isLoadOver, and a
     * non-empty "favors" array is appended and shows the grid. An empty array marks the end, for
     * example page 3 returning nothing keeps earlier items, and on page 1 it shows the empty view
     * rl_content instead.
     */
    private void setData(String str) {
        HttpNewResult res = new HttpNewResult(str);
        if (res.isOK) {
            if (page == 1) {
                isLoadOver = false;
                shopItems = new ArrayList<>();
            }
            JSONArray objects = res.JsonBody.optJSONArray("favors");
            int len = objects.length();
            if (len > 0) {
                rl_content.setVisibility(View.GONE);
                rv_collect.setVisibility(View.VISIBLE);
                for (int i = 0; i < len; i++) {
                    shopItems.add(new ShopItemModel(objects.optJSONObject(i)));
                    adapter.setObjects(shopItems);
                    adapter.notifyDataSetChanged();
                }
            } else {
                isLoadOver = true;
                if (page == 1) {
                    rl_content.setVisibility(View.VISIBLE);
                    rv_collect.setVisibility(View.GONE);
                }
            }
        }
    }

    private void favorList() {
        // Adds paging, app, version, client, the stored "contactIds" value and the current user id
        // to the default parameters. The answer arrives asynchronously in handleMessage.
        List<BasicNameValuePair> mapParams= HttpHandler.getDefultParams();
        mapParams.add(new BasicNameValuePair("pageNum", String.valueOf(page)));
        mapParams.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        mapParams.add(new BasicNameValuePair("app", "app_ziweidoushu"));
        mapParams.add(new BasicNameValuePair("version", AppData.getVersion()));
        mapParams.add(new BasicNameValuePair("client", "dshuAndroid"));
        mapParams.add(new BasicNameValuePair("contactId",  SPUtils.getString("contactIds")));
        mapParams.add(new BasicNameValuePair("userId", String.valueOf(MKBaseData.getUserId())));
        HttpHandler.httpPost("http://api.fortune-shop.example/tmall/product/favorList", mapParams, handler, HANDLER_FAVOR_LIST);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case HANDLER_FAVOR_LIST:
                // msg.obj carries the response body, which setData parses.
                setData(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Reloads the favourites from page 1 and allows paging again.
        if (event.getMessage().equals("collectMessage")) {
            isLoadOver = false;
            page =1;
            favorList();
        }
    }
}
