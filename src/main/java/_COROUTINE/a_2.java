package _COROUTINE;

import java.util.List;

/** Reads values out of flat key/value lists ("key", "value", "key", "value" …). */
public final class a_2 {

    private a_2() {
    }

    /** The element offset places after key in the list. */
    public static Object d(Object key, int offset, List<?> list) {
        return list.get(list.indexOf(key) + offset);
    }
}
