package standin;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Registers the stand-ins for the native engine, the device's GL and the Mono runtime with
 * Robolectric, so that every Robolectric run uses them, and runs their resetters between tests.
 */
public class StandInShadowProvider implements ShadowProvider {
	static final Class<?>[] SHADOWS = {
		jp.calralio.mapfan.smartdk.android.map.ShadowMapFragment.class,
		jp.calralio.mapfan.smartdk.android.map.ShadowMapManager.class,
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
