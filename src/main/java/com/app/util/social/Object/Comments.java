/*
 * Gson fills this from a JSON object whose "data" array becomes the list of Datum_ entries that
 * getData returns.
 */
package com.app.util.social.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Comments {

    @SerializedName("data")
    @Expose
    private List<Datum_> data = new ArrayList<Datum_>();

    public List<Datum_> getData() {
        return data;
    }

}
