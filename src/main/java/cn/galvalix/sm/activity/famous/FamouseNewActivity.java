/*
 * Lists famous people fetched from the server and searches them by name. post sends each request
 * through HttpHandler with the shared handler and a what code, and the reply returns through
 * handleMessage. handleMessage rebuilds the two-line list and keeps the JSON array in persons, so
 * a tap at a list position reads the matching person. open saves the lunar birthday under lunar in
 * preferences and starts FeiXingPanActivity with extras marking another person's chart.
 */
package cn.galvalix.sm.activity.famous;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.FeiXingPanActivity;
import cn.galvalix.sm.base.BaseActivity;
import cn.galvalix.sm.net.HttpHandler;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.userinfo.UserInfo;
import cn.galvalix.sm.paipan.util.HttpNewArrayResult;
import cn.galvalix.sm.paipan.util.UITools;

/**
 * 名人排盘：名人列表与按名搜索；点一位打开他的飞星盘
 */
public class FamouseNewActivity extends BaseActivity {

    /**
     * What codes returned with each reply; only HANDLER_SEARCH triggers the no-results toast.
     */
    private static final int HANDLER_LIST = 1;
    private static final int HANDLER_SEARCH = 2;

    private EditText etName;
    private ListView listView;
    /**
     * Replaced wholesale by each successful reply; list positions index straight into it.
     */
    private JSONArray persons = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous);
        initToolbar(getString(R.string.famous_title));
        etName = (EditText) findViewById(R.id.et_famous_name);
        listView = (ListView) findViewById(R.id.lv_famous);
        findViewById(R.id.btn_famous_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // A blank box reloads the full list rather than searching for an empty name.
                if (name.length() == 0) {
                    post("getFamousePersonList", null, HANDLER_LIST);
                } else {
                    post("getFamousePersonByName", name, HANDLER_SEARCH);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(persons.optJSONObject(position));
            }
        });
        post("getFamousePersonList", null, HANDLER_LIST);
    }

    private void post(String path, String name, int what) {
        // The default parameters come first; name is added only for searches, then client and
        // version for every call.
        List<BasicNameValuePair> params = HttpHandler.getDefultParams();
        if (name != null) {
            params.add(new BasicNameValuePair("name", name));
        }
        params.add(new BasicNameValuePair("client", "dshuAndroid"));
        params.add(new BasicNameValuePair("version", AppData.getVersion()));
        HttpHandler.httpPost("http://api.example/doushu/" + path, params, handler, what);
    }

    @Override
    protected void handleMessage(Message msg) {
        HttpNewArrayResult result = new HttpNewArrayResult(String.valueOf(msg.obj));
        // On failure the list and persons keep their previous contents, so earlier rows stay
        // tappable.
        if (!result.isOK) {
            UITools.showToast(getString(R.string.http_error));
            return;
        }
        // An empty search result still replaces the list below, so the screen clears after the
        // toast.
        if (msg.what == HANDLER_SEARCH && result.JsonBody.length() == 0) {
            UITools.showToast(getString(R.string.famous_none));
        }
        // Updated together with the adapter, so positions in the list and in persons stay aligned.
        persons = result.JsonBody;
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < persons.length(); i++) {
            JSONObject p = persons.optJSONObject(i);
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", p.optString("name"));
            // Joins sex, the lunar label, lunar birthday and description with two spaces each; for
            // sex x, birthday b and description d it gives x, then the label, then b and d.
            // optString turns missing keys into empty strings.
            row.put("info", p.optString("sex") + "  农历 " + p.optString("lunarBirthday") + "  " + p.optString("description"));
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    // 名人的飞星盘：四柱由农历生日查（famousePeople），命主由 JS 调用传入
    private void open(JSONObject p) {
        String lunar = p.optString("lunarBirthday");
        // Saved under lunar before the chart activity starts, replacing whatever value was stored
        // before.
        SPUtils.putString("lunar", lunar);
        Intent intent = new Intent(this, FeiXingPanActivity.class);
        intent.putExtra("famousePeople", true);
        // SiHuaPanActivity.chartCalls reads this flag and, when it is false, runs the
        // PaiPanJSBirthday script instead of the current user's data.
        intent.putExtra("PaiPanIsMine", false);
        intent.putExtra("PaiPanJSBirthday", UserInfo.getBasicInfoForJS(p.optString("name"), p.optString("sex"), "", lunar));
        startActivity(intent);
    }
}
