/*
 * Callback that receives the position of a selected item.
 */
package com.symedor.madrecipes.ideas.custom;

/**
 * callback position selected
 */
public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}
