/*
 * Holds the stories in the app's SQLite file, which is built on first use from the statements in
 * the paulo.sql asset. Each lookup returns one text cell, which get reads from a given row and
 * column of a query result. open() must run before any lookup, because every lookup queries the
 * database that open() stores.
 */
package ir.pelsavik.paulo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

/**
 * The stories: paulo_table holds one story a row (_id, part, title, sname, body, source) and
 * season_table the season titles. Both are made from assets/paulo.sql the first time.
 */
public class database extends SQLiteOpenHelper {
	private final Context context;
	private SQLiteDatabase mydb;

	public database(Context context) {
		super(context, "paulo.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (Scanner sc = new Scanner(context.getAssets().open("paulo.sql"), "UTF-8")) {
			// Splits on a semicolon that ends a line, so each statement must end its line with
			// one; blank pieces are skipped below.
			sc.useDelimiter(";\\s*\n");
			while (sc.hasNext()) {
				String sql = sc.next().trim();
				if (sql.length() > 0) {
					db.execSQL(sql);
				}
			}
		} catch (IOException e) {
			// onCreate cannot throw IOException, so a missing or unreadable asset fails database
			// creation with an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Makes sure the database exists, creating it on first use. */
	public void useable() {
		getReadableDatabase();
		close();
	}

	public void open() {
		mydb = getReadableDatabase();
	}

	/** Column column of row row of the query, or null when it has fewer rows. */
	private String get(String sql, String[] args, int row, int column) {
		Cursor c = mydb.rawQuery(sql, args);
		// moveToPosition fails for a row past the end or below 0, which gives null instead of an
		// exception.
		String s = c.moveToPosition(row) ? c.getString(column) : null;
		c.close();
		return s;
	}

	public int count(String table, String column) {
		return Integer.parseInt(get("SELECT COUNT(DISTINCT " + column + ") FROM " + table, null, 0, 0));
	}

	public String Season_display(String table, int i) {
		// Adding 0 makes SQLite sort part as a number, so parts 1, 2 and 10 come in that order
		// rather than 1, 10, 2.
		return get("SELECT DISTINCT part FROM " + table + " ORDER BY part + 0", null, i, 0);
	}

	/** Title of season i, counted from 0. */
	public String Season_display2(int i) {
		return get("SELECT title FROM season_table ORDER BY _id", null, i, 0);
	}

	public int Story_count(String table, String sea) {
		return Integer.parseInt(get("SELECT COUNT(*) FROM " + table + " WHERE part = ?",
				new String[] { sea }, 0, 0));
	}

	public String Story_display(String table, int i, String sea, int column) {
		// The query selects every column, so column counts in the table's own column order.
		return get("SELECT * FROM " + table + " WHERE part = ? ORDER BY _id", new String[] { sea }, i,
				column);
	}

	public String main_display(String table, String sea, String name) {
		return get("SELECT body FROM " + table + " WHERE part = ? AND title = ?",
				new String[] { sea, name }, 0, 0);
	}

	public String main_display2(String table, String sea, String name) {
		return get("SELECT source FROM " + table + " WHERE part = ? AND title = ?",
				new String[] { sea, name }, 0, 0);
	}

	public int count_serach(String word, String field) {
		// The word sits between % wildcards, so it matches anywhere in the field, and an empty
		// word matches every row whose field is not null.
		return Integer.parseInt(get("SELECT COUNT(*) FROM paulo_table WHERE " + field + " LIKE ?",
				new String[] { "%" + word + "%" }, 0, 0));
	}

	public String serach(int i, int column, String word, String field) {
		return get("SELECT * FROM paulo_table WHERE " + field + " LIKE ? ORDER BY _id",
				new String[] { "%" + word + "%" }, i, column);
	}
}
