/*
 * Opens camera.db at version 1, with a camera table of name, uid, user and pwd columns. open must
 * be called before fetchAllCameras, which returns every row as a Cursor for the caller to close.
 */
package vstc.KONTLD.utilss;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUtil extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public DatabaseUtil(Context context) {
        super(context, "camera.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE camera (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, uid TEXT, user TEXT, pwd TEXT)");
    }

    /**
     * Empty, so a version bump keeps the old schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public Cursor fetchAllCameras() {
        return db.query("camera", null, null, null, null, null, null);
    }
}
