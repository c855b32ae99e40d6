// Stand-in for the Facebook Audience Network SDK: no network, no ad content.
package com.facebook.ads;

public interface NativeAdListener {
    void onLoggingImpression(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onMediaDownloaded(Ad ad);

    void onAdLoaded(Ad ad);
}
