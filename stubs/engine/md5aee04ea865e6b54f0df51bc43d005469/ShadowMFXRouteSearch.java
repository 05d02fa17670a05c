// Stand-in for the Mono runtime's binding of MFXRouteSearch's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package md5aee04ea865e6b54f0df51bc43d005469;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(MFXRouteSearch.class)
public class ShadowMFXRouteSearch {
	@RealObject
	MFXRouteSearch peer;

	@Implementation
	protected void n_onCheckNearLinkResult(jp.calralio.mapfan.smartdk.android.route.RouteSearch.NearLinkResult refData, boolean isInView, jp.calralio.mapfan.smartdk.android.map.Location refDestination) {
		Runtime.invoke(peer, "n_onCheckNearLinkResult", refData, isInView, refDestination);
	}

	@Implementation
	protected void n_onNearLinkRoadTypeResult(jp.calralio.mapfan.smartdk.android.route.RouteSearch.RoadTypeResult enResult, jp.calralio.mapfan.smartdk.android.route.RouteSearch.PointRoadType enType, jp.calralio.mapfan.smartdk.android.map.Location refDestination) {
		Runtime.invoke(peer, "n_onNearLinkRoadTypeResult", enResult, enType, refDestination);
	}

	@Implementation
	protected void n_onRouteSearchComplete(jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchStatus enStatus, jp.calralio.mapfan.smartdk.android.route.RouteResult refResult) {
		Runtime.invoke(peer, "n_onRouteSearchComplete", enStatus, refResult);
	}

	@Implementation
	protected void n_onSetLocationError(java.util.ArrayList locList) {
		Runtime.invoke(peer, "n_onSetLocationError", locList);
	}
}
