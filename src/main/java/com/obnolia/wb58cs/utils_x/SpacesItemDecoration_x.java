/*
 * Gives every RecyclerView row the same offsets, whatever its position.
 */
package com.obnolia.wb58cs.utils_x;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces list rows: space on the left and right of each row, spaceTop above it.
 */
public class SpacesItemDecoration_x extends RecyclerView.ItemDecoration {
    private int space;
    private int spaceTop;

    public SpacesItemDecoration_x(int space, int spaceTop) {
        this.space = space;
        this.spaceTop = spaceTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every position gets the same left, right and top and a bottom of 0. Rows in a grid are
        // therefore 2 × space apart side by side, and only spaceTop separates them vertically, the
        // first row included.
        outRect.left = space;
        outRect.right = space;
        outRect.top = spaceTop;
    }
}
