/*
 * Holds a recipe's summary values, bake, diet, pre, serves, skill and total, all as strings read
 * from matching JSON keys. Recipe.getInfo builds one by parsing the JSON text in Recipe's info
 * field. Any key missing from that text leaves the matching field null. toString turns the object
 * back into JSON with a fresh Gson.
 */
package com.symedor.madrecipes.ideas.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Info {

        @Expose
        @SerializedName("bake")
        private String bake;

        @Expose
        @SerializedName("diet")
        private String diet;

        @Expose
        @SerializedName("pre")
        private String pre;

        /**
         * A string, not a number: a JSON value "4" stays "4", and Gson also reads a bare JSON
         * number 4 into the string "4".
         */
        @Expose
        @SerializedName("serves")
        private String serves;

        /**
         * Free text as given in the JSON, with no fixed set of values checked here.
         */
        @Expose
        @SerializedName("skill")
        private String skill;

        /**
         * Kept exactly as given. Nothing here compares it with pre and bake or adds them up.
         */
        @Expose
        @SerializedName("total")
        private String total;

        public final String getBake() {
                return this.bake;
        }

        public final String getDiet() {
                return this.diet;
        }

        public final String getPre() {
                return this.pre;
        }

        public final String getServes() {
                return this.serves;
        }

        public final String getSkill() {
                return this.skill;
        }

        public final String getTotal() {
                return this.total;
        }

        public final void setBake(String bake) {
                this.bake = bake;
        }

        public final void setDiet(String diet) {
                this.diet = diet;
        }

        public final void setPre(String pre) {
                this.pre = pre;
        }

        public final void setServes(String serves) {
                this.serves = serves;
        }

        public final void setSkill(String skill) {
                this.skill = skill;
        }

        public final void setTotal(String total) {
                this.total = total;
        }

        @Override
        public String toString() {
                String json = new Gson().toJson(this);
                return json;
        }
}
