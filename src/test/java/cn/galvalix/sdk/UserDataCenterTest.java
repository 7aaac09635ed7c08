/*
 * Robolectric tests for UserDataCenter and PaipanUserDataCenter calls, which reach BackendStandIn
 * through the HTTP proxy that StandIn.start() sets. Each call gets its own Result listener.
 * Result.await idles the main looper through StandIn.waitFor until any callback has fired, so each
 * assertion reads whichever of success, fail or error arrived. Tests that need an account first
 * log in through login(), which reads the code the backend issued.
 */
package cn.galvalix.sdk;

import cn.galvalix.sdk.networks.business.MKBaseResponse;
import cn.galvalix.sdk.networks.business.MKBusinessListener;
import cn.galvalix.sdk.networks.dataCenter.paipan.PaipanUserDataCenter;
import cn.galvalix.sdk.networks.dataCenter.user.*;
import cn.galvalix.sdk.networks.dataCenter.user.model.*;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.StandIn;

import java.util.*;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendStandIn;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UserDataCenterTest {

    /**
     * This is set up as a field, so the proxy is in place before any test method sends a request;
     * StandIn reuses one static BackendStandIn across the JVM.
     */
    private final BackendStandIn backend = StandIn.start();

    /** what reached the listener */
    static class Result implements MKBusinessListener {
        /**
         * The callbacks only record what arrived, so await can poll these fields; waitFor throws
         * an AssertionError if none fires within about ten seconds.
         */
        MKBaseResponse success, fail;
        boolean error;

        public void onSuccess(MKBaseResponse r) { success = r; }
        public void onFail(MKBaseResponse r) { fail = r; }
        public void onError() { error = true; }

        Result await() {
            StandIn.waitFor(new Callable<Boolean>() {
                public Boolean call() { return success != null || fail != null || error; }
            });
            return this;
        }
    }

    /**
     * The order matters: the code reply is awaited so the backend has recorded the code before
     * lastCode(phone) reads it for the login call, whose success carries the user id.
     */
    private int login(String phone) {
        Result code = new Result();
        UserDataCenter.getVerifyCode(phone, code);
        code.await();
        Result login = new Result();
        UserDataCenter.getLoginId(phone, backend.user.lastCode(phone), "", "phone", login);
        return ((GetPhoneLoginResponse) login.await().success).getData().getUserId();
    }

    private static UserDateInfo contact(String name, String id) {
        UserDateInfo info = new UserDateInfo();
        info.setUserName(name);
        info.setLunarBirthDay("1990-4-18-8");
        info.setId(id);
        return info;
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        UserDataCenter.getVerifyCode("13800000002", new Result());
        Result wrong = new Result();
        UserDataCenter.getLoginId("13800000002", "x", "", "phone", wrong);
        assertEquals("验证码错误", wrong.await().fail.getMessage());
    }

    @Test
    public void newContactsAreUploadedPagedAndDeleted() {
        int userId = login("13800000003");
        SPUtils.putInt("userId", userId);
        Result transfer = new Result();
        // Empty id and "0" both count as new, while the contact with id "77" is expected to be
        // left out, so two contacts are stored.
        UserDataCenter.transferContact(Arrays.asList(contact("张三", ""), contact("旧", "77"), contact("李四", "0")), userId, transfer);
        List<UserDateInfo> stored = ((TransferContactResponse) transfer.await().success).getData().getContacts();
        assertEquals(2, stored.size());
        assertEquals("1990-4-18-8", stored.get(1).getLunarBirthDay());

        Result page2 = new Result();
        // Going by the results, the first argument is the page size and the second the page: size
        // 1, page 2 gives the second stored contact, and the later ("20", "1") call sees all that
        // remain.
        UserDataCenter.getContacts("1", "2", userId, page2);
        assertEquals("李四", ((GetContactsResponse) page2.await().success).getData().getContacts().get(0).getUserName());

        Result del = new Result();
        UserDataCenter.getDelContacts(stored.get(0).getId(), del);
        del.await();
        Result after = new Result();
        UserDataCenter.getContacts("20", "1", userId, after);
        List<UserDateInfo> left = ((GetContactsResponse) after.await().success).getData().getContacts();
        assertEquals(1, left.size());
        assertEquals("李四", left.get(0).getUserName());
    }

    @Test
    public void guestUploadsUnderTheGuestIdAndNothingNewSendsNothing() throws Exception {
        Result r = new Result();
        UserDataCenter.transferContactInNoLogin(Arrays.asList(contact("王五", "")), "guest-9", r);
        assertEquals("guest-9", ((TransferContactNoLoginResponse) r.await().success).getData().getContacts().get(0).getBelongUserId());
        Result none = new Result();
        // Both calls share one listener: an empty list, and a list holding only a contact that
        // already has id "5", are each expected to send nothing.
        UserDataCenter.transferContact(new ArrayList<UserDateInfo>(), 1, none);
        UserDataCenter.transferContactInNoLogin(Arrays.asList(contact("旧", "5")), "guest-9", none);
        // No reply is awaited because none should come; the sleep and one looper idle give any
        // stray callback time to land before success is checked for null.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(none.success);
    }

    @Test
    public void networkFailuresReachTheListener() {
        // Pointing the HTTP proxy at port 1 makes every connection fail, so all five listeners
        // must get onError rather than onFail.
        System.setProperty("http.proxyPort", "1");
        Result[] r = {new Result(), new Result(), new Result(), new Result(), new Result()};
        UserDataCenter.getVerifyCode("1", r[0]);
        UserDataCenter.getLoginId("1", "", "", "phone", r[1]);
        UserDataCenter.transferContactInNoLogin(Arrays.asList(contact("甲", "")), "g", r[2]);
        UserDataCenter.transferContact(Arrays.asList(contact("乙", "")), 1, r[3]);
        UserDataCenter.getDelContacts("1", r[4]);
        for (Result x : r) {
            assertTrue(x.await().error);
        }
    }

    @Test
    public void chargeReachesTheBillingStandInThroughTheProxyUnpaid() {
        Result r = new Result();
        UserDataCenter.getAllPayMothod("report", 5, "alipay", 30, 1, "dayun", 2024, "1", 3, r);
        assertEquals("unpaid", ((AllPayMethodResponse) r.await().success).getData().getPayStatus());
    }

    @Test
    public void mingPanListEntriesReachTheListener() {
        Result r = new Result();
        PaipanUserDataCenter.getMingPanList("12", "1", "5", r);
        List<GetContactsResponse.MingPan> list = ((GetContactsResponse) r.await().success).getData().getMingPanList();
        assertEquals(12, list.size());
        GetContactsResponse.MingPan first = list.get(0);
        // All five fields are joined into one string; the trailing space after "N" shows that the
        // icon field is empty.
        assertEquals("命宫 先天命盘12宫之命宫 命宫三方四正吉凶详解 N ", first.getTitle() + " " + first.getSubTitle() + " "
                + first.getDescription() + " " + first.getIsViewd() + " " + first.getPanIcon());
    }

    @Test
    public void mingGongRules() {
        UserDateInfo info = new UserDateInfo();
        assertEquals("", info.getMingGong());
        info.setMingGong("");
        assertEquals("", info.getMingGong());
        info.setMingGong("子");
        assertEquals("子", info.getMingGong());
        // The part between underscores is kept, and a second read returns the same "午", so reading
        // the value does not change it.
        info.setMingGong("a_午_b");
        assertEquals("午", info.getMingGong());
        assertEquals("午", info.getMingGong());
    }
}
