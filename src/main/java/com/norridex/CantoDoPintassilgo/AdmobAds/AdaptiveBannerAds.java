/*
 * Places a given AdView inside a frame, sizes it as an anchored adaptive banner for the current
 * screen width, and requests an ad, all gated by one config flag.
 */
package com.norridex.CantoDoPintassilgo.AdmobAds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.norridex.CantoDoPintassilgo.Configs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdaptiveBannerAds {

    /**
     * Puts adView into frameLayout with a banner as wide as the screen and loads it. This does
     * nothing when Configs.SHOW_BANNER is false.
     */
    public static void AdaptiveBannerAds(AdView adView, FrameLayout frameLayout, Activity activity) {
        if (Configs.SHOW_BANNER) {
            adView.setAdUnitId(Configs.BANNER_ID);
            // Clearing the frame first means a repeated call leaves one banner in it rather than
            // several.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // The size call expects dp, so pixels are divided by density. For example, 1080 px at
            // density 2.625 gives 411 after truncation.
            int adWidth = (int) (metrics.widthPixels / metrics.density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
