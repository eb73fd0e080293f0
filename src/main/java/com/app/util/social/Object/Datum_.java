/*
 * Gson binds one entry of a Comments list: a nested From object, a message string and a like
 * count.
 */
package com.app.util.social.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum_ {

    @SerializedName("from")
    @Expose
    private From from;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Integer, so it stays null when the JSON has no like_count.
     */
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;

    public From getFrom() {
        return from;
    }

    public String getMessage() {
        return message;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

}
