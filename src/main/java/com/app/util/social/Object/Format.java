package com.app.util.social.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Format {

    /**
     * The field may be renamed freely, but the annotation must keep the JSON key.
     */
    @SerializedName("embed_html")
    @Expose
    private String embedHtml;
    @SerializedName("filter")
    @Expose
    private String filter;
    /**
     * Height and width are boxed Integers, so a key absent from the JSON stays null rather than 0;
     * unboxing without a check throws.
     */
    @SerializedName("height")
    @Expose
    private Integer height;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("width")
    @Expose
    private Integer width;

    /**
     * 
     * @return
     *     The embedHtml
     */
    public String getEmbedHtml() {
        return embedHtml;
    }

    /**
     * 
     * @param embedHtml
     *     The embed_html
     */
    public void setEmbedHtml(String embedHtml) {
        this.embedHtml = embedHtml;
    }

    /**
     * 
     * @return
     *     The filter
     */
    public String getFilter() {
        return filter;
    }

    /**
     * 
     * @param filter
     *     The filter
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * 
     * @return
     *     The height
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * 
     * @param height
     *     The height
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * 
     * @return
     *     The picture
     */
    public String getPicture() {
        return picture;
    }

    /**
     * 
     * @param picture
     *     The picture
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * 
     * @return
     *     The width
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * 
     * @param width
     *     The width
     */
    public void setWidth(Integer width) {
        this.width = width;
    }

}
