/*
 * Static hooks taking chat, HTTP and test log messages; each body is empty.
 */
package com.obtalor.baseutils.print;

public class LogUtils {

	public static void logChat(String msg) {
	}

	public static void logHttp(String msg) {
	}
	
	public static void logTest(String msg) {
	}
}
