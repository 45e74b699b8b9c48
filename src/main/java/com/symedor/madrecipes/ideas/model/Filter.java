/*
 * Groups recipes under a title, with an expand flag that has no JSON key. listSearch walks the
 * list and copies out the recipes whose select flag is set. A caller marks recipes through
 * Recipe.setSelect and then reads the chosen ones back here.
 */
package com.symedor.madrecipes.ideas.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Filter {
    /**
     * No annotation, so it is false until setExpand is called.
     */
    private boolean expand;

    @Expose
    @SerializedName("list")
    private List<Recipe> list;

    @Expose
    @SerializedName("title")
    private String title;

    public final boolean getExpand() {
        return this.expand;
    }

    public final List<Recipe> getList() {
        return this.list;
    }

    public final String getTitle() {
        return this.title;
    }

    // Selected recipes of this filter; an empty list when there is no list.
    public final List<Recipe> listSearch() {

        if (list == null)
            return new ArrayList<Recipe>();

        List<Recipe> recipeList = this.list;
        Iterable<Recipe> recipes = recipeList;
        // A fresh ArrayList, so adding to or removing from the result leaves list untouched, while
        // the Recipe objects in it are shared.
        Collection<Recipe> selected = new ArrayList<>();
        for (Recipe recipe : recipes) {
            // Order is kept: for recipes A, B and C with only B and C selected, the result is [B,
            // C]. A null element in the list throws a NullPointerException here.
            if (recipe.getSelect()) {
                selected.add(recipe);
            }
        }
        // The cast holds because selected was created as an ArrayList.
        List<Recipe> listSearch = (List<Recipe>) selected;

        return listSearch;

    }

    public final void setExpand(boolean expand) {
        this.expand = expand;
    }

    public final void setList(List<Recipe> list) {
        this.list = list;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        String json = new Gson().toJson(this);
        return json;
    }
}
