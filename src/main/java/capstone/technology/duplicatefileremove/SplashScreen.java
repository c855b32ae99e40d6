/*
 * Shows a fullscreen splash, starts loading an AdMob interstitial, and then moves on to
 * StartActivity_Capstone through openStartActivity. That method shows the interstitial if it is
 * ready and finishes the splash. Below API 23 the move happens after a 3-second delay. On API 23
 * and above, missing read or write storage permissions are first requested with code 111.
 * onRequestPermissionsResult continues after the same delay only when both are granted, and
 * otherwise shows a toast and closes. When nothing is missing, a SplashLauncher is posted with the
 * 3-second delay instead.
 */
package capstone.technology.duplicatefileremove;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.listeners.SplashLauncher;

import com.facebook.ads.AdSettings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashScreen extends Activity {
    /**
     * Static entry point the delayed Runnables use to leave the splash.
     */
    public static void proceedAfterSplash(SplashScreen context) {
        context.openStartActivity();
    }

    public InterstitialAd interstitialAd;

    /**
     * The ad loads asynchronously, so showInterstitial checks isLoaded; the listener only logs
     * success or failure.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int error) {
                Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + error);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                Log.e("TAG Admob", "The interstitial loaded.");

            }

            @Override
            public void onAdOpened() {

            }
        });

    }

    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature and the fullscreen flag must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.spash_screen);

        // Registers a device hash with the Facebook Audience Network SDK so that device receives
        // test ads.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        loadInterstitial();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    proceedAfterSplash(SplashScreen.this);
                }
            }, 3000);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> warningList = new ArrayList<String>();
                List<String> permissionList = new ArrayList<String>();
                if (!addPermissionIfMissing(permissionList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    warningList.add("Read Storage");
                }
                if (!addPermissionIfMissing(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    warningList.add("Write Storage");
                }
                // Request code 111 is matched in onRequestPermissionsResult.
                if (permissionList.size() > 0) {
                    String[] arrPermissions = new String[permissionList.size()];
                    int permssionRequestCode = 111;
                    requestPermissions(permissionList.toArray(arrPermissions), permssionRequestCode);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new SplashLauncher(this), 3000);
                }
            }
        }

    }


    /**
     * finish removes the splash from the back stack, so pressing back on the start screen does not
     * return here.
     */
    public final void openStartActivity() {
        Intent intent = new Intent(SplashScreen.this,
                StartActivity_Capstone.class);
        startActivity(intent);
        showInterstitial();
        finish();
    }

    /**
     * Adds the permission to permissionList when it is not granted. Returns true when it is
     * granted, below API 23, or when a rationale should be shown. Returns false only for a missing
     * permission with no rationale. Only the list, not the return value, decides whether a request
     * is made.
     */
    public final boolean addPermissionIfMissing(List<String> permissionList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 111: {
                // Both permissions start as granted, so one that was already held, and therefore
                // not requested, is not mistaken for denied. The actual results then overwrite the
                // entries for those that were requested. For example, if only write was requested
                // and denied, write maps to PERMISSION_DENIED and the app shows the toast and
                // finishes.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proceedAfterSplash(SplashScreen.this);
                        }
                    }, 3000);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
