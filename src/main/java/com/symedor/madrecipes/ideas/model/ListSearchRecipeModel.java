/*
 * Holds search results as a recipe list and a toTal count read from JSON, and prints itself back
 * as JSON in toString.
 */
package com.symedor.madrecipes.ideas.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ListSearchRecipeModel {

        @Expose
        @SerializedName("list")
        private List<Recipe> list;

        /**
         * A primitive int, so a response without toTal leaves it 0, and an empty result looks the
         * same as a missing count.
         */
        @Expose
        @SerializedName("toTal")
        private int toTal;

        public final List<Recipe> getList() {
                return this.list;
        }

        public final int getToTal() {
                return this.toTal;
        }

        public final void setList(List<Recipe> list) {
                this.list = list;
        }

        public final void setToTal(int toTal) {
                this.toTal = toTal;
        }

        @Override
        public String toString() {
                String json = new Gson().toJson(this);
                return json;
        }
}
