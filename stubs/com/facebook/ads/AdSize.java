// Stand-in for the Facebook Audience Network SDK: no network, no ad content.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
