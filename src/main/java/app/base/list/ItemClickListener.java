package app.base.list;

import android.view.View;

/**
 * Tap hook of the movie and cast adapters. Nothing is abstract, so callers may write
 * {@code new ItemClickListener() { }} and override only what they need. The adapters call
 * onItemClick after their own handling of the tap.
 */
public abstract class ItemClickListener {

    public void onItemClick(View view, int position) {
    }
}
