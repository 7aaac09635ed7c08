/*
 * Three-harmony chart screen built on SiHuaPanActivity. It supplies the title, the asset page URL
 * and the script calls for that page. chartCalls reads the launch extras: the user's own data or
 * another person's birthday string, the chart type, and, for some types, star and palace JSON. It
 * combines these with the current lunar year and month.
 */
package cn.galvalix.sm.paipan;

import android.content.Intent;

import com.nlf.calendar.Lunar;

import org.json.JSONObject;

import java.util.Date;

import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.SiHuaPanActivity;
import cn.galvalix.sm.paipan.userinfo.UserInfo;

/**
 * 三合盘（stubs/assets/sanHePan）。extras：paiPanType 0..8
 * （本命、大限、流年、流月、小限、身宫、来因、地盘、人盘），7 与 8 另带 startArray
 * （12 个星名数组的 JSON，按地支子..亥）与 paiGongWei（12 个宫名的 JSON，按地支）。
 * 页面：saveUserInfoSanHe(json)，再 showSanHePan(type, startArray, paiGongWei, 农历年, 农历月)。
 */
public class SanHePanActivity extends SiHuaPanActivity {

    @Override
    protected int titleRes() {
        return R.string.to_sanhe;
    }

    @Override
    protected String pageUrl() {
        return "file:///android_asset/sanHePan/sanHePan.html";
    }

    @Override
    protected String[] chartCalls() {
        Intent i = getIntent();
        // PaiPanIsMine defaults to true, so an intent without it uses the signed-in user's data.
        // Otherwise the birthday string passed by the caller is used.
        String user = i.getBooleanExtra("PaiPanIsMine", true) ? UserInfo.getInstance().getUserBasicInfoSanHeForJS()
                : i.getStringExtra("PaiPanJSBirthday");
        String stars = i.getStringExtra("startArray");
        String gongWei = i.getStringExtra("paiGongWei");
        // JSONObject.quote turns a null-safe extra into a JavaScript string literal. For example,
        // a missing startArray becomes "" and a value a"b becomes "a\"b". The lunar library
        // reports a leap month as negative, so Math.abs gives the plain month number.
        return new String[]{user, "showSanHePan(" + i.getIntExtra("paiPanType", 0) + ","
                + JSONObject.quote(stars == null ? "" : stars) + "," + JSONObject.quote(gongWei == null ? "" : gongWei)
                + "," + Tools.getLunchaYear() + "," + Math.abs(Lunar.fromDate(new Date()).getMonth()) + ")"};
    }
}
