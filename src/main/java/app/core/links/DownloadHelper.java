package app.core.links;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands a resolved link to Android's DownloadManager, saved under the movie title in the public
 * Downloads folder, and tells the callback the id of the queued download.
 */
public class DownloadHelper {

    public interface Callback {
        void onEnqueued(long downloadId, String title);
    }

    private Activity activity;
    private Callback callback;

    public DownloadHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start(VideoLink link, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link.getUrl()));
        request.setTitle(title);
        if (link.getCookie() != null) {
            request.addRequestHeader("Cookie", link.getCookie());
        }
        // Characters that a file name cannot hold are replaced.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".mp4");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = manager.enqueue(request);
        if (callback != null) {
            callback.onEnqueued(downloadId, title);
        }
    }

    /** Drops the activity and the callback; the queued downloads go on. */
    public void release(Context context) {
        activity = null;
        callback = null;
    }
}
