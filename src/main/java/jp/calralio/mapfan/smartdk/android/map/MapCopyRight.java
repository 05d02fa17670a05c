package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

/**
 * 地図画面上の著作権表示View
 *
 */
class MapCopyRight implements Parcelable, Runnable {

	/**
	 * Constructor.
	 */
	MapCopyRight(Context context) {
		context_ = context;
	}

	/** MapCopyRightViewをセットする */
	MapCopyRightView mapCooyrightView_ = null;

	/** 自身のコンテキストを保持 */
	Context context_;

	/**
	 * Constructor.
	 * @param in
	 */
	private MapCopyRight(Parcel in) {
		data = in.readInt();
	}

	/**
	 * Paracelableのstaticフィールドを定義.
	 */
	public static final Parcelable.Creator<MapCopyRight> CREATOR =
		new Parcelable.Creator<MapCopyRight>() {
		/**
		 * Constructor
		 */
		public MapCopyRight createFromParcel(Parcel in) {
			return new MapCopyRight(in);
		}

		/**
		 * 配列生成.
		 */
		public MapCopyRight[] newArray(int size) {
			return new MapCopyRight[size];
		}
	};

	private int data;

	/**
	 * 著作権表示Viewを生成して再描画する.
	 */
	public void run() {
		try {
			// The view is created only once the layout exists; until then run does nothing, and
			// any exception is swallowed so an early run has no effect.
			if( ( mapCooyrightView_ == null) && (MapFragment.mFragment.getMap2ItemLayout() != null) ) {
				mapCooyrightView_ = new MapCopyRightView(context_);
				MapFragment.mFragment.getMap2ItemLayout().addView(mapCooyrightView_);
			}
			if(mapCooyrightView_ != null) {
				mapCooyrightView_.invalidate();
			}
		}
		catch(Exception ex) {
		}
	}

	/**
	 * 無視する
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * 何もしない。
	 */
	public void writeToParcel(Parcel dest, int flags) {
	}

	/**
	 * 破棄する
	 */
	void deleteCopyRight() {
		if(mapCooyrightView_ != null) {
			ViewGroup p = (ViewGroup)mapCooyrightView_.getParent();
			// The view must still have a parent here; run is what attaches it.
			p.removeView(mapCooyrightView_);
			// Clearing the reference lets the next run create and attach a fresh view.
			mapCooyrightView_ = null;
		}
	}
}
