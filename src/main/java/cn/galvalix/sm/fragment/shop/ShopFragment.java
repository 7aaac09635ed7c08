/*
 * Shows a shop screen whose content depends on a login handshake. openLogin posts the user id, and
 * the token reply arrives in handleMessage. setToken then syncs the token to YouzanSDK and the
 * hybrid view and requests categories. setCatagory rebuilds the category list and builds the tabs
 * from it. That list is shared with ShopPageAdapter, which makes one ShopSubListFragment per
 * category and uses its Chinese name as the page title. When the fragment is shown again with a
 * different stored contact id, the whole chain restarts from openLogin.
 */
package cn.galvalix.sm.fragment.shop;

import android.annotation.SuppressLint;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import cn.galvalix.sdk.base.MKBaseData;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.shop.ShopSubListFragment;
import cn.galvalix.sm.activity.shop.object.ShopSubTypeModel;
import cn.galvalix.sm.fragment.BaseFragment;
import cn.galvalix.sm.net.HttpHandler;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.util.HttpNewArrayResult;
import cn.galvalix.sm.paipan.util.HttpNewResult;

import com.androidkun.xtablayout.XTabLayout;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.YouzanHybrid;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class ShopFragment extends BaseFragment {

    /**
     * Message code for the category reply. HANDLER_GET_TOKEN (201) marks the login reply, and
     * handleMessage tells the two apart by these values.
     */
    private final static int HANDLER_GET_JUHE_DATA = 1;

    /**
     * Filled by setCatagory and read by ShopPageAdapter for its count, titles and pages, so it has
     * to be refilled before the adapter is built.
     */
    private List<ShopSubTypeModel> categoryModels = new ArrayList<>();

    private YouzanHybrid function_view;


    private XTabLayout tabLayout;
    private ViewPager viewPager;

    private ShopPageAdapter shopPageAdapter;

    /**
     * The contact id the shop last logged in with. It is compared with the stored value each time
     * the fragment is shown, to detect a user switch.
     */
    private String contactId;


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_home;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 不在最前端显示
            Log.i("onHiddenChanged", "hide---shop");

        } else {
            // 在最前端显示
            if (!SPUtils.getString("contactIds").equals(contactId)) {
                //当前用户和原来的用户不一样，刷新
                contactId = SPUtils.getString("contactIds");
                openLogin();
            }
            Log.i("onHiddenChanged", "show---shop");
        }
    }

    @Override
    protected void initView() {
        contactId = SPUtils.getString("contactIds");
        function_view = (YouzanHybrid) findViewById(R.id.function_view);
        tabLayout = (XTabLayout)findViewById(R.id.shop_tab_layout);
        viewPager = (ViewPager)findViewById(R.id.shop_view_pager);
        // initView starts the login chain. Tabs appear only after both network replies have
        // succeeded.
        openLogin();
    }

    private void initTabLayout(){
        for(int i = 0; i< categoryModels.size(); i++){
            tabLayout.addTab(tabLayout.newTab().setText(categoryModels.get(i).getNameCH()));
        }
        //为TabLayout添加tab名称

        shopPageAdapter = new ShopPageAdapter(getChildFragmentManager());
        // A fresh adapter is built each time categories arrive. The tab layout is then bound to
        // the pager, starting on the first page.
        viewPager.setAdapter(shopPageAdapter);
        //TabLayout加载viewpager
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }


    @Override
    protected void initListener() {

    }


    protected static final int HANDLER_GET_TOKEN = 201;
    public void openLogin(){
        List<BasicNameValuePair> params = HttpHandler.getDefultParams();
        params.add(new BasicNameValuePair("app", "app_ziweidoushu"));
        params.add(new BasicNameValuePair("version", AppData.getVersion()));
        params.add(new BasicNameValuePair("client", "dshuAndroid"));
        // Here the user id is sent with a doushu_ prefix, while showCategory sends the bare id.
        // The reply is posted to handler under HANDLER_GET_TOKEN.
        params.add(new BasicNameValuePair("userId", "doushu_" + String.valueOf(MKBaseData.getUserId())));
        HttpHandler.httpPost("http://nginx.shop-api.example/youzanauth/openLogin", params, handler, HANDLER_GET_TOKEN);
    }

    private void showCategory(){

        // The loading indicator shown here is hidden by handleMessage when the category reply
        // arrives.
        showLoading();
        List<BasicNameValuePair> params = HttpHandler.getDefultParams();
        params.add(new BasicNameValuePair("app", "app_ziweidoushu"));
        params.add(new BasicNameValuePair("version", AppData.getVersion()));
        params.add(new BasicNameValuePair("client", "dshuAndroid"));
        params.add(new BasicNameValuePair("contactId", SPUtils.getString("contactIds")));
        params.add(new BasicNameValuePair("userId", String.valueOf(MKBaseData.getUserId())));
        HttpHandler.httpPost("http://nginx.shop-api.example/tmall/product/showCatagoryForDouShu", params, handler, HANDLER_GET_JUHE_DATA);
    }


    @Override
    protected void handleMessage(Message msg) {
        // hideLoading runs for every reply, including the login reply, which arrives before
        // showCategory shows the indicator. msg.obj is turned into a string and parsed by
        // whichever setter matches msg.what.
        hideLoading();
        switch (msg.what) {
            case HANDLER_GET_JUHE_DATA:
                setCatagory(msg.obj.toString());
                break;

            case HANDLER_GET_TOKEN:
                setToken(msg.obj.toString());
                break;

            default:
                break;
        }
    }

    private void setToken(String result) {
        HttpNewResult httpResult = new HttpNewResult(result);
        YouzanToken user = new YouzanToken();

        // If login fails, nothing is synced and no category request is sent, so the tabs stay as
        // they were.
        if(httpResult.isOK){
            //login success, get access_token
            String accessToken = httpResult.JsonBody.optString("access_token");
            user.setAccessToken(accessToken);

            String cookieKey = httpResult.JsonBody.optString("cookie_key");
            user.setCookieKey(cookieKey);

            String cookieValue = httpResult.JsonBody.optString("cookie_value");
            user.setCookieValue(cookieValue);
            // The same token goes to the SDK globally and to the hybrid view; only after that is
            // the category request sent.
            YouzanSDK.sync(getActivity(), user); //同步获取到的token
            function_view.sync(user);   //同步获取到的token到交易层。

            showCategory();
        }
    }


    private void setCatagory(String str){
        HttpNewArrayResult jsonObject = new HttpNewArrayResult(str);
        if(jsonObject.isOK){
            // Old categories are dropped only after a successful reply. An empty array still
            // rebuilds the tabs, with zero pages.
            categoryModels.clear();
            JSONArray jsonArray = jsonObject.JsonBody;
            if(jsonArray.length()>0){
                for (int i=0;i<jsonArray.length();i++){
                    categoryModels.add(new ShopSubTypeModel(jsonArray.optJSONObject(i)));
                }
            }
            initTabLayout();
        }
    }


    private class ShopPageAdapter extends FragmentStatePagerAdapter {


        public ShopPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new ShopSubListFragment for the category at that index. getCount and
            // getPageTitle read the same list, so indexes stay in step.
            return new ShopSubListFragment(categoryModels.get(position));
        }

        @Override
        public int getCount() {
            return categoryModels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryModels.get(position).getNameCH();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
