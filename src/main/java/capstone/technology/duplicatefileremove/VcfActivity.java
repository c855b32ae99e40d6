/*
 * Finds .vcf files under external storage whose MD5 digests match and lets the user delete one
 * copy from each match. onCreate sets up a banner ad, the toolbar and a one-column list, then
 * starts DuplicateScanTask. That task hashes each file with computeMd5 on a background thread and
 * builds duplicatePath, a list of maps holding a path and a check mark. The delete button asks for
 * confirmation and runs DeleteDuplicatesTask, which removes the files marked yes and then starts a
 * fresh scan so the list shows what remains. Both tasks work on the lists held as fields of the
 * activity.
 */
package capstone.technology.duplicatefileremove;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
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

import app.adapters.VcfAdapter;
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

public class VcfActivity extends AppCompatActivity {
    public Toolbar toolBar;
    /**
     * Filled from the display width in pixels in onCreate, before either task can run.
     */
    public int screenWidth = 0;
    public Button deleteBtn;
    public RecyclerView recyclerView;
    public DisplayMetrics metrics;
    public ScanWaitDialog progressDialog;
    public VcfAdapter adapter;
    /**
     * Hex MD5 strings of files seen for the first time during a scan, used for the membership
     * check on each later file.
     */
    public List<String> checkSum = new ArrayList<>();
    /**
     * One map per first-seen file, with keys check_sum and path; it lets a duplicate find the path
     * of the file it matches.
     */
    public List<HashMap<String,String>> originPath = new ArrayList<>();
    /**
     * The list the adapter shows: each duplicate adds a map with its own path and check "no",
     * followed by the first-seen file's path with check "yes".
     */
    public List<HashMap<String,String>> duplicatePath = new ArrayList<>();
    public TextView txtNo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcf);

        this.getSharedPreferences("pref_ads",MODE_PRIVATE);

        LinearLayout adContainer = this.findViewById(R.id.ll_ad_container);
        //Instantiate an AdView view
        AdView adView;

            // A banner ad from Google Mobile Ads, built and loaded before it is attached to the
            // container.
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_AD_UNIT_ID");

            //Request for Ad
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest ad = builder.build();

            //Now, we can load our ad inside the adView
            adView.loadAd(ad);

        //Add the AdView into our UI

        //Remove any existing views first
        if( adContainer != null){
            adContainer.removeAllViews();
        }
        adContainer.addView(adView);


        toolBar=(Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        // The up arrow enabled here is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        deleteBtn=(Button)findViewById(R.id.btn_delete);

        progressDialog=new ScanWaitDialog(this);
        txtNo=(TextView)findViewById(R.id.txt_no);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager lLayout = new GridLayoutManager(VcfActivity.this, 1);

        recyclerView=(RecyclerView)findViewById(R.id.grid_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        new VcfAdapter(VcfActivity.this,duplicatePath,screenWidth);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog; only the yes button starts deletion, and the dialog closes
                // on either choice.
                final Dialog dia = new Dialog(VcfActivity.this);
                dia.setContentView(R.layout.dialog_box);
                dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView txtTitle = dia.findViewById(R.id.txt_title);
                TextView txtMsg = dia.findViewById(R.id.txt_msg);
                LinearLayout noBtn = dia.findViewById(R.id.btn_cancel);
                LinearLayout yesBtn = dia.findViewById(R.id.btn_yes);

                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs off the UI thread, and the dialog is dismissed as soon as
                        // the task is queued rather than when it finishes.
                        new DeleteDuplicatesTask().execute();
                        dia.dismiss();
                    }
                });

                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                });
                dia.show();
            }
        });

        // The first scan starts as soon as the views are set up; its results appear in
        // onPostExecute.
        new DuplicateScanTask().execute();
    }
    /**
     * Reads the file in 1024-byte chunks into an MD5 digest and returns it as 32 lowercase hex
     * characters; the stream is closed even if a read fails, and a missing file throws before the
     * loop starts.
     */
    public static String computeMd5(String filename) throws IOException, NoSuchAlgorithmException {
        FileInputStream fis = new FileInputStream(filename);
        byte[] dataBytes = new byte[1024];

        MessageDigest md = MessageDigest.getInstance("MD5");

        int nread = 0;
        try {
            while ((nread = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
        } finally {
            fis.close();
        }
        byte[] mdbytes = md.digest();
        String checksum = "";
        for (int i = 0; i < mdbytes.length; i++) {
            // Adding 0x100 forces three hex digits so that substring(1) keeps two, including a
            // leading zero: byte 0x0a gives 266, "10a", then "0a"; byte -1 masks to 255, gives
            // 511, "1ff", then "ff".
            checksum += Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return checksum;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VcfActivity.this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
                // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * AsyncTask whose background step fills the shared lists and whose UI-thread steps show the
     * wait dialog and then swap in a new adapter.
     */
    public class DuplicateScanTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The lists are cleared so a rescan after deletion starts from nothing instead of
            // appending to old results. The listed files go into a new list, so the one the shown
            // adapter reads stays as it is until onPostExecute.
            duplicatePath = new ArrayList<>();
            originPath.clear();
            checkSum.clear();

            // The scan starts at the root of external storage.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] ext={"vcf"};
            File saveDir = new File(path );
            List<File> myFiles = new ArrayList<>();
            if (saveDir.isDirectory()) {
                // The recursive flag makes listFiles walk every subdirectory, and the extension is
                // given without a dot; if the root is not a directory, the list stays empty and
                // the scan finds nothing.
                myFiles = (List<File>) FileUtils.listFiles(saveDir, ext, true);
            }
            String hash = "";
            // Order matters: the first file seen with a given hash becomes the original and later
            // ones are duplicates. For equal files a then b, a goes to originPath, and b adds {b,
            // no} and then {a, yes} to duplicatePath.
            for (int i = 0; i < myFiles.size(); i++) {
                // A file that fails to hash is logged and skipped, so it is counted neither as an
                // original nor as a duplicate.
                try {
                    hash = computeMd5(myFiles.get(i).getAbsolutePath());
                    if(checkSum.contains(hash)){
                        HashMap <String,String> map_list_duplicate = new HashMap<>();
                        map_list_duplicate.put("path",myFiles.get(i).getAbsolutePath());
                        map_list_duplicate.put("check","no");
                        duplicatePath.add(map_list_duplicate);

                        // Only the first matching original is added, so with three equal files the
                        // first path appears once for each later copy.
                        for(int k=0;k<originPath.size();k++){
                            if(originPath.get(k).get("check_sum").equals(hash)) {
                                HashMap <String,String> map_list_origin = new HashMap<>();
                                map_list_origin.put("path",originPath.get(k).get("path"));
                                map_list_origin.put("check","yes");
                                duplicatePath.add(map_list_origin);
                                break;
                            }
                        }
                    }else{
                        checkSum.add(hash);
                        HashMap <String,String> map_check_sum_list = new HashMap<>();
                        map_check_sum_list.put("check_sum",hash);
                        map_check_sum_list.put("path",myFiles.get(i).getAbsolutePath());
                        originPath.add(map_check_sum_list);
                    }
                } catch (Exception e) {Log.e("exception is", e.toString());}
            }
            return null;
        }
        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A new adapter over the freshly built list replaces the old one and receives half the
            // screen width.
            recyclerView.setAdapter(new VcfAdapter(VcfActivity.this, duplicatePath,screenWidth/2));
            // With no duplicates, the empty-state text takes the list's place.
            if(duplicatePath.size()==0){
                txtNo.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else{
                txtNo.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Deletes the files marked yes in duplicatePath, then rescans so the list is rebuilt from what
     * is left on disk.
     */
    public class DeleteDuplicatesTask extends AsyncTask<Void, Void, Void> {

        public DeleteDuplicatesTask() {
            // Runs on the thread that creates the task, the UI thread here, and wraps the current
            // duplicatePath in a new adapter kept in the adapter field.
            adapter=new VcfAdapter(VcfActivity.this, duplicatePath,screenWidth); }

        public Void doInBackground(Void... params) {
            int i = 0;
            while (i < duplicatePath.size()) {
                try {
                    // Only entries marked yes are deleted, and these are the first-seen files, so
                    // the matching file marked no is kept; a path listed more than once is skipped
                    // once it no longer exists.
                    if(duplicatePath.get(i).get("check").equals("yes")) {
                        File file = new File(duplicatePath.get(i).get("path"));
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    i++;
                } catch (Exception e) {Log.e("exception", e.toString());}
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The rescan starts only here, after deletion finishes, so the scan never replaces
            // duplicatePath while the loop is still reading it.
            new DuplicateScanTask().execute();
        }
    }
}
