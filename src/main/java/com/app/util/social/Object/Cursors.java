/*
 * Gson fills the single "after" string of a JSON object, and getAfter returns it as read.
 */
package com.app.util.social.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cursors {

    @SerializedName("after")
    @Expose
    private String after;

    public String getAfter() {
        return after;
    }

}
