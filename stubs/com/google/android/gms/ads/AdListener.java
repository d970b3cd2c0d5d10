// Stand-in for the Google Mobile Ads SDK: the banner's events, all ignored unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) { }

    public void onAdLoaded() { }

    public void onAdOpened() { }

    public void onAdClosed() { }

    public void onAdClicked() { }
}
