/*
 * Shows one category's products in a two-column grid and opens ShopDetailActivity for a tapped
 * product with both of its aliases. initView must run before initData and initListener, because it
 * creates the adapter they both use.
 */
package cn.galvalix.sm.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.shop.object.ShopItemModel;
import cn.galvalix.sm.activity.shop.object.ShopSubTypeModel;
import cn.galvalix.sm.fragment.BaseFragment;

/**
 * 商城一个分类的商品格子，点击打开商品详情
 */
@SuppressLint("ValidFragment")
public class ShopSubListFragment extends BaseFragment {

    /**
     * Passed through the constructor rather than through a Bundle, which the ValidFragment lint
     * suppression above permits.
     */
    private final ShopSubTypeModel subType;
    private ShopItemAdapter adapter;

    public ShopSubListFragment(ShopSubTypeModel subType) {
        this.subType = subType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_sub_list;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_shop_sub);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new ShopItemAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The adapter receives the category's own list, so both share it; notifyDataSetChanged
        // then redraws the grid.
        adapter.setObjects(subType.getProducts());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new ShopItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from getAdapterPosition at click time, so it matches the list the
                // adapter currently holds.
                ShopItemModel model = adapter.getObjects().get(position);
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra("taxunAlias", model.getGalvalixProductAlias());
                intent.putExtra("youzanAlias", model.getYouzanProductAlias());
                startActivity(intent);
            }
        });
    }
}
