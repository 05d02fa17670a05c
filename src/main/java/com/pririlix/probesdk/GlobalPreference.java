package com.pririlix.probesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * String settings: built-in defaults, overlaid by values stored in the default SharedPreferences,
 * refreshed from a remote query.
 */
public class GlobalPreference {

	private static GlobalPreference the_instance;
	/**
	 * The SQL goes into a query string, so its spaces are written as %20.
	 */
	private static String UPDATE_URL = Constants.BASE_URL_QUERY_JSON + "SELECT%20*%20FROM%20ft.pref;";
	private static String TAG = "GlobalPreference"; 
	
	private Map<String, String> mPref = new HashMap<String, String>();
	private SharedPreferences mSharedPref;
	
	public static GlobalPreference getInstance(Context context){
		if (the_instance == null){
			the_instance = new GlobalPreference(context.getApplicationContext());
		}
		return the_instance;
	}
	
	/**
	 * Drops the singleton; the next getInstance builds a new one, reloading stored values and
	 * possibly syncing again.
	 */
	public static void shutdown(){
		if (the_instance != null){
			the_instance.mPref = null;
			the_instance.mSharedPref = null;
			the_instance = null;
		}
	}

	private GlobalPreference(Context context){
		mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		if (AsyncDownload.getInstance() == null){
			AsyncDownload.getInstance();
		}
		// Defaults go in first. On first run they are saved and a sync starts. Later runs overlay
		// stored values and sync only when the last sync is older than the update interval. A
		// missing gp.lastsync reads as 0, which forces a sync.
		initialize();
		String keys = mSharedPref.getString("keys", null);
		if (keys == null){
			saveToLocal();
			syncWithRemote();
		}else{
			loadFromLocal();
			if (System.currentTimeMillis() - mSharedPref.getLong("gp.lastsync", 0) > Constants.GLOBAL_PREFERENCE_UPDATE_INTERVAL) syncWithRemote();
		}
	}
	
	private void initialize(){
		mPref.put("ft_highway_version", "2016072601");
		mPref.put("ft_night_version", "2016072601");
		mPref.put("ft_street_version", "2016072601");
		mPref.put("traffic_cache_ttl_future", "604800000");	//604800000
		mPref.put("traffic_cache_ttl_past", "2592000000");	//2592000000
		mPref.put("traffic_cache_ttl_today", "900000");
		mPref.put("route_dynamic_reroute_interval", "300000");
		mPref.put("route_oor_frequency", "10000");
		mPref.put("route_oor_distance", "20");
		mPref.put("traffic_update_interval", "300000");
		mPref.put("accurecy_threshold","30");
		mPref.put("sunrise", "06:00");
		mPref.put("dawn", "18:00");
		mPref.put("notification_version","0");
		mPref.put("notification_url", "https://static.probe.example/docs/static/notification/index.html");
		mPref.put("refreshAdOnUserAction", "false");
		mPref.put("sqs_key_id", null);
		mPref.put("sqs_secret", null);
		mPref.put("sqs_url", null);
		mPref.put("chuki_version", "2016072601");
		mPref.put("probe_activity_detection_interval", "60000");
		mPref.put("probe_activity_min_confidence","51");
		mPref.put("probe_interval", "5000");
		mPref.put("probe_min_distance", "10");
		mPref.put("probe_acuracy_threshold", "15");
		mPref.put("probe_speed_trigger", "20");
		mPref.put("probe_active_duration", "1600000");
		mPref.put("probe_battery_threshold","50");
		mPref.put("enable_ending_ad", "false");
		mPref.put("heart_beat_interval", "600000");
		mPref.put("enable_heart_beat", "false");
		mPref.put("show_interstitial_android", "false");
		mPref.put("campaign_2017GW_30day_disabled", "false");
		mPref.put("probe_completion_limit", "120000");
		mPref.put("probe_completion_interval", "5000");
		mPref.put("enable_airtrack", "true");

	}
	
	/**
	 * Keys are stored comma-joined, so a key containing a comma would be split. Values missing
	 * from storage load as null.
	 */
	private void loadFromLocal(){
		String keysStr = mSharedPref.getString("keys", null);
		if (keysStr != null){
			String[] keys = keysStr.split(",");
			for (String key : keys){
				mPref.put(key, mSharedPref.getString("gp." + key, null));
			}
		}
	}
	
	/**
	 * Writes the key list and each value under a "gp." prefix in one commit.
	 */
	private void saveToLocal(){
		synchronized (mPref){
			Set<String> keys = mPref.keySet();
			String sep = "";
			StringBuilder sb = new StringBuilder();
			for (String key : keys){
				sb.append(sep + key);
				sep = ",";
			}
			SharedPreferences.Editor e = mSharedPref.edit();
			e.putString("keys", sb.toString());
			for (String key : keys){
				e.putString("gp." + key, mPref.get(key));
			}
			e.commit();
		}
	}
	
	/**
	 * Returns null for an unknown key.
	 */
	public String get(String key){
		synchronized (mPref){
			return mPref.get(key);
		}
	}
	
	@SuppressWarnings("unused")
	public void set(String key, String value){
		synchronized (mPref){
			mPref.put(key, value);
		}
	}
	
	public void syncWithRemote(){
		// cb counts whole hours since the epoch, so the URL changes once per hour. For example, at
		// 7,200,000 ms cb is 2.
		long cb = System.currentTimeMillis() / (1000 * 60 * 60);
		String url = UPDATE_URL + "&cb=" + cb;
		AsyncDownload.getInstance().download(new AsyncDownload.Request(url, new AsyncDownload.OnDownloadListener(){

			@Override
			public boolean shouldStartDownload(AsyncDownload.Request req) {
				return true;
			}

			@Override
			public void onDownloadFinished(AsyncDownload.Request req, byte[] bytes) {
				// A failed download leaves the current settings untouched.
				if (bytes != null){
					Map<String, String> tPref = new HashMap<String, String>();
					// mPref is swapped only after every row parses, so any exception leaves memory
					// and storage unchanged.
					try {
						JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
						JSONArray rows = json.getJSONArray("rows");
						for (int i = 0; i < rows.length(); i++ ){
							JSONObject row = rows.getJSONObject(i);
							tPref.put(row.getString("key"), row.getString("value"));
							Log.i(TAG, "Fetched new GlobalPref: " + row.getString("key"));
						}
						synchronized (mPref){
							// The response overlays the map; keys not in it, defaults included,
							// keep their values.
							mPref.putAll(tPref);
							saveToLocal();
							mSharedPref.edit().putLong("gp.lastsync", System.currentTimeMillis()).apply();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}));
	}
}
