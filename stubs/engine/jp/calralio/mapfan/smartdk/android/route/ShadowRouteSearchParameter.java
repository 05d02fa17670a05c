package jp.calralio.mapfan.smartdk.android.route;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native search-condition object behind RouteSearchParameter: each parameter
 * keeps its own points (lon, lat, angle, road type), options, car data and packed date/time.
 */
@DoNotInstrument
@Implements(RouteSearchParameter.class)
public class ShadowRouteSearchParameter {
	static final int MAX_VIA = 5;
	@RealObject
	RouteSearchParameter real;
	double[] start, destination;
	final ArrayList<double[]> vias = new ArrayList<>();
	double normalSpeed = 40, tollwaySpeed = 80, highwaySpeed = 60;
	int condition, tollway, ferry, tollCarType, regulationCarType = RouteSearchParameter.REGULATIONCARTYPE_CAROFNORMAL;
	int date, time, carHeight, carWeight, carWidth;
	boolean smartic, hazardous;

	/** Start, vias and destination in route order. */
	List<double[]> points() {
		List<double[]> list = new ArrayList<>();
		list.add(start);
		list.addAll(vias);
		list.add(destination);
		return list;
	}

	@Implementation
	protected void nativeInit() {
		ReflectionHelpers.setField(real, "nativeClassPointer", System.identityHashCode(this) | 1L);
	}

	@Implementation
	protected boolean nativeSetStartingPoint(double longitude, double latitude, int angle, int roadType) {
		start = new double[] {longitude, latitude, angle, roadType};
		return true;
	}

	@Implementation
	protected boolean nativeSetDestinationPoint(double longitude, double latitude, int angle, int roadType) {
		destination = new double[] {longitude, latitude, angle, roadType};
		return true;
	}

	@Implementation
	protected boolean nativeSetViaPoint(double longitude, double latitude, int angle, int roadType) {
		return vias.size() < MAX_VIA && vias.add(new double[] {longitude, latitude, angle, roadType});
	}

	@Implementation
	protected boolean nativeInsertFirstViaPoint(double longitude, double latitude, int angle, int roadType) {
		vias.add(0, new double[] {longitude, latitude, angle, roadType});
		if (vias.size() > MAX_VIA) {
			vias.remove(MAX_VIA);
		}
		return true;
	}

	@Implementation
	protected void nativeClearPoints() {
		start = destination = null;
		vias.clear();
	}

	@Implementation
	protected boolean nativeSetSearchCondition(int searchType) {
		condition = searchType;
		return true;
	}

	@Implementation
	protected int nativeGetSearchCondition() {
		return condition;
	}

	@Implementation
	protected boolean nativeSetTollway(int useLevel) {
		tollway = useLevel;
		return true;
	}

	@Implementation
	protected int nativeGetTollway() {
		return tollway;
	}

	@Implementation
	protected boolean nativeSetFerryRoute(int useLevel) {
		ferry = useLevel;
		return true;
	}

	@Implementation
	protected int nativeGetFerryRoute() {
		return ferry;
	}

	@Implementation
	protected boolean nativeSetNormalRoadSpeed(double speed) {
		normalSpeed = speed;
		return true;
	}

	@Implementation
	protected double nativeGetNormalRoadSpeed() {
		return normalSpeed;
	}

	@Implementation
	protected boolean nativeSetTollwaySpeed(double speed) {
		tollwaySpeed = speed;
		return true;
	}

	@Implementation
	protected double nativeGetTollwaySpeed() {
		return tollwaySpeed;
	}

	@Implementation
	protected boolean nativeSetHighwaySpeed(double speed) {
		highwaySpeed = speed;
		return true;
	}

	@Implementation
	protected double nativeGetHighwaySpeed() {
		return highwaySpeed;
	}

	@Implementation
	protected boolean nativeSetSmartic(boolean useSmartIc) {
		smartic = useSmartIc;
		return true;
	}

	@Implementation
	protected boolean nativeGetSmartic() {
		return smartic;
	}

	@Implementation
	protected boolean nativeSetTollCarType(int carType) {
		tollCarType = carType;
		return true;
	}

	@Implementation
	protected int nativeGetTollCarType() {
		return tollCarType;
	}

	@Implementation
	protected boolean nativeSetSearchTime(int date, int time) {
		this.date = date;
		this.time = time;
		return true;
	}

	@Implementation
	protected int nativeGetSearchDate() {
		return date;
	}

	@Implementation
	protected int nativeGetSearchTime() {
		return time;
	}

	@Implementation
	protected boolean nativeSetHazardousMaterial(boolean isHazardousMaterial) {
		hazardous = isHazardousMaterial;
		return true;
	}

	@Implementation
	protected boolean nativeGetHazardousMaterial() {
		return hazardous;
	}

	@Implementation
	protected boolean nativeSetRouteCarHeight(int routeCarHeight) {
		carHeight = routeCarHeight;
		return true;
	}

	@Implementation
	protected int nativeGetRouteCarHeight() {
		return carHeight;
	}

	@Implementation
	protected boolean nativeSetRouteCarType(int carType) {
		regulationCarType = carType;
		return true;
	}

	@Implementation
	protected int nativeGetRegulationCarType() {
		return regulationCarType;
	}

	@Implementation
	protected boolean nativeSetRouteCarWeight(int routeCarWeight) {
		carWeight = routeCarWeight;
		return true;
	}

	@Implementation
	protected int nativeGetRouteCarWeight() {
		return carWeight;
	}

	@Implementation
	protected boolean nativeSetRouteCarWidth(int routeCarWidth) {
		carWidth = routeCarWidth;
		return true;
	}

	@Implementation
	protected int nativeGetRouteCarWidth() {
		return carWidth;
	}
}
