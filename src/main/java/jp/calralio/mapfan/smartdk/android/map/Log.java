/*
 * Forwards each level to android.util.Log and returns its result, adding only a caller-derived
 * tag.
 */
package jp.calralio.mapfan.smartdk.android.map;

/**
 * android.util.Log への転送. {@link #tag()} は呼び出し元のクラスとメソッドの名前を返します.
 */
public class Log {
	public static String tag() {
		// Index 0 is tag() itself, so index 1 is its caller. For example, a call from
		// a.b.MapFragment.onResume gives "MapFragment#onResume", and a nested class keeps its $
		// part.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String className = caller.getClassName();
		return className.substring(className.lastIndexOf('.') + 1) + "#" + caller.getMethodName();
	}

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, msg);
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}

	public static int w(String tag, String msg) {
		return android.util.Log.w(tag, msg);
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}
}
