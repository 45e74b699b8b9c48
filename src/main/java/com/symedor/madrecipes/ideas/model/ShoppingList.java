/*
 * Holds a shopping list as a label and its items as plain strings, both read from JSON keys, and
 * prints itself back as JSON.
 */
package com.symedor.madrecipes.ideas.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ShoppingList {

        @Expose
        @SerializedName("label")
        private String label;

        /**
         * Each item is one string. The list is null, not empty, when the JSON has no list key, and
         * getList returns this same list object.
         */
        @Expose
        @SerializedName("list")
        private List<String> list;

        public final String getLabel() {
                return label;
        }

        public final List<String> getList() {
                return list;
        }

        public final void setLabel(String label) {
                this.label = label;
        }

        public final void setList(List<String> list) {
                this.list = list;
        }

        @Override
        public String toString() {
                String json = new Gson().toJson(this);
                return json;
        }
}
