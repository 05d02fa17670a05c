/*
 * Shows the compass. run creates a MapCompassView once and adds it to the fragment's second item
 * layout as a square. The square's side is the width of the density-specific map_compass_needle
 * PNG in the app's image folder. Every run, including the first, then invalidates the view so that
 * it redraws. A missing layout, a missing needle file or any other exception leaves the view unset
 * without any report. deleteCompass detaches the view and clears the field, so the next run
 * rebuilds it. The Parcelable side writes and reads only the int field data.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @internal
 * コンパス
 **/
class MapCompass implements Parcelable,Runnable
{
	/** Parcelable **/
	public static final Parcelable.Creator<MapCompass> CREATOR = new Parcelable.Creator<MapCompass>(){
		public MapCompass createFromParcel(Parcel in) {
			return new MapCompass(in);
		}

		public MapCompass[] newArray(int size) {
			return new MapCompass[size];
		}
	};

	/** View **/
	MapCompassView mapCompassView_ = null;

	/** View生成用 Context **/
	Context context_;
	
	private int data;

	/**
	 * Constructor
	 */
	MapCompass( Context context ){
		context_ = context;
	}

	private MapCompass(Parcel in) {
		data = in.readInt();
	}

	public void run() {
		try {
			if( mapCompassView_ == null ){
				try {
					if( MapFragment.mFragment.getMap2ItemLayout() != null )
					{
						int dpi = MapFragment.mFragment.getGeneralizedDensities();
						String needle = "map_compass_needle" + dpi + ".png";
						String resFile = context_.getApplicationInfo().dataDir + "/image/" + needle;
						File file = new File ( resFile );
						if ( !file.exists() ) {
						    throw new FileNotFoundException("Resource file does not exist.");
						} else {
							Bitmap image = BitmapFactory.decodeFile( resFile );
							// The bitmap is decoded only to read its width, which becomes both the
							// width and height of the added view.
							int imageSize = image.getWidth();
							mapCompassView_ = new MapCompassView( context_ );
							MapFragment.mFragment.getMap2ItemLayout().addView( mapCompassView_ , imageSize , imageSize );
						}
					}
				} catch (FileNotFoundException e) {
				}
			}
			// Called on every run, so each run asks the existing compass to redraw.
			if( mapCompassView_ != null ) mapCompassView_.invalidate();
		} catch (Exception e) {
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(data);
	}
	
	void deleteCompass(){
		if(mapCompassView_!= null){
			ViewGroup p = ((ViewGroup)mapCompassView_.getParent());
			p.removeView(mapCompassView_);		//ここでview削除
			mapCompassView_ = null;
		}
	}

}
