/*
 * Gson binds one entry of the top-level "data" array: description, created time, picture and
 * source strings, plus a nested Comments object whose list holds Datum_ entries.
 */
package com.app.util.social.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as the raw JSON string, because nothing here parses it into a date or time.
     */
    @SerializedName("created_time")
    @Expose
    private String createdTime;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("comments")
    @Expose
    private Comments comments;

    public String getDescription() {
        return description;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getPicture() {
        return picture;
    }

    public String getSource() {
        return source;
    }

    public Comments getComments() {
        return comments;
    }

}
