package com.pririlix.probesdk;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Singleton that requests activity recognition updates and reports to the listener whether the
 * device is in a vehicle.
 */
public class ActivityMonitor {

	private long probe_active_duration;
	private long mDetectionInterval;
	private long probe_activity_min_confidence;
	private long probe_activity_detection_interval;
	
	private static final String TAG = "ActivityMonitor";
	private static ActivityMonitor the_instance;
	
	private Context mAppContext;
	private GoogleApiClient mGoogleApiClient;
	private boolean mIsUpdatingActivity;
    private long mLastVehicleActivity;
    private PendingIntent mARPendingIntent;
    private VehicleStateListener mListener;
    private ActivityRecognitionResult mLastActivityRecognitionResult;
	
	/**
	 * Only the first call builds the instance; later calls return it and ignore their arguments.
	 */
	public static ActivityMonitor newInstance(Context context, GoogleApiClient googleApiClient, VehicleStateListener listener){
		if (the_instance == null){
			the_instance = new ActivityMonitor(context, googleApiClient, listener);
		}
		return the_instance;
	}
	
	public static ActivityMonitor getInstance(){
		return the_instance;
	}
	
	private ActivityMonitor(Context context, GoogleApiClient googleApiClient, VehicleStateListener listener){
		mAppContext = context.getApplicationContext();
		mGoogleApiClient = googleApiClient;
		mListener = listener;
		getParams();
	}
	
	/**
	 * Any running request is removed first, so a changed mDetectionInterval replaces the old one.
	 * A new request is made only while the client is connected.
	 */
	public synchronized void startActivityRecognition(){
		stopActivityRecognition();
		Log.i(TAG, "startActivityRecognition()");
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			Intent intent = new Intent(mAppContext, ActivityService.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time, so
			// removeActivityUpdates matches it.
			mARPendingIntent = PendingIntent.getService(mAppContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mGoogleApiClient, mDetectionInterval, mARPendingIntent);
	        mIsUpdatingActivity = true;
		}else{
			if (!mIsUpdatingActivity){
				Log.i(TAG, "Canceled startActivityRecognition().");
			}
		}
	}
	
	public synchronized void stopActivityRecognition(){
		if (mIsUpdatingActivity){
			Log.i(TAG, "stopActivityRecognition()");
			ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mGoogleApiClient, mARPendingIntent);
			mIsUpdatingActivity = false;
		}else{
			Log.i(TAG, "Ignore stopActivityRecognition() (not started)");
		}
	}
	
	/**
	 * Only the fields are cleared; the_instance stays set, so newInstance returns this same object
	 * afterwards.
	 */
	public void shutdown(){
		try{
			stopActivityRecognition();
			mAppContext = null;
			mGoogleApiClient = null;
			mListener = null;
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports true when IN_VEHICLE confidence is strictly above the minimum. Reports false once no
	 * such reading has come for more than probe_active_duration ms; with the default 1600000 that
	 * is about 26.7 minutes. Before any vehicle reading mLastVehicleActivity is 0, so the first
	 * update reports false.
	 */
	public void onActivityUpdated(ActivityRecognitionResult result){
		mLastActivityRecognitionResult = result;
		int vConfidence = 0;
		vConfidence = result.getActivityConfidence(DetectedActivity.IN_VEHICLE);
		Log.i(TAG, "onActivityUpdated " + result.getMostProbableActivity().toString() + " car: "+ vConfidence);
		if(vConfidence > probe_activity_min_confidence){
			mLastVehicleActivity = System.currentTimeMillis();
			if (mListener != null) mListener.onVehicleStateUpdated(true);
		}
		if(System.currentTimeMillis() - mLastVehicleActivity > probe_active_duration){
			if (mListener != null) mListener.onVehicleStateUpdated(false);;
		}
	}
	
	/**
	 * Returns the most probable activity type only for a result under 60000 ms old; otherwise, or
	 * before any result, returns -1.
	 */
	protected int getLastActivity(){
		if (mLastActivityRecognitionResult == null) return -1;
		if (System.currentTimeMillis() - mLastActivityRecognitionResult.getTime() < 60000){
			return mLastActivityRecognitionResult.getMostProbableActivity().getType();
		}else{
			return -1;
		}
	}
	
	@SuppressWarnings("unused")
	protected void setSubmitState(boolean submitting){
		if (submitting){
			mDetectionInterval = 15000;
		}else{
			mDetectionInterval = probe_activity_detection_interval;
		}
		startActivityRecognition();
	}
	
	/**
	 * Long.parseLong throws NumberFormatException for a missing or non-numeric value, which fails
	 * the constructor.
	 */
	private void getParams(){
		GlobalPreference gp = GlobalPreference.getInstance(mAppContext);
		probe_activity_detection_interval = Long.parseLong(gp.get("probe_activity_detection_interval"));
		probe_activity_min_confidence = Long.parseLong(gp.get("probe_activity_min_confidence"));
		probe_active_duration = Long.parseLong(gp.get("probe_active_duration"));
		mDetectionInterval = probe_activity_detection_interval;
	}
	
	
	static public interface VehicleStateListener{
		public void onVehicleStateUpdated(boolean isInVehicle);
	}
	
	public static class ActivityService extends IntentService {
		private static final String TAG = "ActivityService";
		
		public ActivityService(){
			super("ActivityService");
		}
		
		@Override
		protected void onHandleIntent(Intent intent) {
			try{
				Log.i(TAG, "onHandleIntent()");
				ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
				// Results are dropped when no instance exists in this process.
				if (the_instance != null) the_instance.onActivityUpdated(result);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
	}
}
