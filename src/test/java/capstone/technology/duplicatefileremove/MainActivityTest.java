/*
 * Drives MainActivity under Robolectric. Clicking each category button must start the matching
 * screen with FLAG_ACTIVITY_CLEAR_TOP set, and the Up menu item must finish the activity.
 */
package capstone.technology.duplicatefileremove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The main screen's eight category buttons and its Up arrow. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachCategoryButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button ids and the screen classes pair by index, so a button and its screen must
        // stay at the same position in the two arrays.
        int[] buttons = {R.id.lin_music, R.id.lin_image, R.id.lin_video, R.id.lin_document,
                R.id.lin_apk, R.id.lin_Zip, R.id.lin_vcf_files, R.id.lin_other_files};
        Class<?>[] screens = {AudioActivity.class, ImageActivity.class, VideoActivity.class,
                DocumentActivity.class, ApkActivity.class, ZipActivity.class, VcfActivity.class,
                OthersActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the next recorded intent off its queue, so each click's
            // intent is read before the next click; a click that starts nothing leaves null and
            // fails on getComponent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void upClosesTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
