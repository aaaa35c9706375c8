/*
 * Static toast helpers. Each overload resolves a string resource or formats its arguments with
 * String.format, then funnels into show(CharSequence, int), which builds the toast from the
 * application instance so no activity is needed.
 */
package com.obtalor.baseutils.print;

import android.widget.Toast;

import com.obtalor.baseutils.BaseApplication;

public class ToastUtil {

	public static void show(int id) {
		show(BaseApplication.getInstance().getResources().getText(id), Toast.LENGTH_SHORT);
	}

	/**
	 * Java picks fixed-arity overloads before varargs ones, so show(id, Toast.LENGTH_LONG) lands
	 * here and uses the second int as the duration, not as a format argument.
	 */
	public static void show(int id, int length) {
		show(BaseApplication.getInstance().getResources().getText(id), length);
	}

	public static void show(CharSequence msg) {
		show(msg, Toast.LENGTH_SHORT);
	}
	
	public static void show(CharSequence msg, int length) {
		Toast.makeText(BaseApplication.getInstance(), msg, length).show();
	}

	public static void show(int id, Object... arg) {
		show(String.format(BaseApplication.getInstance().getResources().getString(id), arg), Toast.LENGTH_SHORT);
	}

	public static void show(String msg, Object... arg) {
		show(String.format(msg, arg), Toast.LENGTH_SHORT);
	}

	public static void show(int id, int length, Object... arg) {
		show(String.format(BaseApplication.getInstance().getResources().getString(id), arg), length);
	}

	public static void show(String msg, int length, Object... arg) {
		show(String.format(msg, arg), length);
	}
}
