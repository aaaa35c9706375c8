/*
 * Reads the element found a fixed number of places after a key in a flat key/value list.
 */
package _COROUTINE;

import java.util.List;

/** Reads values out of flat key/value lists ("key", "value", "key", "value" …). */
public final class KeyValueLists {

    private KeyValueLists() {
    }

    /** The element offset places after key in the list. */
    public static Object elementAfter(Object key, int offset, List<?> list) {
        // The first match wins: with ["a", "1", "b", "2"], key "b" and offset 1, the index is 2 +
        // 1 = 3, which gives "2".
        return list.get(list.indexOf(key) + offset);
    }
}
