/*
 * Drives the example game end to end on the test thread: start, sign-in, two role reports, a
 * payment answered at the cashier, and exit through the back-key dialog. After each step it prints
 * what the SDK filled in and what the server recorded. Screens the SDK starts for a result are
 * taken from the shadow activity and answered with receiveResult. SDK answers come back
 * asynchronously, so waitFor runs the main looper until a condition holds.
 */
package com.xy.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.huawei.hms.jos.games.PlayersClient;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.xy.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/**
 * Runs the example game under Robolectric, its Android host: the host's part is to deliver the
 * HUAWEI screens' results and run the main looper. README: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        SdkServer server = ExampleGameActivity.server;
        System.out.println("SDK server stand-in at " + server.url());

        // init answers through its callback, but the OAID arrives separately, so the run waits for
        // both before printing the filled fields.
        game.startGame();
        waitFor(() -> game.events.stream().anyMatch(e -> e.startsWith("init ")));
        waitFor(() -> !XyConfig.oaid.isEmpty());
        System.out.println("init filled: pf_channleId=" + ChannelConfig.pf_channleId + " huawei_callback="
                + ChannelConfig.huawei_callback + " huawei_ext=" + ChannelConfig.huawei_ext
                + " huawei_referre_ext=" + ChannelConfig.huawei_referre_ext + " oaid=" + XyConfig.oaid);

        signIn(game, "player-1");

        // createRoleInfo and loadGameInfo each post one record, so two records on the server mean
        // both reports have arrived.
        game.enterGame();
        waitFor(() -> server.roles.size() == 2);
        System.out.println("role saved with HUAWEI Games: " + PlayersClient.savedRole.getRoleId() + " on "
                + PlayersClient.savedRole.getServerId() + ", openId " + PlayersClient.savedRole.getOpenId());

        // The cashier screen starts only after the order post has answered, hence the wait before
        // taking it from the queue.
        game.pay("6");
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cashier = shadowOf(game).getNextStartedActivityForResult();
        System.out.println("cashier opened for order " + cashier.intent.getStringExtra("developerPayload"));
        // The request intent goes back as the result data; afterwards only SDK log lines
        // containing "pay cancel" are printed.
        shadowOf(game).receiveResult(cashier.intent, Activity.RESULT_OK, cashier.intent);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xysdk")) {
            if (item.msg.contains("pay cancel")) {
                System.out.println("pay ended at the cashier: " + item.msg);
            }
        }

        // Back opens the SDK's exit dialog. Clicking the positive button and then idling the
        // looper lets the exit run before its effects are printed.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("HUAWEI Games events: " + PlayersClient.events);
        System.out.println("exit: activity finishing=" + game.isFinishing());

        System.out.println("SDK server recorded: starts=" + server.starts + " roles=" + server.roles
                + " orders=" + server.orders + " deliveries=" + server.deliveries);
    }

    /** Logs in as the host would: the sign-in screen answers with the player it signed in. */
    public static void signIn(ExampleGameActivity game, String playerId) {
        game.login();
        // No wait comes first, so login must have started the sign-in screen synchronously;
        // otherwise signIn would be null here.
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        // Any line starting with "login" ends the wait, success or failure, so an empty playerId
        // still returns, with loginFail printed.
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("playerId", playerId));
        waitFor(() -> game.events.stream().anyMatch(e -> e.startsWith("login")));
    }

    /** Runs the main looper until done holds, while the SDK's HTTP calls answer. */
    public static void waitFor(BooleanSupplier done) {
        // Runs at most 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper
        // so posted callbacks run, and the final assertion fails the test if done still does not
        // hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
