// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves. Ads are
// not rebuilt: written from this project's calls only, every load ends as "no fill".
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
