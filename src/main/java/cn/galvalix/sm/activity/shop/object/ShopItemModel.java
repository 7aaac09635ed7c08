/*
 * Reads one product from JSON; optString gives an empty string for any missing key, so no field is
 * left null.
 */
package cn.galvalix.sm.activity.shop.object;

import org.json.JSONObject;

/**
 * 商城商品：本站别名、有赞商品别名、标题、价格
 */
public class ShopItemModel {
    private String galvalixProductAlias;
    private String youzanProductAlias;
    private String title;
    private String price;

    public ShopItemModel(JSONObject json) {
        galvalixProductAlias = json.optString("galvalixProductAlias");
        youzanProductAlias = json.optString("youzanProductAlias");
        title = json.optString("title");
        // The price is kept as text, so it is shown exactly as the server sent it; a JSON number
        // 9.9 becomes the string 9.9.
        price = json.optString("price");
    }

    public String getGalvalixProductAlias() {
        return galvalixProductAlias;
    }

    public String getYouzanProductAlias() {
        return youzanProductAlias;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
