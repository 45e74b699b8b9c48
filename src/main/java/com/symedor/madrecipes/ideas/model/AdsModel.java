/*
 * Holds an ad setup read from JSON: a google block of unit ids, a msg block of four strings and an
 * int type. Each field is tied to its JSON key by @SerializedName. Each class here turns itself
 * back into JSON in toString with a fresh Gson.
 */
package com.symedor.madrecipes.ideas.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdsModel {

        /**
         * Null when the JSON has no google object, so getGoogle then returns null and reading an
         * id through it throws.
         */
        @Expose
        @SerializedName("google")
        private AdIdModel google;

        @Expose
        @SerializedName("msg")
        private Msg msg;

        /**
         * A primitive, so a missing type key leaves it 0, which cannot be told apart from an
         * explicit 0.
         */
        @Expose
        @SerializedName("type")
        private int type;


        public final AdIdModel getGoogle() {
                return google;
        }

        public final Msg getMsg() {
                return msg;
        }

        public final int getType() {
                return type;
        }

        public final void setGoogle(AdIdModel adIdModel) {
                google = adIdModel;
        }

        public final void setMsg(Msg msg) {
                this.msg = msg;
        }

        public final void setType(int type) {
                this.type = type;
        }

        @Override
        public String toString() {
                String json = new Gson().toJson(this);
                return json;
        }

        /**
         * A non-static inner class, so code that creates one directly needs an AdsModel instance,
         * as in ads.new AdIdModel().
         */
        public final class AdIdModel {

                /**
                 * Each id is kept as the raw text of its JSON key, and no format check is made on
                 * it.
                 */
                @Expose
                @SerializedName("app_unit_id")
                private String appUnitId;

                @Expose
                @SerializedName("id_footer")
                private String idFooter;

                @Expose
                @SerializedName("id_full")
                private String idFull;

                public final String getAppUnitId() {
                        return appUnitId;
                }

                public final String getIdFooter() {
                        return idFooter;
                }

                public final String getIdFull() {
                        return idFull;
                }

                public final void setAppUnitId(String appUnitId) {
                        this.appUnitId = appUnitId;
                }

                public final void setIdFooter(String idFooter) {
                        this.idFooter = idFooter;
                }

                public final void setIdFull(String idFull) {
                        this.idFull = idFull;
                }

                /**
                 * Writes only this block's three ids, keyed app_unit_id, id_footer and id_full.
                 */
                @Override
                public String toString() {
                        String json = new Gson().toJson(this);
                        return json;
                }
        }

        /**
         * Also non-static, so direct creation needs an enclosing AdsModel. All four values stay
         * plain strings.
         */
        public final class Msg {

                @Expose
                @SerializedName("btnNega")
                private String btnNega;

                @Expose
                @SerializedName("btnPos")
                private String btnPos;

                /**
                 * This is the inner text field: AdsModel.getMsg returns the whole Msg object, so
                 * reaching this text takes getMsg().getMsg().
                 */
                @Expose
                @SerializedName("msg")
                private String msg;

                @Expose
                @SerializedName("pkg")
                private String pkg;

                public final String getBtnNega() {
                        return btnNega;
                }

                public final String getBtnPos() {
                        return btnPos;
                }

                public final String getMsg() {
                        return msg;
                }

                public final String getPkg() {
                        return pkg;
                }

                public final void setBtnNega(String btnNega) {
                        this.btnNega = btnNega;
                }

                public final void setBtnPos(String btnPos) {
                        this.btnPos = btnPos;
                }

                public final void setMsg(String msg) {
                        this.msg = msg;
                }

                public final void setPkg(String pkg) {
                        this.pkg = pkg;
                }

                @Override
                public String toString() {
                        String json = new Gson().toJson(this);
                        return json;
                }
        }
}
