/*
 * Manages a SQLite database that ships as an app asset: createDataBase copies the asset into the
 * app's databases folder when no file is there yet, and the other methods then get the helper's
 * readable or writable database for each call. Query helpers return rows as a String grid, or null
 * when there are no rows or the query fails. Write helpers return 1 or 0, or the insert row id or
 * -1. Most methods close the database before returning, so each call opens it again. openDataBase
 * keeps a separate handle in mDataBase, which close() also releases.
 */
package com.app.util.social;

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

public class DatabaseFB extends SQLiteOpenHelper {

	private String DB_PATH;
	private static final String DB_NAME = "s_database";
	private SQLiteDatabase mDataBase;
	private Context mContext;

	private static final int DATABASE_VERSION = 1;

	public DatabaseFB(Context mContext) {
		super(mContext, DB_NAME, null, DATABASE_VERSION);
		// From API 17 the folder is built from dataDir, and older builds use the fixed /data/data
		// path. Both end in "/databases/", so DB_PATH + DB_NAME is the full file path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			DB_PATH = mContext.getApplicationInfo().dataDir + "/databases/";
		else
			DB_PATH = "/data/data/" + mContext.getPackageName() + "/databases/";
		Log.e("databasePath", "path : " + DB_PATH);
		this.mContext = mContext;
	}

	public void createDataBase() {
		try {
			// Only the file's presence is checked, so any existing file with this name skips the
			// copy.
			boolean mDataBaseExist = checkDataBase();
			if (!mDataBaseExist) {
				// Opening and closing first creates the databases folder and an empty file, so
				// FileOutputStream can create the target. The copy then overwrites that file.
				this.getReadableDatabase();
				this.close();
				copyDataBase();
				Log.e("createDB", "createDatabase database created : " + DB_NAME);
			}
		} catch (Exception e) {
			// The empty or partial file is removed, so the next start copies again, and the
			// caller gets the failure instead of an empty database.
			Log.e("erCreateDataBase", "er : " + e);
			new File(DB_PATH + DB_NAME).delete();
			throw new SQLException("createDataBase failed : " + DB_NAME, e);
		}
	}

	// Copies the bundled database from assets into the app's database folder
	private void copyDataBase() throws IOException {
		String outFileName = DB_PATH + DB_NAME;
		try (InputStream mInput = mContext.getAssets().open(DB_NAME);
				OutputStream mOutput = new FileOutputStream(outFileName)) {
			byte[] mBuffer = new byte[1024];
			int mLength;
			// read returns -1 at end of stream, so the loop copies 1024-byte chunks until the
			// stream ends.
			while ((mLength = mInput.read(mBuffer)) > 0) {
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
		} catch (Exception e) {
			Log.e("copyDB", "er : " + e + " | path : " + outFileName);
			// The error is rethrown so that createDataBase deletes the partial file.
			throw e;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public boolean openDataBase() throws SQLException {
		// CREATE_IF_NECESSARY makes an empty database when no file exists, so this can open even
		// if createDataBase never ran.
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		// mDataBase is set only by openDataBase, so it stays null unless that was called.
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	private boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	public long countTable(String TABLE_NAME) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The table name goes into a COUNT query unchecked. An unknown table throws here, because
		// nothing catches it.
		return DatabaseUtils.queryNumEntries(db, TABLE_NAME);
	}

	/**
	 * Runs any statement, not only inserts, with bindArgs as the values of its ?s. Returns 1 on
	 * success and 0 on failure.
	 */
	public long insertData(String sql, Object... bindArgs) {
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

	public String[][] selectAllData(String TABLE_NAME, int Column_Size) {
		String[][] arrData = null;

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT * FROM " + TABLE_NAME;
			Cursor cursor = db.rawQuery(strSQL, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					// Each row gets every column, but only the first Column_Size are filled. For 4
					// columns and Column_Size 2, slots 2 and 3 stay null. A Column_Size above the
					// column count throws, and the catch returns null.
					arrData = new String[cursor.getCount()][cursor.getColumnCount()];
					int LoopCount = 0;
					do {
						for (int i = 0; i < Column_Size; i++) {
							arrData[LoopCount][i] = cursor.getString(i);
						}
						LoopCount++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			Log.e("SelectAllData", "er : " + e);
			arrData = null;
		}

		return arrData;

	}

	/**
	 * Values are paired with ListHeader by position. Extra data entries are ignored, and a shorter
	 * list throws, which the catch turns into -1, the same value insert returns on failure.
	 */
	public long InsertDataWithArrayList(String tableName, ArrayList<String> data, String[] ListHeader) {

		long result = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();
			for (int i = 0; i < ListHeader.length; i++) {
				Val.put(ListHeader[i], data.get(i));
			}
			// Inserting Row
			result = db.insert(tableName, null, Val);
			db.close(); // Closing database connection

		} catch (Exception e) {
			Log.e("errInsert", "er : " + e);
			result = -1;
		}

		return result;
	}

	/**
	 * lineCode only labels the error log. Returns null when no rows match or the query fails.
	 * selectionArgs are the values of the query's ?s.
	 */
	public String[][] selectRawQuery(String sql, int numberCol, String lineCode, String... selectionArgs) {

		String[][] arrData = null;
		try {

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			// Locks on the database object while the cursor is read into the grid.
			synchronized (db) {
				arrData = SelectRawQuerySynchronized(db, cursor, sql, numberCol, arrData);
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			Log.e("errSelectRawQuery", sql + "\ner : " + e + " \nlineCode = " + lineCode);
			arrData = null;
		}

		return arrData;
	}

	/**
	 * Returns the passed arrData, which is null, when the cursor has no rows.
	 */
	private String[][] SelectRawQuerySynchronized(SQLiteDatabase db, Cursor cursor, String sql, int numberCol,
			String[][] arrData) {
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				arrData = new String[cursor.getCount()][cursor.getColumnCount()];
				int LoopCount = 0;
				do {
					for (int i = 0; i < numberCol; i++) {
						arrData[LoopCount][i] = cursor.getString(i);
					}
					LoopCount++;
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();
		return arrData;
	}

	public long DeleteDataWithQuery(String sql) {
		long result = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Runs the statement without bind arguments and returns 1 if execSQL does not throw.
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
