/*
 * RecyclerView decoration that gives every item the same inset on all four sides.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorator extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public ItemDecorator(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own inset, so the gap between two items is twice
        // mSpace, while the gap at the list edges is mSpace.
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;

    }
}
