package jp.calralio.mapfan.smartdk.android.route;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * we use this class for searching route, and we get search result from this class also.
 * Inside of this class, it includes SDK native shell functions, SDK parameters, SDK result.<br>
 *
 */
public class RouteSearch {
    /** Log tag. */
    static String tag = "RouteSearch";

    /** Near Link Status : Not Found. */
    protected static final int NEARLINK_NOT_FOUND = 0;
    /** Near Link Status : Found. */
    protected static final int NEARLINK_FOUND = 1;
    /** Near Link Status : Fatal Error inside SDK. */
    protected static final int NEARLINK_FATAL_ERROR = -600;
    /** Near Link Status : Authentication Error. */
    protected static final int NEARLINK_AUTHENTICATION_ERROR = -300;
    /** Near Link Status : Network Error. */
    protected static final int NEARLINK_NETWORK_ERROR = -400;
    /** Near Link Status : Server Error. */
    protected static final int NEARLINK_SERVER_ERROR = -500;

    /** Road Type : Doesn't matter it is Normal-Road or Tollway when searching near link. */
    protected static final int ROADTYPE_ALL = 0;
    /** Road Type : Normal-Road only when searching near link. */
    protected static final int ROADTYPE_NORMAL = 1;
    /** Road Type : Tollway only when searching near link. */
    protected static final int ROADTYPE_TOLLWAY = 2;
    /** Road Type : No nearer link was found. */
    protected static final int ROADTYPE_NOT_FOUND = -1;
    /** Road Type : Fatal Error inside SDK. */
    protected static final int ROADTYPE_FATAL_ERROR = -600;
    /** Road Type : Authentication Error. */
    protected static final int ROADTYPE_AUTHENTICATION_ERROR = -300;
    /** Road Type : Network Error. */
    protected static final int ROADTYPE_NETWORK_ERROR = -400;
    /** Road Type : Server Error. */
    protected static final int ROADTYPE_SERVER_ERROR = -500;

    /**
     * RoadTypeResult.<br>
     *   ROADTYPE_RESULT_NOT_FOUND        No nearer link was found<br>
     *   ROADTYPE_RESULT_SUCCESS          Search succeeded<br>
     *   ROADTYPE_RESULT_AUTHENTICATION_ERROR  Authentication Error<br>
     *   ROADTYPE_RESULT_NETWORK_ERROR  Network Error<br>
     *   ROADTYPE_RESULT_SERVER_ERROR  Server Error<br>
     *   ROADTYPE_RESULT_FATAL_ERROR      Fatal Error inside SDK<br>
     */
    public enum RoadTypeResult {
        /** No nearer link was found. */
        ROADTYPE_RESULT_NOT_FOUND,
        /** Search succeeded. */
        ROADTYPE_RESULT_SUCCESS,
        /** Authentication Error. */
        ROADTYPE_RESULT_AUTHENTICATION_ERROR,
        /** Network Error. */
        ROADTYPE_RESULT_NETWORK_ERROR,
        /** Server Error. */
        ROADTYPE_RESULT_SERVER_ERROR,
        /** Fatal Error inside SDK. */
        ROADTYPE_RESULT_FATAL_ERROR
    }

    /**
     * NearLinkResult.<br>
     *   NEARLINK_RESULT_SUCCESS          Search succeeded<br>
     *   NEARLINK_RESULT_AUTHENTICATION_ERROR  Authentication Error<br>
     *   NEARLINK_RESULT_NETWORK_ERROR  Network Error<br>
     *   NEARLINK_RESULT_SERVER_ERROR  Server Error<br>
     *   NEARLINK_RESULT_FATAL_ERROR      Fatal Error inside SDK<br>
     */
    public enum NearLinkResult {
        /** Search succeeded. */
        NEARLINK_RESULT_SUCCESS,
        /** Authentication error. */
        NEARLINK_RESULT_AUTHENTICATION_ERROR,
        /** Network Error. */
        NEARLINK_RESULT_NETWORK_ERROR,
        /** Server Error. */
        NEARLINK_RESULT_SERVER_ERROR,
        /** Fatal Error inside SDK. */
        NEARLINK_RESULT_FATAL_ERROR
    }

    /**
     * PointRoadType when searching near link.<br>
     *   PointRoadType.ALL    Doesn't matter it is Normal-Road or Tollway <br>
     *   PointRoadType.NORMAL  Normal-Road only<br>
     *   PointRoadType.TOLLWAY    Tollway only<br>
     */
    public enum PointRoadType {
        /** Search target is Normal-Road and TollWay. */
        ALL,
        /** Search target is Normal-Road only. */
        NORMAL,
        /** Search target is Toll only. */
        TOLLWAY,
    }

    /** RouteSearch Status : OK. */
    protected static final int RESULT_OK = 2;  /*  2 */
    /** RouteSearch Status : Doesn't reach to the goal. */
    protected static final int RESULT_TIME_REG  = 6; /*  6 */
    /**  RouteSearch Status : Finding start link error. */
    protected static final int RESULT_NO_START_LINK = -1; /* -1 */
    /**  RouteSearch Status : Finding end link error. */
    protected static final int RESULT_NO_END_LINK = -2; /* -2 */
    /**  RouteSearch Status : Fatal Error inside SDK. */
    protected static final int RESULT_FATAL_ERROR = -3; /* -3 */
    /** RouteSearch Status : Start link and the end link are same. */
    protected static final int RESULT_SAME_LINK = -6; /* -6 */
    /** RouteSearch Status : Search was cancelled. */
    protected static final int RESULT_SEARCH_CANCEL = -7; /* -7 */
    /** RouteSearch Status : No link by using transit option. */
    protected static final int RESULT_NO_TRANSIT_LINK = -9; /* -9 */
    /** RouteSearch Status : Found Isolated island. */
    protected static final int RESULT_ISOLATED_ISLAND = -10; /* -10 */
    /** RouteSearch Status :  Option was bad. */
    protected static final int RESULT_BAD_OPTION = -11; /* -11 */
    /** RouteSearch Status :  No compatible version exists for route search engine. */
    protected static final int RESULT_NO_COMPATIBLE_ENGINE_VERSION = -12; /* -12 */
    /** Route Search Status : Authentication Error. */
    protected static final int RESULT_AUTHENTICATION_ERROR = -300; /* -300 */
    /**  Route Search Status : Network Error. */
    protected static final int RESULT_NETWORK_ERROR = -400; /* -400 */
    /**  Route Search Status : Server Error. */
    protected static final int RESULT_SERVER_ERROR = -500; /* -500 */

    /** Routesearch Parameter :  Argument was bad. */
    private static final int PARAM_ERROR = -1;

    /**
     * RouterSearchStatus.<br>
     *   OK:Search succeeded<br>
     *   TIME_REG: The goal was not reached<br>
     *   NO_START_LINK: It was not possible to seek to the starting point<br>
     *   NO_END_LINK: It was not possible to seek to the terminal point<br>
     *   FATAL_ERROR: Fatal Error inside SDK<br>
     *   SAME_LINK: Start link and the end link are same<br>
     *   SEARCH_CANCEL: Search was cancelled<br>
     *   NO_TRANSIT_LINK: No link by using transit option<br>
     *   ISOLATED_ISLAND: Isolated island was included<br>
     *   BAD_OPTION: Option was bad<br>
     *   NO_COMPATIBLE_ENGINE_VERSION: There is no compatible version for route search engine<br>
     *   AUTHENTICATION_ERROR: Authentication Error<br>
     *   NETWORK_ERROR: Network Error<br>
     *   SERVER_ERROR: Server Error<br>
     */
    public enum RouteSearchStatus {
        /** Search succeeded. */
        OK,
        /** Search was not reached end point. */
        TIME_REG,
        /** It was not possible to seek to the starting point. */
        NO_START_LINK,
        /** It was not possible to seek to the terminal point. */
        NO_END_LINK,
        /** Search encountered fatal error inside map. */
        FATAL_ERROR,
        /** It is same start link and end link. */
        SAME_LINK,
        /** Search was cancelled. */
        SEARCH_CANCEL,
        /** No link by using transit option. */
        NO_TRANSIT_LINK,
        /** Isolated island was included. */
        ISOLATED_ISLAND,
        /** Option was bad. */
        BAD_OPTION,
        /**  There is no compatible version for route search engine. */
        NO_COMPATIBLE_ENGINE_VERSION,
        /** Authentication Error. */
        AUTHENTICATION_ERROR,
        /** Network Error. */
        NETWORK_ERROR,
        /** Server Error. */
        SERVER_ERROR
    }

    /**
     * RouteSearchType.<br>
     *   SEARCH_TYPE_ROUTE : Search Route only<br>
     *   SEARCH_TYPE_GUIDE:  Search Route and make Routeresult ready to use<br>
     */
    public enum RouteSearchType {
        /**  Search Route only. */
        SEARCH_TYPE_ROUTE,
        /**  Search Route and make Routeresult ready to use. */
        SEARCH_TYPE_GUIDE
    }

    //search result
    RouteResult mRouteResult = null;
    //routelog
    RouteLog mRouteLog = new RouteLog();
    /**
     * These fields are static, so the search state is shared by every instance and every
     * concurrent search.
     */
    private static RouteResult route_result = null;
    private static boolean route_cancel = false;

    /**
     * This is shared across instances. The search callbacks use the listener argument rather than
     * this field.
     */
    private static RouteSearchListener mSearchListener = null;
    private static RouteSearch instance = null;
    private static boolean useOnlineRouteSearch = true;
    Handler mHandler = null;

    protected RouteSearchParameter lastParameter;

    /**
     * The list is filled during the point check and handed to onSetLocationError.
     */
    private ArrayList<Location> failLocations = new ArrayList<Location>();

    /** routeSearcy Search type is saved. */
    protected RouteSearchType routeSearchType = RouteSearchType.SEARCH_TYPE_ROUTE;

    /**
     * RouteSearch Instance get.
     * @return RouteSearch instance, or null if initialization failed.
     * @throws NullPointerException
     */
    public static RouteSearch getInstance() throws NullPointerException {
        // routeSearchInit runs on every call, even for an existing instance, and it resets the
        // cancel flag and route_result each time. On failure the singleton is dropped, so the next
        // call constructs it again.
        initInstance();
        if (instance != null) {
            if (!instance.routeSearchInit()) {
                instance = null;
            }
        }
        return instance;
    }

    /**
     * get instance if it was created.
     * @return RouteSearch instance
     */
    protected static RouteSearch getCreatedInstance() {
        return instance;
    }

    /**
     * RouteSearch Instance init.
     * @param isOnline true to use online route search
     * @param routeSearchListener listener to register
     * @return RouteSearch instance.Return null if was not able to create instance.
     * @throws NullPointerException
     */
    public static RouteSearch initRouteSearch(boolean isOnline, RouteSearchListener routeSearchListener) throws NullPointerException {
        initInstance();
        if (instance != null) {
            // The listener and the mode are set before init because routeSearchInit reads
            // useOnlineRouteSearch. The listener stays set even when init fails.
            instance.setRouteSearchListener(routeSearchListener);
            useOnlineRouteSearch = isOnline;
            if (!instance.routeSearchInit()) {
                instance = null;
            }
        }
        return instance;
    }

    /**
     * Switches between online and offline route search.
     * The engine is initialized again when the mode changes.
     * @param isOnline Onlineroutesearchflag
     */
    public void setIsOnline(boolean isOnline) {
        // The engine is initialized again only when the mode actually changes. The result of that
        // init is not returned to the caller.
        if (useOnlineRouteSearch != isOnline) {
            useOnlineRouteSearch = isOnline;
            routeSearchInit();
        }
    }

    /**
     * Returns whether online route search is used (true by default).
     * @return Boolean
     */
    public boolean getIsOnline() {
        return useOnlineRouteSearch;
    }

    protected static void initInstance() throws NullPointerException {
        if (instance == null) {
            instance = new RouteSearch();
        }
    }

    /**
     *  Loads the route search libraries.<br>
     */
    private RouteSearch() throws NullPointerException {
        // All listener callbacks are posted to this handler, so SmartDKManager must provide it
        // before the first instance is created.
        this.mHandler = SmartDKManager.getInstance().getHandler();

        // Libraries load on each construction. A missing one throws UnsatisfiedLinkError out of
        // the constructor.
        loadLibrary();
    }

    protected boolean routeSearchInit() {
        RouteLog.D(tag, "routeSearchInit start");
        String smartDkId = SmartDKManager.getInstance().getSmartdkId();
        // The route engine must be enabled before either init. When enabling fails, no init runs
        // and the cancel state is left unchanged.
        boolean ret = nativeEnableRoute(smartDkId);
        if (!ret) {
            String msg = "nativeEnableRoute ret=" + ret + " sdkId=" + smartDkId;
            mRouteLog.LOGE(SmartDKManager.getInstance(), tag, msg);
        } else {
            String logDir = SmartDKManager.getInstance().getLogDir();
            // Null text values are passed to the engine as empty strings.
            if (logDir == null) {
                logDir = "";
            }

            if (useOnlineRouteSearch) {
                String apiDomain = SmartDKManager.getInstance().getApiDomain();
                if (apiDomain == null) {
                    apiDomain = "";
                }

                //Separate a proxy port number by a colon.
                String proxyDomain = "";
                int portNumber = 0;
                String proxyPort = SmartDKManager.getInstance().getProxyPort();
                // The value is split as "host:port". Only exactly two parts are used: "h:8080"
                // gives domain "h" and port 8080. A value with no colon or several colons leaves
                // "" and 0. "h:" splits to one part because trailing empties are dropped. A
                // non-numeric port keeps the domain with port 0.
                String[] arrayStr = proxyPort.split(":");
                if (arrayStr.length == 2) {
                    proxyDomain = arrayStr[0];
                    try {
                        portNumber = Integer.parseInt(arrayStr[1]);
                    } catch (NumberFormatException e) { }
                }

                //Separate the user name and the password by a colon.
                String userName = "";
                String passWord = "";
                String userPass = SmartDKManager.getInstance().getUserPass();
                // The value is split as "user:pass". Only exactly two parts are used, so a
                // password that contains a colon leaves both user name and password empty.
                String[] arrayStr2 = userPass.split(":");
                if (arrayStr2.length == 2) {
                    userName = arrayStr2[0];
                    passWord = arrayStr2[1];
                }
                String authenticationId = SmartDKManager.getInstance().getAuthenticationID();
                if (authenticationId == null) {
                    authenticationId = "";
                }
                String vicsServerEnv = SmartDKManager.getInstance().getVicsServerEnv();
                if (vicsServerEnv == null) {
                    vicsServerEnv = "";
                }

                ret = nativeRouteSearchInitOnline(authenticationId, apiDomain, proxyDomain, portNumber
                        , userName, passWord, vicsServerEnv, logDir);
                if (!ret) {
                    String msg = "nativeRouteSearchInitOnline ret=" + ret;
                    mRouteLog.LOGE(SmartDKManager.getInstance(), tag, msg);
                }
            } else {
                String routeDir = SmartDKManager.getInstance().getRouteFolder();
                String mapDir = SmartDKManager.getInstance().getMapFolder();
                String searchDir = SmartDKManager.getInstance().getSearchFolder();
                ret = nativeRouteSearchInit(routeDir, mapDir, searchDir, logDir);
                if (!ret) {
                    String msg = "nativeRouteSearchInit ret=" + ret;
                    mRouteLog.LOGE(SmartDKManager.getInstance(), tag, msg);
                }
            }

            // The flag and the result are reset whenever the engine was enabled, even if the
            // following init failed.
            route_cancel = false;
            route_result = null;
        }

        return ret;
    }

    /**
     * Release the resource
     */
    public void destroyInstance() {
        RouteLog.D(tag, "routeSearchFinish start");
        // The engine is finished first, and the result only when one exists. Clearing instance
        // makes the next getInstance construct again.
        nativeRouteSearchFinish();
        if (route_result != null) {
            route_result.nativeRouteResultFinish();
            RouteLog.D(tag, "nativeRouteSearchFinish");
            route_result = null;
        }

        instance = null;
    }

    /**
     * Searches the road type of the link nearest to a location.<br>
     * Radius: Radius to Near link search.
     *         Input range is between 1m ~ 1000m inclusively.<br>
     * Angle: Angle to Near link search.<br>
     * The result is passed to the listener on the handler thread.<br>
     * PointRoadType.ALL is returned whenever the result is not ROADTYPE_RESULT_SUCCESS.<br>
     *
     * @param location a Location
     * @param radius integer
     * @param angle integer
     * @param listener A RouteSearchListener
     *
     */
    public void searchNearLinkRoadType(final Location location,
            final int radius,
            final int angle,
            final RouteSearchListener listener) {
        // The location is read on the calling thread, so a null location throws here before any
        // thread starts.
        String paramStr = String.format(Locale.getDefault(),
                "longitude=%.6f latitude=%.6f radius=%d angle=%d",
                location.getLongitude(),
                location.getLatitude(),
                radius,
                angle);
        RouteLog.D(tag, "searchNearLinkRoadType start " + paramStr);
        //Set search listener
        setRouteSearchListener(listener);
        //Run the search on a worker thread
        Thread mThread  = new Thread() {
            @Override
            public void run() {
                int ret = -1;
                PointRoadType roadType;
                RoadTypeResult roadTypeResult;
                PointRoadType[] list = PointRoadType.values();


                // The radius range is 1 to 1000 inclusive, and it is checked on the worker thread.
                // An out-of-range value reports FATAL_ERROR with ALL, and the engine is not
                // called.
                if (radius < 1 || radius > 1000) {
                    String msg = "searchNearLinkRoadType " + paramStr + " radius=" + radius + "";
                    mRouteLog.LOGW(SmartDKManager.getInstance(), tag, msg);

                    roadType = PointRoadType.ALL;
                    roadTypeResult = RoadTypeResult.ROADTYPE_RESULT_FATAL_ERROR;
                } else {
                    if (useOnlineRouteSearch) {
                        ret = nativeSearchNearRoadDegreeOnline(location.getLongitude(), location.getLatitude(), radius, angle);
                        RouteLog.D(tag, "nativeSearchNearRoadDegreeOnline ret=" + ret);
                    } else {
                        ret = nativeSearchNearRoadDegree(location.getLongitude(), location.getLatitude(), radius, angle);
                        RouteLog.D(tag, "nativeSearchNearRoadDegree ret=" + ret);
                    }
                    switch (ret) {
                        case ROADTYPE_ALL:
                        case ROADTYPE_NORMAL:
                        case ROADTYPE_TOLLWAY:
                            // This index works only because ROADTYPE_ALL, ROADTYPE_NORMAL and
                            // ROADTYPE_TOLLWAY are 0, 1 and 2, the same as the PointRoadType
                            // positions. For example, ret 2 gives list[2], which is TOLLWAY.
                            roadType = list[ret];
                            roadTypeResult = RoadTypeResult.ROADTYPE_RESULT_SUCCESS;
                            break;
                        case ROADTYPE_NOT_FOUND:
                            roadType = PointRoadType.ALL;
                            roadTypeResult = RoadTypeResult.ROADTYPE_RESULT_NOT_FOUND;
                            break;
                        case ROADTYPE_AUTHENTICATION_ERROR:
                            roadType = PointRoadType.ALL;
                            roadTypeResult = RoadTypeResult.ROADTYPE_RESULT_AUTHENTICATION_ERROR;
                            break;
                        case ROADTYPE_NETWORK_ERROR:
                            roadType = PointRoadType.ALL;
                            roadTypeResult = RoadTypeResult.ROADTYPE_RESULT_NETWORK_ERROR;
                            break;
                        case ROADTYPE_SERVER_ERROR:
                            roadType = PointRoadType.ALL;
                            roadTypeResult = RoadTypeResult.ROADTYPE_RESULT_SERVER_ERROR;
                            break;
                        // ROADTYPE_FATAL_ERROR shares the default branch. Any code not listed is
                        // logged and reported as FATAL_ERROR with ALL.
                        case ROADTYPE_FATAL_ERROR:
                        default:
                            String msg = "searchNearLinkRoadType " + paramStr + " ret=" + ret;
                            mRouteLog.LOGW(SmartDKManager.getInstance(), tag, msg);

                            roadType = PointRoadType.ALL;
                            roadTypeResult = RoadTypeResult.ROADTYPE_RESULT_FATAL_ERROR;
                            break;
                    }
                }

                final RoadTypeResult result = roadTypeResult;
                final PointRoadType type = roadType;
                // Results are delivered on the handler thread to the listener passed in, not to
                // the stored listener field.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //CallBack.
                        listener.onNearLinkRoadTypeResult(result, type, location);
                    }
                });
            }
        };
        mThread.start();
    }

    /**
     * Searches a route with the given parameters on a worker thread.<br>
     * The following two operations are run.<br>
     *      SEARCH  : Search the route only.<br>
     *      GUIDE : Search the route and make Routeresult ready.<br>
     * If a speed in the parameter is 0, BAD_OPTION is returned.<br>
     * If some route points could not be set, onSetLocationError is called with them.<br>
     * Otherwise onRouteSearchComplete is called on the handler thread with the status and result.<br>
     *
     * @param param A RouteSearchParameter
     * @param type A RouteSearchType
     * @param listener A RouteSearchListener
     */
    public void getRouteSimple(
            final RouteSearchParameter param,
            final RouteSearchType type,
            final RouteSearchListener listener) {
        RouteLog.D(tag, "getRouteSimple start");

        //Save search type
        routeSearchType = type;
        //Set search listener.
        setRouteSearchListener(listener);
        //Run the search on a worker thread
        Thread mThread  = new Thread() {
            @Override
            public void run() {
                // The native search type is the enum position plus one, so SEARCH_TYPE_ROUTE is
                // sent as 1 and SEARCH_TYPE_GUIDE as 2. Reordering or inserting RouteSearchType
                // values changes what the engine receives.
                final int searchType = type.ordinal() + 1;
                int ret = -1;
                boolean isNoTollway = false;
                boolean isNoFerry = false;
                mRouteResult = null;

                // route_result is replaced at the start of every search, before any validation.
                // Because of that, getRouteResult returns this new object even when the search
                // fails or is rejected.
                route_result = new RouteResult();

                // An exact 0.0 for any of the three speeds rejects the search with BAD_OPTION, and
                // no native call is made.
                if (param.getHighwaySpeed()    != 0.0
                    && param.getNormalRoadSpeed() != 0.0
                    && param.getTollwaySpeed()    != 0.0) {

                    // Cleared before the check, so the list holds only the points rejected by this
                    // call.
                    failLocations.clear();
                    ret = nativeCheckRoutePoint(param, useOnlineRouteSearch);

                    if (ret == RESULT_OK) {
                        // When any route point was rejected, only onSetLocationError is called,
                        // and onRouteSearchComplete is not. The listener gets a copy of the list,
                        // which the next search does not change.
                        if (!failLocations.isEmpty()) {
                            final ArrayList<Location> failed = new ArrayList<Location>(failLocations);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //CallBack.
                                    listener.onSetLocationError(failed);
                                }
                            });
                            return;
                        }

                        if (param.getUseTollway() == RouteSearchParameter.UseLevel.AVOID) {
                            isNoTollway = true;
                        }
                        if (param.getUseFerry() == RouteSearchParameter.UseLevel.AVOID) {
                            isNoFerry = true;
                        }

                        // The caller's date is kept so it can be put back at the end. A null date
                        // is replaced by the current time for this search only.
                        Date dates = param.getStartingDate();
                        if (dates == null) {
                            param.setStartingDate(new Date());
                        }
                        if (useOnlineRouteSearch) {
                            ret = nativeGetRouteOnline(param, searchType, param.isVicsRouteSearch);
                            RouteLog.D(tag, "nativeGetRouteOnline ret=" + ret);
                        } else {
                            ret = nativeGetRouteInfo(param);
                            RouteLog.D(tag, "nativeGetRouteInfo ret=" + ret);
                        }

                        if (ret == RESULT_OK) {
                            boolean init_ret = false;
                            // The result is finished before either init call, so the init starts
                            // from a released state.
                            route_result.nativeRouteResultFinish();
                            if (useOnlineRouteSearch) {
                                // After a cancel the online result is not initialized, so init_ret
                                // stays false. The failure branch then logs, and the callback
                                // reports SEARCH_CANCEL.
                                if (!route_cancel) {
                                    init_ret = route_result.nativeRouteResultInitOnline(searchType);
                                }
                            } else {
                                init_ret = route_result.nativeRouteResultInit();
                            }

                            if (init_ret) {
                                if (route_result.nativeGetGuideList(isNoTollway, isNoFerry)) {
                                    // Checked again so that a result is not published once a
                                    // cancel has been requested during the guide list step.
                                    if (!route_cancel) {
                                        mRouteResult = route_result;
                                    }
                                } else {
                                    mRouteResult = null;
                                    //Avoiding tollway or ferry left no usable route, report No Transit Link.
                                    if (isNoTollway || isNoFerry)
                                        ret = RESULT_NO_TRANSIT_LINK;
                                    else
                                        ret = RESULT_FATAL_ERROR;
                                    //Getting the guide list failed.
                                    String msg = "getRouteInfo getRouteResult obj is null ret=" + ret;
                                    mRouteLog.LOGW(SmartDKManager.getInstance(), tag, msg);
                                }
                            } else {
                                mRouteResult = null;
                                ret = RESULT_FATAL_ERROR;
                                //Result initialization failed.
                                String msg = "getRouteInfo nativeRouteResultInit"
                                    + " init_ret=" + init_ret;
                                mRouteLog.LOGE(SmartDKManager.getInstance(), tag, msg);
                            }
                        } else {
                            mRouteResult = null;
                            //Route search failed.

                            String msg = "getRouteInfo nativeGetRouteInfo ret=" + ret;
                            mRouteLog.LOGE(SmartDKManager.getInstance(), tag, msg);
                        }

                        final int result_ret = ret;
                        // The original date, which may be null, is restored so the caller's
                        // parameter is left as it was given. The early return for rejected points
                        // exits before the date was changed.
                        param.setStartingDate(dates);
                        // The same parameter object is kept for getReRoute, not a copy. It is set
                        // only on searches that passed the point check.
                        lastParameter = param;
                        //Move to Main-Thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The cancel flag is read again on the handler thread, so a cancel
                                // that arrives after the worker finished still turns the outcome
                                // into SEARCH_CANCEL with a null result. The flag is cleared here
                                // so the next search does not start as cancelled.
                                if (route_cancel) {
                                    route_result.nativeRouteResultCancelInit();
                                    // Only the offline engine is initialized again after a cancel.
                                    // routeSearchInit also sets route_result to null and clears
                                    // the flag.
                                    if (!useOnlineRouteSearch) {
                                        routeSearchInit();
                                    }
                                    route_cancel = false;
                                    listener.onRouteSearchComplete(
                                            RouteSearchStatus.SEARCH_CANCEL,
                                            null);
                                } else {
                                    listener.onRouteSearchComplete(
                                            convertRouteSearchStatus(result_ret),
                                            mRouteResult);
                                }
                            }
                        });
                    } else {
                        mRouteResult = null;
                        //Route points could not be checked.
                        RouteSearchStatus status;
                        // Only these codes get their own status here. Every other code from the
                        // point check, including SAME_LINK and ISOLATED_ISLAND, is logged and
                        // reported as FATAL_ERROR rather than going through
                        // convertRouteSearchStatus.
                        if (ret == RESULT_NO_START_LINK) {
                            status = RouteSearchStatus.NO_START_LINK;
                        } else if (ret == RESULT_NO_END_LINK) {
                            status = RouteSearchStatus.NO_END_LINK;
                        } else if (ret == RESULT_NETWORK_ERROR) {
                            status = RouteSearchStatus.NETWORK_ERROR;
                        } else if (ret == RESULT_SERVER_ERROR) {
                            status = RouteSearchStatus.SERVER_ERROR;
                        } else if (ret == RESULT_AUTHENTICATION_ERROR) {
                            status = RouteSearchStatus.AUTHENTICATION_ERROR;
                        } else {
                            mRouteLog.LOGE(SmartDKManager.getInstance(), tag, "getRouteSimple nativeCheckRoutePoint ret=" + ret);
                            status = RouteSearchStatus.FATAL_ERROR;
                        }

                        final RouteSearchStatus checkStatus = status;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRouteSearchComplete(checkStatus, mRouteResult);
                            }
                        });
                    }

                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRouteSearchComplete(RouteSearchStatus.BAD_OPTION, null);
                        }
                    });
                }
            }
        };
        mThread.start();
    }

    /**
     * Set a RouteSearchListener.
     * @param listener The callback that will run
     */
    public void setRouteSearchListener(RouteSearchListener listener) {
        mSearchListener = listener;
    }

    /**
     * Returns a RouteSearchListener.
     * @return Instance RouteSearchListener
     */
    public RouteSearchListener getRouteSearchListener() {
        return mSearchListener;
    }

    /**
     * Route search cancel.
     */
    public void cancel() {
        RouteLog.D(tag, "routeSearchCancel start");
        // The engine and any result are told to cancel before the flag is set. The flag is cleared
        // only by routeSearchInit or by a cancelled search callback.
        nativeRouteSearchCancel();
        if (route_result != null) {
            route_result.nativeRouteResultCancel();
        }
        route_cancel = true;
    }

    /**
     * get re route
     * @return result of re route
     */
    protected int getReRoute() {
        int result;
        //Search with the current time as starting date.
        Date dates = lastParameter.getStartingDate();
        lastParameter.setStartingDate(new Date());
        if (useOnlineRouteSearch) {
            result = nativeGetReRouteInfoOnline(lastParameter);
        } else {
            result = nativeGetReRouteInfo(lastParameter);
        }
        lastParameter.setStartingDate(dates);
        return result;
    }

    /**
     * get route result
     * @return route result
     */
    protected RouteResult getRouteResult() {
        return route_result;
    }

    /**
     * get search listener(routeSearchListner)
     * @return the search listener
     */
    protected RouteSearchListener getSearchListner() {
        return this.mSearchListener;
    }

    /**
     * Check a NearLink.<br>
     * Angle: Angle to Near link search.<br>
     * PointRoadType. <br>
     *   PointRoadType.NORMAL  Normal-Road only<br>
     *   PointRoadType.TOLLWAY    Tollway only<br>
     *   PointRoadType.ALL     Doesn't matter it is Normal-Road or Tollway <br>
     * The result and whether a link exists are passed to the listener on the handler thread.<br>
     * @param location - A Location
     * @param angle - integer
     * @param pointRoadType - A PointRoadType
     * @param listener - A RouteSearchListener
     */
    public void checkNearLink(final Location location,
            final int angle,
            final PointRoadType pointRoadType,
            final RouteSearchListener listener) {
        // The road type is sent as the enum position: ALL 0, NORMAL 1, TOLLWAY 2. These match the
        // ROADTYPE_ constants, so the enum order must not change.
        final int type = pointRoadType.ordinal();
        // The location is read on the calling thread, so a null location throws here before any
        // thread starts.
        String paramStr = String.format(Locale.getDefault(),
                "longitude=%.6f latitude=%.6f angle=%d type=%d",
                location.getLongitude(),
                location.getLatitude(),
                angle,
                type);
        RouteLog.D(tag, "checkNearLink start " + paramStr);
        //Set search listener.
        setRouteSearchListener(listener);
        //Run the check on a worker thread
        Thread mThread  = new Thread() {
            @Override
            public void run() {
                final NearLinkResult linkResult;
                final boolean existsLink;

                if (useOnlineRouteSearch) {
                    int ret = nativeCheckNearLinkOnline(location.getLongitude(),
                                                        location.getLatitude(),
                                                        angle, type);
                    RouteLog.D(tag, "nativeCheckNearLinkOnline ret=" + ret);

                    // NOT_FOUND is a successful check with existsLink false. The error cases also
                    // give false, so the result must be checked before existsLink is trusted.
                    switch (ret) {
                    case NEARLINK_NOT_FOUND:
                        linkResult = NearLinkResult.NEARLINK_RESULT_SUCCESS;
                        existsLink = false;
                        break;
                    case NEARLINK_FOUND:
                        linkResult = NearLinkResult.NEARLINK_RESULT_SUCCESS;
                        existsLink = true;
                        break;
                    case NEARLINK_NETWORK_ERROR:
                        linkResult = NearLinkResult.NEARLINK_RESULT_NETWORK_ERROR;
                        existsLink = false;
                        break;
                    case NEARLINK_SERVER_ERROR:
                        linkResult = NearLinkResult.NEARLINK_RESULT_SERVER_ERROR;
                        existsLink = false;
                        break;
                    case NEARLINK_AUTHENTICATION_ERROR:
                        linkResult = NearLinkResult.NEARLINK_RESULT_AUTHENTICATION_ERROR;
                        existsLink = false;
                        break;
                    // This covers NEARLINK_FATAL_ERROR (-600) and any code not listed above.
                    default:
                        existsLink = false;
                        //linkResult is NEARLINK_FATAL_ERROR.
                        String msg = "checkNearLink " + paramStr + " ret=" + ret;
                        mRouteLog.LOGW(SmartDKManager.getInstance(), tag, msg);
                        linkResult = NearLinkResult.NEARLINK_RESULT_FATAL_ERROR;
                        break;
                    }
                } else {
                    // The offline check returns only a boolean, so it is always reported as a
                    // success.
                    existsLink = nativeCheckNearLink(location.getLongitude(),
                            location.getLatitude(),
                            angle,
                            type);
                    linkResult = NearLinkResult.NEARLINK_RESULT_SUCCESS;
                    RouteLog.D(tag, "nativeCheckNearLink existsLink=" + existsLink);
                }

                //Return results.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //CallBack.
                        listener.onCheckNearLinkResult(linkResult, existsLink, location);
                    }
                });
            }
        };
        mThread.start();
    }

    /**
     * Set the failed location.
     * @param longitude the longitude you got
     * @param latitude the latitude you got
     */
    private void addFailLocations(double longitude, double latitude) {
        failLocations.add(new Location(longitude, latitude));
    }

    private void loadLibrary() {
        RouteLog.D(tag, "loadLibrary start");

        System.loadLibrary("coll");
        System.loadLibrary("gsp");
        System.loadLibrary("opt");
        System.loadLibrary("time");
        System.loadLibrary("ecli");
        System.loadLibrary("utility");
        System.loadLibrary("mapview");
        RouteLog.D(tag, "loadLibrary end");
    }

    private native boolean nativeEnableRoute(String smartDKID);
    private native int nativeCheckRoutePoint(RouteSearchParameter routeParameter, boolean useOnlineRouteSearch);

    private native int nativeGetRouteInfo(RouteSearchParameter routeParameter);
    private native boolean nativeRouteSearchInit(String route, String map, String fonts, String logPath);
    private native boolean nativeRouteSearchInitOnline(String smartDKID, String api, String proxyAddr,
                                                        int proxyPort, String user, String pass, String envStr, String logPath);
    private native boolean nativeRouteSearchFinish();

    private native boolean nativeCheckNearLink(double pt_lng, double pt_lat, int angle, int roadType);
    private native int nativeCheckNearLinkOnline(double pt_lng, double pt_lat, int angle, int roadType);

    private native int nativeGetRouteOnline(RouteSearchParameter routeParameter, int searchType, boolean isVics);
    protected native void nativeRouteSearchCancel();

    private native int nativeGetReRouteInfo(RouteSearchParameter routeParameter);
    private native int nativeGetReRouteInfoOnline(RouteSearchParameter routeParameter);

    private native int nativeSearchNearRoad(int longitude, int latitude, int radius, int angle);
    private native int nativeSearchNearRoadDegree(double longitude, double latitude, int radius, int angle);
    private native int nativeSearchNearRoadDegreeOnline(double longitude, double latitude, int radius, int angle);

    /**
     * route status convert from integer to RouteSearchStatus enum
     * @param searchStatus integer is routestatus
     * @return RouteSearchStatus enum
     */
    protected static RouteSearchStatus convertRouteSearchStatus(int searchStatus) {
        // Codes that are not listed, including PARAM_ERROR, map to FATAL_ERROR.
        RouteSearchStatus status = RouteSearchStatus.FATAL_ERROR;
        switch (searchStatus) {
        case RESULT_OK:
            status = RouteSearchStatus.OK;
            break;
        case RESULT_TIME_REG:
            status = RouteSearchStatus.TIME_REG;
            break;
        case RESULT_NO_START_LINK:
            status = RouteSearchStatus.NO_START_LINK;
            break;
        case RESULT_NO_END_LINK:
            status = RouteSearchStatus.NO_END_LINK;
            break;
        case RESULT_SAME_LINK:
            status = RouteSearchStatus.SAME_LINK;
            break;
        case RESULT_NO_TRANSIT_LINK:
            status = RouteSearchStatus.NO_TRANSIT_LINK;
            break;
        case RESULT_ISOLATED_ISLAND:
            status = RouteSearchStatus.ISOLATED_ISLAND;
            break;
        case RESULT_FATAL_ERROR:
            status = RouteSearchStatus.FATAL_ERROR;
            break;
        case RESULT_SEARCH_CANCEL:
            status = RouteSearchStatus.SEARCH_CANCEL;
            break;
        case RESULT_BAD_OPTION:
            status = RouteSearchStatus.BAD_OPTION;
            break;
        case RESULT_NO_COMPATIBLE_ENGINE_VERSION:
            status = RouteSearchStatus.NO_COMPATIBLE_ENGINE_VERSION;
            break;
        case RESULT_AUTHENTICATION_ERROR:
            status = RouteSearchStatus.AUTHENTICATION_ERROR;
            break;
        case RESULT_NETWORK_ERROR:
            status = RouteSearchStatus.NETWORK_ERROR;
            break;
        case RESULT_SERVER_ERROR:
            status = RouteSearchStatus.SERVER_ERROR;
            break;
        default:
            break;
            }
        return status;
    }
}
