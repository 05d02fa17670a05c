/*
 * Configures the SDK with a start position of Tokyo Station at scale level 15, asks the download
 * server whether map data may be fetched, and adds a map fragment with this activity as its map
 * and gesture listener. When the map reports it is active, onActivateView changes the center,
 * scale, angle and style, then prints what the map reads back. It also prints a screen round trip
 * of the center. Every other callback only prints what it receives. ExampleRun polls the flags
 * moved and queried to know when to stop waiting.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.download.DataInfo;
import jp.calralio.mapfan.smartdk.android.download.SicrewDownloadListener;
import jp.calralio.mapfan.smartdk.android.download.SicrewDownloader;
import jp.calralio.mapfan.smartdk.android.map.Location;
import jp.calralio.mapfan.smartdk.android.map.MapFragment;
import jp.calralio.mapfan.smartdk.android.map.MapStartUpParameter;
import jp.calralio.mapfan.smartdk.android.map.OnGestureListener;
import jp.calralio.mapfan.smartdk.android.map.OnMapListener;

/**
 * The example app: sets the SDK up, shows a map, prints what its listeners get, moves the camera
 * once the map is active and prints what it reads back.
 */
public class ExampleActivity extends Activity implements OnMapListener, OnGestureListener {
	/**
	 * Created in onCreate; every listener callback reads it, so they rely on onCreate having run
	 * first.
	 */
	MapFragment map;
	/** true once the camera moves are drawn. */
	boolean moved;
	/** The map-data download server and the online API domain (ExampleRun starts their stand-in). */
	static String downloadUrl, apiDomain;
	/**
	 * Held for the activity's lifetime; only its query listener does anything, setting queried.
	 */
	SicrewDownloader downloader;
	/** true once the map-data server answered the download query. */
	volatile boolean queried;

	static void print(String s) {
		System.out.println("[example] " + s);
	}

	/**
	 * Prints longitude first, then latitude, to six decimals; for example, Tokyo Station prints as
	 * 139.767365,35.681240. A null location prints as "null", so callbacks can pass whatever the
	 * map hands them.
	 */
	static String text(Location l) {
		return l == null ? "null" : String.format("%.6f,%.6f", l.getLongitude(), l.getLatitude());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initInstance stores this parameter for the SDK, so it has to be complete before that
		// call.
		MapStartUpParameter parameter = new MapStartUpParameter();
		parameter.setCenterPosition(new Location(139.767365, 35.68124)); // Tokyo Station
		parameter.setMapScaleLevel(15);
		// An app passes its own SmartDK ID; none is valid here, so the map shows its sample overlay.
		SmartDKManager.initInstance(this, "YOUR-SMARTDK-ID", apiDomain, downloadUrl, null, null, null, null, parameter);
		// Asks whether map data can be downloaded; the server judges the SmartDK ID.
		downloader = new SicrewDownloader();
		// Of the four callbacks only onQueryComplete does anything: it prints the result and error
		// code and sets queried.
		downloader.setListener(new SicrewDownloadListener() {
			@Override
			public void onQueryComplete(SicrewDownloader.QueryResult result, SicrewDownloader.ErrorCode code) {
				print("onQueryComplete " + result + " " + code);
				queried = true;
			}
			@Override
			public void onDownloadProgress(long done, long total, long rawDone, long rawTotal, SicrewDownloader.DownloadExecuteStatus status) {
			}
			@Override
			public void onDownloadComplete(SicrewDownloader.ErrorCode code) {
			}
			@Override
			public void onCompleteServerDataInfoDownload(SicrewDownloader.ErrorCode code, DataInfo info) {
			}
		});
		// Called after setListener, so the answer has a listener to reach.
		downloader.query();
		// The listeners are registered before the fragment is committed, so callbacks raised while
		// it starts already reach this activity.
		map = new MapFragment();
		map.setMapListener(this);
		map.setGestureListener(this);
		getFragmentManager().beginTransaction().add(map, "map").commit();
	}

	@Override
	public void onActivateView() {
		print("onActivateView: center " + text(map.getCenterPosition()) + " level " + map.getMapScaleLevel());
		// onEndDrawMap later looks for the 45 degree angle set here to mark the moves as drawn.
		map.setCenterPosition(new Location(135.495951, 34.702485), true); // Osaka Station
		map.setMapScaleLevel(13.5);
		map.setMapAngle(45, true);
		map.setMapStyle(MapFragment.MapStyle.MAP_STYLE_MIDNIGHT);
		map.refresh();
		print("read back: center " + text(map.getCenterPosition()) + " level " + map.getMapScaleLevel()
				+ " angle " + map.getMapAngle() + " style " + map.getMapStyle());
		// Projects the center to screen pixels and back again; comparing the two printed locations
		// shows how closely the round trip returns.
		android.graphics.Point p = map.getLocationToScreen(map.getCenterPosition());
		print("center on screen " + p + " -> " + text(map.getScreenToLocation(p)));
	}

	@Override
	public void onEndDrawMap() {
		print("onEndDrawMap");
		// Set at every draw end, so moved goes back to false if a later draw ends at another
		// angle, such as after a rotate gesture.
		moved = map.getMapAngle() == 45;
	}

	@Override
	public void onStartDrawMap() {
		print("onStartDrawMap");
	}

	@Override
	public void onChangedMapScaleLevel(double scale) {
		print("onChangedMapScaleLevel " + scale);
	}

	@Override
	public void onChangedMapCenter(Location loc) {
		print("onChangedMapCenter " + text(loc));
	}

	@Override
	public void onChangedMapAngle(int angle) {
		print("onChangedMapAngle " + angle);
	}

	@Override
	public void onChangedCameraAngle(int angle) {
		print("onChangedCameraAngle " + angle);
	}

	@Override
	public void onChangedMapStyle(MapFragment.MapStyle style) {
		print("onChangedMapStyle " + style);
	}

	@Override
	public void onChangedOnlineMap(boolean onlineflg) {
		print("onChangedOnlineMap " + onlineflg);
	}

	@Override
	public void onError(int status) {
		print("onError " + status);
	}

	@Override
	public void onTapCompass() {
		print("onTapCompass");
	}

	@Override
	public void onLongPress(Location loc) {
		print("onLongPress " + text(loc));
	}

	@Override
	public void onDoubleTap(Location loc) {
		print("onDoubleTap " + text(loc));
	}

	@Override
	public void onDragStart(Location loc) {
		print("onDragStart " + text(loc));
	}

	@Override
	public void onDragEnd(Location loc) {
		// The center is read here to show where the drag left the map.
		print("onDragEnd " + text(loc) + ", center now " + text(map.getCenterPosition()));
	}

	/**
	 * Prints nothing; onDragStart and onDragEnd bracket each drag.
	 */
	@Override
	public void onDragMove(Location loc) {
	}

	@Override
	public void onRotateStart() {
		print("onRotateStart");
	}

	@Override
	public void onSingleTapConfirmed(Location loc) {
		print("onSingleTapConfirmed " + text(loc));
	}
}
