// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = MobileAds.online(context);
        if (!loaded) listener.onAdFailedToLoad(2);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Instead of displaying an ad, this stub logs it and fires onAdClosed at once.
     */
    public void show() {
        if (!loaded) return;
        Log.i("Ads", "interstitial " + adUnitId);
        loaded = false;
        listener.onAdClosed();
    }
}
