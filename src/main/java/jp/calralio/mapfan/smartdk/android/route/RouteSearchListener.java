package jp.calralio.mapfan.smartdk.android.route;

import java.util.ArrayList;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * <p>
 * Regulation of-road (cancel) identification result acquisition<br>
 * </p>
 * @details This interface user-programmable event will be notified. <br>
 */
public interface RouteSearchListener {

	/**
	 * <p>
	 * Event of Traffic Regulation Guidance Results<br>
	 * </p>
	 * @param[in] routeSearchStatus Traffic Regulation Guidance Results
	 * @param[in] routeResult path information
	 * @details This method is called after onSetLocation () , the search route. <br>
	 */
	void onRouteSearchComplete(RouteSearch.RouteSearchStatus routeSearchStatus, RouteResult routeResult);
	/**
	 * <p>
	 * Guidance or road type Notice of identification results of the events<br>
	 * </p>
	 * @param[in] nearLinkResult Results of routes
	 * @param[in] flag guide-road existence
	 * @param[in] loc Designated point details
	 * @details This method is called from the checkNearLink () . <br>
	 */
	void onCheckNearLinkResult(RouteSearch.NearLinkResult nearLinkResult, boolean flag, Location loc);
	/**
	 * <p>
	 * Designated point Notice of identification result Event setLocation () <br>
	 * </p>
	 * @param[in] arrayList Designated point information<br>
	 * @details This method is called from the setLocation () . <br>
	 */
	void onSetLocationError(ArrayList<Location> arrayList);
	/**
	 * <p>
	 * Main-road Determines the result of the event notification specified point<br>
	 * </p>
	 * @param[in] roadTypeResult Results of routes
	 * @param[in] pointRoadType Main-road estimated result
	 * @param[in] loc Designated point details
	 * @details This method is called from the checkNearLink () . <br>
	 */
	void onNearLinkRoadTypeResult(RouteSearch.RoadTypeResult roadTypeResult, RouteSearch.PointRoadType pointRoadType, Location loc);
}
