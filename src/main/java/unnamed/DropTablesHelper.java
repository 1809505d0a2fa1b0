/*
 * Handles any schema version change by dropping every table that exists and then rebuilding all of
 * them through onCreate, so every stored row is lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DropTablesHelper extends BaseOpenHelper {

    public DropTablesHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        GenieDaoMaster.dropAllTables(db, true);
        // Calls onCreate virtually, so a subclass that overrides onCreate also runs its own code
        // here.
        onCreate(db);
    }
}
