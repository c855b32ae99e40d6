/*
 * Checks SplashScreen's launch under Robolectric. On setup it asks for read and write external
 * storage with request code 111, and the test answers by calling onRequestPermissionsResult
 * itself. Granted answers must start StartActivity_Capstone and finish the splash after 3000 ms on
 * the main looper. A denied answer must show a toast and finish at once, with nothing started
 * later.
 */
package capstone.technology.duplicatefileremove;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launch: storage permissions asked for, then the start screen after 3 s, or a toast. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Order matters: assertArrayEquals compares the requested array position by position, and the
     * result arrays below follow the same order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SplashScreen launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The request itself goes out as a started activity.
        shadowOf(splash).clearNextStartedActivities();
        return splash;
    }

    @Test
    public void grantedPermissionsOpenTheStartScreenAfterThreeSeconds() {
        SplashScreen splash = launch();
        splash.onRequestPermissionsResult(111, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // 2900 ms falls just short of the 3000 ms delay, so nothing has started yet; the next 100
        // ms reach the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartActivity_Capstone.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDeniedPermissionShowsTheToastAndFinishes() {
        SplashScreen splash = launch();
        splash.onRequestPermissionsResult(111, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot run without Storage Permissions"));
        assertTrue(splash.isFinishing());
        // Five seconds passes the 3000 ms delay, which shows that no start is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
