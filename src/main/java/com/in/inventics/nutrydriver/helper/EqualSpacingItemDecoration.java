package com.in.inventics.nutrydriver.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same gap around every item of a list: before the first item, between items, after the
 * last one and on both sides across the list.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int spacing;
    private final int displayMode;

    /**
     * @param spacing     the gap in pixels
     * @param displayMode {@link #HORIZONTAL} or {@link #VERTICAL}, the direction the list runs
     */
    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Each item takes the gap before itself; only the last one also takes the gap after it,
        // so two neighbours never double the gap between them.
        boolean isLast = position == state.getItemCount() - 1;

        if (displayMode == HORIZONTAL) {
            outRect.left = spacing;
            outRect.right = isLast ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = isLast ? spacing : 0;
        }
    }
}
