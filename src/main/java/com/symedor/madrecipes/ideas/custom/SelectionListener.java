/*
 * Callback for a tap on either a recipe or a filter item.
 */
package com.symedor.madrecipes.ideas.custom;

import com.symedor.madrecipes.ideas.model.Filter;
import com.symedor.madrecipes.ideas.model.Recipe;

public interface SelectionListener {
    void onRecipeSelected(Recipe recipe);
    void onFilterSelected(Filter filter);
}
