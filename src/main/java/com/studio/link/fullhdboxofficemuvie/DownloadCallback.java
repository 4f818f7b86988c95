package com.studio.link.fullhdboxofficemuvie;

import android.util.Log;

import app.core.links.DownloadHelper;

/**
 * The detail screen's download callback: logs each download that the DownloadManager queued.
 */
public final class DownloadCallback implements DownloadHelper.Callback {

    public static final DownloadCallback INSTANCE = new DownloadCallback();

    private DownloadCallback() {
    }

    @Override
    public void onEnqueued(long downloadId, String title) {
        Log.w("detailmovie", "download queued: " + title + " id " + downloadId);
    }
}
