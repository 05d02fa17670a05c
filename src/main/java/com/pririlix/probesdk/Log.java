package com.pririlix.probesdk;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * Forwards to android.util.Log, passing only messages whose priority is at least LogLevel. Can
 * also append them to a daily file.
 */
public class Log {
    public static final int ALL =     0;   // default
    public static final int VERBOSE = 2;
    public static final int DEBUG =   3;
    public static final int INFO =    4;
    public static final int WARN =    5;
    public static final int ERROR =   6;
    public static final int ASSERT =  7;
    public static final int NONE =    10;
    
    /**
     * Until a setLogLevel call, everything is logged.
     */
    private static int LogLevel = Log.ALL;
    private static boolean fileLog = false;
    
    public static void setLogLevel(int level){
    	LogLevel = level;
    }
    
    public static void setLogLevel(int level, boolean fileLog){
    	LogLevel = level;
    	Log.fileLog = fileLog;
    }
    
    @SuppressLint("DefaultLocale")
	public static void setLogLevel(String level){
    	// Matching ignores case. Null selects ALL, and an unrecognised name leaves the level
    	// unchanged.
    	if (level == null || level.toUpperCase().equals("ALL")) LogLevel = Log.ALL;
    	else if (level.toUpperCase().equals("VERBOSE")) LogLevel = Log.VERBOSE;
    	else if (level.toUpperCase().equals("DEBUG")) LogLevel = Log.DEBUG;
    	else if (level.toUpperCase().equals("INFO")) LogLevel = Log.INFO;
    	else if (level.toUpperCase().equals("WARN")) LogLevel = Log.WARN;
    	else if (level.toUpperCase().equals("ERROR")) LogLevel = Log.ERROR;
    	else if (level.toUpperCase().equals("ASSERT")) LogLevel = Log.ASSERT;
    	else if (level.toUpperCase().equals("NONE")) LogLevel = Log.NONE;
    }
    
    public static int v(String tag, String msg){
    	// The comparison is strict: at INFO (4), v and d are dropped while i, w and e pass. NONE
    	// (10) exceeds every priority, so all are dropped.
    	if (LogLevel > Log.VERBOSE) return 0;
    	logToFile("VERBOSE", tag, msg);
        return android.util.Log.v(tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
    	if (LogLevel > Log.VERBOSE) return 0;
    	logToFile("VERBOSE", tag, msg);
        return android.util.Log.v(tag, msg, tr);
    }


    public static int d(String tag, String msg) {
    	if (LogLevel > Log.DEBUG) return 0;
    	logToFile("DEBUG", tag, msg);
        return android.util.Log.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
    	if (LogLevel > Log.DEBUG) return 0;
    	logToFile("DEBUG", tag, msg);
        return android.util.Log.d(tag, msg, tr);
    }

    public static int e(String tag, String msg) {
    	if (LogLevel > Log.ERROR) return 0;
    	logToFile("ERROR", tag, msg);
        return android.util.Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
    	if (LogLevel > Log.ERROR) return 0;
    	logToFile("ERROR", tag, msg);
    	return android.util.Log.e(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
    	if (LogLevel > Log.INFO) return 0;
    	logToFile("INFO", tag, msg);
        return android.util.Log.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
    	if (LogLevel > Log.INFO) return 0;
    	logToFile("INFO", tag, msg);
        return android.util.Log.i(tag, msg, tr);
    }


    public static int w(String tag, String msg) {
    	if (LogLevel > Log.WARN) return 0;
    	logToFile("WARN", tag, msg);
        return android.util.Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
    	if (LogLevel > Log.WARN) return 0;
    	logToFile("WARN", tag, msg);
        return android.util.Log.w(tag, msg, tr);
    }

    /**
     * This overload never writes to the file.
     */
    public static int w(String tag, Throwable tr) {
    	if (LogLevel > Log.WARN) return 0;
        return android.util.Log.w(tag, tr);
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }


    /**
     * priority uses the android.util.Log scale, which the constants here match. It is not written
     * to the file.
     */
    public static int println(int priority, String tag, String msg) {
    	if (LogLevel > priority) return 0;
        return android.util.Log.println(priority, tag, msg);
    }
    
    private static void logToFile(String levelStr, String tag, String msg){
    	if (!fileLog) return;
		try{
	    	// One file per day, named MM-dd.log, under a "pririlix" folder in external storage. The
	    	// name has no year, so the same date a year later appends to the same file.
	    	File dir = new File(Environment.getExternalStorageDirectory(), "pririlix");
	    	dir.setReadable(true);
	    	dir.setExecutable(true);
	    	dir.mkdirs();
	        SimpleDateFormat df = new SimpleDateFormat("MM-dd", Locale.JAPAN);
	        File file = new File(dir, df.format(new Date()) + ".log");
	        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.JAPAN);
	        String dateStr = df1.format(new Date());
	        String data =  dateStr + "\t" + levelStr + "\t" + tag + "\t" + msg +"\n";
	        // The final true appends rather than overwrites.
	        FileUtils.writeStringToFile(file, data, "UTF-8", true);
		}catch (Exception e){
			// Every failure is caught here, so file logging never throws to the caller.
			android.util.Log.w("Log","File log failed. No permission.");
    	}
    }
}
