package cn.com.weather.util;

/** Log lines of the app's libraries, one tag per library. */
public class Log {
	private static final String TAG_PN = "PN";

	public static void ceratePNLog(String msg) {
		createLog(TAG_PN, msg);
	}

	private static void createLog(String tag, String msg) {
		try {
			android.util.Log.i(tag, msg);
		} catch (RuntimeException | LinkageError e) {
			// plain JVM (library used or tested outside Android): no Log natives there
			System.out.println(tag + ": " + msg);
		}
	}
}
