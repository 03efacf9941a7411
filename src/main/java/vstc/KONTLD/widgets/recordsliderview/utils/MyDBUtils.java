/*
 * Stores and loads beans in beans.db by reflection. Each call opens the database, creates the
 * class's table from its declared field names if it is absent, does its work and closes the
 * database. save inserts one row from the bean's field values; findSingleBean reads the first row
 * whose column equals the value into a new instance made with the no-argument constructor.
 */
package vstc.KONTLD.widgets.recordsliderview.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

/** One table per bean class, with a TEXT column per field (beans hold Strings only). */
public class MyDBUtils {

    private static final String DB_NAME = "beans.db";
    private final Context context;

    private MyDBUtils(Context context) {
        this.context = context;
    }

    public static MyDBUtils getDbUtils(Context context) {
        // Keeps only the application context; each call makes a new instance with no other state.
        return new MyDBUtils(context.getApplicationContext());
    }

    public void save(Object bean) {
        ContentValues values = new ContentValues();
        try (SQLiteDatabase db = open(bean.getClass())) {
            for (Field field : fields(bean.getClass())) {
                // Each field is cast to String, so a non-String field throws ClassCastException,
                // and a null field stores SQL NULL.
                values.put(field.getName(), (String) field.get(bean));
            }
            // insert adds a row on every call; the table has no unique key.
            db.insert(bean.getClass().getSimpleName(), null, values);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> T findSingleBean(Class<T> cls, String column, String value) {
        try (SQLiteDatabase db = open(cls);
             Cursor cursor = db.query(cls.getSimpleName(), null, column + " = ?", new String[]{value}, null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Needs a no-argument constructor, which both beans here declare.
            T bean = cls.getDeclaredConstructor().newInstance();
            for (Field field : fields(cls)) {
                field.set(bean, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private SQLiteDatabase open(Class<?> cls) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        StringBuilder columns = new StringBuilder();
        for (Field field : fields(cls)) {
            columns.append(columns.length() == 0 ? "" : ", ").append(field.getName()).append(" TEXT");
        }
        // The table name is the simple class name, so two classes with the same simple name share
        // a table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName() + " (" + columns + ")");
        return db;
    }

    private static Field[] fields(Class<?> cls) {
        Field[] fields = cls.getDeclaredFields();
        // Makes private fields readable and writable for get and set.
        AccessibleObject.setAccessible(fields, true);
        return fields;
    }
}
