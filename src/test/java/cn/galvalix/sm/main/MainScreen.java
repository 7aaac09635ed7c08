package cn.galvalix.sm.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.RhinoWebViewShadow;
import cn.galvalix.sm.StandIn;
import cn.galvalix.sm.activity.LoginActivity;
import cn.galvalix.sm.activity.home.MainActivity;
import cn.galvalix.sm.paipan.userinfo.UserInfo;
import cn.galvalix.sm.widget.DrawerlayoutBean;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the main screen tests: start, rows, drawer, dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhinoWebViewShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MainScreen {

    static final String ZHANG = "[{\"id\":\"\",\"userName\":\"张三\",\"sex\":\"男\",\"birthDay\":\"1990-5-12-8\",\"lunarBirthDay\":\"1990-4-18-8\"}]";
    BackendStandIn backend;
    ActivityController<MainActivity> ctl;
    MainActivity a;

    @Before
    public void setUp() {
        backend = StandIn.start();
    }

    @After
    public void tearDown() {
        ctl.pause().stop().destroy();
    }

    void start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        a = ctl.get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rows() == 9;
            }
        });
    }

    static void until(Callable<Boolean> c) {
        StandIn.waitFor(c);
    }

    int rows() {
        return ((RecyclerView) a.findViewById(R.id.rv_san_he)).getAdapter().getItemCount() - 2;
    }

    /** a row of a list, bound by its adapter as the list would */
    View row(int listId, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    String title(int i) {
        return text(row(R.id.rv_san_he, i), R.id.tv_row_title);
    }

    String sub(int i) {
        return text(row(R.id.rv_san_he, i), R.id.tv_row_sub);
    }

    int contacts() {
        return ((RecyclerView) a.findViewById(R.id.rv_contacts)).getAdapter().getItemCount();
    }

    ListView menu() {
        return (ListView) a.findViewById(R.id.lv_menu);
    }

    String menuTitle(int i) {
        return ((DrawerlayoutBean) menu().getAdapter().getItem(i)).getTvTitle();
    }

    /** the next screen started from the main screen */
    String next() {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getDataString();
    }

    void check(int id) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
        shadowOf(a.getMainLooper()).idle();
    }

    /** drawer add entry, dialog filled in, confirmed */
    void addContact(String name, int year, int month, int day, int hour) {
        a.findViewById(R.id.tv_add_contact).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_add_name)).setText(name);
        ((DatePicker) d.findViewById(R.id.dp_add_date)).updateDate(year, month - 1, day);
        ((NumberPicker) d.findViewById(R.id.np_add_hour)).setValue(hour);
        d.findViewById(R.id.btn_add_ok).performClick();
    }

    void login(final String phone, String code) {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) l.findViewById(R.id.et_login_phone)).setText(phone);
        if (code == null) {
            l.findViewById(R.id.btn_login_code).performClick();
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return backend.user.lastCode(phone) != null;
                }
            });
            code = backend.user.lastCode(phone);
        }
        ((EditText) l.findViewById(R.id.et_login_code)).setText(code);
        l.findViewById(R.id.btn_login).performClick();
    }

    static void toast(final String text) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    String currentName() {
        return UserInfo.getInstance().getUserDateInfo().getUserName();
    }

    static void assertContact(String ids) {
        assertEquals(ids, SPUtils.getString("contactIds"));
    }

    /** a left swipe across a row of the drawer's contact list */
    void swipe(int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_contacts);
        View v = rv.getChildAt(i);
        float y = v.getTop() + v.getHeight() / 2f, x = rv.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x - k * rv.getWidth() / 10f, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10 - rv.getWidth(), y, 0));
    }
}
