package jp.calralio.mapfan.smartdk.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
	/** Every OnMapListener / OnGestureListener callback, as "name" or "name:arg". */
	final List<String> events = new ArrayList<>();
	Activity activity;
	MapFragment map;

	@Before
	public void showMap() {
		SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), "some-id", null, null, null, null, null, null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		map = new MapFragment();
		Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {OnMapListener.class, OnGestureListener.class},
				(proxy, method, args) -> events.add(method.getName() + (args == null ? "" : ":" + args[0])));
		map.setMapListener((OnMapListener) listener);
		map.setGestureListener((OnGestureListener) listener);
		activity.getFragmentManager().beginTransaction().add(map, "map").commitNow();
		idleUntil("onActivateView");
	}

	void idleUntil(String event) {
		for (int i = 0; i < 50 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(event + " in " + events, events.contains(event));
	}

	@Test
	public void mapStarts() {
		idleUntil("onEndDrawMap");
		assertTrue(events.toString(), events.indexOf("onStartDrawMap") < events.indexOf("onEndDrawMap"));
		assertNotNull(map.getCenterPosition());
	}
}
