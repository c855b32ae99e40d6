/*
 * Three independent Robolectric checks: PhotoViewActivity decodes the image file named by its path
 * extra, MyTextView sets a typeface loaded from a bundled font asset, and ScanWaitDialog stays
 * open when Back is pressed.
 */
package capstone.technology.duplicatefileremove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.scan.dialog.ScanWaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;
import java.io.FileOutputStream;

/** The photo viewer, the app's font view and the wait dialog. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void photoViewShowsThePictureFromItsPath() throws Exception {
        // A 40 by 30 PNG in the app's cache folder; its size is read back from the shown bitmap to
        // prove that this file was decoded.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The extra key is "path", the same key ScanScreensTest reads from an image row's intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("path", png.getPath());
        Activity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo_view)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void myTextViewUsesTheAssetFont() {
        MyTextView view = new MyTextView(Robolectric.buildActivity(SplashScreen.class).get());
        // The legacy typeface shadow keeps the name the font was loaded by, and that name is
        // compared here with the asset file name.
        ShadowLegacyTypeface typeface = (ShadowLegacyTypeface) shadowOf(view.getTypeface());
        assertEquals("JosefinSans-SemiBold.ttf", typeface.getFontDescription().getFamilyName());
    }

    @Test
    public void theWaitDialogIgnoresBack() {
        // The dialog needs a shown activity as its context; SplashScreen is used as one.
        ScanWaitDialog dialog = new ScanWaitDialog(Robolectric.buildActivity(SplashScreen.class).setup().get());
        dialog.show();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
