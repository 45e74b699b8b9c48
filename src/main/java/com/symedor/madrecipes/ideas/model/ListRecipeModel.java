/*
 * Wraps a set of recipe results from JSON: the recipes, a list of Filter groups under the key
 * fillter, and a count under toTal. toString prints it all back as JSON.
 */
package com.symedor.madrecipes.ideas.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ListRecipeModel {

        /**
         * The key must match the JSON text fillter exactly, or Gson leaves this list null.
         */
        @Expose
        @SerializedName("fillter")
        private List<Filter> fillter;

        @Expose
        @SerializedName("list")
        private List<Recipe> list;

        /**
         * Boxed, so it is null when toTal is missing, unlike the int in ListSearchRecipeModel,
         * which falls back to 0. Unboxing a null here into an int throws a NullPointerException.
         */
        @Expose
        @SerializedName("toTal")
        private Integer toTal;

        public final List<Filter> getFillter() {
                return this.fillter;
        }

        public final List<Recipe> getList() {
                return this.list;
        }

        public final Integer getToTal() {
                return this.toTal;
        }

        public final void setFillter(List<Filter> list) {
                this.fillter = list;
        }

        public final void setList(List<Recipe> list) {
                this.list = list;
        }

        public final void setToTal(Integer toTal) {
                this.toTal = toTal;
        }

        @Override
        public String toString() {
                String json = new Gson().toJson(this);
                return json;
        }
}
