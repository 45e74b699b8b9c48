package com.symedor.madrecipes.ideas.custom;

/**
 * Reports a tapped row, and a tap on a row's delete icon, by position.
 */
public interface PositionChangeListener {
    void onIndexSelected(int position);
    void onDeleteSelected(int position);
}
