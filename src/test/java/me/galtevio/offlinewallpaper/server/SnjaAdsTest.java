/*
 * Robolectric tests of SnjaAds covering its interstitial, banner and native ad paths, each checked
 * online and again offline. Going offline clears the shadowed active network, so the ad stubs see
 * no connection and fail their loads. Interstitials shown are counted as log entries under the tag
 * "Ads". The time of the last show is read back from the "ads" key of the "adstimer" preferences.
 */
package me.galtevio.offlinewallpaper.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnjaAdsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout container = new FrameLayout(context);
    /**
     * Holds one entry per admob_native callback, so a test can count how often the callback fired
     * and how many ads each call held.
     */
    private final List<ArrayList<UnifiedNativeAd>> delivered = new ArrayList<>();

    private void offline() {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * The stored time must be at least since, taken just before the call, so the default of 0
     * cannot pass and the timer must have been written.
     */
    private void assertShownAndStored(int shown, long since) {
        assertEquals(shown, ShadowLog.getLogsForTag("Ads").size());
        assertTrue(context.getSharedPreferences("adstimer", Context.MODE_PRIVATE).getLong("ads", 0) >= since);
    }

    @Test
    public void showShowsOneInterstitialPerIntervalAndStoresItsTime() {
        SnjaAds ads = new SnjaAds(context);
        long before = System.currentTimeMillis();
        ads.show();
        // The second call falls within the same interval, so the expected count stays at 1.
        ads.show();
        assertShownAndStored(1, before);
    }

    @Test
    public void showOfflineShowsNothingButStoresTheTime() {
        offline();
        SnjaAds ads = new SnjaAds(context);
        long before = System.currentTimeMillis();
        ads.show();
        assertShownAndStored(0, before);
    }

    @Test
    public void bannerTwiceLeavesOneAdView() {
        SnjaAds ads = new SnjaAds(context);
        ads.banner(container);
        // The second call must replace the first AdView, not add another beside it.
        ads.banner(container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void bannerOfflineLeavesTheContainerEmpty() {
        offline();
        new SnjaAds(context).banner(container);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeAdsArriveOnceAllTogether() {
        new SnjaAds(context).admob_native(3, delivered::add);
        assertEquals(1, delivered.size());
        assertEquals(3, delivered.get(0).size());
    }

    @Test
    public void nativeAdsOfflineArriveOnceAsAnEmptyList() {
        offline();
        // Even when every load fails, the callback must still fire exactly once.
        new SnjaAds(context).admob_native(3, delivered::add);
        assertEquals(1, delivered.size());
        assertEquals(0, delivered.get(0).size());
    }
}
