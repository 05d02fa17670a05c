package jp.calralio.mapfan.smartdk.android.route;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * Retrieve results of an <br>
 * </p>
 * @details This class is for retrieve results of an element of result for the left. <br>
 */
public class RouteResult implements Serializable {

	private static final long serialVersionUID = -525965064086798417L;

	private static double mVersion = 2.0;
	
	static String tag = "RouteResult";	
	
	/**
	 * <p>
	 * Export order information<br>
	 * </p>
	 * @return[in] Order information
	 * @retval	ArrayList<RouteSection> Order information.
	 * @details This method is for the export order information. <br>
	 */
	private ArrayList<RouteSection> mRouteSection;

	/**
	 * Returns the held list itself, not a copy, so changes made by a caller show up in this
	 * result.
	 */
	public ArrayList<RouteSection> getRouteSections() {
		return mRouteSection;
	}

	/**
	 * <p>
	 * Get total distance<br>
	 * </p>
	 * @return[in] Total distance
	 * @retval	double Total distance
	 * @details This method <br>
	 */
	private double mTotalDist;
	public  double getTotalDistance() {
		return mTotalDist;
	}
	/**
	 * <p>
	 * Extract required hours<br>
	 * </p>
	 * @return[in] Total time required
	 * @retval	double Total time required
	 * @details This method is for extraction of the time. <br>
	 */
	private double mTotalTime;
	public  double getTotalTime() {
		return mTotalTime;
	}
	/**
	 * <p>
	 * About total tolls fees<br>
	 * </p>
	 * @return[in] Total tolls fees
	 * @retval	int Total tolls fees
	 * @details This method is for about total tolls fees. <br>
	 */
	private int mTotalToll;
	public  int getTotalToll() {
		return mTotalToll;
	}

	//----------------------------------------
	//now adding to be able write/read object
	private void writeObject(ObjectOutputStream out) throws IOException {
	
		// The class version stamp goes ahead of the totals and sections. mVersion is static, so it
		// is not serialized as a field, and the value written is whatever the class holds.
		out.writeDouble(mVersion);
		out.writeDouble(mTotalDist);
		out.writeDouble(mTotalTime);
		out.writeInt(mTotalToll);
		out.writeObject(mRouteSection);
		RouteLog.D(tag, "writeObject");
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		
        // This must read exactly what writeObject wrote: the version, the totals and the sections.
        double dataVersion = in.readDouble();
        RouteLog.D(tag, "readObject mVersion="+Double.toString(mVersion)+" dataVersion="+Double.toString(dataVersion));
		if(dataVersion <= mVersion) {
			mTotalDist = in.readDouble();
			mTotalTime = in.readDouble();
			mTotalToll = in.readInt();
			mRouteSection = (ArrayList<RouteSection>) in.readObject();
		}
	}
	//----------------------------------------

	//---------------------------------
	//Now JNI
	//---------------------------------
		protected native boolean nativeRouteResultInitOnline(int result);

		/**
		 * Native entry points: the names and signatures must match the JNI symbols, or the call
		 * fails with UnsatisfiedLinkError.
		 */
		protected native boolean nativeRouteResultInitOnline();

		protected native void nativeRouteResultCancel();

		protected native void nativeRouteResultFinish();

		protected native boolean nativeRouteResultInit();

		protected native void nativeRouteResultCancelInit();
		
		protected native boolean nativeGetGuideList(boolean isOverwriteArea, boolean isReset);
	
		protected native boolean nativeRouteMakeGuideResult();
}
