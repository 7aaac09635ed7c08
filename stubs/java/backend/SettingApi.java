package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: the leap-month rule per user and contact (app.example/setting/)
 * and the two pages the settings screen links to.
 */
public class SettingApi {

    private final Map<String, String> runYueFlags = new HashMap<>();

    void register(BackendStandIn b) {
        b.route("app.example/setting/getDoushuRunYueHandleConfig", new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("runYueFlag", runYueFlag(form.get("userId"), form.get("contactId")));
                return BackendStandIn.ok(data);
            }
        });
        b.route("app.example/setting/doushuRunYueHandleConfig", new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                String flag = form.get("runYueHandleFlag");
                if (!"下月".equals(flag) && !"月中".equals(flag)) {
                    return BackendStandIn.refuse(1, "闰月设置无效");
                }
                synchronized (runYueFlags) {
                    runYueFlags.put(form.get("userId") + "/" + form.get("contactId"), flag);
                }
                return BackendStandIn.ok(null);
            }
        });
        // Both legal pages come from fixed one-paragraph HTML built by page below, not from the
        // documents a real site serves at these addresses.
        b.route("app.example/html/common/douShuUserProtocol.html", page("免责声明",
                "本应用的排盘结果仅供参考，不构成任何决策建议。"));
        b.route("www.site.example/doushuPrivacyPolicy.html", page("隐私条款",
                "我们只保存您填写的命造资料，用于排盘，不向第三方提供。"));
    }

    /** the stored rule, 下月 when none was sent yet */
    public String runYueFlag(String userId, String contactId) {
        synchronized (runYueFlags) {
            String flag = runYueFlags.get(userId + "/" + contactId);
            return flag == null ? "下月" : flag;
        }
    }

    private static BackendStandIn.Route page(final String title, final String text) {
        return new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><p>" + text + "</p></body></html>";
            }
        };
    }
}
