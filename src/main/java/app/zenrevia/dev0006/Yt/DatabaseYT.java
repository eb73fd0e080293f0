package app.zenrevia.dev0006.Yt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Helper for a prebuilt database shipped in assets under DB_NAME. It is copied into the app's
 * databases folder on first use. onCreate and onUpgrade do nothing, so the schema comes entirely
 * from that asset.
 */
public class DatabaseYT extends SQLiteOpenHelper {
    //The Android's default system path of your application database.
    private String DB_PATH;

    private final String DB_NAME;

    private SQLiteDatabase mDataBase;

    private Context mContext;

    private static final int DATABASE_VERSION = 1;

    public DatabaseYT(Context context) {
        this(context, "y_database");
    }

    // The other asset databases share this helper under their own file name
    protected DatabaseYT(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
        DB_NAME = dbName;

        // From API 17 the data directory comes from ApplicationInfo. Older versions build it from
        // the package name. Both paths end with a slash so DB_NAME can be appended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }

        this.mContext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() {

        try {
            boolean mDataBaseExist = checkDataBase();

            // Copies only when no file exists yet. An existing file is never overwritten, so a
            // changed asset is not picked up once the database is present.
            if(!mDataBaseExist) {
                // Opening and closing through the helper first creates the databases folder and an
                // empty file, which the copy then overwrites.
                this.getReadableDatabase();
                this.close();
                copyDataBase();

                Log.e("createDB" , "createDatabase database created : " + DB_NAME);

            }
        } catch (Exception e) {
            // The empty or partial file is removed, so the next start copies again, and the
            // caller gets the failure instead of an empty database.
            Log.e("erCreateDataBase" , "er : " + e);
            new File(DB_PATH + DB_NAME).delete();
            throw new SQLException("createDataBase failed : " + DB_NAME, e);
        }

    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDataBase() throws IOException {

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open your local db as the input stream and the empty db as the output stream. Both are
        //closed on every path.
        try (InputStream mInput = mContext.getAssets().open(DB_NAME);
             OutputStream mOutput = new FileOutputStream(outFileName)) {

            //transfer bytes from the input file to the output file
            byte[] mBuffer = new byte[1024];
            int mLength;
            // read returns -1 at end of stream, which ends the loop.
            while ((mLength = mInput.read(mBuffer))>0){
                mOutput.write(mBuffer, 0, mLength);
            }

            mOutput.flush();

        } catch (Exception e) {

            Log.e("copyDB" , "er : " + e + " | path : " + outFileName);
            throw e;
        }

    }

    /**
     * Opens the file directly rather than through the helper. CREATE_IF_NECESSARY yields an empty
     * database if the file is missing.
     */
    public boolean openDataBase() throws SQLException {

        String mPath = DB_PATH + DB_NAME;
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);

        return mDataBase != null;
    }

    /**
     * Closes both the connection from openDataBase and the helper's own connection.
     */
    @Override
    public synchronized void close() {
        if(mDataBase != null)
            mDataBase.close();
        super.close();
    }

    private boolean checkDataBase(){

        File dbFile = new File(DB_PATH + DB_NAME);

        return dbFile.exists();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Exceptions, for example from an unknown table name, reach the caller.
     */
    public long countTable(String table){

        SQLiteDatabase db = this.getReadableDatabase();

        return DatabaseUtils.queryNumEntries(db, table);
    }

    /**
     * Runs any statement, not only inserts, with bindArgs as the values of its ?s. Returns 1 on
     * success and 0 when execSQL throws.
     */
    public long insertData(String sql, Object... bindArgs){

        long result;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL(sql, bindArgs);

            db.close();

            result = 1;
        } catch (Exception e) {
            Log.e("data", "ERROR iNSERT : " + e + " | sql = " + sql);
            result = 0;
        }

        return result;
    }

    /**
     * Returns null when the table has no rows or the query fails. The array is as wide as the
     * table, but only the first Column_Size columns are filled. A Column_Size larger than the
     * column count throws, so null is returned.
     */
    public String[][] selectAllData(String TABLE_NAME , int Column_Size) {

        try {

            String[][] arrData = null;

            SQLiteDatabase db = this.getReadableDatabase();

            String strSQL = "SELECT * FROM " + TABLE_NAME;

            Cursor cursor = db.rawQuery(strSQL, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    arrData = (String[][]) Array.newInstance(String.class, cursor.getCount(), cursor.getColumnCount());
                    int nRow = 0;
                    do {

                        for (int i = 0; i < Column_Size; i++) {
                            arrData[nRow][i] = cursor.getString(i);
                        }

                        nRow++;

                    } while (cursor.moveToNext());
                }

                // Close cursor
                cursor.close();
            }

            db.close();

            return arrData;
        } catch (Exception e) {
            Log.e("SelectAllData", "er : " + e);
            return null;

        }
    }

    /**
     * Pairs ListHeader[i] with data.get(i), so data needs at least as many entries as ListHeader.
     * Returns the new row id, or -1 on failure.
     */
    public long InsertDataWithArrayList(String TABLE_NAME,ArrayList<String> data, String[] ListHeader) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues Val = new ContentValues();

            for (int i = 0; i < ListHeader.length; i++) {
                Val.put(ListHeader[i], data.get(i));
            }

            long id = db.insert(TABLE_NAME, null, Val);
            db.close();

            return id;
        } catch (Exception e) {
            Log.e("errInsert", "er : " + e);
            return -1;
        }
    }

    /**
     * Returns null both for no rows and for an error. lineCode appears only in the error log, to
     * tell callers apart. selectionArgs are the values of the query's ?s.
     */
    public String[][] selectRawQuery(String sql, int numberCol, String lineCode, String... selectionArgs) {

        String[][] arrData = null;

        try {

            SQLiteDatabase db = this.getWritableDatabase();


            Cursor cursor = db.rawQuery(sql, selectionArgs);

            synchronized (db) {

                arrData = SelectRawQuerySynchronized(db, cursor, sql, numberCol, arrData);
            }

            cursor.close(); // close cursor

            db.close(); // close db
        } catch (Exception e) {

            Log.e("errSelectRawQuery", sql + "\ner : " + e + " \nlineCode = " + lineCode);
            arrData = null;
        }

        return arrData;
    }

    /**
     * The arrData passed in comes back unchanged when the cursor has no rows. Closes the cursor
     * and the database itself.
     */
    private String[][] SelectRawQuerySynchronized(SQLiteDatabase db, Cursor cursor, String sql, int numberCol, String[][] arrData) {

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                arrData = (String[][]) Array.newInstance(String.class, cursor.getCount(), cursor.getColumnCount());

                int nRow = 0;
                do {

                    for (int i = 0; i < numberCol; i++) {
                        arrData[nRow][i] = cursor.getString(i);
                    }

                    nRow++;

                } while (cursor.moveToNext());
            }
        }

        cursor.close(); // close cursor

        db.close();

        return arrData;

    }

    /**
     * Returns 1 on success and 0 on failure. The SQL is not logged.
     */
    public long DeleteDataWithQuery(String sql) {

        long result;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL(sql);

            db.close();

            result = 1;
        } catch (Exception e) {
            Log.e("data", "ERROR iNSERT : " + e);
            result = 0;
        }

        return result;
    }
}
