package cn.galvalix.sdk;

import cn.galvalix.sdk.networks.business.MKBaseResponse;
import cn.galvalix.sdk.networks.business.MKBusinessListener;
import cn.galvalix.sdk.networks.dataCenter.paipan.PaipanUserDataCenter;
import cn.galvalix.sdk.networks.dataCenter.user.AllPayMethodResponse;
import cn.galvalix.sdk.networks.dataCenter.user.TransferContactNoLoginResponse;
import cn.galvalix.sdk.networks.dataCenter.user.UserDataCenter;
import cn.galvalix.sdk.networks.dataCenter.user.model.GetContactsResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.GetPhoneLoginResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.TransferContactResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.UserDateInfo;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserDataCenterTest {

    private BackendStandIn backend;

    /** records what reached the listener */
    static class Result implements MKBusinessListener {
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

    @Before
    public void setUp() {
        backend = StandIn.start();
    }

    private int login(String phone) {
        Result code = new Result();
        UserDataCenter.getVerifyCode(phone, code);
        assertNotNull(code.await().success);
        Result login = new Result();
        UserDataCenter.getLoginId(phone, backend.user.lastCode(phone), "", "phone", login);
        return ((GetPhoneLoginResponse) login.await().success).getData().getUserId();
    }

    private static UserDateInfo contact(String name, String id) {
        UserDateInfo info = new UserDateInfo();
        info.setUserName(name);
        info.setSex("男");
        info.setBirthDay("1990-5-12-8");
        info.setLunarBirthDay("1990-4-18-8");
        info.setId(id);
        return info;
    }

    @Test
    public void issuedCodeLogsInAndWrongCodeIsRefused() {
        assertTrue(login("13800000001") > 0);
        UserDataCenter.getVerifyCode("13800000002", new Result());
        Result wrong = new Result();
        UserDataCenter.getLoginId("13800000002", "000000x", "", "phone", wrong);
        assertEquals("验证码错误", wrong.await().fail.getMessage());
    }

    @Test
    public void transferredContactsGetIdsAndComeBackPagedAndCanBeDeleted() {
        int userId = login("13800000003");
        SPUtils.putInt("userId", userId);
        Result transfer = new Result();
        UserDataCenter.transferContact(Arrays.asList(contact("张三", ""), contact("旧", "77"), contact("李四", "0")), userId, transfer);
        List<UserDateInfo> stored = ((TransferContactResponse) transfer.await().success).getData().getContacts();
        assertEquals(2, stored.size());
        assertEquals("李四", stored.get(1).getUserName());
        assertEquals("1990-4-18-8", stored.get(1).getLunarBirthDay());

        Result page2 = new Result();
        UserDataCenter.getContacts("1", "2", userId, page2);
        List<UserDateInfo> contacts = ((GetContactsResponse) page2.await().success).getData().getContacts();
        assertEquals(1, contacts.size());
        assertEquals(stored.get(1).getId(), contacts.get(0).getId());

        Result del = new Result();
        UserDataCenter.getDelContacts(stored.get(0).getId(), del);
        del.await();
        Result after = new Result();
        UserDataCenter.getContacts("20", "1", userId, after);
        contacts = ((GetContactsResponse) after.await().success).getData().getContacts();
        assertEquals(1, contacts.size());
        assertEquals("李四", contacts.get(0).getUserName());
    }

    @Test
    public void nothingNewIsNotSent() throws Exception {
        Result none = new Result();
        UserDataCenter.transferContact(new ArrayList<UserDateInfo>(), 1, none);
        UserDataCenter.transferContactInNoLogin(Arrays.asList(contact("旧", "5")), "guest", none);
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(none.success);
        assertNull(none.fail);
    }

    @Test
    public void guestTransferStoresUnderTheGuestId() {
        Result r = new Result();
        UserDataCenter.transferContactInNoLogin(Arrays.asList(contact("王五", "")), "guest-9", r);
        TransferContactNoLoginResponse res = (TransferContactNoLoginResponse) r.await().success;
        assertEquals("guest-9", res.getData().getContacts().get(0).getBelongUserId());
    }

    @Test
    public void chargeGoesToTheBillingStandInThroughTheProxyAndIsUnpaid() {
        Result r = new Result();
        UserDataCenter.getAllPayMothod("report", 5, "alipay", 30, 1, "dayun", 2024, "1", 3, r);
        AllPayMethodResponse res = (AllPayMethodResponse) r.await().success;
        assertEquals("unpaid", res.getData().getPayStatus());
        assertEquals(30, res.getData().getRechargeAmount());
    }

    @Test
    public void mingPanListEntriesReachTheListener() {
        Result r = new Result();
        PaipanUserDataCenter.getMingPanList("12", "1", "5", r);
        List<GetContactsResponse.MingPan> list = ((GetContactsResponse) r.await().success).getData().getMingPanList();
        assertEquals(12, list.size());
        assertEquals("命宫", list.get(0).getTitle());
        assertEquals("先天命盘12宫之命宫", list.get(0).getSubTitle());
        assertEquals("命宫三方四正吉凶详解", list.get(0).getDescription());
        assertEquals("N", list.get(0).getIsViewd());
        assertEquals("", list.get(0).getPanIcon());
    }

    @Test
    public void mingGongRules() {
        UserDateInfo info = new UserDateInfo();
        assertEquals("", info.getMingGong());
        info.setMingGong("");
        assertEquals("", info.getMingGong());
        info.setMingGong("子");
        assertEquals("子", info.getMingGong());
        info.setMingGong("a_午_b");
        assertEquals("午", info.getMingGong());
        assertEquals("午", info.getMingGong());
    }
}
