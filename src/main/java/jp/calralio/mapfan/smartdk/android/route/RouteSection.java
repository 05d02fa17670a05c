package jp.calralio.mapfan.smartdk.android.route;

import java.io.Serializable;
import java.util.ArrayList;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * <p>
 * The detailed route information.<br>
 * </p>
 * @details This class allows you to detailed order information section unit of return.<br>
 */
public class RouteSection implements Serializable {

	private static final long serialVersionUID = 4139427164521587307L;

	private ArrayList<Location> mLocation;
	private int		    	    mRoadType;

	/**
	 * <p>
	 * Request the type of road the order area.<br>
	 * </p>
	 * @return[in] Order Zone roadway attributes.<br>
	 * @details This method is for the order area of the road type.<br>
	 */
	public Road.Type getRoadType() {
		// The road type is kept as a raw int and converted through Road.convertRoadType on every
		// call.
		return Road.convertRoadType(this.mRoadType);
	}
	/**
	 * 요청구간의 좌표 정보를 추출한다.
	 * @return 요청구간의 좌표 정보<br>
	 * @details 이 메소드는 요청구간의 좌표 정보를 추출한다.<br>
	 */
	public ArrayList<Location> getLocations() {
		// Returns the held list itself, not a copy, so changes made by a caller alter this
		// section.
		return this.mLocation;
	}
}
