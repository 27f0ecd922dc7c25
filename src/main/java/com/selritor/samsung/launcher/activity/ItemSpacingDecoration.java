/*
 * Gives every grid item the same pixel margin on all four sides. Adjacent items therefore sit
 * twice the margin apart: a spacing of 8px gives 16px between items and 8px at the grid's edges.
 */
package com.selritor.samsung.launcher.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces a grid's items by the given dimension on every side.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(Context context, int dimension) {
        // The dimension resource is converted to whole pixels once, here, and the same value is
        // reused for every item.
        spacing = context.getResources().getDimensionPixelSize(dimension);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
