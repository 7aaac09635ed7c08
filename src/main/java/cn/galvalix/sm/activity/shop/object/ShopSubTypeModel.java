/*
 * Reads one shop category from JSON, building a ShopItemModel for each element of its products
 * array.
 */
package cn.galvalix.sm.activity.shop.object;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城分类：中文名及其商品
 */
public class ShopSubTypeModel {
    private String nameCH;
    private List<ShopItemModel> products = new ArrayList<>();

    public ShopSubTypeModel(JSONObject json) {
        nameCH = json.optString("nameCH");
        JSONArray array = json.optJSONArray("products");
        // A missing or non-array products key leaves the list empty instead of failing, because
        // the null check sits in the loop condition.
        for (int i = 0; array != null && i < array.length(); i++) {
            products.add(new ShopItemModel(array.optJSONObject(i)));
        }
    }

    public String getNameCH() {
        return nameCH;
    }

    public List<ShopItemModel> getProducts() {
        return products;
    }
}
