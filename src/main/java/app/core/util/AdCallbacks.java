package app.core.util;

/**
 * Holds the listener that an interstitial request reports to.
 */
public class AdCallbacks {

    public interface Listener {
        /** No ad was shown. */
        void onNoAd();

        /** An ad was shown and then closed. */
        void onAdDismissed();
    }
}
