/*
 * Creates the app's SQLite database once and answers single-value queries against it. On first
 * open, onCreate makes the saved-plan and policy-holder tables, then streams the rates.txt asset:
 * a "table NAME" line starts a table, the next line lists its columns, and each later line is one
 * row until the next "table" line. Lines starting with # and blank lines are skipped anywhere.
 * getSqlData returns the first cell of any SQL as text, and debugDatabase prints each table's row
 * count.
 */
package in.lorvinex.calculator.lic.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Kept for opening the rates asset, because onCreate runs at the first getReadableDatabase or
     * getWritableDatabase call, not in the constructor.
     */
    private final Context context;

    public DatabaseHandler(Context context) {
        // At version 1, onCreate runs only while the database file does not exist, so edits to
        // rates.txt reach only databases created afterwards.
        super(context, "lic_calculator.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Table_saved_plans (id INTEGER PRIMARY KEY AUTOINCREMENT, planNo TEXT, planName TEXT, cusName TEXT,"
                + " cusMail TEXT, cusMob TEXT, cusAge TEXT, term TEXT, ppt TEXT, sa TEXT, dab TEXT, bonus TEXT, date TEXT)");
        db.execSQL("CREATE TABLE policy_holder (pid INTEGER PRIMARY KEY, pplanNo TEXT, pplanName TEXT, pcusName TEXT, pcusMail TEXT,"
                + " pcusMob TEXT, pcusAge TEXT, pterm TEXT, pppt TEXT, psa TEXT, pdab TEXT, pbonus TEXT, pdate TEXT, pexpiresAt TEXT)");
        // onCreate runs inside the helper's transaction, so all rate rows go in at once.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("rates.txt"), "UTF-8"));
            String line, table = null;
            String[] columns = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                } else if (line.startsWith("table ")) {
                    table = "\"" + line.substring("table ".length()).trim() + "\"";
                    // Clearing the columns makes the next data line the header of the new table.
                    columns = null;
                } else if (columns == null) {
                    columns = line.split(",");
                    StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (");
                    for (int i = 0; i < columns.length; i++) {
                        // The quoted names serve both the CREATE statement and the ContentValues
                        // keys; a header "Age,12" gives "Age" NUMERIC, "12" NUMERIC.
                        columns[i] = "\"" + columns[i] + "\"";
                        sql.append(i > 0 ? ", " : "").append(columns[i]).append(" NUMERIC");
                    }
                    db.execSQL(sql.append(")").toString());
                } else {
                    // Limit -1 keeps trailing empty cells, so "31," yields two cells; each row
                    // needs at least as many cells as the header has columns.
                    String[] cells = line.split(",", -1);
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < columns.length; i++) {
                        // An empty cell becomes SQL NULL, which getSqlData later reports as
                        // "null".
                        values.put(columns[i], cells[i].isEmpty() ? null : cells[i]);
                    }
                    db.insertOrThrow(table, null, values);
                }
            }
            reader.close();
        } catch (IOException e) {
            // onCreate cannot throw IOException, so a missing or unreadable asset ends the open
            // with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getSqlData(String query) {
        Cursor cursor = getReadableDatabase().rawQuery(query, null);
        try {
            // An empty result and a NULL first cell both give the string "null", because
            // String.valueOf of a null String returns it.
            return cursor.moveToFirst() ? String.valueOf(cursor.getString(0)) : "null";
        } finally {
            cursor.close();
        }
    }

    public void debugDatabase(boolean debug) {
        if (debug) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
            while (tables.moveToNext()) {
                System.out.println("DatabaseHandler ==> " + tables.getString(0) + ": "
                        + DatabaseUtils.queryNumEntries(db, "\"" + tables.getString(0) + "\""));
            }
            tables.close();
        }
    }
}
