/*
 * Gathers the visible text of an activity's window and then of each dialog Robolectric recorded as
 * shown, one line per non-empty TextView in depth-first order. Activity texts come first, and each
 * still-open dialog adds a "[dialog]" marker line before its own texts.
 */
package com.studio.link.fullhdboxofficemuvie;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: the texts a user sees on an activity and on its open dialogs, one per line. */
final class ScreenText {
    private ScreenText() {
    }

    static String of(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs recorded as shown but since dismissed are skipped, so only open ones get a
            // marker.
            if (dialog.isShowing()) {
                out.append("[dialog]\n");
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // dropped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
