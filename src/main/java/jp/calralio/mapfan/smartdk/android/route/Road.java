/*
 * Translates raw road class codes into the coarser Road.Type, decides which types count as toll
 * roads, and derives a RouteSearch.PointRoadType. convertRoadTypeToPointRoadType builds on
 * isTollway, and MatchingLocation uses convertRoadType for its road kind.
 */
package jp.calralio.mapfan.smartdk.android.route;

public class Road {

	/**
	 * The codes are not contiguous (10 and 301 are absent, for example), and any value not listed
	 * converts to NONE.
	 */
	private static final int ROADCLASS_NO                   = 0;
	private static final int ROADCLASS_NATIONAL             = 1;
	private static final int ROADCLASS_MAJOR_PREF           = 2;
	private static final int ROADCLASS_MAJOR_CITY           = 3;
	private static final int ROADCLASS_PREF                 = 4;
	private static final int ROADCLASS_CITY                 = 5;
	private static final int ROADCLASS_OTHER_NORMAL         = 6;
	private static final int ROADCLASS_OTHER_NORMAL_CLEANING= 7;
	private static final int ROADCLASS_MINOR_1              = 8;
	private static final int ROADCLASS_MINOR_2              = 9;
	private static final int ROADCLASS_FREEWAY              = 11;
	private static final int ROADCLASS_HIGHWAY              = 101;
	private static final int ROADCLASS_URBAN_EXPRESSWAY     = 102;
	private static final int ROADCLASS_NATIONAL_TOLL        = 103;
	private static final int ROADCLASS_MAJOR_PREF_TOLL      = 104;
	private static final int ROADCLASS_MAJOR_CITY_TOLL      = 105;
	private static final int ROADCLASS_PREF_TOLL            = 106;
	private static final int ROADCLASS_CITY_TOLL            = 107;
	private static final int ROADCLASS_OTHER_TOLL           = 108;
	private static final int ROADCLASS_FERRY                = 201;
	private static final int ROADCLASS_FERRY_S2             = 202;
	private static final int ROADCLASS_FERRY_S3             = 203;
	private static final int ROADCLASS_FERRY_S4             = 204;
	private static final int ROADCLASS_GARDEN_PATHS         = 302;

	/**
	 * 道路種別定義<br>
	 *
	 */
	public enum Type
	{
		/**
		 * 指定なし
		 */
		NONE,
		/**
		 * 国道
		 */
		NATIONAL,
		/**
		 * 主要地方道
		 */
		MAJOR,
		/**
		 * 県道
		 */
		PREF,
		/**
		 * 市区町村道
		 */
		CITY,
		/**
		 * その他
		 */
		OTHER_NORMAL,
		/**
		 * 生活道路
		 */
		MINOR,
		/**
		 * 高速道路
		 */
		HIGHWAY,
		/**
		 * 都市高速道路
		 */
		URBAN_EXPRESSWAY,
		/**
		 * 有料国道
		 */
		NATIONAL_TOLL,
		/**
		 * その他有料道
		 */
		OTHER_TOLL,
		/**
		 * フェリー
		 */
		FERRY,
		/**
		 * 庭園路
		 */
		GARDEN_PATHS,
		
	}
	
	/**
	 * 道路種別定義からの変換<br>
	 * @param type 道路種別値
	 * @return {@link Road.Type クラス}
	 */
	public static Type convertRoadType(final int type) {
		// Several codes collapse into one type: 2 and 3 become MAJOR, 11 and 101 become HIGHWAY,
		// 104 to 108 become OTHER_TOLL, and 201 to 204 become FERRY. Codes 0 and 10 stay NONE.
		Type ret = Type.NONE;
		
		switch ( type ) {
		case ROADCLASS_NATIONAL:
			ret = Type.NATIONAL;
			break;
		case ROADCLASS_MAJOR_PREF:
		case ROADCLASS_MAJOR_CITY:
			ret = Type.MAJOR;
			break;
		case ROADCLASS_PREF:
			ret = Type.PREF;
			break;
		case ROADCLASS_CITY:
			ret = Type.CITY;
			break;
		case ROADCLASS_OTHER_NORMAL:
		case ROADCLASS_OTHER_NORMAL_CLEANING:
			ret = Type.OTHER_NORMAL;
			break;
		case ROADCLASS_MINOR_1:
		case ROADCLASS_MINOR_2:
			ret = Type.MINOR;
			break;
		case ROADCLASS_FREEWAY:
		case ROADCLASS_HIGHWAY:
			ret = Type.HIGHWAY;
			break;
		case ROADCLASS_URBAN_EXPRESSWAY:
			ret = Type.URBAN_EXPRESSWAY;
			break;
		case ROADCLASS_NATIONAL_TOLL:
			ret = Type.NATIONAL_TOLL;
			break;
		case ROADCLASS_MAJOR_PREF_TOLL:
		case ROADCLASS_MAJOR_CITY_TOLL:
		case ROADCLASS_PREF_TOLL:
		case ROADCLASS_CITY_TOLL:
		case ROADCLASS_OTHER_TOLL:
			ret = Type.OTHER_TOLL;
			break;
		case ROADCLASS_FERRY:
		case ROADCLASS_FERRY_S2:
		case ROADCLASS_FERRY_S3:
		case ROADCLASS_FERRY_S4:
			ret = Type.FERRY;
			break;
		case ROADCLASS_GARDEN_PATHS:
			ret = Type.GARDEN_PATHS;
			break;
		case ROADCLASS_NO:
		default:
			break;
		}
		
		return ret;
	}
	
	/**
	 * 有料道路判定<br>
	 * @param roadType	道路種別
	 * @return	true: 有料道路/false: 無料道路
	 */
	public static boolean isTollway(final Type roadType) {
		// Only HIGHWAY, URBAN_EXPRESSWAY, NATIONAL_TOLL and OTHER_TOLL count as toll roads; FERRY
		// does not. A null argument makes the enum switch throw NullPointerException.
		boolean result = false;
		
		switch (roadType) {
		case HIGHWAY:
		case URBAN_EXPRESSWAY:
		case NATIONAL_TOLL:
		case OTHER_TOLL:
			result = true;
			break;
		default:
			break;
		}
		
		return result;
		
	}
	
	/**
	 * 	道路種別定義から通行種変換<br>
	 * @param	roadType	道路種別
	 * @return	{@link RouteSearch.PointRoadType クラス}
	 */
	protected static RouteSearch.PointRoadType convertRoadTypeToPointRoadType(final Type roadType) {
		// NONE gives ALL, toll types give TOLLWAY, and every other type, including FERRY and
		// GARDEN_PATHS, gives NORMAL. For example, code 103 becomes NATIONAL_TOLL and then
		// TOLLWAY.
		RouteSearch.PointRoadType ret = RouteSearch.PointRoadType.NORMAL;
		
		if ( roadType == Type.NONE ) {
			ret = RouteSearch.PointRoadType.ALL;
		} else if ( Road.isTollway(roadType) == true ) {
			ret = RouteSearch.PointRoadType.TOLLWAY;
		}
		
		return ret;
	}

}
