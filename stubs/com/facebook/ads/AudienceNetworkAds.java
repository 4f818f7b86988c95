// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves. Ads are
// not rebuilt: written from this project's calls only, every load ends as "no fill".
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
