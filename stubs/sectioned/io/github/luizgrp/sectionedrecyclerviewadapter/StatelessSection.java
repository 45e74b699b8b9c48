/*
 * Stand-in for the SectionedRecyclerViewAdapter library, which is not served here: one list made
 * of sections, each a header row followed by its items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {
    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
