// Stand-in for the eptv library's ExpandableTextView (text that expands and collapses), which no
// registry serves. Written from this project's calls only: l() toggles between the collapsed
// line count and the full text.
package com.prongbang.eptv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    private int collapsedLines = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getMaxLines() > 0 && getMaxLines() < Integer.MAX_VALUE) {
            collapsedLines = getMaxLines();
        }
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(collapsedLines);
    }

    public void l() {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
    }
}
