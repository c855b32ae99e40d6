// Stand-in for the Facebook Audience Network SDK: no network, no ad content.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
    }
}
