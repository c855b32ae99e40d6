/*
 * Hosts the home screen of category tiles: onCreate binds the toolbar and eight image buttons, and
 * each button starts its own category activity with FLAG_ACTIVITY_CLEAR_TOP. A Facebook native ad
 * is requested in onCreate with MainAdListener as its listener, and populateNativeAd fills
 * native_ad_container from a loaded ad. Every onResume builds and loads fresh Facebook and AdMob
 * interstitials. The music and video handlers show the Facebook interstitial, and the image and
 * other files handlers show the AdMob one, each only if it has finished loading. Some handlers
 * also record a number in selectedCategory before navigating.
 */
package capstone.technology.duplicatefileremove;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.MainAdListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    public Toolbar toolbar;
    /**
     * Category tiles; each click handler set up in onCreate maps one of these to its activity.
     */
    public ImageView musicButton, apkButton, zipButton, imageButton, videoButton, documentButton, otherFilesButton, vcfButton;
    /**
     * Set to 3 through 7 by the video, document, apk, zip and vcf handlers; the music, image and
     * other files handlers leave it unchanged.
     */
    public int selectedCategory;
    /**
     * Facebook interstitial, replaced by loadFacebookInterstitial on every onResume and shown by
     * showFacebookInterstitial.
     */
    public InterstitialAd interstitialAd;
    /**
     * Native ad requested once in onCreate; its callbacks go to MainAdListener.
     */
    public NativeAd nativeAd;
    public LinearLayout nativeAdContainer;
    /**
     * Root of native_ad_layout_1 as inflated by populateNativeAd, holding the title, body, media,
     * icon and call-to-action views.
     */
    public LinearLayout adView;
    /**
     * AdMob interstitial, replaced on each onResume by loadAdmobInterstitial; it is null until the
     * first onResume, which showAdmobInterstitial guards against.
     */
    public com.google.android.gms.ads.InterstitialAd interstitial;

    /**
     * Creates a new AdMob interstitial and starts its request. The result arrives asynchronously,
     * so showAdmobInterstitial must check isLoaded rather than assume the ad is ready. The
     * listener only logs load success and failure.
     */
    public void loadAdmobInterstitial() {
        interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG Admob", "The interstitial loaded.");

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int error) {
                // error is the numeric error code AdMob passes for the failed request.
                Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + error);

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen edges and under the system
        // bars, and the navigation bar is made translucent; both are applied only on API 21 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_main);
        getSharedPreferences("pref_ads", MODE_PRIVATE);

        // The native ad loads asynchronously; MainAdListener receives its callbacks and is given
        // this activity.
        nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new MainAdListener(this);
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();

        // The up arrow is enabled here, and onOptionsItemSelected finishes the activity when it is
        // pressed; the toolbar title is hidden.
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        musicButton = (ImageView) findViewById(R.id.lin_music);
        imageButton = (ImageView) findViewById(R.id.lin_image);
        videoButton = (ImageView) findViewById(R.id.lin_video);
        documentButton = (ImageView) findViewById(R.id.lin_document);
        apkButton = (ImageView) findViewById(R.id.lin_apk);
        zipButton = (ImageView) findViewById(R.id.lin_Zip);
        vcfButton = (ImageView) findViewById(R.id.lin_vcf_files);
        otherFilesButton = (ImageView) findViewById(R.id.lin_other_files);


        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings an existing AudioActivity in this task to the front and clears
                // any activities above it, instead of stacking a second copy. The interstitial
                // call after startActivity shows the ad only if one has loaded and otherwise just
                // logs.
                Intent intent = new Intent(MainActivity.this, AudioActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showFacebookInterstitial();

            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, ImageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Image and other files use the AdMob interstitial rather than the Facebook one.
                showAdmobInterstitial();

            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Video is the only tile that both records a category number and shows an
                // interstitial.
                selectedCategory = 3;
                Intent videoIntent = new Intent(MainActivity.this, VideoActivity.class);
                videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(videoIntent);
                showFacebookInterstitial();
            }
        });


        documentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The document, apk, zip and vcf launches show no interstitial.
                selectedCategory = 4;
                Intent intent = new Intent(MainActivity.this, DocumentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });


        apkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                selectedCategory = 5;
                Intent intent = new Intent(MainActivity.this, ApkActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        zipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                selectedCategory = 6;
                Intent intent = new Intent(MainActivity.this, ZipActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });


        vcfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                selectedCategory = 7;
                Intent intent = new Intent(MainActivity.this, VcfActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        otherFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // No selectedCategory value is recorded for other files.
                Intent intent = new Intent(MainActivity.this, OthersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showAdmobInterstitial();

            }
        });


    }

    /**
     * Shows the AdMob interstitial only if onResume has created it and its load has completed;
     * otherwise the tap just navigates and this logs.
     */
    public void showAdmobInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Binds a loaded Facebook native ad into the activity's native_ad_container. unregisterView
     * first detaches the ad from any view it was registered with earlier. The container is emptied
     * before the new view is added, so repeated calls replace the ad instead of stacking copies.
     */
    public final void populateNativeAd(NativeAd ad) {
        ad.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        // The layout is inflated with attachToRoot false, so the container supplies layout params
        // but the view is added explicitly after the container is cleared.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Add the Ad view into the ad container.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, nativeAdContainer, false);
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
        nativeAdContainer.addView(adView);
        // Add the AdChoices icon
        LinearLayout container = findViewById(R.id.ad_choices_container);
        // The AdChoices container is looked up in the activity layout, not in adView. The icon is
        // inserted at index 0 so it comes before any children already there.
        AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
        container.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        if (ad.hasCallToAction()) {
            nativeAdCallToAction.setVisibility(View.VISIBLE);
        } else {
            nativeAdCallToAction.setVisibility(View.INVISIBLE);
        }
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable; the media and icon
        // views are registered as the ad's media and icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Creates a fresh Facebook interstitial and starts loading it. showFacebookInterstitial checks
     * isAdLoaded because the load finishes later through the listener, which only logs each event.
     */
    public void loadFacebookInterstitial() {
        interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
// Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("Tag FB", "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag FB", "Interstitial ad dismissed.");


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Tag FB", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag FB", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag FB", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag FB", "Interstitial ad impression logged!");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished explicitly after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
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
     * Both interstitials are rebuilt and reloaded each time the screen returns to the foreground,
     * so an ad shown on the previous visit is replaced by a new request.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFacebookInterstitial();
        loadAdmobInterstitial();
    }

    /**
     * Shows the Facebook interstitial only if onResume has created it and its load has completed;
     * otherwise it logs, and the navigation that called it goes ahead without an ad.
     */
    public void showFacebookInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
// Ad not ready to be shown.
            Log.d("Tag FB", "Interstitial ad is not loaded or not ready to be displayed!");
        }

    }


}
