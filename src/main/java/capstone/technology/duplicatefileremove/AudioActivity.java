/*
 * Scans external storage for mp3, wav, wma and ogg files with equal MD5 digests and offers to
 * delete the copies flagged for removal. onCreate builds the banner ad, toolbar, single-column
 * list and delete-confirm button, then starts ScanTask. ScanTask computes digests on a worker
 * thread, records the first path per digest in uniquefiles and pairs each later repeat with it in
 * duplicateFiles. On the UI thread it then binds a new AudioAdapter or shows the empty-state text.
 * DeleteTask deletes every entry marked "yes" and chains a fresh ScanTask, so the screen reflects
 * the files that remain.
 */
package capstone.technology.duplicatefileremove;

import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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

import app.adapters.AudioAdapter;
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

public class AudioActivity extends AppCompatActivity {
    public AudioAdapter adapter;
    /**
     * Digests seen so far in the running scan, one per distinct content. It is kept in step with
     * uniquefiles and emptied at the start of every scan.
     */
    public List<String> checksums = new ArrayList();
    public RecyclerView recyclerView;
    public Button deleteButton;
    public TextView emptyText;
    public DisplayMetrics displayMetrics;
    /**
     * Rows handed to AudioAdapter, each with "path" and "check". DeleteTask deletes paths whose
     * "check" is "yes"; ScanTask assigns a new list at the start of each run.
     */
    public List<HashMap<String, String>> duplicateFiles = new ArrayList();
    public ScanWaitDialog progressDialog;
    public int screenWidth = 0;
    /**
     * First-seen path and "check_sum" for each distinct digest. ScanTask looks up the matching
     * entry here to add the earlier copy once a repeat is found.
     */
    public List<HashMap<String, String>> uniquefiles = new ArrayList();
    /**
     * Returns the MD5 of the whole file as lowercase hex, reading 1024 bytes at a time and closing
     * the stream in finally even if a read throws. Open or read errors propagate to the caller.
     */
    public static String computeMd5(String path) throws IOException, NoSuchAlgorithmException {
        String hex;
        byte[] buffer = new byte[1024];
        int read;
        FileInputStream fileInputStream = new FileInputStream(path);
        MessageDigest md = MessageDigest.getInstance("MD5");
        try {
            do {
                read = fileInputStream.read(buffer);
                // A read of -1 marks end of file; only positive counts are fed to the digest.
                if (read > 0) {
                    md.update(buffer, 0, read);
                }
            } while (read != -1);
        } finally {
            fileInputStream.close();
        }
        byte[] digest = md.digest();
        hex = "";
        // each byte becomes two lowercase hex digits
        for (int i = 0; i < digest.length; i++) {
            // Byte 0x05 becomes 5+256=261, hex "105", kept as "05". Byte -128 masks to 128, 384 is
            // "180", kept as "80". The leading 1 exists only to pad short values to two digits.
            hex = hex + Integer.toString((digest[i] & 255) + 256, 16).substring(1);
        }
        return hex;
    }

    public Toolbar toolbar;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        LinearLayout adcontainer = findViewById(R.id.ll_ad_container);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if (adcontainer != null)
            adcontainer.removeAllViews();
        adcontainer.addView(adView);


        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        deleteButton = (Button) findViewById(R.id.btn_delete);
        // Created once here and reused by every ScanTask, including the rescans that DeleteTask
        // starts.
        progressDialog = new ScanWaitDialog(this);
        emptyText = (TextView) findViewById(R.id.txt_no);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // Span count 1 gives a single column, one row per duplicateFiles entry.
        GridLayoutManager lLayout = new GridLayoutManager(this, 1);

        recyclerView = (RecyclerView) findViewById(R.id.grid_view);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        new AudioAdapter(this, duplicateFiles, screenWidth);
        // Deletion needs two steps: this button only opens a confirm dialog, and its yes button
        // starts DeleteTask.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(AudioActivity.this);
                dialog.setContentView(R.layout.dialog_box);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                TextView txtTittle = (TextView) dialog
                        .findViewById(R.id.txt_title);
                TextView txtMsg = (TextView) dialog
                        .findViewById(R.id.txt_msg);
                LinearLayout btnYes = (LinearLayout) dialog
                        .findViewById(R.id.btn_yes);
                LinearLayout btncancel = (LinearLayout) dialog
                        .findViewById(R.id.btn_cancel);

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task is created and started on the UI thread; the dialog closes at
                        // once rather than after the files are gone.
                        new DeleteTask().execute();
                        dialog.dismiss();
                    }
                });
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // Each onCreate starts a new scan, so a recreated activity scans storage again.
        new ScanTask().execute();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate arrives here as android.R.id.home and closes the
        // screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public class ScanTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The wait dialog is shown before doInBackground begins and stays until onPostExecute.
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The lists are reused across scans, so they are emptied before each run, including
            // the rescan after a delete. The listed files go into a new list, so the one the shown
            // adapter reads stays as it is until onPostExecute.
            duplicateFiles = new ArrayList();
            uniquefiles.clear();
            checksums.clear();
            List<File> files = new ArrayList();
            HashMap<String, String> map;

            String rootPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            // Extensions passed to FileUtils.listFiles; files with other extensions are not listed
            // and not scanned.
            String[] formats = new String[]{"mp3", "wav", "wma", "ogg"};

            // list all files with the given extensions, recursively
            File directory = new File(rootPath);
            // A storage root that is not a directory leaves files empty, so the scan ends with no
            // rows and the empty-state text.
            if (directory.isDirectory()) {
                files = (List) FileUtils.listFiles(directory, formats, true);
            }
            // Example with identical files X and Y met in that order. X is recorded in checksums
            // and uniquefiles. Y then adds Y "no" and X "yes", so X is the one DeleteTask removes.
            for (int i = 0; i < files.size(); i++) {
                try {
                    String checkSum = computeMd5(files.get(i)
                            .getAbsolutePath());

                    if (checksums.contains(checkSum)) {


                        map = new HashMap<String, String>();
                        map.put("path", files.get(i)
                                .getAbsolutePath());
                        map.put("check", "no");




                        duplicateFiles.add(map);
                        // Linear search for the earlier copy. Since each digest is stored once,
                        // the first match is the only one, and the break ends the search there.
                        for (int j = 0; j < uniquefiles.size(); j++) {
                            if (uniquefiles.get(j).get("check_sum")
                                    .equals(checkSum)) {
                                map = new HashMap<String, String>();
                                map.put("path", uniquefiles.get(j).get("path"));
                                map.put("check", "yes");
                                duplicateFiles.add(map);
                                break;
                            }
                        }

                    } else {
                        // First file with this digest: it is recorded so later copies match it,
                        // and it enters duplicateFiles only when a repeat appears.
                        checksums.add(checkSum);
                        map = new HashMap<String, String>();
                        map.put("check_sum", checkSum);
                        map.put("path", files.get(i)
                                .getAbsolutePath());
                        uniquefiles.add(map);

                    }
                } catch (Exception e) {
                    // Any failure while hashing a file is logged and that file is skipped; it
                    // appears in none of the lists.
                    Log.e("exception is", "" + e);
                }
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // A new adapter is built on the finished list each time. Half the screen width is
            // passed, e.g. 720 pixels becomes 360.
            AudioAdapter adapter = new AudioAdapter(AudioActivity.this,
                    duplicateFiles, (screenWidth / 2));

             recyclerView.setAdapter(adapter);

            // Toggles between the list and the empty-state text depending on whether the scan
            // found any repeats.
            if (duplicateFiles.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    }

    public class DeleteTask extends AsyncTask<Void, Void, Void> {

        public DeleteTask() {
            // Runs when the task is constructed on the UI thread, before any deletion happens.
            adapter = new AudioAdapter(AudioActivity.this,
                    duplicateFiles, screenWidth);

            deleteButton = (Button) findViewById(R.id.btn_delete);
        }

        @Override
        public Void doInBackground(Void... params) {
            int i = 0;
            while (i < duplicateFiles.size()) {
                try {
                    // Only rows marked "yes" are removed. A first-seen file with two repeats is
                    // listed twice, and the exists check below skips it after the first deletion.
                    if (duplicateFiles.get(i).get("check").equals("yes")) {
                        File file = new File(duplicateFiles.get(i).get("path"));
                        if (file.exists()) {

                            // Whatever this call leaves on disk shows up again in the rescan
                            // started by onPostExecute.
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

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The rescan rebuilds all three lists from disk and redraws the screen through
            // ScanTask.onPostExecute.
            new ScanTask().execute();
        }

    }


}
