package jp.calralio.mapfan.smartdk.android.route;

import android.util.Log;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * <p>
 * Log category processing<br>
 * </p>
 * @details This is an internal class to process logging for the Route classes.<br>
 */
public class RouteLog {
	/**
	 * All five flags are compile-time false, so I, W, V, D and E never reach android.util.Log.
	 * Setting one flag to true enables only that level.
	 */
	private static final boolean enabledLogI = false;
	private static final boolean enabledLogW = false;
	private static final boolean enabledLogV = false;
	private static final boolean enabledLogD = false;
	private static final boolean enabledLogE = false;

	public RouteLog () { }

	/**
	 * <p>
	 * Regular log processing<br>
	 * </p>
	 * @param[in] strTag  Tag between log
	 * @param[in] strTxt  Message between log
	 */
	public static void I(String strTag, String strTxt) {
		if (enabledLogI) {
			Log.i(strTag, strTxt);
		}
	}

	public static void W(String strTag, String strTxt) {
		if (enabledLogW) {
			Log.w(strTag, strTxt);
		}
	}

	public static void V(String strTag, String strTxt) {
		if (enabledLogV) {
			Log.v(strTag, strTxt);
		}
	}

	public static void D(String strTag, String strTxt) {
		if (enabledLogD) {
			Log.d(strTag, strTxt);
		}
	}

	public static void E(String strTag, String strTxt) {
		if (enabledLogE) {
			Log.e(strTag, strTxt);
		}
	}

	/**
	 * Unlike the static methods, these go through the given SmartDKManager and do nothing at all
	 * when it is null.
	 */
	public void LOGI(SmartDKManager sdk, String strTag, String strTxt) {
		if(sdk != null) {
			sdk.Logi(strTag, strTxt);
		}
	}
	
	public void LOGW(SmartDKManager sdk, String strTag, String strTxt) {
		if(sdk != null) {
			sdk.Logw(strTag, strTxt);
		}
	}
	
	public void LOGE(SmartDKManager sdk, String strTag, String strTxt) {
		if(sdk != null) {
			sdk.Loge(strTag, strTxt);
		}
	}
}
