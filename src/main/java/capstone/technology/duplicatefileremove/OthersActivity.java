/*
 * Finds duplicate files under the external storage root whose extensions are js, css, dat,
 * nomedia, cache or emptyshow, and lists them for deletion. FileScanTask walks the tree off the
 * main thread, hashes each file with computeChecksum, and fills duplicateFiles with path and check
 * entries that an OthersAdapter shows in a one-column grid. The delete button asks for
 * confirmation. DeleteDuplicatesTask then removes every entry whose check is yes and starts a new
 * FileScanTask, so the list is rebuilt from disk. checksums, uniqueFiles and duplicateFiles are
 * reset at the start of each scan.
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

import app.adapters.OthersAdapter;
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

public class OthersActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public Button deleteButton;
    public Toolbar toolbar;
    public TextView noFilesText;

    public OthersAdapter adapter;
    /**
     * Width of the display in pixels, filled in onCreate; FileScanTask passes half of it to the
     * adapter.
     */
    public int screenWidth = 0;
    public DisplayMetrics displayMetrics;

    /**
     * Every distinct checksum seen in the current scan, searched linearly to detect repeats.
     */
    public List<String> checksums = new ArrayList<>();
    /**
     * First-seen file for each checksum, stored as check_sum and path entries.
     */
    public List<HashMap<String, String>> uniqueFiles = new ArrayList<>();
    /**
     * Rows shown to the user, each with path and check keys, where check is yes or no.
     */
    public List<HashMap<String, String>> duplicateFiles = new ArrayList<>();
    /**
     * Wait dialog shown in FileScanTask.onPreExecute and dismissed in its onPostExecute.
     */
    public ScanWaitDialog progressDialog;


    /**
     * Streams the file in 1024-byte chunks into an MD5 digest and returns the digest as 32
     * lowercase hex characters. The stream is closed even if a read throws. A missing or
     * unreadable file throws IOException to the caller.
     */
    public static String computeChecksum(String filePath)
            throws IOException, NoSuchAlgorithmException {

        FileInputStream fis = new FileInputStream(filePath);

        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;

        try {
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
        } finally {
            fis.close();
        }
        byte[] b = complete.digest();
        String result = "";

        for (byte aB : b) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero. Byte
            // 0x0a gives 266, "10a", then "0a". Byte 0xff (-1 as a signed byte, masked to 255)
            // gives 511, "1ff", then "ff".
            result += Integer.toString((aB & 0xff) + 0x100, 16).substring(1);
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
        setContentView(R.layout.activity_others);
        getSharedPreferences("pref_ads", MODE_PRIVATE);

        AdView adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID",
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        deleteButton = findViewById(R.id.btn_delete);
        progressDialog = new ScanWaitDialog(this);
        noFilesText = findViewById(R.id.txt_no);

        displayMetrics = new DisplayMetrics();
        // Only the width is used, to size the adapter's items.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // One-column grid; an adapter with results is attached only when a scan finishes.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView = (RecyclerView) findViewById(R.id.grid_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        new OthersAdapter(this, duplicateFiles, screenWidth);


        // The confirmation dialog starts the delete task on yes; cancel just closes it.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(OthersActivity.this);
                dialog.setContentView(R.layout.dialog_box);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView title = (TextView) dialog.findViewById(R.id.txt_title);
                TextView msg = (TextView) dialog.findViewById(R.id.txt_msg);
                LinearLayout yes = (LinearLayout) dialog.findViewById(R.id.btn_yes);
                LinearLayout no = (LinearLayout) dialog.findViewById(R.id.btn_cancel);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DeleteDuplicatesTask().execute();
                        dialog.dismiss();

                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The first scan starts as soon as the views exist, so the list is filled when the screen
        // opens.
        new FileScanTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Deletes the files chosen in duplicateFiles off the main thread and then rescans, which
     * replaces the list with what remains on disk.
     */
    public class DeleteDuplicatesTask extends AsyncTask<Void, Void, Void> {


        public DeleteDuplicatesTask() {
            adapter = new OthersAdapter(OthersActivity.this, duplicateFiles, screenWidth);
        }

        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < duplicateFiles.size(); i++) {
                try {
                    // An entry without a check key throws, which is caught below, so the loop
                    // moves on to the next entry. The exists test matters because the same
                    // first-seen path can appear in several rows: it is deleted on the first and
                    // skipped afterwards.
                    if (duplicateFiles.get(i).get("check").equals("yes")) {
                        File f = new File(duplicateFiles.get(i).get("path"));
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    Log.d("exception", e + "");
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The rescan is started from this UI-thread callback, where AsyncTask.execute must be
            // called.
            new FileScanTask().execute();
        }
    }

    /**
     * Shows the wait dialog, rebuilds the duplicate list in the background and hands it to a new
     * adapter when done.
     */
    public class FileScanTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A new adapter is built on the freshly filled list, with half the screen width.
            OthersAdapter resultAdapter = new OthersAdapter(OthersActivity.this, duplicateFiles, screenWidth / 2);
            recyclerView.setAdapter(resultAdapter);

            // An empty result shows the no-files text instead of the grid. This includes the case
            // where the storage root was not a directory.
            if (duplicateFiles.size() == 0) {
                noFilesText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noFilesText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public Void doInBackground(Void... params) {
            // Clearing first makes a rescan after deletion start from scratch instead of appending
            // to the old results. The listed files go into a new list, so the one the shown
            // adapter reads stays as it is until onPostExecute.
            duplicateFiles = new ArrayList<>();
            // These two are cleared in place, since only this task reads them.
            uniqueFiles.clear();
            checksums.clear();
            File dir;
            List<File> fileList = new ArrayList<>();

            // Root of shared external storage; FileUtils.listFiles searches it recursively for the
            // extensions below, which are given without dots.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] fileExtensionList = {"js", "css", "dat", "nomedia", "cache", "emptyshow"};
            dir = new File(path);
            if (dir.isDirectory()) {
                fileList = (List<File>) FileUtils.listFiles(dir, fileExtensionList, true);
            }
            for (int i = 0; i < fileList.size(); i++) {
                try {
                    String checksum = computeChecksum(fileList.get(i).getAbsolutePath());

                    // Worked case: identical files A, B and C are found in that order. A is
                    // recorded as unique. B adds B with check no followed by A with check yes. C
                    // adds C with check no and A with check yes again, so A appears twice in the
                    // list.
                    if (checksums.contains(checksum)) {

                        HashMap<String, String> duplicateInfo = new HashMap<>();
                        duplicateInfo.put("path", fileList.get(i).getAbsolutePath());
                        duplicateInfo.put("check", "no");
                        duplicateFiles.add(duplicateInfo);

                        // Finds the first-seen file for this checksum; uniqueFiles holds one entry
                        // per checksum, so the loop breaks after the match.
                        for (int n = 0; n < uniqueFiles.size(); n++) {

                            if (uniqueFiles.get(n).get("check_sum").equals(checksum)) {
                                HashMap<String, String> uniqueInfo = new HashMap<>();
                                uniqueInfo.put("path", uniqueFiles.get(n).get("path"));
                                uniqueInfo.put("check", "yes");
                                duplicateFiles.add(uniqueInfo);
                                break;
                            }

                        }
                    } else {
                        checksums.add(checksum);
                        HashMap<String, String> uniqueInfo = new HashMap<>();
                        uniqueInfo.put("check_sum", checksum);
                        uniqueInfo.put("path", fileList.get(i).getAbsolutePath());
                        uniqueFiles.add(uniqueInfo);
                    }

                } catch (Exception e) {
                    // A file that fails to hash is logged and left out of both lists.
                    Log.d("exception is", "" + e);
                }

            }
            return null;
        }


    }
}
