package com.brimerel.utills;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <h1> In this class we can Access the Database </h1>
 */
public class DB_KeyAdapter {
	
	/**
	 * Column names of the plans table.
	 *  
	 *  <b>KEY_ROWID</b> : The primary field which assigns an id automatically as 1,2,3, etc.
	 *	<b>KEY_NAME</b> : This field will store the name of the monument
	 *	<b>KEY_DATE</b> : This field will store the start date
	 *	<b>KEY_ID</b> :   This field will store the id of a monument in data base
	 *	<b>KEY_EDATE</b> : This field will store the end date
	 *	<b>KEY_URL</b> : This field will store the image url of the monument
	 */
	
	public static final String KEY_ROWID = "rowId";
	/**
	 * These names are used both in CREATE_PLAN_TABLE and in the insert and query calls, so
	 * renaming one changes the schema. Existing installs would keep the old column until the
	 * database is recreated.
	 */
	public static final String KEY_NAME = "monumentName";
	public static final String KEY_DATE = "startdate";
	public static final String KEY_ID = "monumentid";
	public static final String KEY_EDATE = "enddate";
	public static final String KEY_URL = "imageurl";
	
	/** The Name of the Database */
	public static final String DATABASE_NAME = "Monuments";	
	
	/** Table name in the database for the plan*/
	public static final String KEY_PLAN_TABLE = "plans";
	
	/** The version of the database */
	public static final int DATABASE_VERSION = 1;
	
	/** The create structure of the table*/
	private static final String CREATE_PLAN_TABLE = "CREATE TABLE "
		+ KEY_PLAN_TABLE + "(" + KEY_NAME + " TEXT," 
		+ KEY_DATE + " Text," + KEY_ID
		+ " Text," + KEY_EDATE + " Text," + KEY_URL
		+ " Text," 
		+ KEY_ROWID+"  INTEGER PRIMARY KEY AUTOINCREMENT" + ")";
	
	/** The context used to open the database*/
	private final Context context;

	/** The database helper*/
	private DatabaseHelper DBHelper;
	/** The SQLite datadase*/
	private SQLiteDatabase db;

	/**
	 * Constructor
	 */
	public DB_KeyAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Inner class to open and create the DATABASE_TABLE in the database
	 *
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// No CursorFactory is given, so the default cursors are used. Raising DATABASE_VERSION
			// is what makes SQLiteOpenHelper call onUpgrade on devices that already have the file.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(CREATE_PLAN_TABLE);
			} catch (SQLException e) {}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			db.execSQL("DROP table if exists " + KEY_PLAN_TABLE);
			onCreate(db);
		}
	}

	/**
	 * To open the connection
	 * 
	 * @return the pointer to the database
	 */
	public DB_KeyAdapter open() {
		try {
			db = DBHelper.getWritableDatabase();
		} catch (Exception e) {
			// Opening failed (a full disk, a failed upgrade): the caller gets the cause, not an
			// adapter without a database.
			throw new IllegalStateException("Cannot open the " + DATABASE_NAME + " database", e);
		}
		return this;
	}

	/** Close the database connection */
	public void close() {
		// Valid only after open(); calling it without open() throws NullPointerException.
		db.close();
	}

	/**
	 * To insert a plan record in the plans table
	 * 
	 * @return the row id of the inserted record, or -1 on error
	 */
	public long InsertPlan(String monumentname, String date,String monument_id,String enddate,String imageurl) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, monumentname);
		initialValues.put(KEY_DATE, date);
		initialValues.put(KEY_ID, monument_id);
		initialValues.put(KEY_EDATE, enddate);
		initialValues.put(KEY_URL, imageurl);
		
		// SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written.
		// rowId is left out because AUTOINCREMENT assigns it.
		long id= db.insert(KEY_PLAN_TABLE, null, initialValues);
		return id;
	}

	/**
	 * Return a cursor with all plan records in the table
	 * 
	 * @return Cursor Cursor over all plan record
	 */
	public Cursor getAllPlan() {
		// The projection order fixes the cursor indexes: name is 0, start date 1, monument id 2,
		// end date 3, url 4 and rowId 5.
		return db.query(KEY_PLAN_TABLE, new String[] { KEY_NAME,
				KEY_DATE, KEY_ID,
				KEY_EDATE,KEY_URL,KEY_ROWID }, null, null, null, null,
				null);
	}
	
	
	/**
	 * To delete the details of a specific plan record
	 * 
	 * @param rowId
	 *            Strng The rowId of the particular plan record
	 */
	public void deletePlanDetail(String rowId) {
		// rowId is bound through "?" rather than concatenated into the SQL. A rowId that matches
		// no row deletes nothing and raises no error.
		String sql = "DELETE FROM " + KEY_PLAN_TABLE + " WHERE " + KEY_ROWID + "=?";
		db.execSQL(sql, new Object[] { rowId });
	}

}
