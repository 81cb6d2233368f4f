/*
 * Stand-in for Google Mobile Ads' AdView (Google Play services is not on these machines):
 * an empty view that takes the calls the app makes; no ad is served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served, so the stand-in takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "no ad is served here");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
