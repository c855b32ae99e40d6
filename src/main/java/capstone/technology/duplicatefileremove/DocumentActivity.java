/*
 * Finds document files under external storage (txt, pdf, doc, html, xls, rtf) that have identical
 * MD5 content, lists the copies, and deletes the ones marked for removal. onCreate sets up the
 * toolbar, banner, list and delete button, then starts DuplicateScanTask. That task hashes every
 * file on a worker thread, records first-seen checksums in uniqueFiles and checksums, and builds
 * duplicateFiles as path/check pairs. Back on the UI thread it shows the result through a new
 * DocumentAdapter, or the empty view. The delete button asks for confirmation; DuplicateDeleteTask
 * then removes every listed file marked "yes" and starts a fresh scan, so the list reflects what
 * is left on disk.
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

import app.adapters.DocumentAdapter;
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

public class DocumentActivity extends AppCompatActivity {
    public DisplayMetrics metrics;
    /**
     * Checksums of first-seen files, filled together with uniqueFiles and in the same order; used
     * as a quick membership test before searching uniqueFiles for the matching path.
     */
    public List<String> checksums = new ArrayList();
    public TextView emptyView;
    /**
     * One map per first-seen file with keys "check_sum" and "path", so a later copy can find the
     * file it duplicates.
     */
    public List<HashMap<String, String>> uniqueFiles;
    public Button deleteButton;
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    /**
     * Rows shown in the list: each map has "path" and "check", where "yes" marks a file the delete
     * task removes and "no" one it leaves; replaced by a new list on every scan.
     */
    public List<HashMap<String, String>> duplicateFiles;
    public ScanWaitDialog progressDialog;
    /**
     * Display width in pixels, set in onCreate; it is zero until then.
     */
    public int screenWidth;
    public DocumentAdapter adapter;

    public class DuplicateDeleteTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            int i = 0;
            while (i < duplicateFiles.size()) {
                try {
                    // Only "yes" rows are deleted; a path marked "yes" more than once is already
                    // gone on its later rows and is skipped by the exists check.
                    if (duplicateFiles.get(i).get("check").equals("yes")) {
                        File file = new File(duplicateFiles.get(i).get("path"));
                        if (file.exists()) {
                            // The result of delete is not checked; a file that could not be
                            // removed is simply found again by the rescan.
                            file.delete();
                        }
                    }
                    i++;
                } catch (Exception e) {
                    Log.e("exception", "" + e);
                }
            }
            return null;
        }

        private DuplicateDeleteTask() {
            adapter = new DocumentAdapter(DocumentActivity.this, duplicateFiles, screenWidth);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread once deletion ends; rescanning rebuilds all three lists from
            // disk so removed files drop out of the view.
            new DuplicateScanTask().execute();
        }
    }

    public class DuplicateScanTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // Clearing first keeps a rescan after deletion from adding to the previous results. The
            // listed files go into a new list, so the one the shown adapter reads stays as it is.
            duplicateFiles = new ArrayList();
            uniqueFiles.clear();
            checksums.clear();
            // The scan root is the external storage directory, and the listing below descends into
            // every subfolder.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] extension = new String[]{"txt", "pdf", "doc", "html", "xls", "rtf"};
            List<File> files = new ArrayList();
            File folder = new File(path);
            // If the root is not a directory, files stays empty and the scan ends by showing the
            // empty view.
            if (folder.isDirectory()) {
                files = (List) FileUtils.listFiles(folder, extension, true);
            }
            int j = 0;
            while (j < files.size()) {
                try {
                    String checksum_value = DocumentActivity.computeMd5(files.get(j).getAbsolutePath());
                    // Example: A, B and C have equal content and are listed in that order; A goes
                    // into uniqueFiles, B adds rows B:no and A:yes, C adds C:no and A:yes, so A is
                    // listed twice and both later copies stay.
                    if (checksums.contains(checksum_value)) {
                        // the newly found copy is kept, the first-seen file with the same checksum is marked for deletion
                        HashMap<String, String> values = new HashMap();
                        values.put("path", files.get(j).getAbsolutePath());
                        values.put("check", "no");
                        duplicateFiles.add(values);
                        // A match exists here because a checksum enters checksums only alongside
                        // its uniqueFiles entry; the break takes the first, which is the only one.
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
            // Shown on the UI thread before hashing starts; onPostExecute dismisses it.
            progressDialog.show();
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A new adapter at half the screen width is made each time so the view reads the list
            // this scan built.
            recyclerView.setAdapter(new DocumentAdapter(DocumentActivity.this, duplicateFiles, screenWidth / 2));
            // No duplicates found: the empty message replaces the list.
            if (duplicateFiles.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public DocumentActivity() {
        // The lists exist before onCreate, so the first scan can clear uniqueFiles straight away.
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
        setContentView(R.layout.activity_document);
        getSharedPreferences("pref_ads", MODE_PRIVATE);
        // Banner ad placed into the layout's banner container and loaded at once.
        AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        adView.loadAd();
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which closes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        progressDialog = new ScanWaitDialog(this);
        this.emptyView = (TextView) findViewById(R.id.txt_no);
        metrics = new DisplayMetrics();
        // Fills metrics from the default display so screenWidth can be read from widthPixels.
        getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        screenWidth = metrics.widthPixels;
        // One column, so each row spans the full width.
        GridLayoutManager grid = new GridLayoutManager(this, 1);
        recyclerView = (RecyclerView) findViewById(R.id.grid_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(grid);
        new DocumentAdapter(this, this.duplicateFiles, this.screenWidth);
        // The delete button only opens a confirmation dialog; nothing is removed until its yes
        // button is pressed.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(DocumentActivity.this);
                dialog.setContentView(R.layout.dialog_box);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
                LinearLayout btn_cancel = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
                ((LinearLayout) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs off the UI thread, and the task's onPostExecute starts the
                        // rescan that refreshes the list.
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
        // The first scan starts as soon as the views are ready, since its callbacks use
        // progressDialog, recyclerView and emptyView.
        new DuplicateScanTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item closes the activity; every other item goes to the default
        // handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Streams the file into an MD5 digest 1024 bytes at a time and returns it as a 32-character
     * hex string; throws IOException if the file cannot be opened or read.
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
            // Closed in finally so a failed read does not leave the file open.
            input.close();
        }
        String hex = "";
        // hex-encode the digest, two lowercase digits per byte
        for (byte byteData : md.digest()) {
            // Adding 256 forces three hex digits so the leading zero survives: byte 10 gives 266,
            // "10a", then "0a"; byte -1 gives 255+256=511, "1ff", then "ff".
            hex += Integer.toString((byteData & 255) + 256, 16).substring(1);
        }
        return hex;
    }
}
