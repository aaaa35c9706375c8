// Stand-in for LitePal's org.litepal.LitePal: static entry to the stand-in SQLite model store.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelStore;

import java.util.Collection;
import java.util.List;

/**
 * Static queries and changes on model tables. Conditions are a SQL where clause with ?
 * placeholders followed by its arguments, e.g. {@code deleteAll(A.class, "houseId = ?", id)};
 * no conditions means every row.
 */
public final class LitePal {

    private LitePal() {
    }

    /** Sets the context whose databases folder holds the store. */
    public static void initialize(Context context) {
        // No litepal.xml is read. LitePal takes the database name, version and mapped classes from
        // that file, while this stub always opens litepal.db and builds each table on first use.
        ModelStore.setContext(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return ModelStore.findFirst(modelClass, "id = ?", new String[]{String.valueOf(id)}, null);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return ModelStore.find(modelClass, null, null, "id", -1, -1);
    }

    /** The row with the lowest id, or null. */
    public static <T> T findFirst(Class<T> modelClass) {
        return ModelStore.findFirst(modelClass, null, null, "id");
    }

    /** The row with the highest id, or null. */
    public static <T> T findLast(Class<T> modelClass) {
        return ModelStore.findFirst(modelClass, null, null, "id DESC");
    }

    public static int count(Class<?> modelClass) {
        return ModelStore.count(modelClass, null, null);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return ModelStore.count(modelClass, ModelStore.where(conditions), ModelStore.args(conditions)) > 0;
    }

    public static int delete(Class<?> modelClass, long id) {
        return ModelStore.delete(modelClass, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelStore.delete(modelClass, ModelStore.where(conditions), ModelStore.args(conditions));
    }

    /** Writes the given column values to every matching row; returns the number of rows changed. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return ModelStore.updateAll(modelClass, values, ModelStore.where(conditions), ModelStore.args(conditions));
    }

    /** Saves every model in one transaction; true when all were saved. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        return ModelStore.saveAll(models);
    }
}
