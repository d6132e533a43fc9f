/*
 * Drives MumuChannelAPI in Robolectric against the Api singleton, whose account, paid and
 * quit-confirmed flags decide each result. Each test gets a new activity and channel that have
 * already run init. Every callback appends "code data" to calls, so calls[0] is the init result
 * and later entries follow call order. tearDown destroys the channel and resets the three Api
 * flags, because the singleton outlives each test.
 */
package com.cysarel.mumu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.data.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MumuChannelAPITest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Null data shows as "null", so a result with no data reads as, for example, "4 null".
     */
    private final IDispatcherCb cb = (code, data) -> calls.add(code + " " + data);
    private Activity activity;
    private MumuChannelAPI channel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new MumuChannelAPI();
        channel.init(activity, true, cb);
    }

    @After
    public void tearDown() {
        channel.onDestroy(activity);
        Api.getInstance().setAccount(null);
        Api.getInstance().setPaid(false);
        Api.getInstance().setQuitConfirmed(true);
    }

    /**
     * Matches against tag and message joined, so text that spans the end of the tag and the start
     * of the message also matches.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ((item.tag + item.msg).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initRegistersAndReportsZero() {
        // Init reports code 0 with no data, and the channel logs its init callback with that code.
        assertEquals("[0 null]", calls.toString());
        assertTrue(logged("mumu模拟器初始化回调:code = 0"));
    }

    @Test
    public void loginGivesTheLoginJsonAndOnLoginRspKeepsItsToken() throws Exception {
        Api.getInstance().setAccount(new UserInfo("u42", "tok42"));
        channel.login(activity, cb, null);
        // A limit of 2 splits only at the first space, so spaces inside the JSON stay in
        // result[1].
        String[] result = calls.get(1).split(" ", 2);
        assertEquals("0", result[0]);
        // loginInfo is JSON text inside the response (see JsonMaker), so it is parsed a second
        // time.
        JSONObject loginInfo = new JSONObject(new JSONObject(result[1]).getString("loginInfo"));
        assertEquals("u42", loginInfo.getString("uid"));
        assertEquals("tok42", loginInfo.getString("token"));
        assertEquals("mumu", loginInfo.getString("channel"));

        assertTrue(channel.onLoginRsp(result[1]));
        // accessToken is private, so reflection is needed to see that onLoginRsp kept the token
        // from the payload.
        Field token = MumuChannelAPI.class.getDeclaredField("accessToken");
        token.setAccessible(true);
        assertEquals("tok42", token.get(channel));
    }

    @Test
    public void failedSignInGivesFour() {
        channel.login(activity, cb, null);
        // With no account set, login reports 4 and no data.
        assertEquals("4 null", calls.get(1));
    }

    @Test
    public void logoutStartedByTheChannelGoesToTheListenerUntilLogoutIsCalled() {
        final int[] listened = {0};
        channel.login(activity, cb, () -> listened[0]++);
        // The listener count goes to 1, and calls stays at 2 entries, so this reached only the
        // listener and not cb.
        com.netease.yofun.a.b.c.a();
        assertEquals(1, listened[0]);
        assertEquals(2, calls.size());

        channel.logout(activity, cb);
        com.netease.yofun.a.b.c.a();
        // login gave 4 (no account) and logout gave 22; after logout the same call gives another
        // 22 to cb, and the listener count stays 1.
        assertEquals("[0 null, 4 null, 22 null, 22 null]", calls.toString());
        assertEquals(1, listened[0]);
    }

    @Test
    public void payIsFourUnpaidAndZeroPaidWithTheOrderFromBuy() {
        buy();
        // While the Api is not marked paid, buy reports 4.
        assertEquals("4 null", calls.get(1));

        Api.getInstance().setPaid(true);
        buy();
        assertEquals("0 null", calls.get(2));
        // The log shows how buy's arguments map: count 3 and price 600 give goodsPrice, orderPrice
        // and actualPrice of 600, with currency CNY and reserved "r".
        assertTrue(logged("PayInfo{gameOrderId=o1, goodsId=g1, goodsName=gems, goodsCount=3, goodsPrice=600, "
                + "orderPrice=600, actualPrice=600, currency=CNY, notifyUrl=http://n, reserved=r}"));
    }

    private void buy() {
        channel.buy(activity, "o1", "role", "srv", "name", "s1", "c1", "gems", "g1", "desc", 3, 600,
                "http://n", "r", cb);
    }

    @Test
    public void confirmedQuitReportsTwentyFiveAndCancelledNothing() {
        Api.getInstance().setQuitConfirmed(false);
        channel.exit(activity, cb);
        // A cancelled quit sends no callback at all; only init's entry remains.
        assertEquals(1, calls.size());

        Api.getInstance().setQuitConfirmed(true);
        channel.exit(activity, cb);
        // A confirmed quit reports 25 with msg, content 32 and an empty extra.
        assertEquals("25 {\"msg\":\"退出游戏\",\"content\":32,\"extra\":\"\"}", calls.get(1));
    }

    @Test
    public void noCallbackAfterOnDestroy() {
        final int[] listened = {0};
        channel.login(activity, cb, () -> listened[0]++);
        // After onDestroy, neither a login made straight on the Api nor the later call reaches cb
        // or the listener; calls keeps only init and the first login.
        channel.onDestroy(activity);
        Api.getInstance().setAccount(new UserInfo("u1", "t1"));
        Api.getInstance().login(activity);
        com.netease.yofun.a.b.c.a();
        assertEquals(2, calls.size());
        assertEquals(0, listened[0]);
    }
}
