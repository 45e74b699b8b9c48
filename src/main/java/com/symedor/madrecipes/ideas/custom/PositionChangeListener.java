package com.symedor.madrecipes.ideas.custom;

/**
 * Separates a settled selection from positions passed while scrolling.
 */
public interface PositionChangeListener {
    void onIndexSelected(int position);
    void onIndexScrolled(int position);
}
