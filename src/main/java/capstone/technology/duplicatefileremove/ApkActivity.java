/*
 * Finds APK files on external storage whose MD5 digests match, and lets the user delete the copies
 * flagged for removal. onCreate sets up the banner ad, the toolbar, a single-column list and a
 * confirm-before-delete button, then starts ScanTask. ScanTask hashes each listed file off the UI
 * thread and fills the shared fields checksums, uniquefiles and duplicateFiles. When it finishes,
 * it binds a fresh ApkAdapter or shows the empty-state text. DeleteTask removes the files whose
 * entries carry check "yes", then starts a new ScanTask so the list is rebuilt from what is left
 * on disk.
 */
package capstone.technology.duplicatefileremove;

import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters.ApkAdapter;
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

public class ApkActivity extends AppCompatActivity {
    /**
     * MD5 hex strings already met in the current scan, added in step with uniquefiles. ScanTask
     * tests membership here to decide whether a file repeats an earlier one.
     */
    public List<String> checksums = new ArrayList();
    public RecyclerView recyclerView;
    public Button deleteButton;
    /**
     * Streams the file through an MD5 digest in 1024-byte chunks and returns the digest as
     * lowercase hex, 32 characters for the 16 digest bytes. A missing or unreadable file surfaces
     * as IOException, which ScanTask catches per file.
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
                // The loop ends on -1, and this guard keeps that end marker out of the digest
                // update.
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
            // Adding 256 forces a three-digit base-16 string whose first digit is dropped. Byte
            // 0x0A gives 266, "10a", then "0a". Byte -1 masks to 255, gives 511, "1ff", then "ff".
            // Without the +256, values below 16 would yield a single digit.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, as on the other category screens.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One map per distinct checksum, holding "check_sum" and "path" for the first file met with
     * that content. ScanTask searches it to find the earlier copy when a repeat turns up.
     */
    public List<HashMap<String, String>> uniquefiles = new ArrayList<>();
    public DisplayMetrics displayMetrics;
    public int screenWidth = 0;
    public ApkAdapter adapter;
    /**
     * List rows, each a map with "path" and "check". A repeat file enters with "no" and its
     * earlier copy with "yes", and DeleteTask deletes the "yes" paths. ScanTask swaps in a new
     * list at the start of each run.
     */
    public List<HashMap<String, String>> duplicateFiles = new ArrayList<>();
    /**
     * Shown from ScanTask.onPreExecute until onPostExecute dismisses it; the user cannot close it
     * meanwhile.
     */
    public ScanWaitDialog progressDialog;
    public TextView emptyText;

    public SharedPreferences prefs;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_apk);
        prefs = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        int number = prefs.getInt("ads_const", 0);

        LinearLayout adcontainer = findViewById(R.id.ll_ad_container);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if (adcontainer != null)
            adcontainer.removeAllViews();
        adcontainer.addView(adView);


        toolbar = findViewById(R.id.toolBar);		setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        deleteButton = (Button) findViewById(R.id.btn_delete);
        progressDialog = new ScanWaitDialog(this);
        emptyText = (TextView) findViewById(R.id.txt_no);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        GridLayoutManager lLayout = new GridLayoutManager(this, 1);

        recyclerView = (RecyclerView) findViewById(R.id.grid_view);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        new ApkAdapter(this, duplicateFiles, screenWidth);
        // A new confirm dialog is built on every tap, and nothing is deleted unless its yes button
        // is pressed.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ApkActivity.this);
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
                        // DeleteTask's constructor runs here on the UI thread; the dialog closes
                        // without waiting for the deletion to finish.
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
        new ScanTask().execute();

    }




    public class ScanTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Clearing first makes a rescan after a delete start empty rather than append to the
            // old results. The listed files go into a new list, so the one the shown adapter reads
            // stays as it is until onPostExecute.
            duplicateFiles = new ArrayList<>();
            uniquefiles.clear();
            checksums.clear();
            List<File> files = new ArrayList();
            HashMap<String, String> map;

            String rootPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            String[] formats = new String[]{"apk"};

            // list all files with the given extensions, recursively
            File directory = new File(rootPath);
            // When the storage root is not a directory, files stays empty, the loop does nothing
            // and the empty-state text is shown.
            if (directory.isDirectory()) {
                files = (List) FileUtils.listFiles(directory, formats, true);
            }
            // Worked case with identical files A, B and C met in that order. A goes to
            // uniquefiles. B adds B "no" then A "yes". C adds C "no" then A "yes" again. That
            // gives four rows, with A listed twice.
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
                        // Each checksum enters uniquefiles once, so the break stops at the single
                        // match: the first-seen copy of this content.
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
                        checksums.add(checkSum);
                        map = new HashMap<String, String>();
                        map.put("check_sum", checkSum);
                        map.put("path", files.get(i)
                                .getAbsolutePath());
                        uniquefiles.add(map);

                    }
                } catch (Exception e) {
                    // A file whose digest cannot be computed is logged and left out of all three
                    // lists, so it is neither shown nor deleted.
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

            // Rebuilt on every scan so the list shows the new duplicateFiles. On a 1080-pixel-wide
            // screen the adapter receives 540.
            ApkAdapter adapter = new ApkAdapter(ApkActivity.this,
                    duplicateFiles, (screenWidth / 2));

            recyclerView.setAdapter(adapter);

            // No repeats found, so the list is hidden and the empty-state text takes its place.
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
            // Runs on the thread that calls new, here the UI thread inside the confirm handler,
            // before doInBackground starts.
            adapter = new ApkAdapter(ApkActivity.this,
                    duplicateFiles, screenWidth);
        }

        @Override
        public Void doInBackground(Void... params) {
            int i = 0;
            while (i < duplicateFiles.size()) {
                try {
                    if (duplicateFiles.get(i).get("check").equals("yes")) {
                        File file = new File(duplicateFiles.get(i).get("path"));
                        // In the A, B, C case, A appears twice with "yes"; this check lets the
                        // second pass skip the file already removed.
                        if (file.exists()) {

                            // The rescan started in onPostExecute lists whatever is still on disk,
                            // including any file this call did not remove.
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
            new ScanTask().execute();
        }

    }


}
