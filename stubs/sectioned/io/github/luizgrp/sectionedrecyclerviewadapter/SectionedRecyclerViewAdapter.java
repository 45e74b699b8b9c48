/*
 * Stand-in for the SectionedRecyclerViewAdapter library, which is not served here: one list made
 * of sections, each a header row followed by its items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its sections out one after another. A row's view type is its section's index times two,
 * plus 0 for a header and 1 for an item.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    /**
     * VIEW_TYPE_HEADER or VIEW_TYPE_ITEM for the row at this position.
     */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % 2;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int index = 0; index < sections.size(); index++) {
            Section section = sections.get(index);
            int rows = section.getSectionItemsTotal();
            if (position < rows) {
                boolean header = section.hasHeader() && position == 0;
                return index * 2 + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        int layout = header ? section.parameters.headerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections) {
            int rows = section.getSectionItemsTotal();
            if (position < rows) {
                if (section.hasHeader() && position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - (section.hasHeader() ? 1 : 0));
                }
                return;
            }
            position -= rows;
        }
    }
}
