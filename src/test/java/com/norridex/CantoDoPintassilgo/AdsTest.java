/*
 * Checks the ad wiring after launch: the banner placed with the configured unit id, interstitial
 * preloading, the toast announcing a shown interstitial, and the every-second-call interval. It
 * also checks that turning interstitials off stops both requests and shows.
 */
package com.norridex.CantoDoPintassilgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.norridex.CantoDoPintassilgo.AdmobAds.AwoInterstitialAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTest {

    @Test
    public void openingPutsTheBannerAndPreloadsAnInterstitial() {
        FrameLayout frameLayout = activity.findViewById(R.id.frameLayout);
        // The banner is the frame's first child, and it is recognised by its unit id.
        assertEquals(Configs.BANNER_ID, ((AdView) frameLayout.getChildAt(0)).getAdUnitId());
        assertNotNull(AwoInterstitialAds.interstitialAd);
    }

    @Test
    public void rowTapShowsTheLoadedAdOrRequestsOne() {
        // Launch has already loaded an ad, so the tap shows it and the announcing toast appears.
        row(0).performClick();
        assertEquals("Now Ad Showing!", ShadowToast.getTextOfLatestToast());
        // InterstitialAd.load hands the ad over through the main thread's queue, so a frame must
        // pass before interstitialAd is set again.
        frame();
        assertNotNull(AwoInterstitialAds.interstitialAd);

        ShadowToast.reset();
        // Clearing the field leaves no loaded ad, so the next tap shows no toast and only requests
        // one.
        AwoInterstitialAds.interstitialAd = null;
        row(1).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        frame();
        assertNotNull(AwoInterstitialAds.interstitialAd);
    }

    @Test
    public void intervalShowsOnEverySecondCall() {
        // The first call of a pair only counts, and the second one shows.
        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        assertEquals(0, ShadowToast.shownToastCount());
        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        assertEquals("Now Ad Showing!", ShadowToast.getTextOfLatestToast());

        // With no ad loaded, the showing turn requests one.
        frame();
        // Clearing the field before a pair makes the showing turn find no ad.
        AwoInterstitialAds.interstitialAd = null;
        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        frame();
        assertNotNull(AwoInterstitialAds.interstitialAd);
    }

    @Test
    public void interstitialsOffRequestAndShowNothing() throws InterruptedException {
        // Set before relaunching so the new activity reads it; restoreConfigs sets it back after
        // the test.
        Configs.SHOW_INTERSTITIAL = false;
        // This builds a second activity on top of the one from @Before; the assertions read the
        // state after this second launch.
        launch();
        row(0).performClick();
        frame();
        assertNull(AwoInterstitialAds.interstitialAd);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
