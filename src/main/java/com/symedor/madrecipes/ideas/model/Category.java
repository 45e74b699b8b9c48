/*
 * Pairs a title with a list of Recipe objects, both read from JSON keys, and prints itself back as
 * JSON in toString.
 */
package com.symedor.madrecipes.ideas.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Category {

        /**
         * Null, not empty, when the JSON has no list key. getList hands back this same reference,
         * so changes made through it alter this Category.
         */
        @Expose
        @SerializedName("list")
        private List<Recipe> list;

        @Expose
        @SerializedName("title")
        private String title;

        public final List<Recipe> getList() {
                return list;
        }

        public final String getTitle() {
                return title;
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
