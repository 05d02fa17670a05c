/*
 * Drives route guidance on top of a native guidance engine. A process-wide singleton moves between
 * OFF, PAUSE and ON, and while it is ON a java.util.Timer task polls the engine once per second. A
 * tick that finds guidance active refreshes a GuideInfo snapshot and hands the matched position to
 * the Matching listener. It then pushes upcoming voice durations back to the engine and turns the
 * engine's update state and notification kind into GuideEvent callbacks that carry GuideVoiceType
 * cues. startGuide must succeed before any tick or updateGuideInfo call, because it creates the
 * cached GuideInfo they read from; stopGuide, resumeGuide and finishGuide pause, restart or end
 * the timer and the native session.
 */
package jp.calralio.mapfan.smartdk.android.route;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import jp.calralio.mapfan.smartdk.android.map.Location;

public class Guide {
	/**
	 * Period of the guidance timer in milliseconds, as passed to Timer.schedule, so the engine is
	 * polled once per second.
	 */
	private static final int TIMER_INTERVAL = 1000;
	private static final int GUIDE_START_INDEX = 0;
	/**
	 * Sentinel the engine returns for "no item at this point"; the last* caches are reset to it so
	 * the first real index always differs and triggers a fetch.
	 */
	private static final int INVALID_INDEX = -1;
	/**
	 * Passed unchanged as the first argument of nativeStartGuide; GUIDE_START_INDEX is the second
	 * argument and also the starting value of lastIndex.
	 */
	private static final int SEARCH_ID = 1;
	
	private boolean DEBUG_LOG_ENABLE = true;

	private static Guide instance = null;
	private Timer guideTimer;
	/**
	 * Static, so it outlives destroyInstance; the constructor resets it to OFF for each new
	 * instance.
	 */
	private static GuideStatus guideStatus = GuideStatus.OFF;
	private RouteResult routeResult;
	private boolean isSearching = false;
	private static int ANGLE = -1;
	private int searchRet;
	/**
	 * Holds the most recently fetched detail objects; updateGuideInfo copies from it whenever an
	 * engine index repeats, so it must be non-null before the first update.
	 */
	private GuideInfo lastGuideInfo = null;
	/**
	 * Engine index whose appendix text is cached in lastGuideInfo; each of the last* fields below
	 * plays the same role for its own kind of detail.
	 */
	private int lastAppendix;
	private int lastDirectionSign;
	private int lastFacility;
	private int lastCross;
	private int lastRoad;
	private int lastToll;
	private int lastLane;
	private int lastDirection;
	/**
	 * Latches an off-route episode so REROUTE fires once per episode and RETURN_ROUTE fires once
	 * when the engine reports normal guidance again.
	 */
	private boolean isOffRoute = false; 
	/**
	 * Same one-shot latch for SUPPRESSION_REROUTE; both latches are cleared by startGuide and by
	 * any UPDATESTATE_GUIDE tick.
	 */
	private boolean isSuppressionReroute = false;
	
	/**
	 * Duration per voice type, used by getVoicePlayTime; while it stays empty every computed
	 * duration is -1.0.
	 */
	private HashMap<GuideVoiceType, Double> voiceList = new HashMap<GuideVoiceType, Double>();
	
    /**
     * Guarded by listenerMutex, not by the Guide monitor, because it is read from the timer thread
     * as well as from callers' threads.
     */
    private ArrayList<GuideListener> listenerList = new ArrayList<GuideListener>();
    private ReentrantLock listenerMutex = new ReentrantLock();

	/**
	 * Decoded by ordinal from the engine's int in getGuidePointBoardColor, so 0 is BLUE and 1 is
	 * GREEN and the order must not change.
	 */
	public enum BoardColor {
		BLUE,
		GREEN
	};
	
	public enum GuideEvent {
		START_GUIDE,
		UPDATE_GUIDE_INFO,
		REACH_DEST,
		REROUTE,
		RETURN_ROUTE,
		SUPPRESSION_REROUTE,
	};
	
	/**
	 * Java-side voice cue types; convertVoiceList maps the engine's GUIDE_SOUND_* codes onto them,
	 * and voiceList keys its durations by them.
	 */
	public enum GuideVoiceType {
		SHORTLY,
    	CONTINUITY,
    	CONTINUITY_SHORTLY,
    	PRELIMINARY,
    	PRIOR,
    	PRELIMINARY_TOLL,
    	PRIOR_TOLL,
    	RIGHT,
    	LEFT,
    	DIAGONAL_RIGHT,
    	DIAGONAL_LEFT,
    	BACK_RIGHT,
    	BACK_LEFT,
    	STRAIGHT,
    	ALONG_THE_ROAD,
    	LONG_ALONG_THE_ROAD,
    	START_GUIDE,
    	VIA,
    	REACH_DEST,
    	OFFROUTE,
    	RETURN_ROUTE,
    	DIAGONAL_RIGHT_ENTER,
    	DIAGONAL_LEFT_ENTER,
    	DIAGONAL_RIGHT_EXIT,
    	DIAGONAL_LEFT_EXIT,
    	TOLL,
    	JCT,
    	POM,
    	RIGHT_ENTER,
    	LEFT_ENTER,
    	RIGHT_EXIT,
    	LEFT_EXIT,
    	ENTER,
    	EXIT,
    	U_TURN,
    	ROUND_ABOUT,
    	EXIT_NUM1,
    	EXIT_NUM2,
    	EXIT_NUM3,
    	EXIT_NUM4,
    	EXIT_NUM5,
    	EXIT_NUM6,
    	EXIT_NUM7,
    	EXIT_NUM8,
    	EXIT_NUM9,
    	DEDICATED_RIGHT_AND_LEFT_LANE,
    	DEDICATED_RIGHT_LANE,
    	DEDICATED_LEFT_LANE,
    	AHEAD,
    	EXISTS_CROSS_NAME_YOMI
	}
	
	/**
	 * Sent to and read from the engine by ordinal, so JA is 0 and EN is 1.
	 */
	public enum GuideLanguage {
		JA,
		EN,
	}
	
	/**
	 * OFF to ON through startGuide, ON to PAUSE through stopGuide, PAUSE to ON through
	 * resumeGuide, and ON or PAUSE to OFF through finishGuide.
	 */
	private enum GuideStatus {
		OFF,
		PAUSE,
		ON,
	}


	/**
	 * Number of upcoming voice chunks, indexed 0 to 3, whose durations each tick computes and
	 * sends to the engine.
	 */
	private static final int GUIDE_VOICE_CHUNK_MAX		= 4;
	
	/**
	 * Engine voice codes, matched in convertVoiceList. Values 17, 23, 31, 32 and 40 have no
	 * constant here, so the converter drops them.
	 */
	private static final int GUIDE_SOUND_SHORTLY				= 1;
	private static final int GUIDE_SOUND_CONTINUITY				= 2;
	private static final int GUIDE_SOUND_CONTINUITYSHORTLY		= 3;
	private static final int GUIDE_SOUND_PRELIMINARY			= 4;
	private static final int GUIDE_SOUND_PRIOR					= 5;
	private static final int GUIDE_SOUND_PRELIMINARYTOLL		= 6;
	private static final int GUIDE_SOUND_PRIORTOLL				= 7;
	private static final int GUIDE_SOUND_RIGHT					= 8;
	private static final int GUIDE_SOUND_LEFT					= 9;
	private static final int GUIDE_SOUND_RIGHTFORWARD			= 10;
	private static final int GUIDE_SOUND_LEFTFORWARD			= 11;
	private static final int GUIDE_SOUND_RIGHTBACKWORD			= 12;
	private static final int GUIDE_SOUND_LEFTBACKWORD			= 13;
	private static final int GUIDE_SOUND_STRAIGHT				= 14;
	private static final int GUIDE_SOUND_FORROWROAD				= 15;
	private static final int GUIDE_SOUND_LONGFORROWROAD			= 16;
	private static final int GUIDE_SOUND_STARTGUIDE				= 18;
	private static final int GUIDE_SOUND_VIA					= 19;
	private static final int GUIDE_SOUND_REACHDEST				= 20;
	private static final int GUIDE_SOUND_OFFROUTE				= 21;
	private static final int GUIDE_SOUND_RETURNROUTE			= 22;
	private static final int GUIDE_SOUND_RIGHTFORWARDENTER		= 24;
	private static final int GUIDE_SOUND_LEFTFORWARDENTER		= 25;
	private static final int GUIDE_SOUND_RIGHTFORWARDEXIT		= 26;
	private static final int GUIDE_SOUND_LEFTFORWARDEXIT		= 27;
	private static final int GUIDE_SOUND_TOLL					= 28;
	private static final int GUIDE_SOUND_JC						= 29;
	private static final int GUIDE_SOUND_POM					= 30;
	private static final int GUIDE_SOUND_RIGHTENTER				= 33;
	private static final int GUIDE_SOUND_LEFTENTER				= 34;
	private static final int GUIDE_SOUND_RIGHTEXIT				= 35;
	private static final int GUIDE_SOUND_LEFTEXIT				= 36;
	private static final int GUIDE_SOUND_ENTER					= 37;
	private static final int GUIDE_SOUND_EXIT					= 38;
	private static final int GUIDE_SOUND_UTURN					= 39;
	private static final int GUIDE_SOUND_EXIT_NUM8				= 41;
	private static final int GUIDE_SOUND_EXIT_NUM6				= 42;
	private static final int GUIDE_SOUND_EXIT_NUM5				= 43;
	private static final int GUIDE_SOUND_EXIT_NUM4				= 44;
	private static final int GUIDE_SOUND_EXIT_NUM1				= 45;
	private static final int GUIDE_SOUND_EXIT_NUM9				= 46;
	private static final int GUIDE_SOUND_EXIT_NUM3				= 47;
	private static final int GUIDE_SOUND_DEDICATED_RIGHT_AND_LEFT_LANE	= 48;
	private static final int GUIDE_SOUND_EXIT_NUM2				= 49;
	private static final int GUIDE_SOUND_EXIT_NUM7				= 50;
	private static final int GUIDE_SOUND_ROUND_ABOUT			= 51;
	private static final int GUIDE_SOUND_DEDICATED_RIGHT_LANE	= 52;
	private static final int GUIDE_SOUND_DEDICATED_LEFT_LANE	= 53;
	private static final int GUIDE_SOUND_AHEAD					= 54;
	private static final int GUIDE_SOUND_YOMI_GP_CROSS			= 1001;

	
	/**
	 * Built by ordinal from the engine's alarm ints in the timer tick, so 0 is ALARM_1_GENERAL
	 * through 7 for ALARM_MOUSETRAP_HIGHWAY.
	 */
	public enum OrbisVoiceType {
		ALARM_1_GENERAL,
		ALARM_2_GENERAL,
		ALARM_3_GENERAL,
		ALARM_1_HIGHWAY,
		ALARM_2_HIGHWAY,
		ALARM_3_HIGHWAY,
		ALARM_MOUSETRAP_GENERAL,
		ALARM_MOUSETRAP_HIGHWAY,
	}
	
	/**
	 * Initialises the native engine once at construction; startGuide calls nativeInitGuide again
	 * before each new guidance session.
	 */
	private Guide() {
		this.nativeInitGuide();
		guideStatus = GuideStatus.OFF;
		useOrbisGuide = false;
	}

	/**
	 * Lazily creates the single instance on first call; later calls return the same object until
	 * destroyInstance clears it.
	 */
	public static Guide getInstance() {
		if (instance == null) {
			instance = new Guide();
		}

		return instance;
	}

	/**
	 * Ends any guidance the engine still reports as active before dropping the singleton, so the
	 * next getInstance builds a fresh engine state.
	 */
	public void destroyInstance() {
		synchronized (this) {
			if (nativeIsGuide()) {
				finishGuide();
			}
			
			instance = null;
		}
	}

	/**
	 * Returns true only when the native session starts and the timer and route matching are
	 * running. Calling it while ON returns false without restarting anything.
	 */
	public boolean startGuide() {
		boolean ret = false;
		synchronized (this) {
			putLog("in");
			if (guideStatus == GuideStatus.ON) {
				return false;
			}
			// Route search must already exist; this reads the created instance and does not create
			// one.
			RouteSearch routeSearch = RouteSearch.getCreatedInstance();
			if (routeSearch == null) {
				putLog("out:経路探索エンジンが未初期化");
				return false;
			}
			// Guidance starts only after an online search or a search of type SEARCH_TYPE_GUIDE;
			// any other search returns false before the engine is touched.
			if (routeSearch.getIsOnline()
					|| routeSearch.routeSearchType == RouteSearch.RouteSearchType.SEARCH_TYPE_GUIDE) {
				// ネットワーク経路探索 or オフライン探索結果からの誘導
				nativeInitGuide();
				// Reset before nativeStartGuide so the first tick fetches every detail fresh
				// instead of reusing data from a previous session.
				lastGuideInfo = new GuideInfo();
				lastAppendix       = INVALID_INDEX;
				lastDirectionSign  = INVALID_INDEX;
				lastFacility       = INVALID_INDEX;
				lastCross          = INVALID_INDEX;
				lastRoad           = INVALID_INDEX;
				lastToll           = INVALID_INDEX;
				lastLane           = INVALID_INDEX;
				lastDirection      = INVALID_INDEX;
				ret = nativeStartGuide(SEARCH_ID, GUIDE_START_INDEX);
				
				if (ret == false) {
					return ret;
				}
			} else {
				return ret;
			}
			// startGuideProcess also sets guideStatus to ON; the assignment below repeats it under
			// this method's logging.
			ret = startGuideProcess();
			if (ret == true) {
				guideStatus = GuideStatus.ON;
				putLog("out:誘導状態に移行");
				// Clears both reroute latches so a stale off-route state from an earlier session
				// cannot trigger a spurious RETURN_ROUTE event.
				isOffRoute = false;
				isSuppressionReroute = false;
			} else {
				putLog("out:誘導開始失敗");
			}
		}
		return ret;
	}

	/**
	 * Pauses rather than ends guidance; it does not take the Guide monitor, and it only acts when
	 * the status is ON.
	 */
	public boolean stopGuide() {
		boolean result = false;
		putLog("in");
		if (guideStatus != GuideStatus.ON) {
			putLog("out:誘導中以外で呼ばれた[" + guideStatus + "]");
			return result;
		}

		// stopGuideProcess cancels the timer in either case and returns false only when no
		// Matching instance exists; that case cannot be resumed, so guidance is finished instead.
		if (stopGuideProcess()) {
			guideStatus = GuideStatus.PAUSE;
			putLog("out:誘導中断状態に移行");
			result = true;
		} else {
			putLog("out:誘導中断状態移行に失敗したので誘導終了");
			finishGuide();
		}
		
		return result;
	}

	/**
	 * Restarts the timer and route matching from PAUSE. The native session and the last* caches
	 * are kept, so details already fetched are not fetched again.
	 */
	public boolean resumeGuide() {
		boolean result = false;
		putLog("in");
		if (guideStatus != GuideStatus.PAUSE) {
			putLog("out:誘導中断状態以外で呼ばれた[" + guideStatus + "]");
			return result;
		}

		// Resets lastIndex to GUIDE_START_INDEX, so voice durations are recomputed at the first
		// tick whose current index is not 0.
		if (startGuideProcess()) {
			guideStatus = GuideStatus.ON;
			putLog("out:誘導状態に移行");
			result = true;
		} else {
			putLog("out:失敗");
		}

		return result;
	}
	
	/**
	 * Works from both ON and PAUSE. Calling it when already OFF only logs and returns, so repeated
	 * calls are harmless.
	 */
	public void finishGuide() {
		synchronized (this) {
			
			putLog("in");
			if (guideStatus == GuideStatus.OFF) {
				putLog("out:非誘導状態で呼ばれた");
				return;
			} else {
				// The native session is ended first, then the timer and route matching are
				// stopped, and the route result is released last.
				nativeEndGuide();
				stopGuideProcess();
				
				RouteSearch routeSearch = RouteSearch.getCreatedInstance();
				if (routeSearch != null) {
					// The route result is re-read from the search and kept in routeResult before
					// it is finished natively.
					routeResult = routeSearch.getRouteResult();
					if (routeResult != null) {
						routeResult.nativeRouteResultFinish();
					}
				}
				guideStatus = GuideStatus.OFF;
				putLog("out:非誘導状態に移行");
			}
		}
		return;
	}

	/*CHECKSTYLE:OFF*/
	private native boolean nativeInitGuide();
	/*CHECKSTYLE:ON*/
	
	/*CHECKSTYLE:OFF*/
	private native boolean nativeStartGuide(int searchMode, int searchRet);
	/*CHECKSTYLE:ON*/
	
	/*CHECKSTYLE:OFF*/
	private native void nativeEndGuide();
	/*CHECKSTYLE:ON*/

	public ArrayList<Integer> getGuidePointIndexList() {
		// Query methods from here on hold the Guide monitor and return a neutral default (null or
		// 0) when the engine reports no active guidance.
		synchronized (this) {
			ArrayList<Integer> ret = null;
			if (nativeIsGuide()) {
				ret = nativeGetGuidePointIndexList();
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native ArrayList<Integer> nativeGetGuidePointIndexList();
	/*CHECKSTYLE:ON*/

	public ArrayList<Integer> getDestIndexList() {
		synchronized (this) {
			ArrayList<Integer> _list = null;
			if (nativeIsGuide()) {
				_list = nativeGetDestIndexList();
			}
			return _list;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native ArrayList<Integer> nativeGetDestIndexList();
	/*CHECKSTYLE:ON*/

	public int getCurrentPosIndex() {
		synchronized (this) {
			// 0 is returned both for "not guiding" and for a real index 0, so callers cannot tell
			// the two apart from the value alone.
			int ret = 0;
			if (nativeIsGuide()) {
				ret = nativeGetCurrentPosIndex();
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native int nativeGetCurrentPosIndex();
	/*CHECKSTYLE:ON*/

	public double getStraightDistanceToCurrentGuide() {
		synchronized (this) {
			double ret = 0;
			if (nativeIsGuide()) {
				ret = nativeGetStraightDistanceToCurrentGuide();
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native double nativeGetStraightDistanceToCurrentGuide();
	/*CHECKSTYLE:ON*/

	public int getTargetToll(int cIndex) {
		synchronized (this) {
			int ret = 0;
			// Negative indexes are rejected on the Java side and yield 0 without calling into the
			// engine.
			if (cIndex >= 0) {
				if (nativeIsGuide()) {
					ret = nativeGetTargetToll(cIndex);
				}
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native int nativeGetTargetToll(int index);
	/*CHECKSTYLE:ON*/

	public int getRemainingToll() {
		synchronized (this) {
			int ret = 0;
			if (nativeIsGuide()) {
				ret = nativeGetCurrentRestToll();
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native int nativeGetCurrentRestToll();
	/*CHECKSTYLE:ON*/

	public int getTollEnterIndex(int tIndex) {
		synchronized (this) {
			int ret = 0;
			if (tIndex >= 0) {
				if (nativeIsGuide()) {
					ret = nativeGetTollEnterIndex(tIndex);
				}
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native int nativeGetTollEnterIndex(int tIndex);
	/*CHECKSTYLE:ON*/

	public int getTollExitIndex(int tIndex) {
		synchronized (this) {
			int ret = 0;
			if (tIndex >= 0) {
				if (nativeIsGuide()) {
					ret = nativeGetTollExitIndex(tIndex);
				}
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native int nativeGetTollExitIndex(int tIndex);
	/*CHECKSTYLE:ON*/

	public double getSectionRoadDistance(int sIndex, int eIndex) {
		synchronized (this) {
			double ret = 0;
			// Equal start and end indexes give 0 without an engine call, as do negative indexes or
			// an inactive session.
			if ((sIndex >= 0) && (eIndex >= 0) && (sIndex != eIndex)) {
				if (nativeIsGuide()) {
					ret = nativeGetToDist(sIndex, eIndex);
				}
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native double nativeGetToDist(int sIndex, int eIndex);
	/*CHECKSTYLE:ON*/

	public double getToTime(int sIndex, int eIndex) {
		synchronized (this) {
			double ret = 0;
			if ((sIndex >= 0) && (eIndex >= 0) && (sIndex != eIndex)) {
				if (nativeIsGuide()) {
					ret = nativeGetToTime(sIndex, eIndex);
				}
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native double nativeGetToTime(int sIndex, int eIndex);
	/*CHECKSTYLE:ON*/

	public String getGuideCross(int index) {
		synchronized (this) {
			String _cross = null;
			// Unlike the methods above, this does not check nativeIsGuide; a null GuideRoad from
			// the engine gives a null name.
			GuideRoad ret = nativeRouteGetGuideCross(index);
			if (ret != null) {
				_cross = ret.getCrossName();
			}
			return _cross;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native GuideRoad nativeRouteGetGuideCross(int index);
	/*CHECKSTYLE:ON*/

	public String getGuideCrossYomi(int index) {
		synchronized (this) {
			String _yomi = null;
			GuideRoad ret = nativeRouteGetGuideCrossYomi(index);
			if (ret != null) {
				_yomi = ret.getCrossNameYomi();
			}
			return _yomi;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native GuideRoad nativeRouteGetGuideCrossYomi(int index);
	/*CHECKSTYLE:ON*/

	public String getGuideAppendix(int index) {
		synchronized (this) {
			String _detail = null;
			GuideRoad ret = nativeRouteGetGuideDetail(index);
			if (ret != null) {
				_detail = ret.getGuideAppendix();
			}
			return _detail;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native GuideRoad nativeRouteGetGuideDetail(int index);
	/*CHECKSTYLE:ON*/

	public GuideRoad getGuideRoad(int index) {
		synchronized (this) {
			return nativeRouteGetGuideRoad(index);
		}
	}

	/*CHECKSTYLE:OFF*/
	private native GuideRoad nativeRouteGetGuideRoad(int index);
	/*CHECKSTYLE:ON*/

	public GuideDirectionSign getGuideDirectionSign(int index) {
		synchronized (this) {
			return nativeRouteGetGuideDir(index);
		}
	}

	/*CHECKSTYLE:OFF*/
	private native GuideDirectionSign nativeRouteGetGuideDir(int index);
	/*CHECKSTYLE:ON*/

	public GuideLane getGuideLane(int index) {
		synchronized (this) {
			return nativeRouteGetGuideLane(index);
		}
	}

	/*CHECKSTYLE:OFF*/
	private native GuideLane nativeRouteGetGuideLane(int index);
	/*CHECKSTYLE:ON*/

	public ArrayList<GuideFacility> getGuideFacility(int index) {
		//CHECKSTYLE:OFF
		return nativeRouteGetGuideFork(index);
		//CHECKSTYLE:ON
	}

	/*CHECKSTYLE:OFF*/
	private native ArrayList<GuideFacility> nativeRouteGetGuideFork(int index);
	/*CHECKSTYLE:ON*/

	public GuideToll getGuideToll(int index) {
		synchronized (this) {
			return nativeRouteGetGuideToll(index);
		}
	}

	/*CHECKSTYLE:OFF*/
	private native GuideToll nativeRouteGetGuideToll(int index);
	/*CHECKSTYLE:ON*/

	public BoardColor getGuidePointBoardColor(int cIndex) {
		synchronized (this) {
			BoardColor[] array = BoardColor.values();
			// The engine's int is used directly as the BoardColor ordinal, so any value other than
			// 0 or 1 throws ArrayIndexOutOfBoundsException.
			return array[nativeGetGuidePointBoardColor(cIndex)];
		}
	}

	/*CHECKSTYLE:OFF*/
	private native int nativeGetGuidePointBoardColor(int cIndex);
	/*CHECKSTYLE:ON*/
	
	private void setTargetGuideSoundTime(ArrayList<Double> list) {
		// Hands the tick's per-chunk durations to the engine; -1.0 entries mean no duration could
		// be computed for that chunk.
		synchronized (this) {
			nativeSetTargetGuideSoundTime(list);
		}
		return;
	}
	/*CHECKSTYLE:OFF*/
	private native void nativeSetTargetGuideSoundTime(ArrayList<Double> time);
	/*CHECKSTYLE:ON*/

	public Location getGuideLocation(int index) {
		synchronized (this) {
			Location ret = null;
			if (nativeIsGuide()) {
				ret = nativeRouteGetGuidePoint(index);
			}
			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native Location nativeRouteGetGuidePoint(int index);
	/*CHECKSTYLE:ON*/

	public boolean isGuiding() {
		synchronized (this) {
			return nativeIsGuide();
		}
	}

	/*CHECKSTYLE:OFF*/
	private native boolean nativeIsGuide();
	/*CHECKSTYLE:ON*/

	public void setGuideLanguage(GuideLanguage language) {
		synchronized (this) {
			// The enum is sent by ordinal and decoded by ordinal in getGuideLanguage, so both
			// sides depend on the JA-then-EN order.
			nativeSetGuideLanguage(language.ordinal());
		}
	}

	/*CHECKSTYLE:OFF*/
	private native void nativeSetGuideLanguage(int language);
	/*CHECKSTYLE:ON*/

	public GuideLanguage getGuideLanguage() {
		synchronized (this) {
			GuideLanguage[] values = GuideLanguage.values();
			return values[nativeGetGuideLanguage()];
		}
	}

	/*CHECKSTYLE:OFF*/
	private native int nativeGetGuideLanguage();
	/*CHECKSTYLE:ON*/
	
	private ArrayList<Integer> getTargetGuideSoundList(int cnt) {
		// cnt is the chunk position (0 to 3 in the timer tick); the engine returns that chunk's
		// raw voice codes.
		synchronized (this) {
			return nativeGetTargetGuideSoundList(cnt);
		}
	}
	/*CHECKSTYLE:OFF*/
	private native ArrayList<Integer> nativeGetTargetGuideSoundList(int count);
	/*CHECKSTYLE:ON*/
	

	private GuideInfo updateGuideInfo() {
		// Builds a fresh GuideInfo per call, or returns null when not guiding or when the engine
		// update fails. Each detail kind follows the same rule: -1 leaves the field unset, a
		// repeated index reuses the cached object, and a new index fetches and caches it. For
		// example, appendix index 5 twice in a row fetches the text once and copies it on the
		// second call.
		synchronized (this) {
			GuideInfo guideInfo = null;
			if (nativeIsGuide()
					&& nativeUpdateGuideEngineInfo()) {
				guideInfo = new GuideInfo();

				// The destination info must carry a non-null mCurrent, since the direction step
				// and the mCurrent/mNext copies read it.
				guideInfo.mDestination = nativeGetTargetInfo();

				int index = nativeGetRouteUpdateInfoDetail();
				if (index != INVALID_INDEX) {
					if (index != lastAppendix) {
						// getGuideAppendix and the other getters re-enter this monitor, which Java
						// allows because the lock is held by the same thread.
						guideInfo.mGuideAppendix = getGuideAppendix(index);
						lastGuideInfo.mGuideAppendix = guideInfo.mGuideAppendix;
						lastAppendix = index;
					} else {
						guideInfo.mGuideAppendix = lastGuideInfo.mGuideAppendix;
					}
				}
				index = nativeGetRouteUpdateInfoDir();
				if (index != INVALID_INDEX) {
					if (index != lastDirectionSign) {
						guideInfo.mGuideDirectionSign = getGuideDirectionSign(index);
						lastGuideInfo.mGuideDirectionSign = guideInfo.mGuideDirectionSign;
						lastDirectionSign = index;
					} else {
						guideInfo.mGuideDirectionSign = lastGuideInfo.mGuideDirectionSign;
					}
				}
				index = nativeGetRouteUpdateInfoFork();
				if (index != INVALID_INDEX) {
					if (index != lastFacility) {
						guideInfo.mGuideFacility = getGuideFacility(index);
						lastGuideInfo.mGuideFacility = guideInfo.mGuideFacility;
						lastFacility = index;
					} else {
						guideInfo.mGuideFacility = lastGuideInfo.mGuideFacility;
					}
				}
				index = nativeGetRouteUpdateInfoCross();
				if (index != INVALID_INDEX) {
					if (index != lastCross) {
						guideInfo.mGuideCross = getGuideCross(index);
						lastGuideInfo.mGuideCross = guideInfo.mGuideCross;
						// Cross name and reading are cached together under one index, so they
						// always come from the same point.
						guideInfo.mGuideCrossYomi = getGuideCrossYomi(index);
						lastGuideInfo.mGuideCrossYomi = guideInfo.mGuideCrossYomi;
						lastCross = index;
					} else {
						guideInfo.mGuideCross = lastGuideInfo.mGuideCross;
						guideInfo.mGuideCrossYomi = lastGuideInfo.mGuideCrossYomi;
					}
				}
				index = nativeGetRouteUpdateInfoRoad();
				if (index != INVALID_INDEX) {
					if (index != lastRoad) {
						guideInfo.mGuideRoad = getGuideRoad(index);
						lastGuideInfo.mGuideRoad = guideInfo.mGuideRoad;
						lastRoad = index;
					} else {
						guideInfo.mGuideRoad = lastGuideInfo.mGuideRoad;
					}
				}
				index = nativeGetRouteUpdateInfoToll();
				if (index != INVALID_INDEX) {
					if (index != lastToll) {
						guideInfo.mGuideToll = getGuideToll(index);
						lastGuideInfo.mGuideToll = guideInfo.mGuideToll;
						lastToll = index;
					} else {
						guideInfo.mGuideToll = lastGuideInfo.mGuideToll;
					}
				}
				index = nativeGetRouteUpdateInfoLane();
				if (index != INVALID_INDEX) {
					if (index != lastLane) {
						guideInfo.mGuideLane = getGuideLane(index);
						lastGuideInfo.mGuideLane = guideInfo.mGuideLane;
						lastLane = index;
					} else {
						guideInfo.mGuideLane = lastGuideInfo.mGuideLane;
					}
				}
				// Direction is keyed by the current point's index rather than by an engine
				// update-info index like the other details.
				index = guideInfo.mDestination.mCurrent.getIndex();
				if (index != INVALID_INDEX) {
					if (index != lastDirection) {
						guideInfo.mGuideDirection = getGuideDirectionValue(index);
						lastGuideInfo.mGuideDirection = guideInfo.mGuideDirection;
						lastDirection = index;
					} else {
						guideInfo.mGuideDirection = lastGuideInfo.mGuideDirection;
					}
				}

				// mCurrent and mNext are shared with mDestination, not copied, so both views point
				// at the same objects.
				guideInfo.mCurrent = guideInfo.mDestination.mCurrent;
				guideInfo.mNext = guideInfo.mDestination.mNext;
			}
			return guideInfo;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native DestinationInfo nativeGetTargetInfo();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native boolean nativeUpdateGuideEngineInfo();
	/*CHECKSTYLE:ON*/

	private class GuideTimer extends TimerTask {

		@Override
		public void run() {
			// Locks this TimerTask, not the Guide; the Guide methods called below take the Guide
			// monitor themselves.
			synchronized (this) {
				
				// Each early return in this method skips voice timing, events and Orbis alarms for
				// this tick; the next tick, one second later, tries again.
				if (nativeIsGuide() == false) {
					return;
				}
				Matching matching = Matching.getInstance();
				if (matching == null) {
					// 位置認識エンジンが終了
					return;
				}
				// Runs before the location check, so the detail caches advance even on ticks that
				// later return early.
				GuideInfo guideInfo = updateGuideInfo();
				
				MatchingLocation matchingLocation = nativeGetRouteLocMatchingResult();
				if (matchingLocation == null) {
					return;
				}
				MatchingLocation.PositioningStatus status = matchingLocation.getPositioningStatus();
				// A NOT_RECOMMEND position ends the tick without notifying the Matching listener
				// or raising guide events.
				if (status == MatchingLocation.PositioningStatus.NOT_RECOMMEND) {
					// 推奨されず
					return;
				}
				if ((matching.mListener != null)
					&& (matchingLocation != null)) {
					matching.mListener.onMatchingNotify(matchingLocation);
				}
				
				// Read after the GuideInfo update so the state and notification kind refer to the
				// same engine refresh.
				final int updateState = nativeGetRouteUpdateState();
	
				if ((guideInfo != null) && (guideInfo.getCurrent() != null)) {
					final int index = guideInfo.getCurrent().getIndex();
					// Voice durations are recomputed only when the current guide point changes.
					// With lastIndex reset to 0, a route whose first current index is 0 sends no
					// durations until the index moves on.
					if (index != lastIndex) {
						ArrayList<Double> voiceTimeList = new ArrayList<Double>();
						// Each chunk's engine codes are converted and summed against voiceList,
						// for example SHORTLY 0.8 plus RIGHT 0.6 gives 1.4, or -1.0 if nothing
						// matched.
						for(int i = 0; i < GUIDE_VOICE_CHUNK_MAX; i++){
							voiceTimeList.add(getVoicePlayTime(getTargetGuideSoundList(i)));
						}
						setTargetGuideSoundTime(voiceTimeList);
						lastIndex = index;
					}
				}

				// guideInfo may be null here when the engine update failed, and listeners then
				// receive a null GuideInfo along with the event.
				switch (updateState) {
					case UPDATESTATE_GUIDE : {
						// Coming back to normal guidance after an off-route episode first
						// announces the return, then the tick goes on to the normal notification
						// below.
						if (isOffRoute == true) {
							ArrayList<GuideVoiceType> guideVoiceList = new ArrayList<GuideVoiceType>();
							guideVoiceList.add(GuideVoiceType.POM);
							guideVoiceList.add(GuideVoiceType.RETURN_ROUTE);
							onGuideEvent(GuideEvent.RETURN_ROUTE, guideInfo, guideVoiceList );
						}
						isOffRoute = false;
						isSuppressionReroute = false;

						// All kinds except PASSING_GUIDE, DESTINATION_REACH and INDUCTION_CHANGE
						// forward the engine's own voice list, which convertVoiceList turns into
						// null when it is empty.
						final int kind = nativeGetRouteNotificationKind();

						switch (kind) {
							case NOTIFYKIND_NO_UPDATE : {
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO,
											 guideInfo,
						                     convertVoiceList(nativeGetRouteGuideSound()));
								}
								break;
							case NOTIFYKIND_INDUCTION_POINT_6 : {
								putLog("通知種別：誘導ポイント6回目");
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO,
											 guideInfo,
					                         convertVoiceList(nativeGetRouteGuideSound()));
								}
								break;
							case NOTIFYKIND_INDUCTION_POINT_5 : {
								putLog("通知種別：誘導ポイント5回目");
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO,
											 guideInfo,
						                     convertVoiceList(nativeGetRouteGuideSound()));
								}
								break;
							case NOTIFYKIND_INDUCTION_POINT_4 : {
								putLog("通知種別：誘導ポイント4回目");
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO,
											 guideInfo,
						                     convertVoiceList(nativeGetRouteGuideSound()));
								}
								break;
							case NOTIFYKIND_INDUCTION_POINT_3 : {
								putLog("通知種別：誘導ポイント3回目");
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO,
											 guideInfo,
						                     convertVoiceList(nativeGetRouteGuideSound()));
								}
								break;
							case NOTIFYKIND_INDUCTION_POINT_2 : {
								putLog("通知種別：誘導ポイント2回目");
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO,
											 guideInfo,
						                     convertVoiceList(nativeGetRouteGuideSound()));
								}
								break;
							case NOTIFYKIND_INDUCTION_POINT_1 : {
								putLog("通知種別：誘導ポイント1回目");
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO,
											 guideInfo,
						                     convertVoiceList(nativeGetRouteGuideSound()));
								}
								break;
							// Uses a fixed cue instead of the engine's sound list.
							case NOTIFYKIND_INDUCTION_PASSING_GUIDE : {
								putLog("通知種別：しばらく道なり");
								ArrayList<GuideVoiceType> guideVoiceList = new ArrayList<GuideVoiceType>();
								guideVoiceList.add(GuideVoiceType.LONG_ALONG_THE_ROAD);
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO, guideInfo, guideVoiceList);
								}
								break;
							// REACH_DEST does not stop the timer or change guideStatus; ending
							// guidance is left to finishGuide.
							case NOTIFYKIND_DESTINATION_REACH : {
								putLog("通知種別：目的地到達");
								ArrayList<GuideVoiceType> guideVoiceList = new ArrayList<GuideVoiceType>();
								guideVoiceList.add(GuideVoiceType.POM);
								guideVoiceList.add(GuideVoiceType.REACH_DEST);
								onGuideEvent(GuideEvent.REACH_DEST, guideInfo, guideVoiceList);
								}
								break;
							// Deliberately silent: no event is raised for this kind.
							case NOTIFYKIND_INDUCTION_CHANGE : {
								}
								break;
							case NOTIFYKIND_OTHER_NOTIFY : {
								putLog("通知種別：誘導情報変更");
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO,
											 guideInfo,
											 convertVoiceList(nativeGetRouteGuideSound()));
								}
								break;
							default : {
								putLog("通知種別：default");
								onGuideEvent(GuideEvent.UPDATE_GUIDE_INFO, guideInfo, convertVoiceList(nativeGetRouteGuideSound()));
								}
								break;
						}
						}
						break;
					case UPDATESTATE_NO_GUIDE : {
						putLog("更新状態：非誘導中");
						}
						break;
					case UPDATESTATE_REQUEST_REROUTE : {
						putLog("更新状態：リルート");
						// Only the first reroute request of an episode is announced; later ticks
						// in the same state log only.
						if (isOffRoute == false) {
							isOffRoute = true;
							ArrayList<GuideVoiceType> guideVoiceList = new ArrayList<GuideVoiceType>();
							guideVoiceList.add(GuideVoiceType.POM);
							guideVoiceList.add(GuideVoiceType.OFFROUTE);
							onGuideEvent(GuideEvent.REROUTE, guideInfo, guideVoiceList);

						}
						}
						break;
					case UPDATESTATE_SUPPRESSION_REROUTE : {
						putLog("更新状態：リルート抑制中");
						// Raised once per suppression period with a null voice list, so listeners
						// must accept null cues.
						if (isSuppressionReroute == false) {
							isSuppressionReroute = true;
							onGuideEvent(GuideEvent.SUPPRESSION_REROUTE, guideInfo, null);
						}
						}
						break;
					default :
						break;
				}
				// The flag is read on every tick, so setUseOrbis takes effect at the next tick
				// without restarting guidance.
				if(useOrbisGuide == true){
					ArrayList<Integer> alarmTypeList = nativeGetOrbisAlarmPointList();
					if( alarmTypeList != null && alarmTypeList.size() != 0 ){
						//orbisの音声種別に変換
						ArrayList<OrbisVoiceType> orbisVoiceList = new ArrayList<OrbisVoiceType>();
						OrbisVoiceType[] orbisVoiceTypeArray = OrbisVoiceType.values();
						for(Integer alarmType : alarmTypeList){
							// Each alarm int is used as an OrbisVoiceType ordinal; a value outside
							// 0 to 7 throws ArrayIndexOutOfBoundsException on the timer thread.
							orbisVoiceList.add(orbisVoiceTypeArray[alarmType]);
						}
						onRequireOrbisVoice(orbisVoiceList);
					}
				}
			}
		} // run

		/**
		 * Values returned by nativeGetRouteUpdateState and matched in run.
		 */
		private static final int UPDATESTATE_NO_GUIDE = 0;
		private static final int UPDATESTATE_GUIDE = 1;
		private static final int UPDATESTATE_REQUEST_REROUTE = 2;
		private static final int UPDATESTATE_SUPPRESSION_REROUTE = 3;

		/**
		 * Values returned by nativeGetRouteNotificationKind while the update state is
		 * UPDATESTATE_GUIDE.
		 */
		private static final int NOTIFYKIND_NO_UPDATE              = 0;
		private static final int NOTIFYKIND_DESTINATION_REACH      = 1;
		private static final int NOTIFYKIND_INDUCTION_POINT_6      = 2;
		private static final int NOTIFYKIND_INDUCTION_POINT_5      = 3;
		private static final int NOTIFYKIND_INDUCTION_POINT_4      = 4;
		private static final int NOTIFYKIND_INDUCTION_POINT_3      = 5;
		private static final int NOTIFYKIND_INDUCTION_POINT_2      = 6;
		private static final int NOTIFYKIND_INDUCTION_POINT_1      = 7;
		private static final int NOTIFYKIND_INDUCTION_PASSING_GUIDE = 8;
		private static final int NOTIFYKIND_INDUCTION_CHANGE       = 9;
		private static final int NOTIFYKIND_OTHER_NOTIFY           = 10;

	}

	/**
	 * The log tag is "GuideInfo#" plus the method name found at a fixed depth of the current stack
	 * trace. The stack walk runs even when DEBUG_LOG_ENABLE is false.
	 */
	private void putLog(String msg) {
		String methodName = "";
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		StackTraceElement stackTraceElement = stackTraceElements[4];
		methodName = stackTraceElement.getMethodName();
	    if (DEBUG_LOG_ENABLE) {
	      Log.d("GuideInfo#" + methodName, msg);
	    }
    }

	/**
	 * Guide point index for which voice durations were last sent; reset by every
	 * startGuideProcess.
	 */
	private int lastIndex;

	/**
	 * Shared by startGuide and resumeGuide. Needs a Matching instance, otherwise it returns false
	 * with the timer not started.
	 */
	private boolean startGuideProcess() {
		boolean ret = false;
		putLog("in");
		lastIndex = GUIDE_START_INDEX;

		Matching matching = Matching.getInstance();
		if (matching == null) {
			putLog("out:位置認識エンジンが未初期化");
			return ret;
		}
		matching.startRouteMatching();
		// START_GUIDE fires on the caller's thread before the timer exists, with a GuideInfo that
		// may be null if the engine update fails.
		onGuideEvent(GuideEvent.START_GUIDE, updateGuideInfo(), null);
		guideTimer = new Timer();
		// Zero delay, so the first tick can run right away on the timer's own thread; every later
		// tick follows 1000 ms after the previous one.
		guideTimer.schedule(new GuideTimer(), 0, TIMER_INTERVAL);
		// Set here as well as by the callers, so the status is ON as soon as the timer is running.
		guideStatus = GuideStatus.ON;
		ret = true;
		putLog("out:成功");

		return ret;
	}

	/**
	 * The timer is cancelled even when Matching is missing; the return value reports only whether
	 * route matching could be finished.
	 */
	private boolean stopGuideProcess() {
		putLog("in");
		boolean ret = false;

		Matching matching = Matching.getInstance();
		if (matching != null) {
			matching.finishRouteMatching(); //CHECKSTYLE IGNORE THIS LINE 
			ret = true;
		} else {
			putLog("out:位置認識エンジンが未初期化");
			ret = false;
		}

		// Nulling the field lets finishGuide call this again after stopGuide without cancelling
		// the same timer twice.
		if (guideTimer != null) {
			guideTimer.cancel();
			guideTimer = null;
		}

		putLog("out:成功");
		return ret;
	}
	
	/**
	 * 音声種別ごとの音声時間を設定する
	 * @param voiceList 音声種別、音声時間リスト
	 * @return 設定できればtrue, リストがnullか空ならfalse
	 */
	public boolean setVoicePlayTimes( HashMap<GuideVoiceType, Double> voiceList ){
		// Rejected input leaves the previous map in place.
		boolean result;
		//入力チェック
		if( voiceList == null || voiceList.size() == 0 ){
			result = false;
		} else {
			// Stores the caller's map itself, so later changes the caller makes to it are seen by
			// the next duration computation.
			this.voiceList = voiceList;
			result = true;
		}
		return result;
	}
	
	/**
	 * リスナ追加(同じリスナが複数登録は禁止)
	 * @param guideListener 追加リスナ
	 * @return false...すでに登録済みか、リスナがnull,true...登録済みでない
	 */
	public boolean addListener( GuideListener guideListener ){
		// Holds listenerMutex so registration cannot interleave with an event dispatch from the
		// timer thread.
		boolean result;
		
        listenerMutex.lock();
		try {
			//入力チェック
			if( guideListener == null || listenerList.contains(guideListener) == true ){
				result = false;
			}else{
				listenerList.add(guideListener);
				result = true;	
			}
		} finally {
			listenerMutex.unlock();
		}
		return result;
	}
	
	/**
	 * リスナ削除
	 * @param guideListener 削除リスナ
	 * @return true...削除した, false...登録されていない
	 */
	public boolean removeListener( GuideListener guideListener ){
		// Returns ArrayList.remove's result, so false means the listener was not registered; null
		// is accepted and simply not found.
		boolean result;
		
		listenerMutex.lock();
		try {
			result = listenerList.remove( guideListener );
		} finally {
			listenerMutex.unlock();
		}
		return result;
	}
	
	/**
	 * Sums the configured duration of every recognised cue and ignores cues with no entry in
	 * voiceList. A null list, or a total of exactly 0.0, gives -1.0.
	 */
	private Double getVoicePlayTime( ArrayList<Integer> guideVoiceList ){
		Double ret = -1.0;
		Double total = 0.0;
		
		if( guideVoiceList != null ){
			//音声種別に変換
			ArrayList<GuideVoiceType> convertedList = convertVoiceList( guideVoiceList );
			if( convertedList != null ){
				for( GuideVoiceType voice : convertedList ){
					if( this.voiceList.containsKey(voice) == true ) {
						total +=this.voiceList.get(voice);
					}
				}
			}
			if( total != 0.0 ){
				ret = total;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns null for a null or empty input, and otherwise a list in the same order with unknown
	 * engine codes dropped, so the result can be shorter than the input.
	 */
	private ArrayList<GuideVoiceType> convertVoiceList( ArrayList<Integer> engineVoiceList ){
		//入力チェック
		if( engineVoiceList == null || engineVoiceList.size() == 0 ){
			return null;
		}
		ArrayList<GuideVoiceType> convertedList = new ArrayList<GuideVoiceType>();;
		for( Integer voice : engineVoiceList ){
			switch( voice ){
				case GUIDE_SOUND_SHORTLY:
					convertedList.add(GuideVoiceType.SHORTLY);
					break;
				case GUIDE_SOUND_CONTINUITY:
					convertedList.add(GuideVoiceType.CONTINUITY);
					break;
				case GUIDE_SOUND_CONTINUITYSHORTLY:
					convertedList.add(GuideVoiceType.CONTINUITY_SHORTLY);
					break;
				case GUIDE_SOUND_PRELIMINARY:
					convertedList.add(GuideVoiceType.PRELIMINARY);
					break;
				case GUIDE_SOUND_PRIOR:
					convertedList.add(GuideVoiceType.PRIOR);
					break;
				case GUIDE_SOUND_PRELIMINARYTOLL:
					convertedList.add(GuideVoiceType.PRELIMINARY_TOLL);
					break;
				case GUIDE_SOUND_PRIORTOLL:
					convertedList.add(GuideVoiceType.PRIOR_TOLL);
					break;
				case GUIDE_SOUND_RIGHT:
					convertedList.add(GuideVoiceType.RIGHT);
					break;
				case GUIDE_SOUND_LEFT:
					convertedList.add(GuideVoiceType.LEFT);
					break;
				case GUIDE_SOUND_RIGHTFORWARD:
					convertedList.add(GuideVoiceType.DIAGONAL_RIGHT);
					break;
				case GUIDE_SOUND_LEFTFORWARD:
					convertedList.add(GuideVoiceType.DIAGONAL_LEFT);
					break;
				case GUIDE_SOUND_RIGHTBACKWORD:
					convertedList.add(GuideVoiceType.BACK_RIGHT);
					break;
				case GUIDE_SOUND_LEFTBACKWORD:
					convertedList.add(GuideVoiceType.BACK_LEFT);
					break;
				case GUIDE_SOUND_STRAIGHT:
					convertedList.add(GuideVoiceType.STRAIGHT);
					break;
				case GUIDE_SOUND_FORROWROAD:
					convertedList.add(GuideVoiceType.ALONG_THE_ROAD);
					break;
				case GUIDE_SOUND_LONGFORROWROAD:
					convertedList.add(GuideVoiceType.LONG_ALONG_THE_ROAD);
					break;
				case GUIDE_SOUND_STARTGUIDE:
					convertedList.add(GuideVoiceType.START_GUIDE);
					break;
				case GUIDE_SOUND_VIA:
					convertedList.add(GuideVoiceType.VIA);
					break;
				case GUIDE_SOUND_REACHDEST:
					convertedList.add(GuideVoiceType.REACH_DEST);
					break;
				case GUIDE_SOUND_OFFROUTE:
					convertedList.add(GuideVoiceType.OFFROUTE);
					break;
				case GUIDE_SOUND_RETURNROUTE:
					convertedList.add(GuideVoiceType.RETURN_ROUTE);
					break;
				case GUIDE_SOUND_RIGHTFORWARDENTER:
					convertedList.add(GuideVoiceType.DIAGONAL_RIGHT_ENTER);
				    break;
				case GUIDE_SOUND_LEFTFORWARDENTER:
					convertedList.add(GuideVoiceType.DIAGONAL_LEFT_ENTER);
				    break;
				case GUIDE_SOUND_RIGHTFORWARDEXIT:
					convertedList.add(GuideVoiceType.DIAGONAL_RIGHT_EXIT);
				    break;
				case GUIDE_SOUND_LEFTFORWARDEXIT:
					convertedList.add(GuideVoiceType.DIAGONAL_LEFT_EXIT);
				    break;
				case GUIDE_SOUND_TOLL:
					convertedList.add(GuideVoiceType.TOLL);
					break;
				case GUIDE_SOUND_JC:
					convertedList.add(GuideVoiceType.JCT);
					break;
				case GUIDE_SOUND_POM:
					convertedList.add(GuideVoiceType.POM);
					break;
				case GUIDE_SOUND_RIGHTENTER:
					convertedList.add(GuideVoiceType.RIGHT_ENTER);
					break;
				case GUIDE_SOUND_LEFTENTER:
					convertedList.add(GuideVoiceType.LEFT_ENTER);
					break;
				case GUIDE_SOUND_RIGHTEXIT:
					convertedList.add(GuideVoiceType.RIGHT_EXIT);
					break;
				case GUIDE_SOUND_LEFTEXIT:
					convertedList.add(GuideVoiceType.LEFT_EXIT);
					break;
				case GUIDE_SOUND_ENTER:
					convertedList.add(GuideVoiceType.ENTER);
					break;
				case GUIDE_SOUND_EXIT:
					convertedList.add(GuideVoiceType.EXIT);
					break;
				case GUIDE_SOUND_UTURN:
					convertedList.add(GuideVoiceType.U_TURN);
					break;
				case GUIDE_SOUND_EXIT_NUM8:
					convertedList.add(GuideVoiceType.EXIT_NUM8);
					break;
				case GUIDE_SOUND_EXIT_NUM6:
					convertedList.add(GuideVoiceType.EXIT_NUM6);
					break;
				case GUIDE_SOUND_EXIT_NUM5:
					convertedList.add(GuideVoiceType.EXIT_NUM5);
					break;
				case GUIDE_SOUND_EXIT_NUM4:
					convertedList.add(GuideVoiceType.EXIT_NUM4);
					break;
				case GUIDE_SOUND_EXIT_NUM1:
					convertedList.add(GuideVoiceType.EXIT_NUM1);
					break;
				case GUIDE_SOUND_EXIT_NUM9:
					convertedList.add(GuideVoiceType.EXIT_NUM9);
					break;
				case GUIDE_SOUND_EXIT_NUM3:
					convertedList.add(GuideVoiceType.EXIT_NUM3);
					break;
				case GUIDE_SOUND_DEDICATED_RIGHT_AND_LEFT_LANE:
					convertedList.add(GuideVoiceType.DEDICATED_RIGHT_AND_LEFT_LANE);
					break;
				case GUIDE_SOUND_EXIT_NUM2:
					convertedList.add(GuideVoiceType.EXIT_NUM2);
					break;
				case GUIDE_SOUND_EXIT_NUM7:
					convertedList.add(GuideVoiceType.EXIT_NUM7);
					break;
				case GUIDE_SOUND_ROUND_ABOUT:
					convertedList.add(GuideVoiceType.ROUND_ABOUT);
					break;
				case GUIDE_SOUND_DEDICATED_RIGHT_LANE:
					convertedList.add(GuideVoiceType.DEDICATED_RIGHT_LANE);
					break;
				case GUIDE_SOUND_DEDICATED_LEFT_LANE:
					convertedList.add(GuideVoiceType.DEDICATED_LEFT_LANE);
					break;
				case GUIDE_SOUND_AHEAD:
					convertedList.add(GuideVoiceType.AHEAD);
					break;
				case GUIDE_SOUND_YOMI_GP_CROSS:
					convertedList.add(GuideVoiceType.EXISTS_CROSS_NAME_YOMI);
					break;
			}
		}
		return convertedList;
	}
	
	/**
	 * Called from the timer thread for tick events and from the starting thread for START_GUIDE,
	 * with the same arguments handed to every listener in registration order.
	 */
	private void onGuideEvent(GuideEvent guideEvent, GuideInfo guideInfo, ArrayList<GuideVoiceType> guideVoiceList) {
		listenerMutex.lock();
		try {
			// Listeners run while listenerMutex is held. Because the lock is reentrant, a listener
			// may add or remove a listener on this thread, so a copy of the list is walked.
			for (GuideListener listener : new ArrayList<GuideListener>(listenerList)) {
				listener.onGuideEvent(guideEvent, guideInfo, guideVoiceList);
			}
		} finally {
			listenerMutex.unlock();
		}
		return;
	}

	/**
	 * 直近の車線情報があるindexを取得する
	 **/
	public int getAheadNearestLaneInfoIndex() {
		// No guidance check here; the engine's answer is returned as is.
		synchronized (this) {
			return nativeGetAheadNearestLaneInfoIndex();
		}
	}

	/*CHECKSTYLE:OFF*/
	private native int nativeGetAheadNearestLaneInfoIndex();
	/*CHECKSTYLE:ON*/

	/**
	 * 指定indexまでの残り誘導距離を返す
	 */
	public double getRoadDistance(int index) {
		// Distance along the route from the current position to index; like the method above, it
		// goes to the engine even when guidance is inactive.
		synchronized (this) {
			return nativeGetToDistFromCurrent(index);
		}
	}

	/*CHECKSTYLE:OFF*/
	private native double nativeGetToDistFromCurrent(int index);
	/*CHECKSTYLE:ON*/

	/**
	 * 道なり進行位置、仮想表示位置の取得
	 */
	public AdvancedLocation getAdvancedLocation(double distance) {
		// Returns null when not guiding or when distance is negative; a distance of 0 is passed to
		// the engine.
		synchronized (this) {
			AdvancedLocation ret = null;

			if (!nativeIsGuide()) {
				putLog("out:非誘導状態で呼ばれた");
				return ret;
			}
			if (distance < 0) {
				putLog("out:距離指定不正[" + "distance=" + distance + "]");
				return ret;
			}
			ret = nativeGetAdvancedPos(distance);

			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native AdvancedLocation nativeGetAdvancedPos(double distance);
	/*CHECKSTYLE:ON*/

	/**
	 * 指定ポイントからの距離を取得
	 */
	public AlongRoutePoint getAlongRoutePoint(Location location,
			double startRange, double endRange,
			RouteSearch.PointRoadType pointRoadType, double perpendicular) {
		synchronized (this) {
			AlongRoutePoint ret = null;
			// Runs once; each failed check breaks out so that the single return below yields null.
			do {
				if (!nativeIsGuide()) {
					putLog("out:非誘導状態で呼ばれた");
					break;
				}

				// Zero is allowed for all three values; only negative values are rejected.
				if ((startRange < 0) || (endRange < 0)
						|| (perpendicular < 0)) {
					putLog("out:距離指定不正[" + "start=" + startRange + ", end="
									+ endRange + ", perpendicular="
									+ perpendicular + "]");
					break;
				}
				
				// The location is passed as longitude then latitude, and the road type by its
				// ordinal.
				ret = nativeGetAlongRoutePoint(location.getLongitude(),
						location.getLatitude(), startRange, endRange,
						pointRoadType.ordinal(), perpendicular);
				if (ret != null) {
					// A result whose information was not filled in is turned into null, so callers
					// only need a null check.
					if( ret.getSetInfo() == false) {
						putLog("out:結果未設定");
						ret = null;
					}
				}
			} while (false);

			return ret;
		}
	}

	/*CHECKSTYLE:OFF*/
	private native AlongRoutePoint nativeGetAlongRoutePoint(double longitude, double latitude, double start, double end, int type, double perpendicular);
	/*CHECKSTYLE:ON*/

	private boolean useOrbisGuide = false;
	/**
	 * オルビスの警告音声再生をする/しないを設定する
	 * @param isUse 使う場合true,使わない場合false
	 */
	public void setUseOrbis(boolean isUse){
		// The flag is plain state with no lock; the timer tick reads it on its own thread.
		if( useOrbisGuide != isUse ){
			useOrbisGuide = isUse;
		}
		return;
	}
	
	/**
	 * オルビス音声を使うかどうか取得する
	 * 
	 * @return 使う場合true,使わない場合false
	 */
	public boolean isOrbisUse(){
		return useOrbisGuide;
	}
	
	
	/**
	 * Dispatches alarm lists to every listener, using a copy of the list as onGuideEvent does.
	 */
	private void onRequireOrbisVoice(ArrayList<OrbisVoiceType> orbisVoiceList){
		// The lock is taken before the empty check, so the early return must unlock it explicitly;
		// the try/finally below covers only the dispatch.
		listenerMutex.lock();
		//入力チェック
		if( orbisVoiceList == null || orbisVoiceList.size() == 0 ){
			listenerMutex.unlock();
			return;
		}
		try {
			for (GuideListener listener : new ArrayList<GuideListener>(listenerList)) {
				listener.onRequireOrbisVoice(orbisVoiceList);
			}
		} finally {
			listenerMutex.unlock();
		}
		return;
	}

	/*CHECKSTYLE:OFF*/
	private native ArrayList<Integer> nativeGetOrbisAlarmPointList();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native RouteGuideSpoint nativeRouteGetGuideSpoint(int index);
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native boolean nativeGetCurrentGuideInfo();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetCurrentGuideForRoadIndex();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native ArrayList<Integer> nativeGetRouteGuideSound();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetRouteNotificationKind();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetRouteUpdateState();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetTidemarkIndex();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetGuideForRoadIndex(int currentIndex);
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native MatchingLocation nativeGetRouteLocMatchingResult();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetRouteUpdateInfoDetail();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetRouteUpdateInfoDir();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetRouteUpdateInfoFork();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetRouteUpdateInfoCross();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetRouteUpdateInfoRoad();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetRouteUpdateInfoToll();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native int nativeGetRouteUpdateInfoLane();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native double nativeGetRealLat();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native double nativeGetRealLon();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native double nativeGetMatchLat();
	/*CHECKSTYLE:ON*/

	/*CHECKSTYLE:OFF*/
	private native double nativeGetMatchLon();
	/*CHECKSTYLE:ON*/
	
	/*CHECKSTYLE:OFF*/
	private native void nativeRouteNaviCancelInit();
	/*CHECKSTYLE:ON*/
	
	/*CHECKSTYLE:OFF*/
	private native void nativeRouteNaviCancel();
	/*CHECKSTYLE:ON*/

	protected int getGuideDirectionValue(int cIndex) {
		// Raw engine direction value; updateGuideInfo caches it by current index, and
		// getGuideDirection converts it to the enum.
		synchronized (this) {
			return nativeRouteGetGuideDirection(cIndex);
		}
	}
	
	/**
	 * Takes the Guide monitor twice on the same thread, which is allowed because Java monitors are
	 * reentrant.
	 */
	public GuideInfo.GuideDirection getGuideDirection(int cIndex) {
		synchronized (this) {
			return GuideInfo.convertGuideDirection(getGuideDirectionValue(cIndex));
		}
	}

	/*CHECKSTYLE:OFF*/
	private native int nativeRouteGetGuideDirection(int cIndex);
	/*CHECKSTYLE:ON*/
}
