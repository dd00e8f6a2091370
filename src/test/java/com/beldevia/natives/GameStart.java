/*
 * Runs the whole launch under Robolectric as one scripted session. It starts the local server,
 * opens the launcher activity, waits out the logo delay, grants the permissions on the permission
 * screen and opens the game activity. It then makes each game call once, waits for the threaded
 * gift-code and location answers, and presses back. Finally it prints what reached the game and
 * analytics and whether the game activity is finishing. Its only check is the waitFor condition.
 */
package com.beldevia.natives;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calretro.agent.AgentBase;
import com.sun.net.httpserver.HttpServer;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start (see README): Robolectric, the Android host, creates the application and the launcher;
 * the player passes the logo and allows the permissions; then the game's calls, once each.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /**
     * The launch chain hands over intents rather than classes, so the activity class is loaded by
     * name, which makes the cast unchecked; setup runs the activity through to resumed.
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // The server is started before any call that reaches the gift-code or location address,
        // and it is stopped at the end.
        HttpServer server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity logo = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Two seconds of main-looper time is the logo's delay before it starts the permission
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity screen = open(shadowOf(logo).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both results are granted, matching the grants above, so the screen moves straight on to
        // the game activity.
        LaunchTest.answer(screen, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        Activity game = open(shadowOf(screen).getNextStartedActivity());

        RsgSdk.rsgSdkInit(game);
        RsgSdk.payMoney(1);
        RsgSdk.showBannerAd(1);
        RsgSdk.showInsertAd(2);
        RsgSdk.showVideoAd(3);
        RsgSdk.onRewardCode("player1", "WELCOME2026");
        AgentBase.getInstance().getCityInfo();
        // The gift-code and location answers arrive from worker threads, so the main looper is
        // polled until both have arrived.
        GameTest.waitFor(() -> !AgentBase.mCity.isEmpty() && GameTest.sent("onRewardCodeSuccess(gold*100)"));
        RsgSdk.onBackPressed();
        // Lets queued main-thread work run before the logs are printed.
        GameTest.idle();
        server.stop(0);
        System.out.println("\nWhat reached the game:\n" + String.join("\n", GameTest.logs("Unity")));
        System.out.println("\nWhat reached analytics:\n" + String.join("\n", GameTest.logs("TalkingData")));
        System.out.println("\nExit: the game activity finished: " + game.isFinishing());
    }
}
