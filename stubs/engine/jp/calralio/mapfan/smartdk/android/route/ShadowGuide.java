package jp.calralio.mapfan.smartdk.android.route;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * Stand-in for the native guidance engine behind Guide: walks RouteEngine's last route from the
 * matched position (guide points are the route's points after the start). Of the guide point
 * details it knows the toll gates (where a tollway stretch is entered or left), the road type after
 * each point and the board colour; the route holds no appendix, direction sign, facility, crossing
 * or lane data, so their indexes are -1 and their details null.
 */
@DoNotInstrument
@Implements(Guide.class)
public class ShadowGuide {
	@Implementation
	protected boolean nativeInitGuide() {
		synchronized (RouteEngine.class) {
			RouteEngine.guiding = false;
		}
		return true;
	}

	@Implementation
	protected boolean nativeStartGuide(int searchMode, int searchRet) {
		synchronized (RouteEngine.class) {
			RouteEngine.guiding = RouteEngine.route != null;
			RouteEngine.reached = false;
			RouteEngine.progress = 0;
			RouteEngine.alarmed.clear();
			return RouteEngine.guiding;
		}
	}

	@Implementation
	protected void nativeEndGuide() {
		nativeInitGuide();
	}

	@Implementation
	protected boolean nativeIsGuide() {
		synchronized (RouteEngine.class) {
			return RouteEngine.guiding;
		}
	}

	@Implementation
	protected boolean nativeUpdateGuideEngineInfo() {
		return nativeIsGuide();
	}

	@Implementation
	protected DestinationInfo nativeGetTargetInfo() {
		return RouteEngine.targetInfo();
	}

	@Implementation
	protected int nativeRouteGetGuideDirection(int cIndex) {
		return RouteEngine.direction(cIndex);
	}

	@Implementation
	protected MatchingLocation nativeGetRouteLocMatchingResult() {
		return RouteEngine.matchingLocation();
	}

	@Implementation
	protected int nativeGetRouteUpdateState() {
		return RouteEngine.updateState();
	}

	@Implementation
	protected int nativeGetRouteNotificationKind() {
		return RouteEngine.notificationKind();
	}

	@Implementation
	protected ArrayList<Integer> nativeGetRouteGuideSound() {
		return RouteEngine.voices();
	}

	@Implementation
	protected ArrayList<Integer> nativeGetTargetGuideSoundList(int count) {
		return count == 0 ? RouteEngine.voices() : null;
	}

	@Implementation
	protected ArrayList<Integer> nativeGetGuidePointIndexList() {
		return RouteEngine.pointIndexes();
	}

	@Implementation
	protected ArrayList<Integer> nativeGetDestIndexList() {
		return RouteEngine.pointIndexes();
	}

	@Implementation
	protected int nativeGetCurrentPosIndex() {
		synchronized (RouteEngine.class) {
			return RouteEngine.next(RouteEngine.progress()) - 1;
		}
	}

	@Implementation
	protected double nativeGetStraightDistanceToCurrentGuide() {
		return RouteEngine.straightToNext();
	}

	@Implementation
	protected double nativeGetToDist(int sIndex, int eIndex) {
		return RouteEngine.between(sIndex, eIndex, false);
	}

	@Implementation
	protected double nativeGetToTime(int sIndex, int eIndex) {
		return RouteEngine.between(sIndex, eIndex, true);
	}

	@Implementation
	protected double nativeGetToDistFromCurrent(int index) {
		return RouteEngine.fromCurrent(index);
	}

	@Implementation
	protected Location nativeRouteGetGuidePoint(int index) {
		return RouteEngine.point(index);
	}

	@Implementation
	protected AdvancedLocation nativeGetAdvancedPos(double distance) {
		return RouteEngine.advanced(distance);
	}

	@Implementation
	protected AlongRoutePoint nativeGetAlongRoutePoint(double longitude, double latitude, double start, double end, int type,
			double perpendicular) {
		return RouteEngine.alongRoutePoint(longitude, latitude, start, end, type, perpendicular);
	}

	@Implementation
	protected int nativeGetTargetToll(int index) {
		return RouteEngine.toll(index, 0);
	}

	@Implementation
	protected int nativeGetTollEnterIndex(int tIndex) {
		return RouteEngine.toll(tIndex, 1);
	}

	@Implementation
	protected int nativeGetTollExitIndex(int tIndex) {
		return RouteEngine.toll(tIndex, 2);
	}

	@Implementation
	protected int nativeGetCurrentRestToll() {
		return RouteEngine.remainingToll();
	}

	@Implementation
	protected void nativeSetGuideLanguage(int language) {
		RouteEngine.language = language;
	}

	@Implementation
	protected int nativeGetGuideLanguage() {
		return RouteEngine.language;
	}

	@Implementation
	protected ArrayList<Integer> nativeGetOrbisAlarmPointList() {
		return RouteEngine.orbisAlarms();
	}

	@Implementation
	protected int nativeGetRouteUpdateInfoDetail() {
		return -1;
	}

	@Implementation
	protected int nativeGetRouteUpdateInfoDir() {
		return -1;
	}

	@Implementation
	protected int nativeGetRouteUpdateInfoFork() {
		return -1;
	}

	@Implementation
	protected int nativeGetRouteUpdateInfoCross() {
		return -1;
	}

	@Implementation
	protected int nativeGetRouteUpdateInfoLane() {
		return -1;
	}

	@Implementation
	protected int nativeGetAheadNearestLaneInfoIndex() {
		return -1;
	}

	/** The next guide point. */
	@Implementation
	protected int nativeGetRouteUpdateInfoRoad() {
		synchronized (RouteEngine.class) {
			return RouteEngine.next(RouteEngine.progress());
		}
	}

	@Implementation
	protected GuideRoad nativeRouteGetGuideRoad(int index) {
		return RouteEngine.guideRoad(index);
	}

	@Implementation
	protected int nativeGetRouteUpdateInfoToll() {
		return RouteEngine.nextTollGate();
	}

	@Implementation
	protected GuideToll nativeRouteGetGuideToll(int index) {
		return RouteEngine.guideToll(index);
	}

	/** Green (1) where the section after the guide point is a tollway, blue (0) otherwise. */
	@Implementation
	protected int nativeGetGuidePointBoardColor(int cIndex) {
		return RouteEngine.legAfter(cIndex) == RouteEngine.CLASS_TOLLWAY ? 1 : 0;
	}
}
