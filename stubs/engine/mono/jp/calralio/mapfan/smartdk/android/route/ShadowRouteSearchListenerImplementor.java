// Stand-in for the Mono runtime's binding of RouteSearchListenerImplementor's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package mono.jp.calralio.mapfan.smartdk.android.route;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Runtime.invoke looks each call up by name plus JNI descriptor in the peer class's registered
 * table, and throws UnsatisfiedLinkError when the table lacks that entry.
 */
@DoNotInstrument
@Implements(RouteSearchListenerImplementor.class)
public class ShadowRouteSearchListenerImplementor {
	@RealObject
	RouteSearchListenerImplementor peer;

	@Implementation
	protected void n_onCheckNearLinkResult(jp.calralio.mapfan.smartdk.android.route.RouteSearch.NearLinkResult p0, boolean p1, jp.calralio.mapfan.smartdk.android.map.Location p2) {
		Runtime.invoke(peer, "n_onCheckNearLinkResult", p0, p1, p2);
	}

	@Implementation
	protected void n_onNearLinkRoadTypeResult(jp.calralio.mapfan.smartdk.android.route.RouteSearch.RoadTypeResult p0, jp.calralio.mapfan.smartdk.android.route.RouteSearch.PointRoadType p1, jp.calralio.mapfan.smartdk.android.map.Location p2) {
		Runtime.invoke(peer, "n_onNearLinkRoadTypeResult", p0, p1, p2);
	}

	@Implementation
	protected void n_onRouteSearchComplete(jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchStatus p0, jp.calralio.mapfan.smartdk.android.route.RouteResult p1) {
		Runtime.invoke(peer, "n_onRouteSearchComplete", p0, p1);
	}

	@Implementation
	protected void n_onSetLocationError(java.util.ArrayList p0) {
		Runtime.invoke(peer, "n_onSetLocationError", p0);
	}
}
