// Stand-in for the OneSignal push SDK (com.onesignal), which no registry serves. Push is not rebuilt:
// written from this project's calls only, the builder chain does nothing and returns itself.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public void init() {
        }
    }
}
