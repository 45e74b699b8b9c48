/*
 * Carries one recipe's full detail as strings read from JSON keys. Two more fields, collapse and
 * tblId, have no annotations and start as false and 0 until set. toString writes all the fields
 * with a fresh Gson, which ignores @Expose, so collapse and tblId appear under their field names.
 */
package com.symedor.madrecipes.ideas.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Detail {
    private boolean collapse;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Ingredients and method are single strings, not lists, and this class does not split them.
     */
    @Expose
    @SerializedName("ingredients")
    private String ingredients;

    @Expose
    @SerializedName("method")
    private String method;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * A primitive with no JSON key, so it reads 0 until setTblId is called, and that 0 cannot be
     * told apart from an assigned 0.
     */
    private int tblId;

    /**
     * Kept as text under the key time_detail. Nothing here parses it into a number or a duration.
     */
    @Expose
    @SerializedName("time_detail")
    private String timeDetail;

    public final boolean getCollapse() {
        return this.collapse;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getIngredients() {
        return this.ingredients;
    }

    public final String getMethod() {
        return this.method;
    }

    public final String getName() {
        return this.name;
    }

    public final int getTblId() {
        return this.tblId;
    }

    public final String getTimeDetail() {
        return this.timeDetail;
    }

    public final void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTblId(int tblId) {
        this.tblId = tblId;
    }

    public final void setTimeDetail(String timeDetail) {
        this.timeDetail = timeDetail;
    }

    @Override
    public String toString() {
        String json = new Gson().toJson(this);
        return json;
    }
}
