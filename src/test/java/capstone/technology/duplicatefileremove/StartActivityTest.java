/*
 * Tests StartActivity_Capstone, built fresh before each test. Start opens MainActivity, Rate opens
 * the app's store page, and Share sends a plain-text chooser. Back shows a dialog whose Later
 * button finishes the screen, and the native ad view fills its container once the main looper
 * runs.
 */
package capstone.technology.duplicatefileremove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start screen's buttons, its rate dialog on Back and its native ad. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The market: URI the Rate button must open; the share text must end with the same details
     * path.
     */
    private static final String STORE = "market://details?id=capstone.technology.duplicatefileremove";
    private StartActivity_Capstone activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(StartActivity_Capstone.class).setup().get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheMainScreenTheStoreAndTheShareChooser() {
        assertEquals(MainActivity.class.getName(), click(R.id.start).getComponent().getClassName());
        Intent rate = click(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getData().toString());
        Intent chooser = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the share intent inside EXTRA_INTENT, so the share intent is read from
        // there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=capstone.technology.duplicatefileremove"));
    }

    @Test
    public void backShowsTheRateDialogAndLaterLeaves() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.later).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNativeAdFillsItsContainer() {
        // NativeAd.loadAd posts onAdLoaded to the main looper, so the ad view appears only after
        // the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        assertEquals(1, container.getChildCount());
        assertNotNull(container.getChildAt(0).findViewById(R.id.native_ad_title));
    }
}
