/*
 * Stand-in for the Google Mobile Ads SDK, which is an ad service and not rebuilt here: only the
 * members that the app calls, enough for its code to run. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view that takes a unit id, a size and a request: it takes the size's room, empty. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
    }

    /**
     * Loads nothing here, whereas the SDK's AdView requests an ad and shows it.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
