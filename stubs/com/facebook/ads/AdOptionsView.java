// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves. Ads are
// not rebuilt: written from this project's calls only, every load ends as "no fill".
// An empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
