package app.common;

import android.view.View;

/**
 * Small animations of the filter panel: the rows slide in and fade while the add button turns.
 */
public class ViewToggler {

    private static final long DURATION = 200;

    /**
     * Hides the row, ready to slide in on the first show.
     */
    public static void init(View view) {
        view.setVisibility(View.GONE);
        view.setAlpha(0f);
        view.setTranslationY(view.getHeight());
    }

    public static void show(View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(view.getHeight());
        view.animate()
                .setDuration(DURATION)
                .translationY(0)
                .alpha(1f);
    }

    /**
     * The row is gone once the animation ends. A show started before that cancels the end
     * action, so the row stays visible.
     */
    public static void hide(final View view) {
        view.animate().cancel();
        view.animate()
                .setDuration(DURATION)
                .translationY(view.getHeight())
                .alpha(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Turns the button to 135 degrees when open and back to 0 when closed. Returns open.
     */
    public static boolean rotate(View view, boolean open) {
        view.animate()
                .setDuration(DURATION)
                .rotation(open ? 135f : 0f);
        return open;
    }
}
