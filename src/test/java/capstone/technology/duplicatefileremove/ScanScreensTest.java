/*
 * Runs the same tests once for each category screen. Each run gets the screen class, the extension
 * it scans, an extension it must ignore, the MIME type its rows open with (null where a row opens
 * PhotoViewActivity) and the id of its ad container. Files are written under the Robolectric
 * external storage root, the screen is built, and the main looper is drained so the scan's results
 * arrive. The list is then laid out and read back as path-and-checkbox rows. Deleting goes through
 * the delete button and its confirm dialog, after which the screen scans again.
 */
package capstone.technology.duplicatefileremove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The scan, list, mark and delete flow of each of the eight category screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScanScreensTest {

    /**
     * name = "{0}" labels each run with its screen class, so a failure shows which screen it came
     * from.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each row gives the constructor's five arguments in order. The second extension's file
        // has the same bytes as the copies and must stay out of the list.
        return Arrays.asList(new Object[][]{
                {AudioActivity.class, "mp3", "jpg", "audio/*", R.id.ll_ad_container},
                {ImageActivity.class, "png", "mp3", null, R.id.banner_container},
                {VideoActivity.class, "mkv", "zip", "video/*", R.id.ll_ad_container},
                {DocumentActivity.class, "pdf", "apk", "application/*", R.id.banner_container},
                {ApkActivity.class, "apk", "vcf", "application/vnd.android.package-archive", R.id.ll_ad_container},
                {ZipActivity.class, "zip", "txt", "application/*", R.id.banner_container},
                {VcfActivity.class, "vcf", "css", "application/*", R.id.ll_ad_container},
                {OthersActivity.class, "nomedia", "mp4", "application/*", R.id.banner_container},
        });
    }

    private final Class<? extends Activity> screen;
    private final String ext;
    private final String otherExt;
    private final String mime;
    private final int adContainer;
    /**
     * The external storage root the screens scan, read again before each test.
     */
    private File root;

    public ScanScreensTest(Class<? extends Activity> screen, String ext, String otherExt, String mime, int adContainer) {
        this.screen = screen;
        this.ext = ext;
        this.otherExt = otherExt;
        this.mime = mime;
        this.adContainer = adContainer;
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The scans run where they are started; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        root = Environment.getExternalStorageDirectory();
        // FileProvider keeps the first storage root it reads, and each test here has one of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map in FileProvider, so it is cleared by reflection; without
        // this, a later test would get URIs for an earlier test's root and the /storage path check
        // in tappingARowOpensItsViewer would fail.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Writes UTF-8 text to a path under root, creating the parent folders first, and returns the
     * file so that tests can check whether it still exists after a delete.
     */
    private File write(String path, String content) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /** Three copies in different folders, a unique file, an upper-case copy and another screen's copy. */
    private List<File> writeStorage() throws IOException {
        List<File> files = new ArrayList<>();
        // The three copies must stay the first three entries, because the tests take them as
        // subList(0, 3).
        files.add(write("a/copy." + ext, "same bytes"));
        files.add(write("b/c/copy." + ext, "same bytes"));
        files.add(write("d/copy." + ext, "same bytes"));
        // Same extension but other bytes, so it has no duplicate and is never listed.
        files.add(write("unique." + ext, "other bytes"));
        // Same bytes, but with an upper-case extension. The four rows that checkPairs expects
        // leave no room for this file, so the scan must match the extension with its case.
        files.add(write("e/upper." + ext.toUpperCase(), "same bytes"));
        files.add(write("f/other." + otherExt, "same bytes"));
        return files;
    }

    /**
     * Builds and shows the screen, then runs everything queued on the main looper, where the scan
     * posts its results.
     */
    private Activity open() {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * RecyclerView creates view holders only in a layout pass, so the list is measured and laid
     * out at 1080 by 4000 pixels; that is tall enough for findViewHolderForAdapterPosition to find
     * every row these tests expect, and a row off screen would give null.
     */
    private RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.grid_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private View row(Activity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as "path check", read from the list the screen shows. */
    private List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Callers split each row on a space, so the paths are taken to contain none.
            rows.add(((TextView) row.findViewById(R.id.txt_path)).getText() + " "
                    + (((CheckBox) row.findViewById(R.id.check_box)).isChecked() ? "yes" : "no"));
        }
        return rows;
    }

    /**
     * Clicks delete and then the given button of the newest dialog. Either button must close the
     * dialog, and the looper is drained so that a rescan started by Yes can post its result.
     */
    private void delete(Activity activity, int button) {
        activity.findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The path listed twice as "yes" after checking the rows hold two later copies as "no". */
    private String checkPairs(List<String> rows, List<File> copies) {
        // Four rows are expected: the three copies plus the first copy listed a second time, so
        // that it pairs with each later copy. For copies A, B and C this gives "A yes", "B no", "A
        // yes" and "C no".
        assertEquals(rows.toString(), 4, rows.size());
        List<String> no = new ArrayList<>();
        List<String> yes = new ArrayList<>();
        for (String row : rows) {
            String[] parts = row.split(" ");
            (parts[1].equals("yes") ? yes : no).add(parts[0]);
        }
        assertEquals(2, no.size());
        // Both "yes" rows must name the same path, the one that is returned.
        assertEquals(yes.get(0), yes.get(1));
        HashSet<String> all = new HashSet<>(no);
        all.add(yes.get(0));
        HashSet<String> expected = new HashSet<>();
        for (File copy : copies) {
            expected.add(copy.getAbsolutePath());
        }
        // The "yes" path and the two "no" paths together must be exactly the three copies, so no
        // other file is listed.
        assertEquals(expected, all);
        return yes.get(0);
    }

    @Test
    public void scanListsDuplicatesAndDeleteRemovesOnlyTheMarkedCopy() throws IOException {
        List<File> files = writeStorage();
        Activity activity = open();
        // The screen adds exactly one ad view to its container.
        assertEquals(1, ((ViewGroup) activity.findViewById(adContainer)).getChildCount());
        // Once duplicates are found, the empty text is hidden and the list is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_view).getVisibility());
        String first = checkPairs(rows(activity), files.subList(0, 3));

        // Cancel must close the dialog and leave every file on disk.
        delete(activity, R.id.btn_cancel);
        for (File file : files) {
            assertTrue(file.exists());
        }

        // Kept so the next lines can check that the rescan leaves the adapter shown before it
        // untouched.
        RecyclerView.Adapter shown = list(activity).getAdapter();
        // Yes deletes the checked path, the first copy here, and starts a rescan.
        delete(activity, R.id.btn_yes);
        // The rescan fills a list of its own: the adapter shown until it ends keeps its rows.
        assertEquals(4, shown.getItemCount());
        List<File> left = new ArrayList<>();
        for (File file : files) {
            // Only the first copy is gone; the unique, upper-case and other-extension files and
            // the two later copies remain.
            assertEquals(file.getPath(), !file.getAbsolutePath().equals(first), file.exists());
            // left collects the two copies that survive among the first three files.
            if (file.exists() && files.indexOf(file) < 3) {
                left.add(file);
            }
        }
        List<String> rescan = rows(activity);
        // With two copies left, the rescan lists them as one pair of two rows.
        assertEquals(2, rescan.size());
        HashSet<String> paths = new HashSet<>();
        for (String row : rescan) {
            paths.add(row.split(" ")[0]);
        }
        assertEquals(new HashSet<>(Arrays.asList(left.get(0).getAbsolutePath(), left.get(1).getAbsolutePath())), paths);
        // One of the two rows is checked and the other is not.
        assertNotEquals(rescan.get(0).split(" ")[1], rescan.get(1).split(" ")[1]);
    }

    @Test
    public void storageWithoutDuplicatesOrUnmountedShowsTheEmptyText() throws IOException {
        // Points external storage at a folder that was never created, so the scan finds no files
        // and the empty text shows.
        ShadowEnvironment.setExternalStorageDirectory(new File(root, "unmounted").toPath());
        assertEquals(View.VISIBLE, open().findViewById(R.id.txt_no).getVisibility());
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // These have the same bytes, but their extensions differ in case, so this screen finds no
        // duplicates: the empty text shows and the list is hidden.
        write("only." + ext, "alone");
        write("ONLY." + ext.toUpperCase(), "alone");
        Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.grid_view).getVisibility());
    }

    @Test
    public void rowCheckboxesDecideWhatIsDeleted() throws IOException {
        List<File> files = writeStorage();
        Activity activity = open();
        List<String> rows = rows(activity);
        String first = checkPairs(rows, files.subList(0, 3));
        // Path of the one unchecked row that this loop checks.
        String ticked = null;
        for (int i = 0; i < rows.size(); i++) {
            // Untick both rows of the first copy and tick one later copy.
            CheckBox box = row(activity, i).findViewById(R.id.check_box);
            // The two checked rows both hold the first copy, and clicking each one unchecks it;
            // the first unchecked row met is checked instead.
            if (box.isChecked()) {
                box.performClick();
            } else if (ticked == null) {
                ticked = rows.get(i).split(" ")[0];
                box.performClick();
            }
        }
        delete(activity, R.id.btn_yes);
        // Only the checkbox states decide the delete: the first copy stays and the newly checked
        // copy goes.
        assertTrue(new File(first).exists());
        assertFalse(new File(ticked).exists());
    }

    @Test
    public void tappingARowOpensItsViewer() throws IOException {
        writeStorage();
        Activity activity = open();
        // Row 0's path, compared with either the intent's path extra or its content URI.
        String path = rows(activity).get(0).split(" ")[0];
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // ImageActivity has a null MIME type in the table and opens PhotoViewActivity with the
        // path as an extra; every other screen sends ACTION_VIEW.
        if (mime == null) {
            assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(path, intent.getStringExtra("path"));
        } else {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(mime, intent.getType());
            // The viewer reads the file through the app's file provider.
            assertEquals("content", intent.getData().getScheme());
            assertEquals(activity.getPackageName() + ".fileprovider", intent.getData().getAuthority());
            // The provider maps the storage root to /storage, so a file at root/a/copy.mp3 appears
            // as /storage/a/copy.mp3.
            assertEquals("/storage" + path.substring(root.getPath().length()), intent.getData().getPath());
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // With no app that opens it, a toast says so.
            shadowOf(activity.getApplication()).checkActivities(true);
            row(activity, 0).performClick();
            assertEquals("No app found to open this file", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void upAndBackCloseTheScreen() {
        Activity activity = open();
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        // A new instance is built for the Back check, because the first one is already finishing.
        activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
