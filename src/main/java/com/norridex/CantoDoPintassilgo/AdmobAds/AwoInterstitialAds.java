/*
 * Loads and shows AdMob interstitial ads when Configs.SHOW_INTERSTITIAL is true, and keeps the one
 * loaded ad in the static interstitialAd field that all callers share. AdmobInterstitialRequest
 * fills that field and attaches callbacks that request the next ad after the ad is dismissed or
 * fails to show, so a loaded ad is usually waiting. The show methods either display that ad or,
 * when the field is null, start a load. A counter in a private SharedPreferences file lets
 * ShowInterstitialWithInterval act only on alternate calls.
 */
package com.norridex.CantoDoPintassilgo.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.norridex.CantoDoPintassilgo.Configs;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AwoInterstitialAds {

    public static final String KEY_RATE = "KEY_RATE";
    public static String TAG = "Ads interstitial ";
    /**
     * Null until a load succeeds, and null again once an ad starts showing or fails to load or
     * show, so a non-null value means an ad is ready to display.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Loading is asynchronous: this returns at once and the field is set later in onAdLoaded, and
     * the callbacks keep the activity so they can start the next request.
     */
    public static void AdmobInterstitialRequest(final Activity activity) {
        if (Configs.SHOW_INTERSTITIAL) {
            InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd minterstitialAd) {
                    interstitialAd = minterstitialAd;
                    Log.i(TAG, "onAdLoaded");
                    super.onAdLoaded(interstitialAd);

                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Requesting here keeps a fresh ad ready for the next show call.
                            AdmobInterstitialRequest(activity);
                            Log.d(TAG, "The ad was closed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(TAG, "The interstitial ad failed to show.");
                            Log.d(TAG,adError.toString());
                            // The failed ad can't be shown again, so it is dropped and a new one
                            // is requested.
                            interstitialAd = null;
                            AdmobInterstitialRequest(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared as soon as display starts, so a later show call cannot reuse
                            // this ad object and instead triggers a new load.
                            interstitialAd = null;
                            Toast.makeText(activity, "Now Ad Showing!", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "The ad was shown.");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(TAG, loadAdError.getMessage());
                    interstitialAd = null;
                }
            });
        }
    }

    /**
     * When no ad is ready, nothing is shown on this call; it only starts a load so that a later
     * call can show one.
     */
    public static void ShowInterstitialAds(Activity activity) {
        if (Configs.SHOW_INTERSTITIAL) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                AwoInterstitialAds.AdmobInterstitialRequest(activity);
            }
        }
    }


    public static final String KEY_INT   = "KEY_ADMOB";

    public static void PutSharedPrefForAdmob ( Activity mActivity, int intInterstitial )
    {
        // The file name is per package, and MODE_PRIVATE keeps it private to the app. commit()
        // writes synchronously before returning.
        SharedPreferences sharpref = mActivity.getSharedPreferences(
                mActivity.getPackageName()+"_"+"sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharpref.edit();
        editor.putInt(KEY_INT, intInterstitial);
        editor.commit();
    }

    public static int GetSharedPrefForAdmob ( Activity mActivity )
    {
        SharedPreferences prefs = mActivity.getSharedPreferences(mActivity.getPackageName()+"_"+"sharedAdmob.xml", Context.MODE_PRIVATE);
        // Returns 0 when the key has never been stored or the file was cleared.
        return (prefs.getInt(KEY_INT,0));
    }

    public static void ClearSharedPrefForAdmob(Activity mActivity)
    {
        SharedPreferences sharpref = mActivity.getSharedPreferences(
                mActivity.getPackageName()+"_"+"sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharpref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Holds the last counter value that ShowInterstitialWithInterval wrote, matching the stored
     * value.
     */
    public static int i;

    /**
     * Acts on every second call: with a stored count of 0 the count becomes 1 and nothing shows,
     * and the next call sees 1, resets the file and then shows the ad or, if none is loaded,
     * requests one. The counter and the show of an already loaded ad do not depend on
     * Configs.SHOW_INTERSTITIAL; only the request does.
     */
    public static void ShowInterstitialWithInterval(final Activity activity)
    {
        if (GetSharedPrefForAdmob(activity)>=1)
        {
            // Clearing removes every key in the file, which sets the count back to 0 for the next
            // read.
            ClearSharedPrefForAdmob(activity);
            if (interstitialAd != null)
            {
                interstitialAd.show(activity);
            }
            else
            {
                if (Configs.SHOW_INTERSTITIAL)
                {
                    AdmobInterstitialRequest(activity);
                }
            }
        }
        else
        {
            i = GetSharedPrefForAdmob(activity);
            i++;
            PutSharedPrefForAdmob(activity, i);
        }
    }
}
