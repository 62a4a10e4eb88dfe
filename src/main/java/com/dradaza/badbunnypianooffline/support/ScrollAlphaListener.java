/*
 * Keeps a running total of vertical scroll and maps it, over the watched view's height, to an
 * alpha from 0 to 255. For example, 50 px scrolled on a 100 px view gives 127.5. Subclasses
 * override onAlphaChanged to use the value.
 */
package com.dradaza.badbunnypianooffline.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Turns how far a list has scrolled, over the view's height, into an alpha from 0 to 255. */
public class ScrollAlphaListener extends RecyclerView.OnScrollListener {

    private final View view;
    private final boolean setViewAlpha;
    private int scrolled;

    public ScrollAlphaListener(View view, boolean setViewAlpha) {
        this.view = view;
        this.setViewAlpha = setViewAlpha;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolled += dy;
        // A height of 0 counts as 1, so there is no division by zero. Scrolling back up lowers the
        // total, and the result is clamped to the range 0 to 255.
        onAlphaChanged(Math.max(0f, Math.min(255f, 255f * scrolled / Math.max(1, view.getHeight()))));
    }

    public void onAlphaChanged(float alpha) {
        if (setViewAlpha)
            view.setAlpha(alpha / 255f);
    }
}
