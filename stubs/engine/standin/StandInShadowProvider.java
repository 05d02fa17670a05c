/*
 * Both Robolectric hooks read the one SHADOWS array: getShadows pairs each shadow with its
 * @Implements target, taken from className when that is set and from value otherwise, and reset
 * calls every @Resetter method those classes declare with no receiver, turning a reflective
 * failure into an IllegalStateException that names the method.
 */
package standin;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Priority;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Registers the stand-ins for the native engine, the device's GL and the Mono runtime with
 * Robolectric, so that every Robolectric run uses them, and runs their resetters between tests.
 */
@Priority(1) // before Robolectric's own shadows, so that StandInGLSurfaceView is GLSurfaceView's shadow
public class StandInShadowProvider implements ShadowProvider {
	static final Class<?>[] SHADOWS = {
		jp.calralio.mapfan.smartdk.android.map.ShadowMapFragment.class,
		jp.calralio.mapfan.smartdk.android.map.ShadowMapManager.class,
		jp.calralio.mapfan.smartdk.android.route.ShadowRouteSearch.class,
		jp.calralio.mapfan.smartdk.android.route.ShadowRouteSearchParameter.class,
		jp.calralio.mapfan.smartdk.android.route.ShadowRouteResult.class,
		jp.calralio.mapfan.smartdk.android.route.ShadowGuide.class,
		jp.calralio.mapfan.smartdk.android.route.ShadowMatching.class,
		jp.calralio.mapfan.smartdk.android.utility.ShadowUtility.class,
		jp.calralio.mapfan.smartdk.android.utility.ShadowOrbisManager.class,
		jp.calralio.mapfan.smartdk.android.search.ShadowSearchLoader.class,
		jp.calralio.mapfan.smartdk.android.download.ShadowFileDiffUpdate.class,
		StandInGLSurfaceView.class,
		md5aee04ea865e6b54f0df51bc43d005469.ShadowMFXRouteSearch.class,
		md5b588789d81a6d4142605afceb4bb572f.ShadowMFMapControl.class,
		md5e69e1cd3c479f0151171136cc488f92e.ShadowMFXAddressSearch.class,
		md5e69e1cd3c479f0151171136cc488f92e.ShadowMFXStationSearch.class,
		md5e69e1cd3c479f0151171136cc488f92e.ShadowMFXZipCodeSearch.class,
		md5eebf9a65dcb76b0ef791204ba0bc4043.ShadowMFXMatching.class,
		mono.com.pririlix.probesdk.ShadowActivityMonitor_VehicleStateListenerImplementor.class,
		mono.com.pririlix.probesdk.ShadowAsyncDownload_OnDownloadListenerImplementor.class,
		mono.com.pririlix.probesdk.ShadowLocationUtil_AdIdListenerImplementor.class,
		mono.com.pririlix.probesdk.ShadowStateMonitor_StateListenerImplementor.class,
		mono.jp.calralio.mapfan.smartdk.android.download.ShadowSicrewDownloadListenerImplementor.class,
		mono.jp.calralio.mapfan.smartdk.android.route.ShadowGuideListenerImplementor.class,
		mono.jp.calralio.mapfan.smartdk.android.route.ShadowMatchingListenerImplementor.class,
		mono.jp.calralio.mapfan.smartdk.android.route.ShadowRouteSearchListenerImplementor.class,
		mono.jp.calralio.mapfan.smartdk.android.search.ShadowSearchListenerImplementor.class,
	};

	@Override
	public void reset(ClassTracker classTracker) {
		for (Class<?> shadow : SHADOWS) {
			for (Method m : shadow.getDeclaredMethods()) {
				if (m.isAnnotationPresent(Resetter.class)) {
					try {
						m.setAccessible(true);
						m.invoke(null);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(m.toString(), e);
					}
				}
			}
		}
	}

	@Override
	public String[] getProvidedPackageNames() {
		return new String[] {"jp.calralio.mapfan.smartdk.android", "md5", "mono."};
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		List<Map.Entry<String, String>> shadows = new ArrayList<>();
		for (Class<?> shadow : SHADOWS) {
			Implements implementsAnnotation = shadow.getAnnotation(Implements.class);
			String real = implementsAnnotation.className().isEmpty()
					? implementsAnnotation.value().getName() : implementsAnnotation.className();
			shadows.add(new AbstractMap.SimpleEntry<>(real, shadow.getName()));
		}
		return shadows;
	}
}
