/*
 * Gson binds the "paging" object, whose nested Cursors holds the "after" string.
 */
package com.app.util.social.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Paging {

    @SerializedName("cursors")
    @Expose
    private Cursors cursors;

    public Cursors getCursors() {
        return cursors;
    }

}
