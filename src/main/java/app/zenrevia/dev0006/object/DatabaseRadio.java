/*
 * Opens the database named r_database through DatabaseYT; only the name differs from its parent.
 */
package app.zenrevia.dev0006.object;

import android.content.Context;

import app.zenrevia.dev0006.Yt.DatabaseYT;

/**
 * Prebuilt database shipped in assets as r_database, handled like DatabaseYT.
 */
public class DatabaseRadio extends DatabaseYT {

    public DatabaseRadio(Context context) {
        super(context, "r_database");
    }
}
