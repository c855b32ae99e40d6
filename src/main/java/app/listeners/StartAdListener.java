/*
 * Forwards native-ad events to StartActivity_Capstone: an ad that finishes loading is populated
 * into the activity, and load errors are logged with their message.
 */
package app.listeners;

import android.util.Log;

import capstone.technology.duplicatefileremove.StartActivity_Capstone;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public class StartAdListener implements NativeAdListener {

    public final StartActivity_Capstone activity;

    public StartAdListener(StartActivity_Capstone activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("FB Ad TAG","The native wasn't loaded yet, Error Code : " + error.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

        // Only the ad instance the activity holds right now is shown; a null field or a callback
        // from a different ad returns without touching the UI.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }

        activity.populateNativeAd(activity.nativeAd);
    }

}
