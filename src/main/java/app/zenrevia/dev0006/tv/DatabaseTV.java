/*
 * Opens the database named t_database through DatabaseYT; only the name differs from its parent.
 */
package app.zenrevia.dev0006.tv;

import android.content.Context;

import app.zenrevia.dev0006.Yt.DatabaseYT;

/**
 * Prebuilt database shipped in assets as t_database, handled like DatabaseYT.
 */
public class DatabaseTV extends DatabaseYT {

    public DatabaseTV(Context context) {
        super(context, "t_database");
    }
}
