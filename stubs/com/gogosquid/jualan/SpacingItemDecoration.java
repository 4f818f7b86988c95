// Stand-in for the maker's helper library com.gogosquid.jualan.SpacingItemDecoration, which no registry
// serves. Written from this project's calls only: the same spacing, from a dimen, around every grid item.
package com.gogosquid.jualan;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public SpacingItemDecoration(Context ctx, int dimenRes) {
        offset = ctx.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
