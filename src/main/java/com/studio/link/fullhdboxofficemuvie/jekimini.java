package com.studio.link.fullhdboxofficemuvie;

import android.app.Application;

/**
 * The application. It gives the screens the keys that their server requests append.
 */
public class jekimini extends Application {

    private static jekimini instance;

    public static jekimini getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // The keys are hidden on purpose (README, "Hidden strings"): each getter returns empty text.

    public String getApiKey(int which) {
        return "";
    }

    public String getAccessKey() {
        return "";
    }

    public String getAccessNum() {
        return "";
    }
}
