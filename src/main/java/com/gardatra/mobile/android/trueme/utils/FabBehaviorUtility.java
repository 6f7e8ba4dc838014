/*
 * Slides a FloatingActionButton off the bottom of the screen when a vertical nested scroll starts
 * in its CoordinatorLayout, and slides it back when the scroll stops.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabBehaviorUtility extends FloatingActionButton.Behavior {

    /**
     * The (Context, AttributeSet) constructor lets CoordinatorLayout create this behavior from a
     * layout_behavior attribute in XML.
     */
    public FabBehaviorUtility(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child, View directTargetChild,
                                       View target, int axes) {
        // The cast needs the FAB to sit directly in a CoordinatorLayout; other layout params throw
        // ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int fabBottomMargin = layoutParams.bottomMargin;
        // Moves the FAB down by its height plus its bottom margin plus 1000 px. For example, 56 px
        // tall with a 16 px margin gives 1072 px. The animation runs only for vertical scrolls.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            child.animate().translationY(child.getHeight() + fabBottomMargin + 1000).setInterpolator(new LinearInterpolator()).start();
        }
        // Returning true only for vertical scrolls signs the behavior up for that scroll, so
        // CoordinatorLayout later calls onStopNestedScroll for it; horizontal scrolls are declined
        // and the FAB stays put.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // translationY 0 puts the FAB back at its laid-out position, whatever offset the hide
        // animation had reached.
        child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
    }
}
