/*
 * Describes one recipe entry read from JSON. Its info block is kept as raw JSON text, and getInfo
 * parses that text into an Info each time it is called. The select flag has no JSON key and is set
 * by callers, and Filter.listSearch reads it to pick recipes. Count and date stay unparsed
 * strings.
 */
package com.symedor.madrecipes.ideas.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Recipe {

        @Expose
        @SerializedName("count")
        private String count;

        @Expose
        @SerializedName("date")
        private String date;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("image")
        private String image;

        /**
         * Stored as a JSON string, not as a nested object. getInfoJson returns it unchanged, and
         * getInfo parses it.
         */
        @Expose
        @SerializedName("info")
        private String info;

        /**
         * Boxed, so a missing key gives null rather than 0, and callers that unbox it must check
         * for null.
         */
        @Expose
        @SerializedName("missing")
        private Integer missing;

        @Expose
        @SerializedName("name")
        private String name;

        private boolean select;

        @Expose
        @SerializedName("type")
        private String type;

        public final String getCount() {
                return this.count;
        }

        public final String getDate() {
                return this.date;
        }

        public final String getId() {
                return this.id;
        }

        public final String getImage() {
                return this.image;
        }

        // Parses the info JSON; null when it is missing or cannot be parsed.
        public final Info getInfo() {
                try {
                        CharSequence charSequence = (CharSequence) this.info;
                        // Empty text is treated the same as null, so Gson is only asked to parse
                        // non-empty input.
                        if (charSequence == null || charSequence.length() == 0) {
                                return null;
                        }
                        // A new Info is parsed on every call, so edits to a returned Info are not
                        // kept; changing the values takes setInfo with new JSON. For the text
                        // {"serves":"4"}, the result has serves "4" and every other field null.
                        return new Gson().fromJson(this.info, Info.class);
                } catch (Exception e) {
                        return null;
                }
        }

        public final String getInfoJson() {
                return this.info;
        }

        public final Integer getMissing() {
                return this.missing;
        }

        public final String getName() {
                return this.name;
        }

        public final boolean getSelect() {
                return this.select;
        }

        public final String getType() {
                return this.type;
        }

        public final void setCount(String count) {
                this.count = count;
        }

        public final void setDate(String date) {
                this.date = date;
        }

        public final void setId(String id) {
                this.id = id;
        }

        public final void setImage(String image) {
                this.image = image;
        }

        public final void setInfo(String info) {
                this.info = info;
        }

        public final void setMissing(Integer missing) {
                this.missing = missing;
        }

        public final void setName(String name) {
                this.name = name;
        }

        public final void setSelect(boolean select) {
                this.select = select;
        }

        public final void setType(String type) {
                this.type = type;
        }

        @Override
        public String toString() {
                String json = new Gson().toJson(this);
                return json;
        }
}
