// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves. Ads are
// not rebuilt: written from this project's calls only, every load ends as "no fill".
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
