package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the shop. Sign-in stand-in (nginx.shop-api.example/youzanauth/openLogin),
 * the shop's own catalogue (categories with products, editions of the hybrid pages' goods
 * yz001..yz004, whose goods page they open), and per user favourites and paid orders (api.fortune-shop.example). Payment
 * is not rebuilt: an order is paid only when a test calls markPaid.
 */
public class ShopApi {

    /** one category per shop goods (its alias, title and lowest price in the hybrid pages' data) */
    private static final String[][] CATEGORIES = {{"开运饰品", "yz001", "紫水晶手串", "168.00"},
            {"护身吊坠", "yz002", "黑曜石吊坠", "99.00"}, {"平安红绳", "yz003", "开运红绳", "29.00"},
            {"招财摆件", "yz004", "铜貔貅摆件", "199.00"}};
    private static final String[] EDITIONS = {"标准款", "礼盒装", "情侣款", "本命年款", "加持版", "旅行款"};

    private final List<Map<String, Object>> catalogue = new ArrayList<>();
    private final Map<String, Map<String, Object>> products = new HashMap<>();
    /** user id -> product aliases */
    private final Map<String, List<String>> favors = new HashMap<>();
    private final Map<String, List<String>> paidOrders = new HashMap<>();
    /** user id -> the favourites pages asked for, in order */
    private final Map<String, List<Integer>> favorPages = new HashMap<>();
    private int signIns;

    public ShopApi() {
        for (int c = 0; c < CATEGORIES.length; c++) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < EDITIONS.length; i++) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("galvalixProductAlias", String.format("gx%02d", c * EDITIONS.length + i + 1));
                p.put("youzanProductAlias", CATEGORIES[c][1]);
                p.put("title", CATEGORIES[c][2] + "·" + EDITIONS[i]);
                p.put("price", CATEGORIES[c][3]);
                list.add(p);
                products.put((String) p.get("galvalixProductAlias"), p);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("nameCH", CATEGORIES[c][0]);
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
                int pageNum = BackendStandIn.intOf(form, "pageNum", 1);
                int from = (pageNum - 1) * size;
                asked(form.get("userId"), pageNum);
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

    private synchronized void asked(String userId, int pageNum) {
        if (!favorPages.containsKey(userId)) {
            favorPages.put(userId, new ArrayList<Integer>());
        }
        favorPages.get(userId).add(pageNum);
    }

    /** The favourites pages this user's app asked for, in order. */
    public synchronized List<Integer> favorPagesAsked(int userId) {
        List<Integer> pages = favorPages.get(String.valueOf(userId));
        return pages == null ? new ArrayList<Integer>() : new ArrayList<>(pages);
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
