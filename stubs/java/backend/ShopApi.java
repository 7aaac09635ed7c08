package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the shop. Sign-in stand-in (nginx.shop-api.example/youzanauth/openLogin),
 * the shop's own catalogue (categories with products, each product's goods page is a hybrid goods
 * alias yz001..yz004), and per user favourites and paid orders (api.fortune-shop.example). Payment
 * is not rebuilt: an order is paid only when a test calls markPaid.
 */
public class ShopApi {

    private static final String[] CATEGORIES = {"开运饰品", "居家风水", "平安护身", "招财纳福"};
    private static final String[] NAMES = {"貔貅手链", "黑曜石手串", "粉晶吊坠", "紫水晶耳坠", "虎眼石戒指", "五路财神项链",
            "铜葫芦", "五帝钱", "白水晶球", "文昌塔", "麒麟摆件", "山海镇",
            "平安扣", "护身符", "桃木剑", "朱砂手绳", "本命佛吊坠", "红绳手链",
            "招财猫", "聚宝盆", "金蟾摆件", "发财树", "元宝摆件", "钱袋子"};

    private final List<Map<String, Object>> catalogue = new ArrayList<>();
    private final Map<String, Map<String, Object>> products = new HashMap<>();
    /** user id -> product aliases */
    private final Map<String, List<String>> favors = new HashMap<>();
    private final Map<String, List<String>> paidOrders = new HashMap<>();
    private int signIns;

    public ShopApi() {
        for (int c = 0; c < CATEGORIES.length; c++) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = c * 6; i < c * 6 + 6; i++) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("galvalixProductAlias", String.format("gx%02d", i + 1));
                p.put("youzanProductAlias", "yz00" + (i % 4 + 1));
                p.put("title", NAMES[i]);
                p.put("price", (68 + 20 * i) + ".00");
                list.add(p);
                products.put((String) p.get("galvalixProductAlias"), p);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("nameCH", CATEGORIES[c]);
            category.put("products", list);
            catalogue.add(category);
        }
    }

    void register(BackendStandIn b) {
        b.route("nginx.shop-api.example/youzanauth/openLogin", new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                return openLogin(form.get("userId"));
            }
        });
        b.route("nginx.shop-api.example/tmall/product/showCatagoryForDouShu", new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                return BackendStandIn.ok(catalogue);
            }
        });
        b.route("api.fortune-shop.example/tmall/product/favorList", new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                int size = BackendStandIn.intOf(form, "pageSize", 20);
                int from = (BackendStandIn.intOf(form, "pageNum", 1) - 1) * size;
                return list("favors", favors, form.get("userId"), from, size);
            }
        });
        b.route("api.fortune-shop.example/tmall/product/payedOrdersForDouShu", new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                return list("products", paidOrders, form.get("userId"), 0, Integer.MAX_VALUE);
            }
        });
    }

    private synchronized String openLogin(String shopUserId) {
        if (shopUserId == null || shopUserId.isEmpty()) {
            return BackendStandIn.refuse(1, "userId 为空");
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", "yz_token_" + (++signIns) + "_" + shopUserId);
        token.put("cookie_key", "open_cookie_galvalix");
        token.put("cookie_value", shopUserId);
        return BackendStandIn.ok(token);
    }

    private synchronized String list(String key, Map<String, List<String>> byUser, String userId, int from, int size) {
        List<Map<String, Object>> page = new ArrayList<>();
        List<String> aliases = byUser.get(userId);
        for (int i = Math.max(from, 0); aliases != null && i < aliases.size() && page.size() < size; i++) {
            page.add(products.get(aliases.get(i)));
        }
        Map<String, Object> data = new HashMap<>();
        data.put(key, page);
        return BackendStandIn.ok(data);
    }

    private static void add(Map<String, List<String>> byUser, int userId, String alias) {
        String key = String.valueOf(userId);
        if (!byUser.containsKey(key)) {
            byUser.put(key, new ArrayList<String>());
        }
        if (!byUser.get(key).contains(alias)) {
            byUser.get(key).add(alias);
        }
    }

    /** The user favours a catalogue product (alias gx01..gx24), as the shop's collect button stores it. */
    public synchronized void addFavor(int userId, String alias) {
        add(favors, userId, alias);
    }

    /** A test's own call: the user's order of this product is paid (payment is not rebuilt). */
    public synchronized void markPaid(int userId, String alias) {
        add(paidOrders, userId, alias);
    }
}
