/*
 * Finds jpg, jpeg, png and bmp images under external storage that have identical MD5 content,
 * lists the copies, and deletes those marked for removal. onCreate builds the toolbar, banner,
 * list and delete button, then runs DuplicateScanTask. On a worker thread that task hashes each
 * image, keeping first-seen checksums in checksums and uniqueFiles and adding path/check rows to
 * duplicateFiles. On the UI thread it then shows them with a new ImageAdapter, or the empty view.
 * After the user confirms, DuplicateDeleteTask removes rows marked "yes" and starts another scan
 * so the view matches the disk.
 */
package capstone.technology.duplicatefileremove;

import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters.ImageAdapter;
import app.scan.dialog.ScanWaitDialog;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageActivity extends AppCompatActivity {
    public DisplayMetrics metrics;
    /**
     * Checksums of first-seen images, added together with uniqueFiles entries; lets the scan test
     * for a repeat before searching uniqueFiles.
     */
    public List<String> checksums = new ArrayList();
    public TextView emptyView;
    /**
     * First-seen image per checksum, as maps with "check_sum" and "path".
     */
    public List<HashMap<String, String>> uniqueFiles;
    public Button deleteButton;
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    /**
     * Displayed rows, each with "path" and "check"; "yes" means the delete task removes that file,
     * "no" means it is kept.
     */
    public List<HashMap<String, String>> duplicateFiles;
    public ScanWaitDialog progressDialog;
    /**
     * Screen width in pixels from onCreate; zero before it.
     */
    public int screenWidth;
    public ImageAdapter adapter;

    public class DuplicateDeleteTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < duplicateFiles.size(); i++) {
                // Deletes only rows marked "yes"; a path listed twice as "yes" no longer exists on
                // its second row and is skipped.
                if (duplicateFiles.get(i).get("check").equals("yes")) {
                    File file = new File(duplicateFiles.get(i).get("path"));
                    // Logs every path about to be removed at assert level.
                    Log.println(Log.ASSERT, "file", file + "");
                    if (file.exists()) {
                        // If delete fails the file stays and reappears after the rescan.
                        file.delete();
                    }
                }
            }
            return null;
        }

        private DuplicateDeleteTask() {
            adapter = new ImageAdapter(ImageActivity.this, duplicateFiles, screenWidth);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Rescanning after deletion rebuilds every list, so the view drops removed images.
            new DuplicateScanTask().execute();
        }
    }

    public class DuplicateScanTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // Reset before listing, so a rescan after deletion starts from nothing. The listed files
            // go into a new list, so the one the shown adapter reads stays as it is.
            duplicateFiles = new ArrayList();
            uniqueFiles.clear();
            checksums.clear();
            // Scans the whole external storage tree for the extensions below.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] extension = new String[]{"jpg", "jpeg", "png", "bmp"};
            List<File> files = new ArrayList();
            File folder = new File(path);
            // A root that is not a directory leaves files empty, so the scan ends showing the
            // empty view.
            if (folder.isDirectory()) {
                files = (List) FileUtils.listFiles(folder, extension, true);
            }
            int j = 0;
            while (j < files.size()) {
                try {
                    String checksum_value = ImageActivity.computeMd5(files.get(j).getAbsolutePath());
                    // Example: images P, Q and R share one checksum, in that order; P enters
                    // uniqueFiles, Q adds Q:no and P:yes, R adds R:no and P:yes, so P is listed
                    // twice and Q and R are kept.
                    if (checksums.contains(checksum_value)) {
                        // the newly found copy is kept, the first-seen file with the same checksum is marked for deletion
                        HashMap<String, String> values = new HashMap();
                        values.put("path", files.get(j).getAbsolutePath());
                        values.put("check", "no");
                        duplicateFiles.add(values);
                        // The entry is always present because checksums and uniqueFiles are filled
                        // in the same branch.
                        for (int k = 0; k < uniqueFiles.size(); k++) {
                            if (uniqueFiles.get(k).get("check_sum").equals(checksum_value)) {
                                HashMap<String, String> pathvalue = new HashMap();
                                pathvalue.put("path", uniqueFiles.get(k).get("path"));
                                pathvalue.put("check", "yes");
                                duplicateFiles.add(pathvalue);
                                break;
                            }
                        }
                    } else {
                        checksums.add(checksum_value);
                        HashMap<String, String> items = new HashMap();
                        items.put("check_sum", checksum_value);
                        items.put("path", files.get(j).getAbsolutePath());
                        uniqueFiles.add(items);
                    }
                } catch (Exception e) {
                    Log.e("exception is", "" + e);
                }
                j++;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before hashing begins; dismissed once the scan posts its
            // result.
            progressDialog.show();
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Each scan gets a new adapter at half the screen width over the list that scan built.
            recyclerView.setAdapter(new ImageAdapter(ImageActivity.this, duplicateFiles, screenWidth / 2));
            // With no duplicates, only the empty message is visible.
            if (duplicateFiles.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public ImageActivity() {
        // Created before onCreate so the first scan can clear them without a null check.
        this.uniqueFiles = new ArrayList();
        this.duplicateFiles = new ArrayList();
        this.screenWidth = 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        getSharedPreferences("pref_ads", MODE_PRIVATE);


        // Banner ad added to the banner container and loaded immediately.
        AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        adView.loadAd();

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        progressDialog = new ScanWaitDialog(this);
        this.emptyView = (TextView) findViewById(R.id.txt_no);
        metrics = new DisplayMetrics();
        // Reads the default display size so screenWidth gets the width in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        screenWidth = metrics.widthPixels;
        // A single column, one image row per line.
        GridLayoutManager grid = new GridLayoutManager(this, 1);
        recyclerView = (RecyclerView) findViewById(R.id.grid_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(grid);
        new ImageAdapter(this, this.duplicateFiles, this.screenWidth);
        // Opens a confirmation dialog; only its yes button starts deletion.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ImageActivity.this);
                dialog.setContentView(R.layout.dialog_box);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
                LinearLayout btn_cancel = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
                ((LinearLayout) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs in the background; the rescan follows from the task's
                        // onPostExecute.
                        new DuplicateDeleteTask().execute();
                        dialog.dismiss();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The first scan starts once the dialog and views it uses are set up.
        new DuplicateScanTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item finishes the activity; other items go to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Reads the image in 1024-byte chunks into an MD5 digest and returns it as 32 hex characters;
     * open or read errors are thrown to the caller, which skips the file.
     */
    public static String computeMd5(String path) throws IOException, NoSuchAlgorithmException {
        FileInputStream input = new FileInputStream(path);
        byte[] buffer = new byte[1024];
        MessageDigest md = MessageDigest.getInstance("MD5");
        try {
            while (true) {
                int len = input.read(buffer);
                if (len == -1) {
                    break;
                }
                if (len > 0) {
                    md.update(buffer, 0, len);
                }
            }
        } finally {
            // The finally block closes the stream even when a read throws.
            input.close();
        }
        String hex = "";
        // hex-encode the digest, two lowercase digits per byte
        for (byte byteData : md.digest()) {
            // Example: byte 5 gives 5+256=261, "105", then "05"; byte -16 gives 240+256=496,
            // "1f0", then "f0".
            hex += Integer.toString((byteData & 255) + 256, 16).substring(1);
        }
        return hex;
    }
}
