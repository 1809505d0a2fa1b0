/*
 * Opens the named database at schema version 13 and, when the database is first created, builds
 * every table through GenieDaoMaster.createAllTables.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class BaseOpenHelper extends SQLiteOpenHelper {

    public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // This version must stay in step with the version GenieDaoMaster passes to its own
        // superclass.
        super(context, name, factory, 13);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version 13");
        GenieDaoMaster.createAllTables(db, false);
    }
}
