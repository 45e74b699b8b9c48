/*
 * Maps RecyclerView scroll events to hooks: an edge check (top first), a direction check on the
 * sign of dy, then onScrolledBy with every dy. Only onReachedBottom can be overridden; the other
 * hooks are final and empty.
 */
package com.symedor.madrecipes.ideas.custom;

import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // check top
        if (!recyclerView.canScrollVertically(-1)) {
            this.onReachedTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            this.onReachedBottom();
        }

        // check up down
        if (dy < 0) {
            this.onScrolledUp(dy);
        } else if (dy > 0) {
            this.onScrolledDown(dy);
        }
        // notify scrolled by dy
        this.onScrolledBy(dy);
    }

    public void onReachedBottom() {
    }

    public final void onReachedTop() {
    }

    public final void onScrolledDown(int dy) {
    }

    public final void onScrolledUp(int dy) {
    }

    public final void onScrolledBy(int dy) {
    }
}
