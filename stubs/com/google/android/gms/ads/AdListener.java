// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves. Ads are
// not rebuilt: written from this project's calls only, every load ends as "no fill".
// Callers override what they need; this stand-in raises only onAdFailedToLoad(int).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
