package jp.calralio.mapfan.smartdk.android.route;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

/** Stand-in for the native route result behind RouteResult: filled from RouteEngine's last route. */
@DoNotInstrument
@Implements(RouteResult.class)
public class ShadowRouteResult {
	@RealObject
	RouteResult real;

	@Implementation
	protected boolean nativeRouteResultInit() {
		return RouteEngine.route != null;
	}

	@Implementation
	protected boolean nativeRouteResultInitOnline(int result) {
		return RouteEngine.route != null;
	}

	@Implementation
	protected boolean nativeRouteResultInitOnline() {
		return RouteEngine.route != null;
	}

	@Implementation
	protected void nativeRouteResultCancelInit() {
		RouteEngine.cancel(false);
	}

	@Implementation
	protected boolean nativeGetGuideList(boolean isOverwriteArea, boolean isReset) {
		// RouteSearch hands over (avoid tollway, avoid ferry); the stand-in has no ferries.
		return RouteEngine.fill(real, isOverwriteArea);
	}
}
