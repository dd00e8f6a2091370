/*
 * Walks the launch chain under Robolectric one step at a time: the application start, the channel
 * logo's timed handoff, the permission screen's request and result handling, and the game
 * activity's splash and login. The permission tests build the screen fresh each time and give it a
 * system answer through answer, which GameStart also uses. Permissions granted on the shadow
 * application persist for the rest of a test, so the order of the grants matters.
 */
package com.beldevia.natives;

import static com.beldevia.natives.GameTest.logs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.beldevia.bscs.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The launch chain as the manifest joins it: application, channel logo, permission screen, game
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Intent extra that lists the permissions in a request; the answer must echo it back with the
     * results.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Test
    public void appStartInitsAnalyticsAndAdSdk() {
        shadowOf(Looper.getMainLooper()).idle();
        // Once the main looper runs the application's start work, this toast is the latest one
        // shown.
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("TalkingData").contains("init YOUR_TD_APPID xiaomi"));
        // The application's icon resolves to the app_icon drawable of the gameres package.
        assertEquals(com.welterex.gameres.R.drawable.app_icon, RuntimeEnvironment.getApplication().getApplicationInfo().icon);
    }

    @Test
    public void channelLogoOpensPermissionScreenAfterTwoSeconds() {
        Activity logo = Robolectric.buildActivity(com.quaneno.logo.LogoActivity.class).setup().get();
        // At 1900 ms nothing has started yet; the next 100 ms reach the 2000 ms delay, when the
        // permission screen starts and the logo finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(logo).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(com.beldevia.bscs.LogoActivity.class.getName(),
                shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    private static Activity permissionScreen() {
        // setup runs the screen through to resumed, by which point it has either made its request
        // or started the game.
        return Robolectric.buildActivity(com.beldevia.bscs.LogoActivity.class).setup().get();
    }

    private static String[] requested(Activity screen) {
        // Reads the permission list from the screen's last permission request.
        return shadowOf(screen).getLastRequestedPermission().requestedPermissions;
    }

    /** The system's answer to the screen's permission request. */
    static void answer(Activity screen, int... results) {
        // Takes the request intent the screen started and returns one result for each of its
        // names, in the same order.
        Intent request = shadowOf(screen).getNextStartedActivity();
        Intent data = new Intent().putExtra(NAMES, request.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The results are delivered as that request's activity result, which reaches the screen's
        // permission callback.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static void startsGame(Activity screen) {
        // The screen hands off to MainActivity and closes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionScreenAsksOnlyForMissingOnes() {
        // With nothing granted both permissions are requested, phone first; each grant drops one
        // from the request, and once both are granted the game starts at once.
        assertArrayEquals(new String[]{PHONE, STORAGE}, requested(permissionScreen()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        assertArrayEquals(new String[]{STORAGE}, requested(permissionScreen()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        startsGame(permissionScreen());
    }

    @Test
    public void permissionResultStartsGameUnlessRationaleIsDue() {
        Activity screen = permissionScreen();
        // The game starts whether the permissions were granted or denied, unless a denied one is
        // flagged as needing a rationale.
        answer(screen, GRANTED, GRANTED);
        startsGame(screen);

        screen = permissionScreen();
        answer(screen, DENIED, DENIED);
        startsGame(screen);

        screen = permissionScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        // When storage is denied with a rationale due, the screen requests storage again instead
        // of starting the game, so the next started intent is a new permission request.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(screen, GRANTED, DENIED);
        assertArrayEquals(new String[]{STORAGE}, requested(screen));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void gameActivityShowsSplashUntilFadeEndsAndLogsIn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ViewGroup player = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Right after create the player view holds one child, the splash.
        assertEquals(1, player.getChildCount());
        controller.start().resume().visible();
        // 200 ms of looper time is enough for the splash fade to end and the splash to be removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, player.getChildCount());

        String deviceId = Statistics.getTDDeviceId(controller.get());
        // The SDK login runs during startup, and the log shows code 0 with some uid.
        assertTrue(logs("RsgSdk").stream().anyMatch(m -> m.startsWith("finishLoginProcess:code=0;uid=")));
        // Pausing adds the pause line, and the account lines use the device id fetched above.
        controller.pause();
        assertTrue(logs("TalkingData").containsAll(List.of("setAccount " + deviceId, "setAccountType ANONYMOUS",
                "onResume MainActivity", "onPause MainActivity")));
    }
}
