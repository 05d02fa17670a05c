package com.pririlix.probesdk;

public class Constants {
	public static final int LOG_LEVEL = Log.NONE;		//NONE:10.  SET NONE TO DISABLE LOGS
	public static final boolean ENABLE_FILELOG = false;
	public static final boolean SHOW_LOCATION_LED = false;
	public static final int NUM_DOWNLOAD_THREADS = 2;
	/**
	 * 1000 * 60 * 60 * 4 = 14,400,000 ms, four hours, which fits in int arithmetic.
	 */
	public static final long GLOBAL_PREFERENCE_UPDATE_INTERVAL = 1000 * 60 * 60 * 4;	//in milliseconds.  Minimum interval between config server querys
	public static final boolean GLOBAL_PREFERENCE_SYNC_ON_LAUNCH = false;
	/**
	 * The system property probesdk.server, when set, replaces this address (e.g. a local stand-in).
	 */
	public static final String HTTP_SERVER = System.getProperty("probesdk.server", "https://cdn.probe.example");
	/**
	 * Query text appended after q= must be URL-encoded.
	 */
	public static final String BASE_URL_QUERY_JSON = HTTP_SERVER + "/api/v2/sql?format=json&q=";
	
    public static final String IPCFT_PROBE_URL = "https://sqs.ap-northeast-1.amazonaws.com/000000000000/probe-sdk";
    public static final String IPCFT_USER_POOL = "ap-northeast-1:00000000-0000-0000-0000-000000000000";
}
