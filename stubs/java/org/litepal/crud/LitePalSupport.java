// Stand-in for LitePal's org.litepal.crud.LitePalSupport: base class of models kept by the stand-in store.
package org.litepal.crud;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every stored model. A model maps to a table named after its class; its fields become
 * columns and a {@code long id} (or {@code int id}) field mirrors the row id.
 */
public class LitePalSupport {

    /** Row id once saved or loaded, 0 before. Transient so that Gson leaves it out. */
    transient long baseObjId;

    /** Fields that update/updateAll write with their default value. */
    transient List<String> fieldsToSetToDefault;

    public LitePalSupport() {
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the model, or updates its row when it was saved or loaded before. Fields holding
     * null are left out, so the column default applies on insert. Returns false on failure.
     */
    public boolean save() {
        return ModelStore.save(this);
    }

    /**
     * Writes to the row with this id every field whose value differs from the value a fresh
     * instance holds, plus the fields named in setToDefault. Returns the number of rows changed.
     */
    public int update(long id) {
        return ModelStore.update(this, "id = ?", String.valueOf(id));
    }

    /**
     * Like update(long) for every row the conditions match: the first element is the SQL where
     * clause with ? placeholders, the rest are its arguments. No conditions updates every row.
     */
    public int updateAll(String... conditions) {
        return ModelStore.update(this, conditions);
    }

    /** Makes update/updateAll write the field's default value, which they would skip otherwise. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new ArrayList<>();
        }
        fieldsToSetToDefault.add(fieldName);
    }
}
