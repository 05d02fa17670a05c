/*
 * Runnable that creates the zoom scaler view on first use, adds it to the fragment's item layout,
 * and asks it to redraw. deleteScaler detaches the view so the next run builds a new one. As a
 * Parcelable it writes its one int, data, and reads it back in the parcel constructor.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

/**
 * 地図画面上のズーム(スケーラ)表示View
 *
 */
class MapScaler implements Parcelable, Runnable {

	/**
	 * Constructor.
	 * @param context
	 */
	MapScaler(Context context) {
		context_ = context;
	}

	/** MapScalerViewをセットする */
	MapScalerView mapScalerView_ = null;

	/** サンプルデータ */
	private int data;

	/** 自身のコンテキストを保持 */
	Context context_;

	/**
	 * Constructor.
	 * @param in
	 */
	private MapScaler(Parcel in) {
		data = in.readInt();
	}

	/**
	 * Paracelableのstaticフィールドを定義.
	 */
	public static final Parcelable.Creator<MapScaler> CREATOR =
		new Parcelable.Creator<MapScaler>() {
		/**
		 * Constructor
		 */
		public MapScaler createFromParcel(Parcel in) {
			return new MapScaler(in);
		}

		public MapScaler[] newArray(int size) {
			return new MapScaler[size];
		}
	};

	/**
	 * スケーラViewを生成して再描画する.
	 */
	public void run() {
		try {
			// The view is created only once the layout exists; until then run does nothing, and
			// any exception is swallowed so an early run has no effect.
			if( ( mapScalerView_ == null) && (MapFragment.mFragment.getMap2ItemLayout() != null) ) {
				mapScalerView_ = new MapScalerView(context_);
				MapFragment.mFragment.getMap2ItemLayout().addView(mapScalerView_);
			}
			if(mapScalerView_ != null) {
				mapScalerView_.invalidate();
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
	 * Parcel(in)コンストラクタが読む値を書き込む。
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(data);
	}

	/**
	 * 破棄する
	 */
	void deleteScaler() {
		if(mapScalerView_ != null) {
			ViewGroup p = (ViewGroup)mapScalerView_.getParent();
			// The view must still have a parent here; run is what attaches it.
			p.removeView(mapScalerView_);
			// Clearing the reference lets the next run create and attach a fresh view.
			mapScalerView_ = null;
		}
	}
}
