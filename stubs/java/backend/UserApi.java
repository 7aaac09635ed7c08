package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the backend stand-in: accounts, SMS codes, contacts and ming pan list under
 * api.example/doushu/, and the billing stand-in at 10.0.1.179:8090 (orders stay unpaid).
 */
public class UserApi {

    private static final String[] PALACES = {"命宫", "事业宫", "财帛宫", "迁移宫", "夫妻宫", "福德宫",
            "疾厄宫", "田宅宫", "子女宫", "父母宫", "兄弟宫", "交友宫"};

    private final Map<String, String> issuedCodes = new HashMap<>();
    private final Map<String, Integer> users = new HashMap<>();
    /** owner (user id or guest id) -> contacts */
    private final Map<String, List<JsonObject>> contacts = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Random random = new Random();
    private int nextUserId = 10000;
    private int nextContactId = 1;

    void register(BackendStandIn b) {
        for (final String name : new String[]{"verifyCode", "login", "getContacts", "transferContact",
                "transferContactInNoLogin", "delContacts", "getMingPanList", "chargeRequest"}) {
            b.route((name.equals("chargeRequest") ? "10.0.1.179:8090" : "api.example") + "/doushu/" + name, new BackendStandIn.Route() {
                @Override
                public String answer(Map<String, String> form) {
                    return UserApi.this.answer(name, form);
                }
            });
        }
    }

    private String answer(String name, Map<String, String> form) {
        switch (name) {
            case "verifyCode":
                return verifyCode(form.get("phoneNumber"));
            case "login":
                return login(form.get("accountNumber"), form.get("verifyCode"));
            case "getContacts":
                return getContacts(form.get("userId"), BackendStandIn.intOf(form, "pageSize", 20), BackendStandIn.intOf(form, "pageNum", 1));
            case "delContacts":
                return delContacts(form.get("userId"), form.get("contactIds"));
            case "getMingPanList":
                return mingPanList(BackendStandIn.intOf(form, "pageSize", 12), BackendStandIn.intOf(form, "pageNum", 1));
            case "chargeRequest":
                return charge(form);
            default: // transferContact, transferContactInNoLogin
                return transfer(form.get("userId"), form.get("contactJsonStr"));
        }
    }

    synchronized String verifyCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            return BackendStandIn.refuse(1, "手机号不能为空");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        issuedCodes.put(phone, code);
        // The code only goes to standard output through the SMS outbox line, not to the phone, so
        // a test has to read it back with lastCode before calling login.
        System.out.println("[SMS outbox] to " + phone + ": 验证码 " + code);
        return BackendStandIn.ok(null);
    }

    /** the last code issued to this phone (what the SMS outbox printed) */
    public synchronized String lastCode(String phone) {
        return issuedCodes.get(phone);
    }

    synchronized String login(String phone, String code) {
        if (code == null || !code.equals(issuedCodes.get(phone))) {
            return BackendStandIn.refuse(2, "验证码错误");
        }
        issuedCodes.remove(phone);
        Integer id = users.get(phone);
        if (id == null) {
            id = nextUserId++;
            users.put(phone, id);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", id);
        return BackendStandIn.ok(data);
    }

    private List<JsonObject> contactsOf(String owner) {
        List<JsonObject> list = contacts.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            contacts.put(owner, list);
        }
        return list;
    }

    /** a stored contact of this owner, or null */
    public synchronized JsonObject findContact(String owner, String contactId) {
        for (JsonObject c : contactsOf(owner)) {
            if (c.get("id").getAsString().equals(contactId)) {
                return c;
            }
        }
        return null;
    }

    synchronized String getContacts(String owner, int pageSize, int pageNum) {
        List<JsonObject> all = contactsOf(owner);
        int from = Math.max(0, (pageNum - 1) * pageSize);
        List<JsonObject> page = from >= all.size() ? new ArrayList<JsonObject>()
                : all.subList(from, Math.min(all.size(), from + pageSize));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("contacts", page);
        return BackendStandIn.ok(data);
    }

    synchronized String transfer(String owner, String contactJsonStr) {
        JsonArray sent;
        try {
            JsonElement contactsField = JsonParser.parseString(contactJsonStr).getAsJsonObject().get("contacts");
            sent = contactsField.getAsJsonArray();
        } catch (Exception e) {
            return BackendStandIn.refuse(3, "命造数据格式错误");
        }
        List<JsonObject> stored = new ArrayList<>();
        for (JsonElement e : sent) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("id", String.valueOf(nextContactId++));
            c.addProperty("belongUserId", owner);
            c.addProperty("isUpload", true);
            contactsOf(owner).add(c);
            stored.add(c);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("contacts", stored);
        return BackendStandIn.ok(data);
    }

    synchronized String delContacts(String owner, String idsJson) {
        JsonArray ids = JsonParser.parseString(idsJson).getAsJsonArray();
        for (JsonElement id : ids) {
            Iterator<JsonObject> it = contactsOf(owner).iterator();
            while (it.hasNext()) {
                if (it.next().get("id").getAsString().equals(id.getAsString())) {
                    it.remove();
                }
            }
        }
        return BackendStandIn.ok(null);
    }

    String mingPanList(int pageSize, int pageNum) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < PALACES.length && list.size() < pageSize; i++) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("title", PALACES[i]);
            entry.put("subTitle", "先天命盘12宫之" + PALACES[i]);
            entry.put("description", PALACES[i] + "三方四正吉凶详解");
            entry.put("isViewd", "N");
            entry.put("panIcon", "");
            list.add(entry);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mingPanList", list);
        return BackendStandIn.ok(data);
    }

    /** billing stand-in: the order is created and stays unpaid */
    synchronized String charge(Map<String, String> form) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", "DS" + (orders.size() + 1));
        order.put("productType", form.get("productType"));
        order.put("rechargeAmount", BackendStandIn.intOf(form, "rechargeAmount", 0));
        order.put("payChannel", form.get("payChannel"));
        order.put("payStatus", "unpaid");
        orders.add(order);
        return BackendStandIn.ok(order);
    }
}
