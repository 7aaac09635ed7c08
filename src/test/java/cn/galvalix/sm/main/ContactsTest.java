package cn.galvalix.sm.main;

import android.view.View;

import cn.galvalix.sdk.networks.business.MKBaseResponse;
import cn.galvalix.sdk.networks.business.MKBusinessListener;
import cn.galvalix.sdk.networks.dataCenter.user.UserDataCenter;
import cn.galvalix.sdk.networks.dataCenter.user.model.UserDateInfo;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.RhinoWebViewShadow;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContactsTest extends MainScreen {

    private UserDateInfo contact(int i) {
        String json = SPUtils.getString("contacts");
        return new Gson().fromJson(json, UserDateInfo[].class)[i];
    }

    private void untilContacts(final int n, final boolean withIds) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return contacts() == n && contact(n - 1).getId().length() > 0 == withIds;
            }
        });
    }

    @Test
    public void addedContactBecomesCurrentEverywhere() {
        start();
        addContact("张三", 1990, 5, 12, 8);
        assertEquals("张三", text(a.findViewById(R.id.home_right_menu), R.id.tv_drawer_name));
        assertEquals("张三", text((View) a.findViewById(R.id.ptr_frame_layout).getParent(), R.id.tv_toolbar));
        assertEquals("张三", currentName());
        assertEquals("1990-4-18-8", contact(1).getLunarBirthDay());
        assertContact("");
        assertEquals(1, SPUtils.getInt("positions"));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return sub(0).equals("命宫己丑 · 太阳 太阴 · 火六局 · 禄太阳 权武曲 科太阴 忌天同")
                        && RhinoWebViewShadow.html("bazi").contains("张三");
            }
        });
        assertTrue(title(0).startsWith("张三 · 本命盘"));
    }

    @Test
    public void loggedInAddedContactIsUploadedAndGetsAnId() {
        SPUtils.putInt("userId", 4100);
        start();
        addContact("李四", 1985, 10, 3, 23);
        untilContacts(1, true);
        assertEquals("李四", contact(0).getUserName());
        assertContact(contact(0).getId());
    }

    @Test
    public void tapSelectsAContactAndSwipeDeletesItOnTheServer() {
        SPUtils.putInt("userId", 4200);
        UserDataCenter.transferContact(Arrays.asList(new Gson().fromJson(ZHANG, UserDateInfo[].class)[0],
                new Gson().fromJson(ZHANG.replace("张三", "王五"), UserDateInfo[].class)[0]), 4200, new MKBusinessListener() {
            public void onSuccess(MKBaseResponse r) {
            }

            public void onFail(MKBaseResponse r) {
            }

            public void onError() {
            }
        });
        start();
        untilContacts(2, true);
        row(R.id.rv_contacts, 1).performClick();
        assertEquals(1, SPUtils.getInt("positions"));
        assertContact(contact(1).getId());
        assertEquals("王五", currentName());
        swipe(1);
        untilContacts(1, true);
        assertEquals("张三", currentName());
        ctl.pause().stop().destroy();
        start();
        untilContacts(1, true);
    }

    @Test
    public void loginUploadsLocalContactsAndLogOutReturnsToGuest() {
        start();
        login("13900000001", null);
        login("13900000001", "0");
        toast("验证码错误");
        login("13900000001", backend.user.lastCode("13900000001"));
        untilContacts(1, true);
        View id = a.findViewById(R.id.tv_drawer_id);
        assertEquals("ID:" + SPUtils.getInt("userId"), text(a.findViewById(R.id.home_right_menu), R.id.tv_drawer_id));
        assertEquals(View.VISIBLE, id.getVisibility());
        assertEquals("退出登录", menuTitle(0));
        menu().performItemClick(null, 0, 0);
        assertEquals(0, SPUtils.getInt("userId"));
        assertEquals("登录", menuTitle(0));
        assertFalse(id.isShown());
    }
}
