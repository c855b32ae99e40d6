/*
 * Shows a fullscreen start screen whose buttons open the main screen, this app's store page, a
 * developer page, a privacy page and a share chooser, while serving ads through the Facebook
 * Audience Network SDK. onCreate requests a native ad and hands its callbacks to a
 * StartAdListener. populateNativeAd fills a freshly inflated layout from a native ad and places it
 * in the native ad container. onResume builds and loads a new interstitial each time the screen
 * comes to the front, and the start button shows it only if it has finished loading. Pressing back
 * opens a rate dialog instead of leaving directly.
 */
package capstone.technology.duplicatefileremove;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.StartAdListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;

import java.util.ArrayList;
import java.util.List;

public class StartActivity_Capstone extends Activity{


    /**
     * Set to this in onCreate and used there to reach the window; it is null before that point.
     */
    public StartActivity_Capstone activity;
    /**
     * Replaced with a new instance on every onResume by loadInterstitialAd, so showInterstitialAd
     * always checks the most recent one.
     */
    public com.facebook.ads.InterstitialAd interstitialAd;
    public com.facebook.ads.NativeAd nativeAd;
    public LinearLayout adContainer;
    public LinearLayout nativeAdLayout;
    public ImageView startButton, moreButton,rateButton,shareButton,privacyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start__capstone);


        // The placement string is passed as given; the load result and the ad itself go to
        // StartAdListener, which receives this activity.
        nativeAd = new com.facebook.ads.NativeAd(this, "NATIVE_AD_PLACEMENT_ID");
        nativeAd.setAdListener(new StartAdListener(this));
        // Loading is asynchronous; nothing on the screen waits for it.
        nativeAd.loadAd();

        startButton = findViewById(R.id.start);
        moreButton = findViewById(R.id.more);
        rateButton = findViewById(R.id.rate);
        privacyButton = findViewById(R.id.privacy);
        shareButton = findViewById(R.id.share);

        activity = this;

        // Clearing the translucent status flag is only attempted from API 19, and the flag that
        // lets the window draw the system bar backgrounds only from API 21.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = activity.getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= 21) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen is started whether or not an ad is ready; if none has loaded,
                // showInterstitialAd only writes a log line.
                Intent intent = new Intent(StartActivity_Capstone.this,MainActivity.class);
                startActivity(intent);
                showInterstitialAd();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // A market: URI with this app's package id opens its store listing, and openLink
                // handles the case where no app can open it.
                openLink("market://details?id=" + appPackageName);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                browseIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(browseIntent);
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Browse = new Intent(Intent.ACTION_VIEW);
                Browse.setData(Uri.parse("https://privacy.example"));
                startActivity(Browse);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain lets the user pick any app that accepts text; the
                // body carries the store URL built from this app's package name.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT,"APP NAME (Open it in Google Play Store to Download the Application)");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
                // createChooser makes the picker appear each time instead of using a remembered
                // default app.
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });

    }
    // Load a fullscreen ad
    public void loadInterstitialAd(){
        // Each call creates a fresh ad object and replaces the field; the listener below only logs
        // events, so nothing here shows the ad once it loads.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "INTERSTITIAL_AD_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                Log.e("Tag FB", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag FB", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked
                Log.d("Tag FB", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged
                Log.d("Tag FB", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Tag FB", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Tag FB", "Interstitial ad dismissed.");
            }
        });
        // load the ad
        interstitialAd.loadAd();

    }

    // Open a link in a matching app
    public void openLink(String link){
        // Any URI scheme is accepted; the system picks the activity that handles ACTION_VIEW for
        // it.
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no installed app handles the URI,
        // and the catch turns that into a long toast instead of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //if play store is not installed in device...
            Toast.makeText(StartActivity_Capstone.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the native ad layout from the given ad and registers it for clicks and impressions;
     * every call builds new views and replaces whatever was in the container.
     */
    public final void populateNativeAd(com.facebook.ads.NativeAd nativeAd) {
        // Clears any earlier view registration for this ad so it can be registered to the newly
        // inflated views below.
        nativeAd.unregisterView();

        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the container's layout params apply, but the view is
        // only added after the container has been emptied.
        nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1,adContainer,false);

        if(adContainer != null){
            adContainer.removeAllViews();
        }

        adContainer.addView(nativeAdLayout);

        // This lookup runs after the layout has been added, so the activity-wide search also
        // covers the views just inflated.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this,nativeAd,true);
        // Index 0 puts the AdChoices view first in its container.
        adChoicesContainer.addView(adChoicesView,0);

        AdIconView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

        //Set the Text
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action; its text is set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as clickable, so the other
        // views in the layout do not trigger the ad's click.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    // A function to show the interstitial ad is its ready
    public void showInterstitialAd(){
        // isAdLoaded stays false until the load started in onResume completes, so a tap before
        // then only logs.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // Ad was not loaded
            Log.d("Tag FB", "Interstitial ad is not loaded or not ready to be displayed!");
        }
    }

    public void showRateDialog() {
        // The transparent window background lets the ratedialog layout's own shape show instead of
        // the default dialog frame.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ratedialog);
        // Not cancelable, so back and outside taps do nothing and the user must choose one of the
        // two images.
        dialog.setCancelable(false);
        ImageView later = dialog.findViewById(R.id.later);
        ImageView ratenow = dialog.findViewById(R.id.ratenow);

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first so its window is not still attached when the
                // activity finishes; finishAffinity also closes the activities below this one that
                // share its affinity.
                dialog.dismiss();
                StartActivity_Capstone.this.finish();
                StartActivity_Capstone.this.finishAffinity();
            }
        });

        ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the store page but leaves this screen running, so on return the user is
                // back on the start screen.
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                openLink("market://details?id=" + appPackageName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // The default back behavior is never called, so the screen only closes through the
        // dialog's later button.
        showRateDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate on first start and again each time the screen returns, so every
        // visit prepares a new interstitial for the start button.
        loadInterstitialAd();
    }
}
