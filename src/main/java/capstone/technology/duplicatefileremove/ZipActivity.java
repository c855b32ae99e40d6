/*
 * Scans all of external storage for files ending in zip, hashes each one, and lists duplicate
 * pairs so the user can delete the marked copies. onCreate shows a banner, sets up the toolbar and
 * one-column list, hooks the delete button to a confirmation dialog, and starts ScanZipTask. That
 * task fills fileEntries in the background, using checksums and hashedFiles to remember the first
 * path seen for each digest. DeleteZipTask removes every "yes" path and then chains a new scan,
 * which rebuilds the list from what is left on disk.
 */
package capstone.technology.duplicatefileremove;

import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import app.adapters.ZipAdapter;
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

/**
 * <p>
 * ZipActivity is an activity responsible for calculating and displaying the MD5 Hashsums
 * of all zip files in root storage. The hashsums are calculated and duplicates are marked
 * for deletion in the list.
 * </p>
 */


public class ZipActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public Toolbar toolbar;
    public ZipAdapter adapter;
    public Button deleteButton;
    public ScanWaitDialog progressDialog;

    /**
     * One string per distinct digest found in the current scan. Its order matches hashedFiles,
     * whose maps add the path of the first file with that digest.
     */
    public List<String> checksums = new ArrayList<>();
    public List<HashMap<String, String>> hashedFiles = new ArrayList<>();
    /**
     * Each map holds a "path" and a "check" of "yes" or "no", and DeleteZipTask acts only on
     * "yes". Two identical archives X then Y give the rows Y/no, X/yes.
     */
    public List<HashMap<String, String>> fileEntries = new ArrayList<>();
    public DisplayMetrics metrics;
    public int screenWidth = 0;

    /**
     * Builds the MD5 hex string of a file by streaming it through the digest 1024 bytes at a time.
     * The loop ends when read returns -1, and the stream is closed in finally even if a read
     * throws. Each digest byte becomes two hex characters via the + 0x100 and substring(1) trick:
     * 10 gives 0x10a, "10a", "0a". The result is 32 characters long.
     */
    public static String computeFileHash(String filePath) throws IOException, NoSuchAlgorithmException {
        String result = "";
        FileInputStream fis = new FileInputStream(filePath);
        byte[] byteArray = new byte[1024];
        MessageDigest md5er = MessageDigest.getInstance("MD5");

        int bytesCount = 0;
        try {
            while ((bytesCount = fis.read(byteArray)) > 0) {
                md5er.update(byteArray, 0, bytesCount);
            }
        } finally {
            fis.close();
        }
        byte[] bytes = md5er.digest();
        for (byte b : bytes) {
            result += Integer.toString((b & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide banner_container, toolBar, btn_delete, txt_no and grid_view,
        // since each is looked up and used without a null check.
        setContentView(R.layout.activity_zip);

        getSharedPreferences("pref_ads", MODE_PRIVATE);
        AdView adView = new AdView(ZipActivity.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout llAdContainer = (LinearLayout) findViewById(R.id.banner_container);
        // The ad view is added to the container before loadAd, so the banner has a place in the
        // layout when it loads.
        llAdContainer.addView(adView);
        adView.loadAd();

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        deleteButton = (Button) findViewById(R.id.btn_delete);
        progressDialog = new ScanWaitDialog(ZipActivity.this);
        emptyView = (TextView) findViewById(R.id.txt_no);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // One span, so each row takes the full width.
        GridLayoutManager mLayoutManager = new GridLayoutManager(ZipActivity.this, 1);
        recyclerView = (RecyclerView) findViewById(R.id.grid_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        new ZipAdapter(ZipActivity.this, fileEntries, screenWidth);

        // Tapping delete only opens a yes/cancel dialog; the files are removed by the task that
        // yes starts.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ZipActivity.this);
                dialog.setContentView(R.layout.dialog_box);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
                LinearLayout btn_cancel = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
                LinearLayout btn_yes = (LinearLayout) dialog.findViewById(R.id.btn_yes);

                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new task object is needed for each run, since an AsyncTask executes at
                        // most once.
                        new DeleteZipTask().execute();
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

        new ScanZipTask().execute();
    }

    public class ScanZipTask extends AsyncTask<Void, String, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the background hashing starts and dismissed in onPostExecute, so the
            // dialog spans the whole scan.
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // These lists survive between scans because each delete triggers a rescan, so they are
            // cleared before being refilled. The listed files go into a new list, so the one the
            // shown adapter reads stays as it is until onPostExecute.
            fileEntries = new ArrayList<>();
            hashedFiles.clear();
            checksums.clear();
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] formats = {"zip"};

            File dir = new File(path);
            // recursively search the whole Sdcard for the files
            List<File> allFiles = new ArrayList<>();
            // When the storage root is not a directory, nothing is hashed and the empty view is
            // shown.
            if (dir.isDirectory()) {
                // Recursive search that keeps only names ending in .zip.
                allFiles = (List<File>) FileUtils.listFiles(dir, formats, true);
            }

            for (int x = 0; x < allFiles.size(); x++) {
                try {
                    String fileHashSum = computeFileHash(allFiles.get(x).getAbsolutePath());
                    // A digest already in checksums means an earlier file has identical bytes.
                    // That earlier file stays in hashedFiles and is looked up below.
                    if (checksums.contains(fileHashSum))
                    // duplicate found, list this copy in the fileEntries list
                    {
                        // add to the fileEntries table, not marked for deletion
                        HashMap<String,String> fileEntry = new HashMap<>();
                        fileEntry.put("path", allFiles.get(x).getAbsolutePath());
                        fileEntry.put("check", "no");
                        fileEntries.add(fileEntry);

                        // also list the first copy with this hashsum, marked for deletion
                        for (int i = 0; i < hashedFiles.size(); i++) {
                            if (hashedFiles.get(i).get("check_sum").equals(fileHashSum)) {
                                HashMap<String,String> hash_file_entry=new HashMap<>();
                                hash_file_entry.put("path", hashedFiles.get(i).get("path"));
                                hash_file_entry.put("check", "yes");
                                fileEntries.add(hash_file_entry);
                                break;
                            } } }
                    else {
                        // not in existence, so add to list of hashsums
                        checksums.add(fileHashSum);
                        HashMap<String,String> hash_file_entry=new HashMap<>();
                        hash_file_entry.put("check_sum",fileHashSum);
                        hash_file_entry.put("path", allFiles.get(x).getAbsolutePath());
                        hashedFiles.add(hash_file_entry);
                    } }
                catch(Exception e) {
                    Log.e("exception is", "" + e);
                } }
            return null;
        }

        // update UI
        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // This adapter replaces the previous one, so rows from an earlier scan disappear. It
            // receives half of screenWidth.
            recyclerView.setAdapter(new ZipAdapter(ZipActivity.this, fileEntries, screenWidth / 2));
            // Toggles between the empty-state text and the list, depending on whether any
            // duplicates were found.
            if(fileEntries.size()==0)
            {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else
            {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class DeleteZipTask extends AsyncTask<Void, String, Void> {

        public DeleteZipTask() {
            // Sets the adapter field over the current entries when the task is constructed; the
            // recycler view keeps the adapter set by the last scan.
            adapter = new ZipAdapter(ZipActivity.this, fileEntries, screenWidth);
        }

        @Override
        public Void doInBackground(Void... params) {
            int i = 0;
            while (i < fileEntries.size()) {
                try {
                    // Only "yes" rows are touched. A path already removed on an earlier row fails
                    // the exists check and is skipped, and a failed delete leaves the file to show
                    // up again in the next scan.
                    if (fileEntries.get(i).get("check").equals("yes")) {
                        File f = new File(fileEntries.get(i).get("path"));
                        if (f.exists()) {
                            f.delete();
                        } }
                    i++; }

                catch (Exception e) { Log.e("exception", "" + e); } }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Chaining the scan here refreshes the list after the deletions finish, on the main
            // thread.
            new ScanZipTask().execute();
            return; }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Up navigation from the toolbar arrow closes this screen.
                finish();//stops and calls onDestroy
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
