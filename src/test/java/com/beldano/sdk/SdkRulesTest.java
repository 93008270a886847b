/*
 * Covers SDK rules that need no full login. With AW_BAN_EMULATOR set to "1" in the metadata and an
 * emulator fingerprint, launch toasts and the activity finishes some seconds later. With channel
 * type "toutiao", the register and pay reports reach the toutiao helpers, seen through their log
 * tags. The event-store tests seed groups directly through MMKVUtils.refreshLocalEvent and read
 * them back with getLocalEventList.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The emulator ban and toutiao channel; the rules of the local event queue. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void emulatorBanToastsAndClosesTheGame() throws Exception {
        // Set before launch, because the emulator check that follows runs while the activity
        // starts.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:user/release-keys");
        Application app = RuntimeEnvironment.getApplication();
        // Written into the package's metadata before the host starts, so that the SDK sees the ban
        // flag at launch.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("AW_BAN_EMULATOR", "1");
        SnakeDashHost host = new SnakeDashHost();
        host.launch();
        assertTrue(AwSDKManage.getInstance().isEmulator(host.activity));
        assertEquals("检测到您当前为模拟器环境，无法继续进行游戏。正在退出...", ShadowToast.getTextOfLatestToast());
        // The game is not closed at once: it finishes only after three seconds of main-looper
        // time.
        assertFalse(host.activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void toutiaoChannelReportsToAppLog() {
        assertEquals("", ChannelManage.awSdkChannelType); // the manifest's "0"
        ChannelManage.awSdkChannelType = "toutiao";
        // The channel type is a static field shared by every test in the run, so finally puts it
        // back even if a call throws.
        try {
            ChannelManage.initChannel();
            ChannelManage.registerChannelReport("LOGIN_USER");
            // A paid order is reported in whole yuan.
            PayData pay = new PayData();
            pay.amount = "6.00";
            MMKVUtils.savePayIndent(pay);
            ChannelManage.payChannelReport(pay);
        } finally {
            ChannelManage.awSdkChannelType = "";
        }
        // Exactly two AppLog lines from init, register and pay together. The pay report ends with
        // amount=6, so "6.00" is sent as 6.
        assertEquals(2, ShadowLog.getLogsForTag("AppLog").size());
        assertEquals("onEventRegister type=LOGIN_USER ok=true", ShadowLog.getLogsForTag("GameReportHelper").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("GameReportHelper").get(1).msg.endsWith(" amount=6"));
    }

    private static void logIn(String account) {
        // Saving user info makes this account the current user, and saveEventData files its events
        // under that account.
        LoginResultBean.DataBean user = new LoginResultBean.DataBean();
        user.account = account;
        MMKVUtils.saveUserInfo(user);
    }

    /**
     * A group whose events are named e0, e1, … with timestamps 0, 1, …, so each event's name and
     * time match its position.
     */
    private static EventData group(String user, int events) {
        EventData group = new EventData();
        group.unique_id = user;
        group.events = new ArrayList<>();
        for (int i = 0; i < events; i++) group.events.add(event("e" + i, i));
        return group;
    }

    private static EventData.EventsBean event(String name, long time) {
        EventData.EventsBean e = new EventData.EventsBean();
        e.event = name;
        e.timestamp = time;
        return e;
    }

    @Test
    public void eventsQueueByUserAndAreTrimmed() {
        // Two saves for the same user land in a single group of two events.
        MMKVUtils.saveEventData("a");
        MMKVUtils.saveEventData("b");
        List<EventData> list = MMKVUtils.getLocalEventList(false);
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).events.size());

        // Over 100 events of a user: the oldest 5 go before the new one is added.
        logIn("u1");
        // A mutable list, reused below, that replaces what is stored.
        List<EventData> groups = new ArrayList<>(List.of(group("", 1), group("u1", 101)));
        MMKVUtils.refreshLocalEvent(groups);
        MMKVUtils.saveEventData("new");
        // Index 1 is u1's group, after the empty-user group.
        EventData u1 = MMKVUtils.getLocalEventList(false).get(1);
        // 101 events minus the oldest 5 leaves 96 (e5 to e100), and the new one makes 97, placed
        // at index 96.
        assertEquals(97, u1.events.size());
        assertEquals("e5", u1.events.get(0).event);
        assertEquals("new", u1.events.get(96).event);

        // Over 50 groups: the oldest 5 go and a new group is added for the user.
        groups.clear();
        for (int i = 0; i < 51; i++) groups.add(group("g" + i, 1));
        MMKVUtils.refreshLocalEvent(groups);
        logIn("g50");
        MMKVUtils.saveEventData("new");
        list = MMKVUtils.getLocalEventList(false);
        // 51 groups minus the oldest 5 leaves 46 (g5 to g50). A new g50 group holding only "new"
        // is then appended at index 46, making 47.
        assertEquals(47, list.size());
        assertEquals("g5", list.get(0).unique_id);
        assertEquals("g50", list.get(46).unique_id);
        assertEquals("new", list.get(46).events.get(0).event);
    }

    @Test
    public void uploadedEventsAreCleared() {
        MMKVUtils.refreshLocalEvent(List.of(group("", 2), group("u1", 3), group("u2", 2), group("u3", 0)));
        EventData sent = group("u1", 2);
        sent.events.add(event("e2", 99)); // same name, other time: not the stored one
        // Events are matched on name and timestamp. The sent u1 group matches stored e0 and e1,
        // but its e2 carries time 99, so the stored e2 (time 2) stays. Afterwards only two groups
        // are left, u1 first.
        MMKVUtils.clearEventData(List.of(sent, group(null, 1)));
        List<EventData> list = MMKVUtils.getLocalEventList(false);
        assertEquals(2, list.size());
        assertEquals("u1", list.get(0).unique_id);
        assertEquals(1, list.get(0).events.size());
        assertEquals("e2", list.get(0).events.get(0).event);
        assertEquals(2, list.get(1).events.size());

        // A null list clears nothing and does not throw.
        MMKVUtils.clearEventData(null);
        assertEquals(2, MMKVUtils.getLocalEventList(false).size());
    }
}
