/*
 * Exercises the HUAWEI channel through ExampleGameActivity the way a game would, against SdkServer
 * and HUAWEI client classes whose static fields the tests set and read. setUp resets that static
 * state and the referrer fields before building a fresh activity, because statics may outlive a
 * single test. Each test drives one job and answers the screens the SDK starts through the shadow
 * activity. It waits with waitFor, then checks the game's printed events, the forms the server
 * recorded, or the client classes' fields.
 */
package com.xy;

import static com.xy.example.ExampleRun.signIn;
import static com.xy.example.ExampleRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.huawei.appmarket.ReferrerProvider;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.sun.net.httpserver.HttpServer;
import com.xy.example.ExampleGameActivity;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.server.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.stream.Collectors;

/** The channel's jobs, driven through XYFunction as the example game calls it. */
@RunWith(RobolectricTestRunner.class)
public class XYFunctionTest {
    /**
     * Kept so a test can drive later lifecycle steps itself, such as pause.
     */
    private ActivityController<ExampleGameActivity> controller;
    private ExampleGameActivity game;
    /**
     * The process-wide server. Its records can build up across tests, so checks filter by player
     * xyuid or by order.
     */
    private SdkServer server;

    @Before
    public void setUp() {
        // Each static a test may change is reset first; the cashier answer defaults to cancel, so
        // only tests that set success or failure get those paths.
        HuaweiIdAuthManager.signedInPlayer = null;
        IapClient.cashierAnswer = OrderStatusCode.ORDER_STATE_CANCEL;
        IapClient.owned.clear();
        PlayersClient.events.clear();
        AppUpdateClient.offered = null;
        ChannelConfig.isMultiProcessExit = false;
        // Cleared so the referrer fields a test sees come from that test's own init.
        ChannelConfig.pf_channleId = ChannelConfig.huawei_callback = "";
        ChannelConfig.huawei_ext = ChannelConfig.huawei_referre_ext = "";
        XyConfig.oaid = "";
        // setup runs create, start and resume, so the SDK's onCreate and onResume have already
        // happened when a test begins.
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
        server = ExampleGameActivity.server;
    }

    /**
     * Matches by prefix, because event lines end in ids and bundles that change from run to run.
     */
    private boolean has(String event) {
        return game.events.stream().anyMatch(e -> e.startsWith(event));
    }

    private long count(String event) {
        return game.events.stream().filter(e -> e.startsWith(event)).count();
    }

    /**
     * Waits until the SDK has started a screen for a result, then removes it from the queue, so
     * the next call waits for the screen after it.
     */
    private ShadowActivity.IntentForResult nextScreen() {
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        return shadowOf(game).getNextStartedActivityForResult();
    }

    /**
     * Builds the purchase JSON held in IapClient.owned, with the order as developerPayload. For
     * example, "o1" gives orderId "hw-o1" and purchaseToken "token-o1".
     */
    private static String purchase(String order) throws Exception {
        return new JSONObject().put("orderId", "hw-" + order).put("developerPayload", order).put("productId", "6")
                .put("purchaseToken", "token-" + order).put("purchaseState", 0).toString();
    }

    /**
     * Counts the deliveries the server recorded for one order, matched on developerPayload.
     */
    private long deliveriesOf(String order) {
        return server.deliveries.stream().filter(d -> order.equals(d.get("developerPayload"))).count();
    }

    @Test
    public void startUpFillsChannelFieldsKeepsOaidAndAnswersGame() throws Exception {
        game.startGame();
        waitFor(() -> has("init onSuccess"));
        // The expected values come from the row ExampleGameActivity seeds: channel "ag-spring" and
        // callback "cb-42" from its JSON, and the row's first value as huawei_ag_time in
        // huawei_ext.
        assertEquals("ag-spring", ChannelConfig.pf_channleId);
        assertEquals("cb-42", ChannelConfig.huawei_callback);
        assertEquals("1700000000000", new JSONObject(ChannelConfig.huawei_ext).getString("huawei_ag_time"));
        assertEquals("spring", new JSONObject(ChannelConfig.huawei_referre_ext).getString("campaign"));
        assertTrue(server.starts.stream().anyMatch(s -> "cb-42".equals(s.get("huawei_callback"))));
        // The OAID can land after init answers, so the test waits for the stored preference before
        // comparing the copy in XyConfig.
        String oaid = AdvertisingIdClient.getAdvertisingIdInfo(game).getId();
        waitFor(() -> oaid.equals(game.getSharedPreferences("xysdk", 0).getString("oaid", null)));
        assertEquals(oaid, XyConfig.oaid);
    }

    @Test
    public void loginHandsTheServersUserToTheGame() {
        signIn(game, "p-login");
        // Token and overtime vary, so only the xyuid the server gave this player is matched.
        assertTrue(has("loginSuccess xyuid=" + server.xyuids.get("p-login") + " token="));
    }

    @Test
    public void paidPurchaseIsDeliveredConsumedAndReported() {
        signIn(game, "p-pay");
        // Set just before pay so the cashier screen answers with success.
        IapClient.cashierAnswer = OrderStatusCode.ORDER_STATE_SUCCESS;
        game.pay("6");
        ShadowActivity.IntentForResult cashier = nextScreen();
        // The cashier must be opened with the first-pay request code, and its intent goes back as
        // result data, carrying the developerPayload order id.
        assertEquals(HWPresenters.SIGN_IN_HWPAY1, cashier.requestCode);
        shadowOf(game).receiveResult(cashier.intent, Activity.RESULT_OK, cashier.intent);
        waitFor(() -> has("pay onSuccess"));
        // One delivery and an empty owned list show the purchase was delivered once and then
        // consumed.
        assertEquals(1, deliveriesOf(cashier.intent.getStringExtra("developerPayload")));
        assertTrue(IapClient.owned.isEmpty());
    }

    @Test
    public void ownedPurchaseIsRedeliveredAfterLogin() throws Exception {
        // The order is registered on the server and the purchase is placed in owned before
        // sign-in, so signing in alone must find, deliver and consume it.
        server.orders.put("order-owned", "6");
        IapClient.owned.add(purchase("order-owned"));
        signIn(game, "p-owned");
        waitFor(() -> IapClient.owned.isEmpty());
        assertEquals(1, deliveriesOf("order-owned"));
    }

    @Test
    public void roleCallsAreReportedAndTheRoleSavedWithHuaweiGames() {
        signIn(game, "p-role");
        game.enterGame();
        RoleInfo role = new RoleInfo();
        role.roleId = "role-1";
        role.serverId = "s-3";
        // Called directly, so together with enterGame's two reports this player ends up with three
        // records.
        game.sdk.upgradeRoleInfo(game, role);
        String xyuid = server.xyuids.get("p-role");
        waitFor(() -> server.roles.stream().filter(r -> xyuid.equals(r.get("xyuid"))).count() == 3);
        // Sorted, because the three posts may answer in any order.
        assertEquals("[createRoleInfo, loadGameInfo, upgradeRoleInfo]", server.roles.stream()
                .filter(r -> xyuid.equals(r.get("xyuid"))).map(r -> r.get("type")).sorted().collect(Collectors.toList()).toString());
        assertEquals("role-1", PlayersClient.savedRole.getRoleId());
        assertEquals("s-3", PlayersClient.savedRole.getServerId());
        // The saved role must carry the openId that HWPresenters holds after sign-in.
        assertEquals(HWPresenters.getInstance().openId, PlayersClient.savedRole.getOpenId());
    }

    @Test
    public void exitReportsTheGameEndThenFinishes() {
        signIn(game, "p-exit");
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exit is expected to record exactly two events, the second being the first with GAMEBEGIN
        // replaced by GAMEEND.
        assertEquals(2, PlayersClient.events.size());
        assertEquals(PlayersClient.events.get(0).replace("GAMEBEGIN", "GAMEEND"), PlayersClient.events.get(1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void logoutTellsTheGame() {
        signIn(game, "p-logout");
        game.sdk.logout(game);
        assertTrue(has("logout"));
    }

    @Test
    public void buoyShowsOnResumeAndHidesOnPause() {
        // No resume call is needed here: setUp has already resumed the activity, so the buoy is
        // shown from the start.
        assertTrue(BuoyClient.shown);
        controller.pause();
        assertFalse(BuoyClient.shown);
    }

    @Test
    public void offeredUpdateIsShownAfterInit() {
        AppUpdateClient.offered = new ApkUpgradeInfo();
        game.startGame();
        // No wait: the offer must be shown by the time startGame returns, and assertSame checks it
        // is the very object offered.
        assertSame(AppUpdateClient.offered, AppUpdateClient.shown);
    }

    @Test
    public void priceOtherThanAskedIsRefused() throws Exception {
        // A second server on a system-chosen port answers every path with an order whose price
        // text is "6.00", against the "6" asked for.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] answer = "{\"ret\":0,\"orderId\":\"o-1\",\"notifyUrl\":\"\",\"price\":\"6.00\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        other.start();
        // Nothing here restores serverUrl; the next activity's onCreate sets it again.
        XyConfig.serverUrl = "http://127.0.0.1:" + other.getAddress().getPort();
        game.pay("6");
        waitFor(() -> has("pay onFail -101"));
        other.stop(0);
        // A refused order must start no cashier screen.
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
    }

    @Test
    public void refusedVerificationFailsLogin() {
        // An empty player id is expected to be refused at verification and to reach the game as
        // loginFail -3.
        signIn(game, "");
        assertTrue(has("loginFail -3"));
    }

    @Test
    public void failedPlayerFetchReachesTheCallback() {
        // An array lets the anonymous callback write the code. The assertion runs straight after
        // the call, so the failure must arrive synchronously.
        final int[] failed = {0};
        HWPresenters.getInstance().currentPlayerInfo(game, new HWCallback() {
            @Override
            public void onSuccess(XYUserInfo xyUserInfo) {
            }

            @Override
            public void onFail(int errorCode, String msg) {
                failed[0] = errorCode;
            }
        });
        assertEquals(-3, failed[0]);
    }

    @Test
    public void realNameStatusShowsDialogWhoseButtonFinishes() {
        game.login();
        // Answering sign-in with statusCode 7021 instead of a player is expected to raise a
        // dialog. Its negative button finishes the activity, and no login event is printed.
        shadowOf(game).receiveResult(nextScreen().intent, Activity.RESULT_OK, new Intent().putExtra("statusCode", 7021));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertFalse(has("login"));
    }

    @Test
    public void payBeforeSignInAsksForSignInThenLogsInAgain() {
        game.pay("6");
        ShadowActivity.IntentForResult signIn = nextScreen();
        // Paying before sign-in opens sign-in with the pay request code. Answering it must lead to
        // a second sign-in screen with the login code.
        assertEquals(HWPresenters.SIGN_IN_ISHWPAY, signIn.requestCode);
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("playerId", "p-late"));
        assertEquals(HWPresenters.SIGN_IN_LOGIN, nextScreen().requestCode);
    }

    @Test
    public void refusedDeliveryFailsAndTheRotationGoesOn() {
        signIn(game, "p-forged");
        IapClient.cashierAnswer = OrderStatusCode.ORDER_STATE_SUCCESS;
        game.pay("6");
        ShadowActivity.IntentForResult cashier = nextScreen();
        // The result names an order the server never issued, so each delivery attempt is expected
        // to be refused with -101.
        Intent forged = new Intent(cashier.intent).putExtra("developerPayload", "forged-order");
        shadowOf(game).receiveResult(cashier.intent, Activity.RESULT_OK, forged);
        waitFor(() -> count("pay onFail -101") == 1);
        // Advancing the looper clock ten seconds runs the next scheduled attempt, which makes a
        // second refused delivery and a second failure event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> count("pay onFail -101") == 2);
        assertEquals(2, deliveriesOf("forged-order"));
        assertFalse(has("pay onSuccess"));
    }

    @Test
    public void failedCashierResultStartsThePollWhichDelivers() throws Exception {
        signIn(game, "p-poll");
        game.pay("6");
        ShadowActivity.IntentForResult cashier = nextScreen();
        String order = cashier.intent.getStringExtra("developerPayload");
        IapClient.owned.add(purchase(order));
        IapClient.cashierAnswer = OrderStatusCode.ORDER_STATE_FAILED;
        shadowOf(game).receiveResult(cashier.intent, Activity.RESULT_OK, cashier.intent);
        waitFor(() -> has("pay onSuccess"));
        assertEquals(1, deliveriesOf(order));
        assertTrue(IapClient.owned.isEmpty());
    }

    @Test
    public void trackIdWithoutCallbackKeepsOnlyTheChannel() {
        // A trackId with a channel but no callback, and no referrer value. Only pf_channleId may
        // change, and the preset "kept" values show the other fields were left alone.
        ReferrerProvider.rows.put(game.getPackageName(), new String[]{"1", "2", "3", "{\"channel\":\"c-only\"}", null});
        ChannelConfig.huawei_callback = ChannelConfig.huawei_ext = ChannelConfig.huawei_referre_ext = "kept";
        game.startGame();
        assertEquals("c-only", ChannelConfig.pf_channleId);
        assertEquals("kept", ChannelConfig.huawei_callback);
        assertEquals("kept", ChannelConfig.huawei_ext);
        assertEquals("kept", ChannelConfig.huawei_referre_ext);
    }

    /** Answers with the cursor a test gives, as other store versions may. */
    public static class GivenCursorProvider extends ReferrerProvider {
        /**
         * Static so the test can swap the answer between starts; the registered provider reads it
         * at query time.
         */
        static Cursor answer;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return answer;
        }
    }

    @Test
    public void referrerCursorWithoutReferrerColumnOrRowDoesNotStopInit() {
        // Registering under the same authority replaces the seeded provider for this test.
        Robolectric.setupContentProvider(GivenCursorProvider.class, "com.huawei.appmarket.commondata");
        // Five columns and no referrerEx: the callback is still read, and huawei_referre_ext stays
        // empty.
        MatrixCursor fiveColumns = new MatrixCursor(new String[]{"packageName", "enterAgTime", "installedFinishTime",
                "startDownloadTime", "trackId"});
        fiveColumns.addRow(new Object[]{game.getPackageName(), "1", "2", "3", "{\"channel\":\"c5\",\"callback\":\"cb5\"}"});
        GivenCursorProvider.answer = fiveColumns;
        game.startGame();
        assertEquals("cb5", ChannelConfig.huawei_callback);
        assertEquals("", ChannelConfig.huawei_referre_ext);

        // The right columns but no row: the callback stays empty, and init still answers, so both
        // starts end in init onSuccess.
        GivenCursorProvider.answer = new MatrixCursor(new String[]{"packageName", "enterAgTime", "installedFinishTime",
                "startDownloadTime", "trackId", "referrerEx"});
        ChannelConfig.huawei_callback = "";
        game.startGame();
        assertEquals("", ChannelConfig.huawei_callback);
        waitFor(() -> count("init onSuccess") == 2);
    }

    @Test
    public void exitCancelledKeepsTheGameAndMultiProcessExitForcesIt() {
        // The negative button must keep the game running. Once isMultiProcessExit is set, the
        // positive button must both finish the activity and kill the process, which ShadowProcess
        // records.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());

        ChannelConfig.isMultiProcessExit = true;
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
