/*
 * Shows Google Mobile Ads banners, interstitials and native ads, with an optional StartApp
 * interstitial as a fallback. The constructor calls restart(), which sets up the SDKs and preloads
 * an interstitial. show() then limits how often interstitials appear, using a last-shown timestamp
 * kept both in a field and in the "adstimer" preferences. A StartApp ad is shown only when the
 * AdMob interstitial was not ready. Native ads are gathered asynchronously and handed to a
 * NativeAdListener callback.
 */
package me.galtevio.offlinewallpaper.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Date;

public class SnjaAds {
    Context context;
    /**
     * Epoch milliseconds of the last interstitial attempt, compared against INTERVAL seconds in
     * show().
     */
    private long last_showing;
    private int INTERVAL;
    SharedPreferences prefs;
    InterstitialAd interstitialAd;

    public SnjaAds(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("adstimer", Context.MODE_PRIVATE);
        restart();
    }

    private void restart() {
        last_showing = prefs.getLong("ads", new Date().getTime());
        INTERVAL = 10;

        // Reset the stored timestamp so the first show() is not throttled
        last_showing = new Date("01/01/2018").getTime();
        // Persisting under "ads" keeps the stored preference in step with the field.
        prefs.edit().putLong("ads", last_showing).apply();


        MobileAds.initialize(context);

        String admob = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        if(!admob.trim().isEmpty()) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(admob);
            // Reloading on close fetches a fresh ad right after each dismissal, so a later show()
            // is more likely to find one loaded.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }


        String startApp = "";
        if(!startApp.trim().isEmpty()) {
            StartAppSDK.init(context, startApp, false);
            StartAppAd.disableSplash();
        }
    }

    public void banner(final ViewGroup container) {
        banner(container, AdSize.SMART_BANNER);
    }

    public void banner(final ViewGroup container, AdSize adSize) {
        String ad_id = "YOUR_BANNER_AD_UNIT_ID";
        if (ad_id.trim().isEmpty()) return;
        // Clearing first keeps repeated calls from stacking several AdViews in the same container.
        container.removeAllViews();
        final AdView adView = new AdView(context);
        adView.setAdUnitId(ad_id);
        adView.setAdSize(adSize);
        container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad (int errorCode) {
                // A failed load empties the container so no blank banner space is left behind.
                container.removeAllViews();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void show() {
        Date now = new Date();

        // Integer division drops the remainder: 10,999 ms elapsed gives 10, which is not greater
        // than an INTERVAL of 10, so nothing shows until 11 full seconds have passed.
        long elapsedSeconds = (now.getTime() - last_showing) / 1000;

        if(elapsedSeconds > INTERVAL) {
            // The timestamp is updated whenever the interval has passed, even if no ad ends up
            // being shown.
            last_showing = now.getTime();
            prefs.edit().putLong("ads", last_showing).apply();
            boolean showStartapp = true;

            String admob = "YOUR_INTERSTITIAL_AD_UNIT_ID";
            if(!admob.trim().isEmpty()) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    showStartapp = false;
                }
                // A new request is issued after every attempt, whether or not the ad was loaded.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }


            String startApp = "";
            if(!startApp.trim().isEmpty()) {
                // StartApp is used only as a fallback when the AdMob interstitial was not shown.
                if (showStartapp) StartAppAd.showAd(context);
            }

        }


    }

    // Native AdMob
    public void admob_native(final int size, final NativeAdListener listener) {
        String ad_id = "YOUR_NATIVE_AD_UNIT_ID";
        if(ad_id.trim().isEmpty()) return;

        // Both callbacks share this list, so a failure still delivers whatever ads arrived before
        // it.
        final ArrayList<UnifiedNativeAd> natives = new ArrayList<>();

        AdLoader adLoader = new AdLoader.Builder(context, ad_id)
            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    natives.add(unifiedNativeAd);
                    // With size 3, the listener fires once the third ad is added and receives all
                    // three; it is not called for the first two.
                    if(natives.size() == size) {
                        listener.onNativeAds(natives);
                    }
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().build())
            .withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // On failure the listener receives the partial list, which may be empty.
                    listener.onNativeAds(natives);
                }
            }).build();
        // Requests size ads in one call, the same count the loaded callback compares against.
        adLoader.loadAds(new AdRequest.Builder().build(), size);
    }

    /**
     * Receives the native ads collected by admob_native.
     */
    public interface NativeAdListener {
        void onNativeAds(ArrayList<UnifiedNativeAd> ads);
    }

}
