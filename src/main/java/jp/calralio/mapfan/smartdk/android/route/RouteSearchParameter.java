package jp.calralio.mapfan.smartdk.android.route;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * <p>
 * Search term setting OEM class<br>
 * </p>
 * @details This class is set for the OEM to search out <br>
 */
public class RouteSearchParameter {

	/**
	 * <br>
	 * @details This is the enum used to set to do online search.<br>
	 */
	public enum UseLevel {
		//-----------------------------@~
		NORMAL,
		/**
		 * The ordinal of each constant is sent to native, and native values come back as indexes
		 * into values(): NORMAL=0, PRIOR=1, NO_PRIOR=2, AVOID=3. Reordering or inserting constants
		 * changes what native receives. A native value outside 0..3 throws
		 * ArrayIndexOutOfBoundsException in getUseTollway and getUseFerry.
		 */
		PRIOR,
		NO_PRIOR,
		AVOID
		//-----------------------------~@
	};

	/**
	 * <br>
	 * @details This is the enum used to determine the size of the vehicle.<br>
	 */
	public enum CarType {
		//-----------------------------@~
		/** <br> automobile */
		SMALL,
		/** <br> two wheels */
		STANDARD,
		/** <br> general */
		MIDDLE,
		/** <br> disparity */
		LARGE,
		/** <br> large-scale */
		EXTRA_LARGE
		//-----------------------------~@
	}

	/**
	 * <br>
	 * @details This is enum to set the level during online search.<br>
	 */
	public enum SearchPriority {
		//-----------------------------@~
		/** <br> Standard */
		STANDARD,
		/** <br>range */
		DISTANCE,
		/** <br>linear-line */
		STRAIGHT,
		/** <br>wide-road */
		WIDTH,
		/** <br>walking-route */
		WALK
		//-----------------------------~@
	}

	/**
	 * <p>
	 * OEM class constructor(in)<br>
	 * </p>
	 * @details This is the OEM class constructor, path information will be cleared. <br>
	 */
	public RouteSearchParameter() {
		// native object initialization
		nativeInit();
	}
	/**
	 * <p>
	 * OEM class destructor<br>
	 * </p>
	 * @details This is the internal code to clear various returns, for destruction of the internal object of native and class object<br>
	 */
	@Override
	public void finalize() {
		// Release native object
		nativeFinish();
	}

	/**
	 * <p>
	 * Point of departure put<br>
	 * </p>
	 * @param[in] Location point info<br>
	 * @param[in] angle point angle<br>
	 * @param[in] PointRoadType attribute<br>
	 */
	public void setStartingPoint(Location location, int angle, RouteSearch.PointRoadType pointRoadType) {
		// Switch type
		int roadType = pointRoadType.ordinal();
		// OEM set in the online search module
		nativeSetStartingPoint(location.getLongitude(), location.getLatitude(), angle, roadType);
		// The native boolean is dropped, so a rejected point cannot be seen by the caller. A null
		// location or pointRoadType throws NullPointerException before anything reaches native.
		// Longitude is passed before latitude.
		return;
	}

	/**
	 * <p>
	 * Destination point storing<br>
	 * </p>
	 * @param[in] Location point info<br>
	 * @param[in] angle point angle<br>
	 * @param[in] PointRoadType attribute<br>
	 */
	public void setDestinationPoint(Location location, int angle, RouteSearch.PointRoadType pointRoadType) {
		// Switch type
		int roadType = pointRoadType.ordinal();
		// OEM set in the online search module
		nativeSetDestinationPoint(location.getLongitude(), location.getLatitude(), angle, roadType);
		// As with setStartingPoint, the native result is ignored, and null arguments throw before
		// the native call.
		return;
	}

	/**
	 * <p>
	 * Point by information storing<br>
	 * </p>
	 * @param[in] Location point info<br>
	 * @param[in] angle point angle<br>
	 * @param[in] PointRoadType attribute<br>
	 */
	public void setViaPoint(Location location, int angle, RouteSearch.PointRoadType pointRoadType) {
		// Switch type
		int roadType = pointRoadType.ordinal();
		// OEM set in the online search module
		nativeSetViaPoint(location.getLongitude(), location.getLatitude(), angle, roadType);
		// The native result is ignored, so there is no way to tell whether the via point was
		// stored.
		return;
	}

	/**
	 * <p>
	 * Initialize point-of<br>
	 * </p>
	 */
	public void clearPoints() {
		// On-line search module OEM point settings clear
		nativeClearPoints();
		// Clears the points held in the native object only; the other search settings are kept.
		return;
	}

	/**
	 * <p>
	 * Specify the highest priority type of online search<br>
	 * </p>
	 * @param[in] searchType The maximum search priority<br>
	 * @return[in] returns the return code below. <br>
	 * @retval    true  Set
	 * @retval    false Set failure
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public boolean setSearchPriority(SearchPriority searchType) {
		// Return on the result value
		return nativeSetSearchCondition(searchType.ordinal());
	}

	/**
	 * <p>
	 * Extraction priority search type that is preset<br>
	 * </p>
	 * @return[in] Priority type is set now.<br>
	 */
	public SearchPriority getSearchPriority() {
		// variable-number Declaration
		SearchPriority[] searchType;

		// priority type Values to be obtained
		searchType = SearchPriority.values();

		// to get a value and then returns the weights type
		return searchType[nativeGetSearchCondition()];
	}

	/**
	 * <p>
	 * Tollways to set<br>
	 * </p>
	 * @param[in] useLevel Usage of the toll road level<br>
	 * @return[in] returns the return code below. <br>
	 * @retval    true  Set
	 * @retval    false Set failure
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public boolean setUseTollway(UseLevel useLevel) {
		// Return on the result value
		return nativeSetTollway(useLevel.ordinal());
	}

	/**
	 * <p>
	 * Detail already configured tollways<br>
	 * </p>
	 * @return[in] tollway usage level is set now<br>
	 */
	public UseLevel getUseTollway() {
		// variable-number Declaration
		UseLevel[] level;

		// Tollways Levels to get the value
		level = UseLevel.values();

		// to get a value and then returns the usage level
		return level[nativeGetTollway()];
	}

	/**
	 * <p>
	 * Ferry routes to set<br>
	 * </p>
	 * @param[in] useFerry Ferry Routes usage Levels<br>
	 * @return[in] returns the return code below. <br>
	 * @retval    true  Set
	 * @retval    false Set failure
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public boolean setUseFerry(UseLevel useFerry) {
		// Return on the result value
		return nativeSetFerryRoute(useFerry.ordinal());
	}

	/**
	 * <p>
	 * Ferry Routes already configured details<br>
	 * </p>
	 * @return[in] Ferry Routes usage Levels now<br>
	 */
	public UseLevel getUseFerry() {
		// variable-number Declaration
		UseLevel[] level;

		// Ferry Levels to extract routes
		level = UseLevel.values();

		// to get a value and then returns the usage level
		return level[nativeGetFerryRoute()];
	}

	/**
	 * <p>
	 * General road search-speed storing<br>
	 * </p>
	 * @param[in] speed Male-wagon online route search average speed<br>
	 * @return[in] returns the return code below. <br>
	 * @retval    true  Set
	 * @retval    false Set failure
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public boolean setNormalRoadSpeed(double speed) {
		// Return on the result value
		return nativeSetNormalRoadSpeed(speed);
	}

	/**
	 * <p>
	 * Loaded hours General road search speed<br>
	 * </p>
	 * @return[in] OEM learned wagon online route search average speed<br>
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public double getNormalRoadSpeed() {
		// Return on the result value
		return nativeGetNormalRoadSpeed();
	}

	/**
	 * <p>
	 * Tollways search speed setting<br>
	 * </p>
	 * @param[in] speed Speed of the toll road search<br>
	 * @return[in] returns the return code below. <br>
	 * @retval    true  Set
	 * @retval    false Set failure
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public boolean setTollwaySpeed(double speed) {
		// Return on the result value
		return nativeSetTollwaySpeed(speed);
	}

	/**
	 * <p>
	 * The highway of search speed load<br>
	 * </p>
	 * @return[in] OEM Speed of the toll road search<br>
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public double getTollwaySpeed() {
		// Return on the result value
		return nativeGetTollwaySpeed();
	}

	/**
	 * <p>
	 * Near-over-road search-speed storing<br>
	 * </p>
	 * @param[in] speed Close to the highway search speed<br>
	 */
	public boolean setHighwaySpeed(double speed) {
		// Return on the result value
		return nativeSetHighwaySpeed(speed);
	}

	/**
	 * <p>
	 * Near-over-road search speed load<br>
	 * </p>
	 * @return[in] OEM Over-near an online route search average speed<br>
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public double getHighwaySpeed() {
		// Return on the result value
		return nativeGetHighwaySpeed();
	}

	/**
	 * <p>
	 * Smart IC Settings<br>
	 * </p>
	 * @param[in] useSmartIc  Use Smart IC<br>
	 * @return[in] returns the return code below. <br>
	 * @retval    true  Set
	 * @retval    false Set failure
	 * @details This function sets whether or not to provide priority to the use of smart ruesuto made SmartIC IC. <br>
	 */
	public boolean setSmartIc(boolean useSmartIc) {
		// Return on the result value
		return nativeSetSmartic(useSmartIc);
	}

	/**
	 * <p>
	 * Smart IC is enabled or disabled obtained<br>
	 * </p>
	 * @return[in] True  Use Smart IC<br>
	 * @retval     false Smart IC to use
	 * @details This method is used to determine whether or not there is a priority to the use of smart ruesuto made SmartIC IC. <br>
	 */
	public boolean getSmartic() {
		// Returns the lookup
		return nativeGetSmartic();
	}

	/**
	 * <p>
	 * Tollways settings<br>
	 * </p>
	 * @param[in] carType Model Type<br>
	 * @return[in] Model type is set<br>
	 * @retval     false Set failure
	 * @details This function is used to set whether to find the toll roads. <br>
	 */
	public boolean setCarType(CarType carType) {
		// Return on the result value
		return nativeSetTollCarType(carType.ordinal());
	}

	/**
	 * <p>
	 * Now Tollways is set<br>
	 * </p>
	 * @return[in] Type of now car<br>
	 * @retval     false  No tollways settings
	 * @details This method is the toll highway vehicle settings now <br>
	 */
	public CarType getCarType() {
		// variable-number Declaration
		CarType[] type;

		// type Values to get the list
		type = CarType.values();

		// extracts a value and then returns thecar type
		return type[nativeGetTollCarType()];
	}

	/**
	 * <p>
	 * Shipping day and time format<br>
	 * </p>
	 * @param[in] startingDate Shipping day and time<br>
	 * @return[in] Shipping day and time <br>
	 * @retval     false  Shipping day and time failure
	 * @details This function sets a shipping day and time. If time is included, shipping time. <br>
	 */
	public boolean setStartingDate(Date startingDate) {
		// variable-number Declaration
		boolean ret;
		//Date Set to be
		int date;
		//Time Is set to a
		int time;

		// Whether or time Outputs a NULL
		if (startingDate != null) {
			//To add the Date and The Hours are;
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
			//Date and time format to be added for
			SimpleDateFormat timeformat = new SimpleDateFormat("HHmm");

			//Date To be set
			date = Integer.valueOf(dateformat.format(startingDate));
			//Time To be set to
			time = Integer.valueOf(timeformat.format(startingDate)) * 100;

			// Date and time Settings in the system
			ret = nativeSetSearchTime(date, time);
		} else {
			//Date With the time it is ' 0 will be set to one.
			date = 0;
			// A null startingDate sends date 0 and time 0. getStartingDate treats 0 as unset and
			// returns null. Otherwise the date goes as a yyyyMMdd integer and the time as HHmm
			// times 100, i.e. HHmmss with seconds always 00: 14:05 gives 1405 * 100 = 140500. Both
			// formats use the default time zone.
			time = 0;

			// Date and time Settings in the system
			ret = nativeSetSearchTime(date, time);
		}

		//Number of returns
		return ret;
	}

	/**
	 * <p>
	 *  Shipping day and time is returned values<br>
	 * </p>
	 * @return[in] returns the return value. <br>
	 * @retval     Shipping day and time
	 * @details This function the shipping day and time to return values. If time is included shipping time. <br>
	 */
	public Date getStartingDate() {
		//Date Variables
		GregorianCalendar gregorianCalendar;
		//Detail Returns a variable
		Date ret;

		// Variables Initialize
		ret = null;

		// Date And the return on the result
		int date = nativeGetSearchDate();

		// Anything below 20000000, including the 0 stored for a null date, yields null. The time
		// is zero-padded to six digits so the string is always 14 characters, yyyyMMddHHmmss:
		// 90000 becomes "090000". The substring offsets below assume the date has exactly eight
		// digits.
		if (date >= 20000000) {
			// Returns values for each
			String strDateTime = String.valueOf(date)
					 //Date Loaded to the 6-digit time data
					+ String.format("%06d", nativeGetSearchTime()); 

			// variable-number Declaration
			Integer year;
			//Months Variables
			Integer month;
			//Day Variables
			Integer day;
			//Time Variables of the hours
			Integer hour;
			//Minute Variable of the
			Integer minute;
			//Second Variables of the
			Integer second;

			// year-month-day, hour:yyyyMMddHHmmss
			year = Integer.parseInt(strDateTime.substring(0, 4));
			// Calendar months are zero-based, so "03" becomes 2.
			month = Integer.parseInt(strDateTime.substring(4, 6)) - 1; 
			day = Integer.parseInt(strDateTime.substring(6, 8));
			// Hour, minute and second come from the padded time. Seconds are 00 for any value set
			// through setStartingDate.
			hour = Integer.parseInt(strDateTime.substring(8, 10));
			minute = Integer.parseInt(strDateTime.substring(10, 12));
			second = Integer.parseInt(strDateTime.substring(12, 14));

			// format Set
			gregorianCalendar = new GregorianCalendar(year, month, day, hour,
					minute, second); 

			//Date In converting
			ret = gregorianCalendar.getTime();
		}

		//Number of returns
		return ret;
	}
	/**
	 * <p>
	 * Dangerous goods truck processing<br>
	 * </p>
	 * @param[in] isHazardousMaterial Whether the dangerous goods car<br>
	 * @return[in] returns the return code below. <br>
	 * @retval     true  Set
	 * @retval    false Set failure
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public boolean setHazardousMaterial(boolean isHazardousMaterial) {
		// Pass-through; the boolean is whatever native reports.
		return nativeSetHazardousMaterial(isHazardousMaterial);
	}

	/**
	 * <p>
	 * Hazardous materials truck finding<br>
	 * </p>
	 * @return[in] OEM Whether the dangerous goods car<br>
	 * @retval    true   Hazardous materials truck
	 * @retval    false  Hazardous Materials vehicles other than
	 * @details This method is the return value depends on native implementation. The optimum value is used as default. <br>
	 */
	public boolean getHazardousMaterial() {
		return nativeGetHazardousMaterial();
	}

	/**
	 * <p>
	 * Car Height condition setting (centimeters)<br>
	 * </p>
	 * @param[in] routeCarHeight The height of the car<br>
	 * @return[in] returns the return code below. <br>
	 * @retval     true  Set
	 * @retval    false Set failure
	 * @details This method is for OEM possible Maximum car height<br>
	 *  I Will be Set to.
	 */
	public boolean setRouteCarHeight(int routeCarHeight) {
		// Per the getter's note, 0 means the native default height is used.
		return nativeSetRouteCarHeight(routeCarHeight);
	}

	/**
	 * <p>
	 * Car height Extraction<br>
	 * </p>
	 * @return[in] OEM Car Height (centimeters)<br>
	 * @details This method is for OEM possible Maximum car height<br>
	 *  I Will be Set to. If 0 , the default value is set.
	 */
	public int getRouteCarHeight() {
		return nativeGetRouteCarHeight();
	}
	
	/*
	 * Car Regulation type information
	 */
	protected static final int REGULATIONCARTYPE_NONE                  = 0x00000000;	// Specify NONE (when specifying no regulation)
													  //---------------------------------
													  //Middle code (String Allocation)
													  //--------------------------------
	// passenger car > \n arranged in the order / specify when using compact routes
	protected static final int REGULATIONCARTYPE_CAROFLIGHT            = 0x08000000;	// bit 27: Passenger Car / Light
	/**
	 * Each constant is one distinct bit. Passenger cars use bits 27-31, freight bits 22-26,
	 * special vehicles 20-21, motorcycles 17-19 and the attribute codes 11-16. NONE is zero, with
	 * no bit set.
	 */
	protected static final int REGULATIONCARTYPE_CAROFNORMAL           = 0x10000000;	// bit 28: under passenger car
	protected static final int REGULATIONCARTYPE_CAROFMIDDLE           = 0x20000000;	// bit 29: generic cars **
	protected static final int REGULATIONCARTYPE_CAROFSPECIFICMIDDLE   = 0x40000000;	// bit 30: passenger car / special generic **
	/**
	 * Bit 31 is the int sign bit, so this constant equals Integer.MIN_VALUE and is negative as a
	 * Java int. Compare it only by equality or bit tests, never by ordering.
	 */
	protected static final int REGULATIONCARTYPE_CAROFLARGE            = 0x80000000;	// bit 31: Large Car
	// Quattro / arranged in the order of the light ⇒ normal ⇒ generic ⇒ heavy-duty // \n car specifying when using the compact route.
	protected static final int REGULATIONCARTYPE_FREIGHTOFLIGHT        = 0x00400000;	// bit 22: lightweight truck
	protected static final int REGULATIONCARTYPE_FREIGHTOFNORMAL       = 0x00800000;	// bit 23: truck
	protected static final int REGULATIONCARTYPE_FREIGHTOFMIDDLE       = 0x01000000;	// bit 24: Model Vehicles **
	protected static final int REGULATIONCARTYPE_FREIGHTOFSPECIFICMIDDLE 	= 0x02000000;	// bit 25: Truck (special generic) **
	protected static final int REGULATIONCARTYPE_FREIGHTOFLARGE        = 0x04000000;	// bit 26: heavy-duty truck
	// payroll-scale Quattro / heavy-duty specified neutral car when using compact route
	protected static final int REGULATIONCARTYPE_SPECIALPARTICULAROFSMALL 	= 0x00100000;	// bit 20: Dedicated
	protected static final int REGULATIONCARTYPE_SPECIALPARTICULAROFLARGE  	= 0x00200000;	// bit 21: Dedicated
	// bikes are arranged in the order of large ⇒ ⇒ ⇒ ⇒ small normal motorcycle / specify when using compact route
	protected static final int REGULATIONCARTYPE_MOTORCYCLEOFSMALL     = 0x00020000;	// bit 17: two wheels / small
	protected static final int REGULATIONCARTYPE_MOTORCYCLEOFNORMAL    = 0x00040000;	// bit 18: motorcycles
	protected static final int REGULATIONCARTYPE_MOTORCYCLEOFLARGE     = 0x00080000;	// bit 19: Two wheels / Large 
													  //-------------------------------------
													  //Property code (bits allocation)
													  //-------------------------------
	protected static final int REGULATIONCARTYPE_TAXI                  = 0x00010000;	// bit 16: taxi
	/**
	 * Attribute codes sit below the class codes, so they never overlap any class bit.
	 */
	protected static final int REGULATIONCARTYPE_BUS                   = 0x00008000;	// bit 15: bus
	protected static final int REGULATIONCARTYPE_MOTORBICYCLE          = 0x00004000;	// bit 14: Scooter
	protected static final int REGULATIONCARTYPE_TROLLEY               = 0x00002000;	// bit 13: handcart
	protected static final int REGULATIONCARTYPE_BICYCLE               = 0x00001000;	// bit 12: Bicycle 
	protected static final int REGULATIONCARTYPE_OTHERS                = 0x00000800;	// bit 11: other 

	/**
	 * <p>
	 * Changed by the type of vehicle restrictions<br>
	 * </p>
	 * @param[in] use of road type<br>
	 * @details There are OEM setting is changed noted during the look ahead for Traffic Regulation car type. RegulationCarType.None If any is specified, other road guide.  (But when specifying Car other than a small car Car/none Guide a small car of the ad hoc)<br>
	 */
	public boolean setRegulationCarType(RegulationCarType type) {
		
		// Every RegulationCarType constant has a case, so this starting value only survives
		// through default. A null type throws NullPointerException at the switch.
		int carType = REGULATIONCARTYPE_CAROFNORMAL;
		switch(type) {
			// None sends 0, a mask with no bits set.
			case None:            carType = REGULATIONCARTYPE_NONE;	break;
			case CarOfLight:      carType = REGULATIONCARTYPE_CAROFLIGHT;	break;
			case CarOfNormal:     carType = REGULATIONCARTYPE_CAROFNORMAL;	break;
			case CarOfMiddle:     carType = REGULATIONCARTYPE_CAROFMIDDLE;	break;
			case CarOfSpecificMiddle:carType =REGULATIONCARTYPE_CAROFSPECIFICMIDDLE;break;
			case CarOfLarge:      carType = REGULATIONCARTYPE_CAROFLARGE;	break;
			case FreightOfLight:  carType = REGULATIONCARTYPE_FREIGHTOFLIGHT;	break;
			case FreightOfNormal: carType = REGULATIONCARTYPE_FREIGHTOFNORMAL;	break;
			case FreightOfMiddle: carType = REGULATIONCARTYPE_FREIGHTOFMIDDLE;	break;
			case FreightOfSpecificMiddle: carType = REGULATIONCARTYPE_FREIGHTOFSPECIFICMIDDLE; break;
			case FreightOfLarge:  carType = REGULATIONCARTYPE_FREIGHTOFLARGE;	break;
			case SpecialparticularOfSmall:  carType = REGULATIONCARTYPE_SPECIALPARTICULAROFSMALL;     break;
			case SpecialparticularOfLarge:  carType = REGULATIONCARTYPE_SPECIALPARTICULAROFLARGE;     break;
			case MotorcycleOfSmall:         carType = REGULATIONCARTYPE_MOTORCYCLEOFSMALL;     break;
			case MotorcycleOfNormal:        carType = REGULATIONCARTYPE_MOTORCYCLEOFNORMAL;     break;
			case MotorcycleOfLarge:         carType = REGULATIONCARTYPE_MOTORCYCLEOFLARGE;     break;
			case Taxi:            carType = REGULATIONCARTYPE_TAXI;	break;
			case Bus:             carType = REGULATIONCARTYPE_BUS;	break;
			case Motorbicycle:    carType = REGULATIONCARTYPE_MOTORBICYCLE;	break;
			case Trolley:         carType = REGULATIONCARTYPE_TROLLEY;	break;
			case Bicycle:         carType = REGULATIONCARTYPE_BICYCLE;	break;
			case Others:          carType = REGULATIONCARTYPE_OTHERS;	break;
			default: break;
		}
		
		// Unlike the other setters, this sends a bit mask rather than an ordinal, so the order of
		// RegulationCarType does not affect the native value.
		return nativeSetRouteCarType(carType);
	}
	/**
	 * <p>
	 * Get Vehicle restrictions specified road type<br>
	 * </p>
	 * @return[in] use of road type<br>
	 * @details Returns RegulationCarType.CarOfNormal when the native value is not a known type.
	 */
	public RegulationCarType getRegulationCarType() {
		
		// The native value is matched by exact equality. Any combination of bits, such as
		// TAXI|BUS, or any unknown value falls through to CarOfNormal. The caller cannot tell that
		// apart from an explicit CarOfNormal.
		RegulationCarType ret = RegulationCarType.CarOfNormal;
		int carType = nativeGetRegulationCarType();
		
		switch(carType) {
			// A native 0 maps back to None, the inverse of the setter.
			case REGULATIONCARTYPE_NONE:                  ret =RegulationCarType.None;	break;
			case REGULATIONCARTYPE_CAROFLIGHT:            ret =RegulationCarType.CarOfLight; break;
			case REGULATIONCARTYPE_CAROFNORMAL:           ret =RegulationCarType.CarOfNormal; break;
			case REGULATIONCARTYPE_CAROFMIDDLE:           ret =RegulationCarType.CarOfMiddle; break;
			case REGULATIONCARTYPE_CAROFSPECIFICMIDDLE:   ret =RegulationCarType.CarOfSpecificMiddle; break;
			case REGULATIONCARTYPE_CAROFLARGE:            ret =RegulationCarType.CarOfLarge; break;
			case REGULATIONCARTYPE_FREIGHTOFLIGHT:        ret =RegulationCarType.FreightOfLight; break;
			case REGULATIONCARTYPE_FREIGHTOFNORMAL:       ret =RegulationCarType.FreightOfNormal; break;
			case REGULATIONCARTYPE_FREIGHTOFMIDDLE:       ret =RegulationCarType.FreightOfMiddle; break;
			case REGULATIONCARTYPE_FREIGHTOFSPECIFICMIDDLE: ret =RegulationCarType.FreightOfSpecificMiddle; break;
			case REGULATIONCARTYPE_FREIGHTOFLARGE:        ret =RegulationCarType.FreightOfLarge; break;
			case REGULATIONCARTYPE_SPECIALPARTICULAROFSMALL:ret =RegulationCarType.SpecialparticularOfSmall; break;
			case REGULATIONCARTYPE_SPECIALPARTICULAROFLARGE:ret =RegulationCarType.SpecialparticularOfLarge; break;
			case REGULATIONCARTYPE_MOTORCYCLEOFSMALL:      ret =RegulationCarType.MotorcycleOfSmall; break;
			case REGULATIONCARTYPE_MOTORCYCLEOFNORMAL:     ret =RegulationCarType.MotorcycleOfNormal; break;
			case REGULATIONCARTYPE_MOTORCYCLEOFLARGE:      ret =RegulationCarType.MotorcycleOfLarge; break;
			case REGULATIONCARTYPE_TAXI:                  ret =RegulationCarType.Taxi; break;
			case REGULATIONCARTYPE_BUS:                   ret =RegulationCarType.Bus; break;
			case REGULATIONCARTYPE_MOTORBICYCLE:          ret =RegulationCarType.Motorbicycle; break;
			case REGULATIONCARTYPE_TROLLEY:               ret =RegulationCarType.Trolley; break;
			case REGULATIONCARTYPE_BICYCLE:               ret =RegulationCarType.Bicycle; break;
			case REGULATIONCARTYPE_OTHERS:                ret =RegulationCarType.Others; break;
			default: break;
		}
		
		return ret;
	}
	/**
	 * <p>
	 * Specify the car weight to avoid in Traffic Regulation Section (kg)<br>
	 * </p>
	 * @param[in] the weight of the car.<br>
	 * @details Specify the car weight to avoid in Traffic Regulation Section (kg). \n \n If 0 , the default value is set.<br>
	 */
	public boolean setRouteCarWeight(int nRouteCarWeight) {
		// Weight is in kilograms; per the getter's note, 0 selects the native default.
		return nativeSetRouteCarWeight(nRouteCarWeight);
	}
	/**
	 * <p>
	 * Get again car weight was specified in Traffic Regulation Section (kg)<br>
	 * </p>
	 * @return[in] Weight (kg)<br>
	 * @details Specify the car weight to avoid in Traffic Regulation Section (kg). \n \n If 0 , the default value is set.<br>
	 */
	public int getRouteCarWeight() {
		return nativeGetRouteCarWeight();
	}

	
	/**
	 * The width is passed through unchanged; no unit or range is checked here.
	 */
	public boolean setRouteCarWidth(int nRouteCarWidth) {
		return nativeSetRouteCarWidth(nRouteCarWidth);
	}
	
	public int getRouteCarWidth() {
		return nativeGetRouteCarWidth();
	}
	
	/*
	 *  Enable/disable the VICS route search
	 */
	protected boolean isVicsRouteSearch = false;
	/**
	 * The flag is stored only in this Java field; nothing is sent to native. No Java code here
	 * assigns nativeClassPointer after its initializer. So this returns true, and updates the
	 * flag, only after native code has set that pointer to nonzero. Otherwise it returns false and
	 * the flag is left unchanged.
	 */
	public boolean setUseVicsRouteSearch(boolean vicsRouteSearch) {
		
		boolean result = false;
		if (nativeClassPointer != 0) {
			this.isVicsRouteSearch = vicsRouteSearch;
			
			result = true;
		}
		
		return result;
	}

	/**
	 * <p>
	 * Top Point of set<br>
	 * </p>
	 * @param[in] Location point info<br>
	 * @param[in] angle point angle<br>
	 * @param[in] PointRoadType where Main-road info<br>
	 * @details This function sets the top Point of point-by information. Because of the fixed point number of item points are shifted back by 1, additional point is stored at the end of the point-by it may be lost. <br>
	 */
	public void insertFirstViaPoint(Location location, int angle, RouteSearch.PointRoadType pointRoadType) {
		// Switch type
		int roadType = pointRoadType.ordinal();

		// OEM set in the online search module
		nativeInsertFirstViaPoint(location.getLongitude(), location.getLatitude(), angle, roadType);
		// The native result is ignored here as well. A null location or pointRoadType throws
		// before the native call.
		return;
	}

	//---------------------------------------------------------------------
	//---------------------------------------------------------------------
	/**
	 * <p>
	 * OEM setting management native pointer<br>
	 * </p>
	 * @details This class can hold native objects. <br>
	 */
	private long nativeClassPointer = 0L;

	/**
	 * JNI bindings: renaming or changing a signature breaks the link to the native symbol, and it
	 * fails with UnsatisfiedLinkError at call time.
	 */
	private native void nativeClearPoints();

	private native void nativeFinish();

	/**
	 * Used as an index into UseLevel.values(), so it must be 0..3.
	 */
	private native int nativeGetFerryRoute();

	private native boolean nativeGetHazardousMaterial();

	private native double nativeGetHighwaySpeed();

	private native double nativeGetNormalRoadSpeed();

	private native int nativeGetRegulationCarType();

	private native int nativeGetRouteCarHeight();

	private native int nativeGetRouteCarWeight();

	private native int nativeGetRouteCarWidth();

	/**
	 * Used as an index into SearchPriority.values(), so it must be 0..4 (STANDARD..WALK).
	 */
	private native int nativeGetSearchCondition();

	/**
	 * Date as a yyyyMMdd integer. getStartingDate returns null for anything below 20000000.
	 */
	private native int nativeGetSearchDate();

	/**
	 * Time as an HHmmss integer, which getStartingDate zero-pads to six digits.
	 */
	private native int nativeGetSearchTime();

	private native boolean nativeGetSmartic();

	/**
	 * Used as an index into CarType.values(), so it must be 0..4 (SMALL..EXTRA_LARGE). The CarType
	 * ordinals are also what setCarType sends.
	 */
	private native int nativeGetTollCarType();

	/**
	 * Used as an index into UseLevel.values(), so it must be 0..3.
	 */
	private native int nativeGetTollway();

	private native double nativeGetTollwaySpeed();

	private native void nativeInit();

	private native boolean nativeInsertFirstViaPoint(double longitude, double latitude, int angle, int roadType);

	private native boolean nativeSetDestinationPoint(double longitude, double latitude, int angle, int roadType);

	private native boolean nativeSetFerryRoute(int useLevel);

	private native boolean nativeSetHazardousMaterial(boolean isHazardousMaterial);

	private native boolean nativeSetHighwaySpeed(double speed);

	private native boolean nativeSetNormalRoadSpeed(double speed);

	private native boolean nativeSetRouteCarHeight(int routeCarHeight);

	/**
	 * Receives one of the REGULATIONCARTYPE_ bit constants, not an enum ordinal.
	 */
	private native boolean nativeSetRouteCarType(int carType);

	private native boolean nativeSetRouteCarWeight(int routeCarWeight);

	private native boolean nativeSetRouteCarWidth(int routeCarWidth);

	private native boolean nativeSetSearchCondition(int searchType);

	private native boolean nativeSetSearchTime(int date, int time);

	private native boolean nativeSetSmartic(boolean useSmartIc);

	private native boolean nativeSetStartingPoint(double longitude, double latitude, int angle, int roadType);

	private native boolean nativeSetTollCarType(int carType);

	private native boolean nativeSetTollway(int useLevel);

	private native boolean nativeSetTollwaySpeed(double speed);

	private native boolean nativeSetViaPoint(double longitude, double latitude, int angle, int roadType);

	/**
	 * <p>
	 * Regulation running type<br>
	 * </p>
	 * @details This is the enum used to determine the size of the vehicle. In Note that from the settings of the internal road and the non-dedicated vehicles, road guide. (In setting other than a small car, car/non a small car is to ad hoc guidance.)<br>
	 */
	public enum RegulationCarType {

		// *** passenger car ***
		// / The light ⇒ normal ⇒ ⇒ large specific generic / generic arranged in the order of
		CarOfLight,
		/**
		 * CarOfNormal also serves as the fallback. It is the setter's starting value and what the
		 * getter returns for an unrecognized native value.
		 */
		CarOfNormal,
		CarOfMiddle,
		CarOfSpecificMiddle,
		CarOfLarge,
		
		// *** truck ***
		// / Lightweight ⇒ standard ⇒ ⇒ large specific generic arranged in the order of generic
		FreightOfLight,
		FreightOfNormal,
		FreightOfMiddle,
		FreightOfSpecificMiddle,
		FreightOfLarge,

		// *** special cars ***
		SpecialparticularOfSmall,
		SpecialparticularOfLarge,
		
		// *** motorcycle ***
		// / Normal ⇒ ⇒ large two-wheeled vehicles arranged in order of small
		MotorcycleOfSmall,
		MotorcycleOfNormal,
		MotorcycleOfLarge,
		
		//*** Other vehicles ***
		Taxi,
		Bus,
		Motorbicycle,
		Trolley,
		Bicycle,
		/**
		 * A constant added to this enum needs a case in both switches. Otherwise
		 * setRegulationCarType sends CAROFNORMAL's bit, and getRegulationCarType never returns the
		 * new constant.
		 */
		Others,
		
		// *** No Regulation ***
		None
	};

}
