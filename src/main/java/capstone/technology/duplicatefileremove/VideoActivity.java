/*
 * Finds video files anywhere under external storage whose contents share an MD5 digest, lists each
 * duplicate pair, and deletes the copies marked for deletion once the user confirms. onCreate sets
 * up the banner ad, toolbar and single-column list, wires the delete button to a confirmation
 * dialog, and starts the first ScanVideosTask. The scan builds fileEntries off the main thread,
 * using checksums and hashedFiles as its working index. DeleteVideosTask removes every path whose
 * "check" is "yes" and then starts a new scan, so the list is rebuilt from the files left on disk.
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

import app.adapters.VideoAdapter;
import app.scan.dialog.ScanWaitDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public Toolbar toolbar;
    public VideoAdapter adapter;
    public Button deleteButton;
    public ScanWaitDialog progressDialog;

    /**
     * Distinct digests seen so far in the current scan, used for the duplicate test. It is kept in
     * step with hashedFiles, which stores the same digest under "check_sum" together with the path
     * of the first file that produced it.
     */
    public List<String> checksums = new ArrayList<>();
    public List<HashMap<String, String>> hashedFiles = new ArrayList<>();
    /**
     * Rows for the list: each map has a "path" and a "check" of "yes" or "no". A file can appear
     * more than once: identical files A, B and C, scanned in that order, give B/no, A/yes, C/no,
     * A/yes.
     */
    public List<HashMap<String, String>> fileEntries = new ArrayList<>();
    public DisplayMetrics metrics;
    /**
     * Set from the display metrics in onCreate. It is halved before being passed to the adapter
     * that is actually shown.
     */
    public int screenWidth = 0;

    /**
     * Returns the MD5 digest of a file's bytes as 32 lowercase hex characters. The file is read in
     * 1024-byte chunks, so a large video is never held in memory whole. A missing or unreadable
     * file throws, and the scan loop logs that and moves on. Files with identical bytes give the
     * same string, and that includes every empty file.
     */
    public static String computeFileHash(String filePath) throws IOException, NoSuchAlgorithmException {
        String result = "";
        FileInputStream fis = new FileInputStream(filePath);
        byte[] byteArray = new byte[1024];
        MessageDigest md5er = MessageDigest.getInstance("MD5");

        int bytesCount = 0;
        try {
            // read returns -1 at end of stream, which ends the loop. Only the bytesCount bytes
            // actually read are digested, because the last chunk is usually shorter than the
            // buffer.
            while ((bytesCount = fis.read(byteArray)) > 0) {
                md5er.update(byteArray, 0, bytesCount);
            }
        } finally {
            // Closed in finally so the stream is released even when a read throws.
            fis.close();
        }
        byte[] bytes = md5er.digest();
        for (byte b : bytes) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, leaving
            // a zero-padded pair. A byte of 5 becomes 0x105, "105", "05"; a byte of -1 becomes
            // 0xff + 0x100 = 0x1ff, "ff".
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
        // recyclerView, emptyView and progressDialog are all assigned before the scan is started
        // at the end, because the scan task's callbacks use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.ll_ad_container); // banner ad container
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        if (adContainer != null) {
            adContainer.removeAllViews();
        }

        // The layout must define ll_ad_container for this call to succeed.
        adContainer.addView(adView);

        getSharedPreferences("pref_ads", MODE_PRIVATE);



        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed. The up
        // arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        deleteButton = (Button) findViewById(R.id.btn_delete);
        progressDialog = new ScanWaitDialog(this);
        emptyView = (TextView) findViewById(R.id.txt_no);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // A span count of 1 makes the grid a single column of rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(VideoActivity.this, 1);
        recyclerView = (RecyclerView) findViewById(R.id.grid_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        new VideoAdapter(VideoActivity.this, fileEntries, screenWidth);

        // Nothing is deleted from here; the button only opens a confirmation dialog, and deletion
        // starts from its yes button.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(VideoActivity.this);
                dialog.setContentView(R.layout.dialog_box);
                // The transparent window background lets only the custom dialog_box layout show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
                LinearLayout btn_cancel = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
                LinearLayout btn_yes = (LinearLayout) dialog.findViewById(R.id.btn_yes);

                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh task is created on each confirmation because an AsyncTask
                        // instance can be executed only once. The dialog closes at once while
                        // deletion runs in the background.
                        new DeleteVideosTask().execute();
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

        new ScanVideosTask().execute();

    }


    /**
     * AsyncTask class that will scan through root storage for .mp4,
     * .avi, .wmv, .gif and .mkv files.
     * The MD5 hashsums are calculated and added to a list. When a duplicate
     * hashsum is found, both paths are listed and the first copy found
     * is marked for deletion.
     */
    public class ScanVideosTask extends AsyncTask<Void, String, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. The dialog stays up until
            // onPostExecute dismisses it.
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The three lists are reused by every rescan after a delete. They are emptied first so
            // that old entries are neither shown nor deleted again. The listed files go into a new
            // list, so the one the shown adapter reads stays as it is until onPostExecute.
            fileEntries = new ArrayList<>();
            hashedFiles.clear();
            checksums.clear();
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] formats = {"mp4", "avi", "wmv", "gif", "mkv"};

            File dir = new File(path);
            // recursively search the whole Sdcard for the files
            List<File> allFiles = new ArrayList<>();
            // If the storage root is not a directory, allFiles stays empty. The scan then ends
            // with no rows, and onPostExecute shows emptyView.
            if (dir.isDirectory()) {
                // The true argument makes listFiles descend into every subdirectory, keeping files
                // whose names end in one of the listed extensions.
                allFiles = (List<File>) FileUtils.listFiles(dir, formats, true);
            }

            for (int x = 0; x < allFiles.size(); x++) {
                try {
                    String fileHashSum = computeFileHash(allFiles.get(x).getAbsolutePath());
                    // contains is a linear search over every digest seen so far. The first file
                    // with a given digest goes to the else branch; each later file with that
                    // digest comes here.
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
                                hash_file_entry.put("path", String.valueOf(hashedFiles.get(i).get("path")));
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

            // A new adapter is built over the freshly filled list, replacing all earlier rows at
            // once. It is given half the screen width.
            recyclerView.setAdapter(new VideoAdapter(VideoActivity.this, fileEntries, screenWidth / 2));
            // With no duplicates, the list is hidden and the empty-state text is shown instead.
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


    /**
     * AsyncTask class that will delete all the files with a 'yes' value for
     * their check key. Scan is repeated afterwards.
     */
    public class DeleteVideosTask extends AsyncTask<Void, String, Void> {

        /**
         * The constructor runs on the thread that creates the task, which is the dialog's click
         * handler. It stores an adapter over the current entries in the adapter field; that
         * adapter is not set on the recycler view.
         */
        public DeleteVideosTask() {
            adapter = new VideoAdapter(VideoActivity.this, fileEntries, screenWidth);
        }

        @Override
        public Void doInBackground(Void... params) {
            int i = 0;
            while (i < fileEntries.size()) {
                try {
                    // Rows are processed in list order. The exists check means a path listed twice
                    // as "yes" is deleted on its first row and skipped on the second. The result
                    // of delete is not checked, so a file that could not be removed simply
                    // reappears in the next scan.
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
            // The rescan runs after every deletion so the list shows only what remains. Its
            // onPreExecute brings the progress dialog back while it works.
            new ScanVideosTask().execute();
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
            // This is the up arrow enabled in onCreate; finishing the activity returns to the
            // previous screen.
            case android.R.id.home:
                finish();//stops and calls onDestroy
                return true;
            default:
                return super.onOptionsItemSelected(item);
                }
    }
}
