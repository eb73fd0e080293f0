/*
 * Opens the database named l_database through DatabaseYT; only the name differs from its parent.
 */
package app.zenrevia.dev0006.object;

import android.content.Context;

import app.zenrevia.dev0006.Yt.DatabaseYT;

/**
 * Prebuilt database shipped in assets as l_database, handled like DatabaseYT.
 */
public class DatabaseLeague extends DatabaseYT {

    public DatabaseLeague(Context context) {
        super(context, "l_database");
    }
}
