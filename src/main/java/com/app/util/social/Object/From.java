/*
 * Gson binds the "name" string of the "from" object inside a Datum_ entry.
 */
package com.app.util.social.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class From {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
