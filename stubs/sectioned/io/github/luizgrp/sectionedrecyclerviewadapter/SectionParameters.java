/*
 * Stand-in for the SectionedRecyclerViewAdapter library, which is not served here: one list made
 * of sections, each a header row followed by its items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * The layouts a section inflates: one for its items and, optionally, one for its header.
 */
public final class SectionParameters {
    final int itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static final class Builder {
        private final int itemResourceId;
        private Integer headerResourceId;

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
