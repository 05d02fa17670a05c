/*
 * Shows the map centre marker. run creates a MapCenterView once and adds it to the fragment's map
 * item layout; if the layout is missing, or the image file is missing or any other exception
 * occurs, the view stays unset. deleteCenter detaches the view and clears the field, so a later
 * run builds it again. The Parcelable side writes and reads only the int field data.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import java.io.FileNotFoundException;

/**
 * 中心位置座標
 **/
class MapCenter implements Parcelable,Runnable
{
	/** Parcelable **/
	public static final Parcelable.Creator<MapCenter> CREATOR = new Parcelable.Creator<MapCenter>(){
		public MapCenter createFromParcel(Parcel in) {
			return new MapCenter(in);
		}

		public MapCenter[] newArray(int size) {
			return new MapCenter[size];
		}
	};

	/** View **/
	MapCenterView mapCenterView_ = null;

	/** View生成用 Context **/
	Context context_;
	
	private int data;

	/**
	 * Constructor
	 */
	MapCenter( Context context ){
		context_ = context;
	}

	private MapCenter(Parcel in) {
		data = in.readInt();
	}

	public void run() {
		try {
			// Skipped while a view exists, so repeated runs do not add duplicates.
			if( mapCenterView_ == null ){
				try {
					if( MapFragment.mFragment.getMapItemLayout() != null )
					{
						mapCenterView_ = new MapCenterView( context_ );
						MapFragment.mFragment.getMapItemLayout().addView( mapCenterView_ );
					}
				} catch (FileNotFoundException e) {
				}
			}
		} catch (Exception e) {
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(data);
	}
	
	void deleteCenter(){
		if(mapCenterView_!= null){
			ViewGroup p = ((ViewGroup)mapCenterView_.getParent());
			p.removeView(mapCenterView_);		//ここでview削除
			// Cleared so that the next run creates and adds a new view.
			mapCenterView_ = null;
		}
	}

}
