package jp.calralio.mapfan.smartdk.android.utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.Location;
import jp.calralio.mapfan.smartdk.android.map.Log;
import jp.calralio.mapfan.smartdk.android.route.RouteResult;
import jp.calralio.mapfan.smartdk.android.route.RouteSection;

/**
 * Utility class for coordinate conversion and geodetic calculations.
 * 
 */
public class Utility {
    /**
     * This holds the directory given to the one-argument constructor. It stays null with the
     * no-argument constructor or when the native call fails.
     */
    private String useParamDir_ = null;
	
    /**
     * Constructor without argument.
     */
	public Utility() throws NullPointerException {
		// Both the native library path and the data directory come from the SmartDKManager
		// context, so construction cannot proceed without the manager instance.
		if(SmartDKManager.getInstance() == null) {
            throw new NullPointerException("SmartDKManager is null.");
        }
		String nativeLibraryDir = SmartDKManager.getInstance().getContext().
        													  getApplicationInfo().nativeLibraryDir;
		// A load failure is only logged. Every native call below then raises UnsatisfiedLinkError,
		// which each method here catches and logs, so callers get null or 0 instead of an
		// exception.
		try {
			/*  The library of the Utility class is loaded.  */
			System.loadLibrary("utility");
		} catch(UnsatisfiedLinkError exception) {
			Log.e(Log.tag(), nativeLibraryDir + "/libutility.so");
		}
		/* Set a log path.  */
		String logFolder = SmartDKManager.getInstance().getLogDir();
		// A null or empty folder is passed on unchanged, without the file name appended.
		if(logFolder != null && !logFolder.equals("")) {
			logFolder += "/utility.log";
		}
		// The library load above must come before both native calls in this constructor.
		try {
			nativeSetLogPath(logFolder);
		} catch(UnsatisfiedLinkError exception) {
			Log.e(Log.tag(), "nativeSetLogPath() (Java native interface error.)");
		}
        /* The path to the application data directory is passed.  */
		String packageFolder = SmartDKManager.getInstance().getContext().getApplicationInfo().dataDir;
		// This form hands the application data directory to native code. The one-argument
		// constructor hands over its argument instead and sets no log path.
		try {
			nativeSendPackagePath(packageFolder);
		} catch(UnsatisfiedLinkError exception) {
			Log.e(Log.tag(), "nativeSendPackagePath() (Java native interface error.)");
		}
	}

    /**
     * Constructor with argument. 
     * 
     * @param useParamDir The path of directory which stands in use parameter for calling
     *                    the utility library.                  
     * @exception NullPointerException If the pointer of the useParamDir is null.
     * @exception IllegalArgumentException If value of the useParamDir is empty or none of any directory.
     *                                                            
     */
    public Utility(String useParamDir) throws NullPointerException, IllegalArgumentException {
        if(SmartDKManager.getInstance() == null){
            throw new NullPointerException("SmartDKManager is null.");
        }
        String nativeLibraryDir = SmartDKManager.getInstance().getContext().
                                                          getApplicationInfo().nativeLibraryDir;
        // The library is loaded before the argument checks, so it stays loaded even when a check
        // below throws.
        try {
            /*  The library of the Utility class is loaded.  */
            System.loadLibrary("utility");
        } catch(UnsatisfiedLinkError exception) {
            Log.e(Log.tag(), nativeLibraryDir + "/libutility.so");
        }
        if(useParamDir == null){
            Log.e(Log.tag(), "useParamDir pointer is null.");
            throw new NullPointerException("useParamDir pointer is null.");
        }
        if(useParamDir.equals("")){
            Log.e(Log.tag(), "useParamDir is an empty.");
            throw new IllegalArgumentException("useParamDir is an empty.");
        }
        File dir = new File(useParamDir);
        // Only existence is tested before the path goes to native code.
        if(!dir.exists()){
            Log.e(Log.tag(), "Directory does not exist.");
            throw new IllegalArgumentException("Directory does not exist.");
        }
        try {
            nativeSendPackagePath(useParamDir);
            // The path is recorded only after the native call returned without a link error.
            useParamDir_ = useParamDir;
        } catch(UnsatisfiedLinkError exception) {
            Log.e(Log.tag(), "nativeSendPackagePath() (Java native interface error.)");
        }
    }

    /**
     * Converts the location of base256 into the degree scale of base10.
     * 
     * @param base256 Location of base256.
     * @return An array which stores a Longitude value and a Latitude value of base10.
     * @exception NullPointerException If argument value is null.
     */
	public int[] convert256To10(Location base256) throws NullPointerException {
		int[] result = {0, 0};
		if(base256 == null) {
			throw new NullPointerException("Call Method convert256To10(Location base256): "
										   + "base256 is null.");
		}
		// This multiplies before dividing, and the integer division truncates toward zero. For
		// example, 300 becomes 3000 / 256 = 11. At 180 degrees (165,888,000 units) the product
		// 1,658,880,000 still fits in an int.
		result[0] = base256.getLon() * 10 / 256;
		result[1] = base256.getLat() * 10 / 256;
		return result;
	}

	/**
	 * Converts the location of base10 into the degree scale of base256.
	 * 
	 * @param base10 An array which stores a Longitude value and a Latitude value of base10.
	 * @return Location of base256.
	 * @exception NullPointerException If the argument value is null.
	 */
	public Location convert10To256(int[] base10) throws IllegalArgumentException, 
														NullPointerException {
		int lon;
		int lat;
		if(base10 == null) {
			throw new NullPointerException("Call Method convert10To256(int[] base10): "
										   + "base10 is null.");
		}
		// Only the first two entries are read. Longer arrays are accepted and the rest is ignored.
		if(base10.length < 2) {
			throw new IllegalArgumentException("Call Method convert10To256(int[] base10): "
										   + "base10 less than location.");
		}
		// This also truncates. One base10 step is 25.6 units, so 11 becomes 2816 / 10 = 281, and a
		// round trip from 300 through base10 comes back as 281.
		lon = base10[0] * 256 / 10;
		lat = base10[1] * 256 / 10;
		return new Location(lon, lat);
	}

	/**
     * Converts the location of degrees into the scale of base256.
     * 
     * @param degree Array which stores a Longitude value and a Latitude value in degrees.
     * @return Location of base256.
     * @exception NullPointerException If value of pointer is null.
     */
	public Location convertDegreeTo256(double[] degree) throws IllegalArgumentException, 
																NullPointerException {
	    int lon;
	    int lat;
		if(degree == null) {
			throw new NullPointerException("Call Method convertDegreeTo256(double[] degree): "
											+ "degree is null.");
		}
		// Only the first two entries are read. Longer arrays are accepted and the rest is ignored.
		if(degree.length < 2) {
			throw new IllegalArgumentException("Call Method convertDegreeTo256(double[] degree): "
											+ "degree less than location.");
		}
		// One degree is 3600 * 256 = 921,600 units. The product is rounded to the nearest unit on
		// both sides of 0, so a product that lands just below a whole number still yields that
		// number. For example, 0.5 degrees gives 460,800.
		lon = (int)Math.round(degree[0] * 3600 * 256);
		lat = (int)Math.round(degree[1] * 3600 * 256);
		return new Location(lon, lat);
	}
	
	/**
	 * Converts the location of base256 into degrees.
	 * 
	 * @param base256 Location of base256.
	 * @return An array which stores a Longitude value and a Latitude value in degrees.
	 * @exception NullPointerException If the argument is null.
	 */
	public double[] convert256ToDegree(Location base256) throws NullPointerException {
	    double[] result = {0, 0};
		if(base256 == null) {
			throw new NullPointerException("Call Method convert256ToDegree(Location base256): "
											+ "base256 is null.");
		}
		// This is the inverse of convertDegreeTo256, with no rounding: 921,600 units give 1.0
		// degree and 460,800 give 0.5.
		result[0] = base256.getLon() / 3600.0 / 256.0;
		result[1] = base256.getLat() / 3600.0 / 256.0;
		return result;
	}
	
	/**
     * Converts DMS character strings into a location.
     * 
     * @param dms An array which stores a Longitude value and a Latitude value of DMS as a character string of degree for English characters.
     * @return The converted location.
     * @exception NullPointerException If the argument is null
     */
	public Location convertDMSToDegree(String[] dms) throws IllegalArgumentException {
	    Location location = null;
		if(dms == null) {
            throw new NullPointerException("Call Method convertDMSToDegree(String[] dms): "
											+ "dms is null.");
        }
		if(dms.length < 2) {
		    throw new IllegalArgumentException("Call Method convertDMSToDegree(String[] dms): "
											+ "dms less than location.");
		}
		try {
			// On a link error location stays null, and null is returned to the caller.
			location = nativeDMSToDegree(dms);
		} catch(UnsatisfiedLinkError exception) {
			Log.e(Log.tag(), "nativeDMSToBase256() (Java native interface error.)");
		}
        return(location);
	}
	
	/**
	 * Converts the location of base256  into the DMS scale.
	 * 
	 * @param degree Location of base256.
	 * @return An array which stores a Longitude value and a Latitude value of DMS as a character string of the degree for English characters.
	 * @exception NullPointerException If value of pointer is null.
	 */
	public String[] convertDegreeToDMS(Location degree) throws NullPointerException {
        String[] result = null;
        if(degree == null) {
        	throw new NullPointerException("Call Method convertDegreeToDMS(Location degree): "
        									+ "degree is null.");
        }
		try {
			// On a link error result stays null, and null is returned to the caller.
			result = nativeDegreeToDMS(degree);
		} catch(UnsatisfiedLinkError exception) {
			Log.e(Log.tag(), "nativeDegreeToDMS() (Java native interface error.)");
        }
        return(result);
	}

	/**
     * Converts the location of the Tokyo Datum into that of the Japanese Geodetic Datum 2000.
     * 
     * @param location Location of the Tokyo Datum.
     * @param useParam The signal of whether it uses the parameter for conversion the datum.
     * @return Location of the Japanese Geodetic Datum 2000.
     * @exception NullPointerException If value of pointer is null.
     */
	public Location convertTokyoToJGD(Location location, boolean useParam) 
									  throws NullPointerException {
		Location result = null;
        if(location == null) {
            throw new NullPointerException("Call Method convertTokyoToJGD(Location location): "
										   + "location is null.");
        }
        try {
        	// On a link error null is returned. useParam is passed straight through to the native
        	// conversion.
        	result = nativeTokyoToJGD2000(location, useParam);
        } catch(UnsatisfiedLinkError exception) {
            Log.e(Log.tag(), "nativeTokyoToJGD2000() (Java native interface error.)");
        }
        Log.d(Log.tag(),"nativeTokyoToJGD() return.");
        return result;
	}

	/**
	 * Converts the location of the Japanese Geodetic 2000 into the location of the Tokyo Datum.
	 * 
	 * @param location Location of the Japanese Geodetic Datum 2000.
	 * @param useParam The signal of whether it uses the parameter for conversion the datum.
	 * @return Location of the Tokyo Datum.
	 * @exception NullPointerException If value of pointer is null.
	 */
	public Location convertJGDToTokyo(Location location, boolean useParam) 
									  throws NullPointerException {
		Location result = null;
        if(location == null) {
        	throw new NullPointerException("Call Method convertJGDToTokyo(Location location): "
           								   + "location is null.");
        }
		try {
			result = nativeJGD2000ToTokyo(location,useParam);
		} catch(UnsatisfiedLinkError exception) {
			Log.e(Log.tag(), "nativeJGD2000ToTokyo() (Java native interface error.)");
		}
		return result;
	}

	/**
	 * Converts the location of the Tokyo Datum into the WGS84 datum.
	 * 
	 * @param location Location of the Tokyo Datum.
	 * @return Location on WGS84 datum.
	 * @exception NullPointerException If value of pointer is null.
	 */
	public Location convertTokyoToWGS84(Location location) throws NullPointerException {
		Location result = null;
		if(location == null) {
        	throw new NullPointerException("Call Method convertTokyoToWGS84(Location location): "
        								   + "location is null.");
		}
		try {
			result = nativeTokyoToWGS84(location);
		} catch(UnsatisfiedLinkError exception) {
            Log.e(Log.tag(), "nativeTokyoToWGS84() (Java native interface error.)");
        }
		Log.d(Log.tag(), "nativeTokyoToWGS84() return.");
		return result;
	}

	/**
	 * Converts the location of WGS84 into the Tokyo Datum.
	 * 
	 * @param location Location on WGS84 datum.
	 * @return Location of the Tokyo Datum.
	 * @exception NullPointerException If value of pointer is null.
	 */
	public Location convertWGS84ToTokyo(Location location) throws NullPointerException {
		Location result = null;
		if(location == null) {
        	throw new NullPointerException("Call Method convertWGS84ToTokyo(Location location): "
        								   + "location is null.");
		}
		try {
			result = nativeWGS84ToTokyo(location);
		} catch(UnsatisfiedLinkError exception) {
            Log.e(Log.tag(), "nativeWGS84ToTokyo() (Java native interface error.)");
		}
		return result;
	}

	/**
	 *  Converts the location of WGS84 into that of the Japanese Geodetic Datum 2000.
	 *  
	 * @param location Location on WGS84 datum.
	 * @param useParam The signal of whether it uses the parameter for conversion the datum.
	 * @return Location of the Japanese Geodetic Datum 2000.
	 * @exception NullPointerException If value of pointer is null.
	 */
	private Location convertWGS84ToJGD(Location location, boolean useParam) throws NullPointerException {
		Location tokyo  = null;
		Location result = null;
		if(location == null) {
			throw new NullPointerException("Call Method convertWGS84ToJGD(Location location): "
										   +"location is null.");
		}
		try {
			tokyo = nativeWGS84ToTokyo(location);
		} catch(UnsatisfiedLinkError exception) {
            Log.e(Log.tag(), "nativeWGS84ToTokyo() (Java native interface error.)");
        }
		// The chain runs WGS84 to Tokyo to JGD2000. A null Tokyo result, whether from a link error
		// or from the native call, stops here with IllegalArgumentException so that null is never
		// passed to the second step.
		if(tokyo == null) {
            throw new IllegalArgumentException("Call Method convertWGS84ToJGD(Location location):"
                                               + " location is illegal argument.");
		}
		try {
			result = nativeTokyoToJGD2000(tokyo,useParam);
		} catch(UnsatisfiedLinkError exception) {
            Log.e(Log.tag(), "nativeTokyoToJGD2000() (Java native interface error.)");
        }
		return result;
	}

	/**
	 * Converts the location of the Japanese Geodetic Datum 2000 into that of WGS84.
	 * 
	 * @param location Location of the Japanese Geodetic Datum 2000.
	 * @param useParam The signal of whether it uses the parameter for conversion the datum.
	 * @return Location on WGS84 datum.
	 * @exception NullPointerException If value of pointer is null.
	 */
	private Location convertJGDToWGS84(Location location, boolean useParam ) 
									   throws NullPointerException {
		Location tokyo  = null;
		Location result = null;
		if(location == null) {
        	throw new NullPointerException("Call Method convertJGDToWGS84(Location location): "
        								   + "location is null.");
        }
		try {
			tokyo = nativeJGD2000ToTokyo(location,useParam);
		} catch(UnsatisfiedLinkError exception) {
            Log.e(Log.tag(), "nativeJGD2000ToTokyo() (Java native interface error.)");
		}
        // This is the same two-step chain in reverse, JGD2000 to Tokyo to WGS84, with the same
        // stop on a null intermediate.
        if(tokyo == null) {
            throw new IllegalArgumentException("Call Method convertWGS84ToJGD(Location location): "
            								   + "location is illegal argument.");
        }
        try {
        	result = nativeTokyoToWGS84(tokyo);
		} catch(UnsatisfiedLinkError exception) {
            Log.e(Log.tag(), "nativeTokyoToWGS84() (Java native interface error.)");
        }
        Log.d(Log.tag(), "convertJGDToWGS84() return.");
		return result;
	}

	/**
	 * Calculates the distance between two points. Function argument array means the latitudinal longitude of WGS84 in the case of degrees of the starting point and end point.  
	 * @param first The starting point
	 * @param second The end point
	 * @return The distance between two points
	 */
	public double getDistance(Location first, Location second) 
							  throws NullPointerException {
		double degreeDistanse = 0;
		double[] degree = null;
	    // Either point being null throws before the array is built.
	    if(first == null || second == null) {
	    	throw new NullPointerException("Call Method getDistance(Location start, Location end): "
	    								   +"strt or end, is null.");
	    }
	    try {
	    	degree = new double[4];
	    	// Each point is stored as a pair, longitude first and then latitude, in degrees. This
	    	// is the layout the native distance call reads.
	    	degree[0] = first.getLongitude();
	    	degree[1] = first.getLatitude();
	    	degree[2] = second.getLongitude();
	    	degree[3] = second.getLatitude();
			degreeDistanse = nativeGetDistanceMeterOfDegree(degree); 
		} catch(UnsatisfiedLinkError exception) {
	        Log.e(Log.tag(), "nativeGetDistanceMeterOfDegree() (Java native interface error.)");
		}
		return degreeDistanse;
	}

	/**
	 * Calculates the length of any curve.
	 * @param route The setting of any point which has a curve.
	 * @return The length of the route.
	 * @exception NullPointerException If pointer value is null.
	 * @exception IllegalArgumentException If pointer value is abnormal.
	 */
	public double getDistance(ArrayList<Location> route) throws IllegalArgumentException,
														NullPointerException {
		double distance = 0;
		if(route == null) {
            throw new NullPointerException("Call Method getDistance(ArrayList<Location> locations): "
            								+ "locations is null.");
       }
		// A path needs at least two points, so an empty or single-point list is rejected.
		if(route.size() < 2) {
	        throw new IllegalArgumentException("Call Method getDistance(ArrayList<Location> "
	        								   + "locations): locations less than location.");
        }
		try {
			double[] degree    = new double[route.size()*2];
			int      pos       = 0;
			// Each pass writes a longitude at pos and a latitude at pos + 1. The post-increment
			// and the loop update together move pos on by two. With three points the six slots are
			// filled as lon0, lat0, lon1, lat1, lon2, lat2.
			for (Iterator<Location> iter = route.iterator(); iter.hasNext(); pos = pos + 1) {
				Location l = iter.next();
				degree[pos++] = l.getLongitude();
				degree[pos]   = l.getLatitude();
			}
	    	distance = nativeGetDistanceMeterOfDegree(degree);
	    } catch (UnsatisfiedLinkError exception) {
	        Log.e(Log.tag(), "nativeGetDistanceMeterOfDegree() (Java native interface error.)");
	    }
		return distance;
	}

	/**
	 * The area calculation that takes a latitudinal longitude of degrees..
	 * @param locations setting of area.
	 * @return The area.
	 * @exception NullPointerException If pointer value is null.
	 * @exception IllegalArgumentException If pointer value is abnormal.
	 */
	public double getSurface(ArrayList<Location> locations) throws IllegalArgumentException,
															 NullPointerException {
		double   surface = 0;
		if(locations == null) {
            throw new NullPointerException("Call Method getSurface(ArrayList<Location> "
            								+ "locations): locations is null.");
        }
		// An area needs at least three points, so a list of two or fewer is rejected.
		if(locations.size() <= 2) {
            throw new IllegalArgumentException("Call Method getSurface(ArrayList<Location> "
	        								   + "locations): locations less than location.");
        }
		try {
			double[] degree    = new double[locations.size()*2];
			int      pos       = 0;
			// This uses the same two-slot stride as getDistance, so n points fill exactly 2n
			// slots.
			for (Iterator<Location> iter = locations.iterator(); iter.hasNext(); pos = pos + 1) {
				Location l = iter.next();
				// A null element throws here, inside the try. Only UnsatisfiedLinkError is caught,
				// so this exception reaches the caller.
				if(l == null) {
		            throw new NullPointerException("Call Method getSurface(ArrayList<Location> "
							   + "locations): the value in ArrayList<Location> is null.");
				}
				degree[pos++] = l.getLongitude();
				degree[pos]   = l.getLatitude();
			}
	    	surface = nativeGetSurfaceMeterOfDegree(degree);
	    } catch (UnsatisfiedLinkError exception) {
	        Log.e(Log.tag(), "nativeGetSurfaceMeterOfDegree() (Java native interface error.)");
	    }
		return surface;
	}

	/**
	 * This method create a location object for the Android system.
	 * @param mapLocation The location and direction the object 
	 * @return location object.  
	 */
	public static android.location.Location createAndroidLocation(Location mapLocation) {

		android.location.Location ret;
		ret = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);

		ret.setSpeed(-1);
		ret.setBearing(-1);
		ret.setAccuracy(-1);
		// The time stamp is the moment this object is created, not the time of any measurement.
		ret.setTime(System.currentTimeMillis());

		// A null mapLocation throws NullPointerException here, after the Android object has
		// already been built.
		ret.setLongitude(mapLocation.getLongitude());
		ret.setLatitude(mapLocation.getLatitude());

		return ret;
	}

	/**
	 * Gets a valid route of display area.
	 * @param routeResult Route object.
	 * @return The north-west and south-east corners of the rectangle.
	 */
	public static ArrayList<Location> getRouteRect(RouteResult routeResult) {
		// The bounds start at the opposite extremes, so the first point replaces all four.
		double min_lat = 90.0;
		double min_lon = 180.0;
		double max_lat = -90.0;
		double max_lon = -180.0;

		/* Calculates a latitude and longitude of the minimum surrounding the route in the map. */
		for (RouteSection section : routeResult.getRouteSections()) {
			for (Location location : section.getLocations()) {
				double lat = location.getLatitude();
				double lon = location.getLongitude();

				if (lat < min_lat) {
					min_lat = lat;
				}
				if (lon < min_lon) {
					min_lon = lon;
				}
				if (lat > max_lat) {
					max_lat = lat;
				}
				if (lon > max_lon) {
					max_lon = lon;
				}
			}
		}

		/* Calculates a latitude and longitude of "+ 5%" range of the map. */
		double margin_lon = (max_lon - min_lon) / 10.0 / 2.0;
		double margin_lat = (max_lat - min_lat) / 10.0 / 2.0;
		max_lon += margin_lon;
		min_lon -= margin_lon;
		max_lat += margin_lat;
		min_lat -= margin_lat;

		ArrayList<Location> ret = new ArrayList<Location>();
		// The first corner is north-west (smallest longitude, largest latitude) and the second is
		// south-east (largest longitude, smallest latitude).
		ret.add(new Location(min_lon,max_lat));
		ret.add(new Location(max_lon,min_lat));
		return ret;
	}

	/**
	 * It acquires the length from the difference of two points on the earth.
	 * @param base256 Longitude base256, Latitude base256, Longitude base256, Latitude base256
	 * @return The distance in meters
	 */
	private native double nativeGetDistanceMeter(int[] base256);
	
	/**
	 * It acquires the area from the difference of any three or more points on the earth.
	 * @param base256 Longitude base256, Latitude base256, Longitude base256, Latitude base256[...]
	 * @return The value of the area closest to the actual
	 */
	private native double nativeGetSurfaceMeter(int[] base256);
	
	/**
	 * It converts the character string of the DMS that represent a latitudinal longitude value of the base256 scale
	 * @param base256 The latitudinal longitude value of the base256 scale.
	 * @return The two-dimensional character string to represent, respectably the degree, minute, second, longitudinal longitude value
	 */
	private native String[] nativeBase256ToDMS(Location base256);

	/**
	 * Calculates the distance along points given as longitude and latitude pairs of WGS84 in degrees.
	 * @param degree Longitude, Latitude, Longitude, Latitude[...] in degrees
	 * @return The distance in meters
	 */
	private native double nativeGetDistanceMeterOfDegree(double[] degree);

	/**
	 * The area calculation that takes a latitudinal longitude of degrees..
	 * @param degree latitudinal longitude 
	 * @return The area
	 */
	private native double nativeGetSurfaceMeterOfDegree(double[] degree);

	/**
	 * It converts the degrees to the latitudinal longitude of base256.
	 * @param degree The degrees.
	 * @return The value of base256 scale
	 */
	private native int nativeConvertDegTo256(double degree);

	/**
	 * It acquires the degrees from the latitudinal longitude of base256, and returns 
	 * @param base256 The value of base256 scale.
	 * @return The degrees.
	 */
	private native double nativeConvert256ToDeg(int base256);

	/**
	 * Converts the base256 scale into the base10. 
	 * @param base256 The base256 scale value.
	 * @return The base10 scale value.
	 */
	private native int nativeConvert256To10(int base256);

	/**
	 * Converts the base10 scale into base256.
	 * @param base10 the base10 scale value.
	 * @return base256 scale value
	 */
	private native int nativeConvert10To256(int base10);

	/* It acquires the decimal number degrees from character string of the DMS that represent a latitudinal longitude value of the base256 scale. */
	private native double[] nativeStringToDeg(String[] dms); 

	/* It converts the character string of the DMS that represent a latitudinal longitude value of the base256 scale. */
	private native Location nativeDMSToBase256(String[] dms);
	
	/**
	 * This backs convertDMSToDegree, which passes a null return through unchanged.
	 */
	private native Location nativeDMSToDegree(String[] dms);

	private native double[] nativeDegToString(String[] base256);

	private native String[] nativeDegreeToDMS(Location location); //!< It acquires the character string of the DMS from the latitudinal longitude value of the base256 scale.

	private native Location nativeTokyoToJGD2000(Location tokyo, boolean use_param); //!< It converts the latitudinal longitude value of the base256 scale from the Tokyo datum to the Japanese Geodetic Datum 2000.

	private native Location nativeJGD2000ToTokyo(Location jgd2000, boolean use_param); //!< It converts the latitudinal longitude value of the base256 scale from the Japanese Geodetic Datum 2000 to the Tokyo datum.

	private native Location nativeTokyoToWGS84(Location tokyo); //!< It converts the latitudinal longitude value of the base256 scale from the Tokyo datum to the WGS 84 datum.

	private native Location nativeWGS84ToTokyo(Location wgs84); //!< It converts the latitudinal longitude value of the base256 scale from the WGS 84 datum to the Tokyo datum.

	/**
	 * This receives the data directory from the no-argument constructor, or the checked directory
	 * from the one-argument constructor.
	 */
	private native void nativeSendPackagePath(String dir); //!< It sends the package path to the module side.

	private native void nativeSetLogPath(String logFile); //!< It sends the log file path to the module side.
}
