package app.core.links;

import android.app.Activity;

import java.util.ArrayList;

import app.core.util.AdCallbacks;

/**
 * The callbacks that the link resolvers and the interstitial report to. The screens create one
 * for themselves; it only keeps the activity it was made for.
 */
public class LinkResolver {

    private final Activity activity;

    public LinkResolver(Activity activity) {
        this.activity = activity;
    }

    public interface LinkCallback {
        /** isMultiple: links holds one entry per quality, to pick from. */
        void onLinks(ArrayList<VideoLink> links, boolean isMultiple);

        void onFailed();
    }

    public interface AdCallback extends AdCallbacks.Listener {
        void onAdClosed();

        void onAdFailed();

        @Override
        default void onNoAd() {
            onAdFailed();
        }

        @Override
        default void onAdDismissed() {
            onAdClosed();
        }
    }
}
