/*
 * Opens the database named d_database through DatabaseYT; only the name differs from its parent.
 */
package app.zenrevia.dev0006.Drama.Object;

import android.content.Context;

import app.zenrevia.dev0006.Yt.DatabaseYT;

/**
 * Prebuilt database shipped in assets as d_database, handled like DatabaseYT.
 */
public class DatabaseAMARD extends DatabaseYT {

    public DatabaseAMARD(Context context) {
        super(context, "d_database");
    }
}
