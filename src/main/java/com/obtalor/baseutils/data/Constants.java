/*
 * Holds the shared page size of 10 items.
 */
package com.obtalor.baseutils.data;

public class Constants {

    public static final int pageSize = 10;

}
