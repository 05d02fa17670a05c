/*
 * Shows a balloon popup for one geometry on the map's popup layer and keeps it over that
 * geometry's first position. The constructor loads the jet image and converts the dp sizes to
 * pixels. setGeometry picks the geometry, removes any popup built for the previous one and caches
 * its visibility and scale mask. Each run builds the view tree if none exists, then shows or hides
 * it for the current map scale and moves it when the geometry's screen point has changed.
 * deletePopUp detaches the views, so a later run after setGeometry builds them anew.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;

class PopUp implements Parcelable,Runnable{

	/**
	 * popupFrame1_ is the outer frame attached to the popup layout; null means nothing is built,
	 * which is how run chooses between building and updating.
	 */
	FrameLayout popupFrame1_ = null;
	FrameLayout popupFrame2_ = null;

	PopUpBackground popupBackground_ = null;
	
	Geometry geometry_ = null;
	
	LinearLayout popupLinear1_ = null;
	LinearLayout popupLinear2_ = null;
	LinearLayout popupLinear3_ = null;
	
	TitleView titleView_ = null;
	ImageView imageView_ = null;
	CommentView commentView_ = null;
	URLView urlView_ = null;

	/**
	 * These start as dp values and hold pixels once the constructor has run; width and height are
	 * then taken from PopUpParams rather than these defaults.
	 */
	int popupWidth_ = 200;
	int popupHeight_  = 120;

	int balloonMargin_ = 10;

	/**
	 * jetMargin_ is how far the jet overlaps the balloon's bottom edge and jetLeftMargin_ is the
	 * jet's offset from the balloon's left edge; both feed the placement formula in run and the
	 * drawing in PopUpBackground.
	 */
	int jetMargin_ = 1;
	int jetLeftMargin_ = 30;

	int popupChangeHeightMargin_ = 5;
	
	/**
	 * Last screen point the popup was placed at; run compares against it so margins are reset only
	 * after the point moved.
	 */
	int ScreenX_ = 0;
	int ScreenY_ = 0;
	
	/**
	 * Cached combined visibility and scale bits; 0xffff admits the lowest 16 bits until
	 * setVisibleScaleMask runs.
	 */
	boolean visible_ = true;
	int scaleMask_ = 0xffff;
	
	Context context_ = null;
	Drawable drawableJet_ = null;
	Rect jetRect_ = null;
	
	public PopUp(Context context) throws FileNotFoundException{
		context_ = context;
		
		// 画像ファイル名と格納ディレクトリを設定
		int dpi = MapFragment.mFragment.getResolution();
		// The image name carries the resolution value, e.g. 320 gives balloon_jet320.png in the
		// image folder under the app's data dir.
		final String strResFileJet = "balloon_jet" + dpi + ".png";
		final String resFileJet = context_.getApplicationInfo().dataDir + "/image/" + strResFileJet;

		// ファイルの実在チェック
		File fileJ = new File(resFileJet);
		// A missing file ends construction with FileNotFoundException, so every PopUp that exists
		// has its jet drawable.
		if(fileJ.exists() == false){
			throw new FileNotFoundException("Resource file does not exist.");
		}else{
			// ローカルファイルパスからDrawableを作成
			drawableJet_ = Drawable.createFromPath(resFileJet);
		}
		
		// The drawable is cast to BitmapDrawable to read its pixel size; jetRect_ is used both as
		// the source rectangle when drawing and in the placement math.
		Bitmap bitmapJet = ((BitmapDrawable)drawableJet_).getBitmap();
		jetRect_ = new Rect(0,0,bitmapJet.getWidth(),bitmapJet.getHeight());
		
		// popup サイズ
		popupWidth_ = MapFragment.mFragment.getPopUpParams().getWidth();
		popupHeight_  = MapFragment.mFragment.getPopUpParams().getHeight();

		{
			// All sizes and margins are converted from dp to pixels here, so all later arithmetic
			// in run and PopUpBackground is in pixels.
			popupWidth_ = (int)MapFragment.convertDpToPixel(popupWidth_);
			popupHeight_ = (int)MapFragment.convertDpToPixel(popupHeight_);
			balloonMargin_ = (int)MapFragment.convertDpToPixel(balloonMargin_);
			jetMargin_ = (int)MapFragment.convertDpToPixel(jetMargin_);
			jetLeftMargin_ = (int)MapFragment.convertDpToPixel(jetLeftMargin_);
			popupChangeHeightMargin_ = (int)MapFragment.convertDpToPixel(popupChangeHeightMargin_);
		}
	}
	
	void setGeometry(Geometry geometry){
		if(geometry_ != null){
			// Passes the old geometry's own key, so the key check in deletePopUp matches and its
			// views are removed.
			deletePopUp(geometry_.geometryKey_);
		}
		geometry_ = geometry;
		// Refreshes the cached visibility and mask that the next run reads.
		setVisibleScaleMask();
	}

	Geometry getGeometry(){
		return geometry_;
	}
	
	boolean deletePopUp(int geoKey){

		// A key for another geometry leaves the popup untouched and returns false.
		if(geometry_.geometryKey_ != geoKey){
			return false;
		}
		
		
		// Views exist only after run built them; if none were built, nothing is cleared, geometry_
		// stays set and true is still returned.
		if(popupFrame1_ != null){
            popupBackground_ = null;
            
            titleView_ = null;
            imageView_ = null;
            commentView_ = null;
            urlView_ = null;
			popupLinear3_ = null;
            popupLinear2_ = null;
            popupLinear1_ = null;
            popupFrame2_ = null;
            geometry_ = null;

			// Removing the outer frame from its parent takes the whole tree off screen; nulling
			// popupFrame1_ lets run build again.
			ViewGroup p = (ViewGroup)popupFrame1_.getParent();
			p.removeView(popupFrame1_);
			popupFrame1_ = null;

		}
    	return true;
    }
	
	void setVisibleScaleMask(){
		// Bitwise AND: hidden if either the geometry or its parent is hidden, and a scale bit
		// survives only if set in both masks.
		visible_ = geometry_.isVisible() & geometry_.getParentVisible();
		scaleMask_ = geometry_.getScaleLevelMask() & geometry_.getParentScaleMask();
	}
	
	
	@Override
	public void run(){
		// Any exception raised while building or updating is caught at the end and dropped, so run
		// returns normally.
		try{
			
			{
				// Build phase: only while no frame exists and a geometry is set.
				if(popupFrame1_ == null && geometry_ != null){

                    String popupTitle = geometry_.getTitle().replace("\n", " ");
					String popupComment = geometry_.getGeoPopUpParams().getComment();
					String popupImage = geometry_.getGeoPopUpParams().getImage();
					String popupURL = geometry_.getGeoPopUpParams().getLinkURL();
					
					// The popup is anchored at the geometry's first position; storing it here
					// means the update phase below sees no move on this same call.
					Point screenPoint = MapFragment.mFragment.getLocationToScreen(geometry_.getPositions().get(0));
					if(	ScreenX_ != screenPoint.x || ScreenY_ != screenPoint.y ){
						ScreenX_ = screenPoint.x;
						ScreenY_ = screenPoint.y;
					}
					
					// Places the frame so the jet tip lands on the screen point; e.g. point
					// (300,500), jet 20x15, jetLeftMargin_ 30, jetMargin_ 1, popupHeight_ 120
					// gives left 260 and top 366, and the jet drawn from 485 to 500 ends at y 500.
					int popupBaseLeftMargin = screenPoint.x - jetRect_.width()/2 - jetLeftMargin_;
					int popupBaseTopMargin = screenPoint.y - (jetRect_.height() - jetMargin_)-popupHeight_;
					
					popupFrame1_ = new FrameLayout(context_);
					popupFrame2_ = new FrameLayout(context_);
					popupLinear1_ = new LinearLayout(context_);
					popupLinear1_.setOrientation(LinearLayout.VERTICAL);
					popupLinear2_ = new LinearLayout(context_);
					popupLinear2_.setOrientation(LinearLayout.HORIZONTAL);
					// Each content view is created only for a non-empty value, and only created
					// views are added below; popupLinear3_ exists only with a comment.
					if(popupTitle.equals("") == false){
						titleView_ = new TitleView(context_,this);
					}
					if(popupImage.equals("") == false){
						imageView_ = new ImageView(context_,this);
					}
					if(popupComment.equals("") == false){
						popupLinear3_ = new LinearLayout(context_);
						commentView_ = new CommentView(context_,this);
					}
					if(popupURL.equals("") == false){
						urlView_ = new URLView(context_,this);
					}
					
					FrameLayout.LayoutParams bl;
					bl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					bl.setMargins(popupBaseLeftMargin, popupBaseTopMargin, 0, 0);
					// The outer frame is attached with WRAP_CONTENT and the placement margins
					// before its children are added.
					MapFragment.mFragment.getPopUpLayout().addView(popupFrame1_, bl);
					
					try {
						popupBackground_ = new PopUpBackground(context_,this);
						popupFrame1_.addView(popupBackground_);
						
						FrameLayout.LayoutParams fl;
						fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
						// The inner frame is inset by balloonMargin_ on all sides so the content
						// sits inside the drawn balloon.
						fl.setMargins(balloonMargin_, balloonMargin_, balloonMargin_, balloonMargin_);
						popupFrame1_.addView(popupFrame2_, fl);

						popupFrame2_.addView(popupLinear1_);
						
						if(titleView_ != null){
							popupLinear1_.addView(titleView_);
						}
						
						popupLinear1_.addView(popupLinear2_);
						
						
						// LEFT puts the image before the comment in the horizontal row; any other
						// style puts the comment first.
						if(MapFragment.mFragment.getPopUpParams().getPositionStyle() == PopUpParams.PositionStyle.POSITION_STYLE_LEFT ){
							if(imageView_ != null){
								popupLinear2_.addView(imageView_);
							}
							if(commentView_ != null){
								popupLinear3_.addView(commentView_);
								popupLinear2_.addView(popupLinear3_);
							}
						}
						else{
							if(commentView_ != null){
								popupLinear3_.addView(commentView_);
								popupLinear2_.addView(popupLinear3_);
							}
							if(imageView_ != null){
								popupLinear2_.addView(imageView_);
							}
						}
						
						if(urlView_ != null){
							popupLinear1_.addView(urlView_);
						}
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					
				}
				
				// Update phase: runs on every call once the frame exists, including the call that
				// just built it.
				if(popupFrame1_ != null && geometry_ != null){
					
					if(popupFrame1_ != null){
						int element = 0;
						// 地図縮尺レベルから参照ビットを算出
						if(MapFragment.mFragment.mapGeometryDef.getScaleSet() == 0) {
							// 16段階のマスク
							int hitEle = MapFragment.mFragment.getMapScaleIndex();
							// Larger scale values test lower bits: with the 16-step set an index
							// of 3 tests bit 12, and any index above 15 tests bit 0.
							element = 15 - ( hitEle >  15 ? 15:hitEle);
						}else{
							// 20段階のマスク
							int hitEle = (int)MapFragment.mFragment.getMapScaleLevel();
							// The 20-step set works the same with the scale level truncated to
							// int, e.g. 4.7 becomes 4 and tests bit 15.
							element = 19 - ( hitEle >  19 ? 19:hitEle);
						}
						
						// INVISIBLE keeps the frame in the layout while hidden, so it keeps its
						// margins.
						if( visible_ == true && (scaleMask_ & (1 << element)) != 0 ){
							popupFrame1_.setVisibility(View.VISIBLE);
						}
						else{
							popupFrame1_.setVisibility(View.INVISIBLE);
						}
						
						Point screenPoint = MapFragment.mFragment.getLocationToScreen(geometry_.getPositions().get(0));
						// Margins are rewritten with the build-time formula only when the screen
						// point changed.
						if(	ScreenX_ != screenPoint.x || ScreenY_ != screenPoint.y ){
							ScreenX_ = screenPoint.x;
							ScreenY_ = screenPoint.y;
							
							int popupBaseLeftMargin = screenPoint.x - jetRect_.width()/2 - jetLeftMargin_;
							int popupBaseTopMargin = screenPoint.y - (jetRect_.height() - jetMargin_)-popupHeight_;
							
							FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams)popupFrame1_.getLayoutParams();
							fl.setMargins(popupBaseLeftMargin, popupBaseTopMargin, 0, 0);
							popupFrame1_.setLayoutParams(fl);
						}
					}
					
				}
				

			}
		}
		catch (Exception e){
		}
		
	}
	
	/**
	 * Used only by CREATOR; reads a single int into data.
	 */
	private PopUp(Parcel in) {
		data = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	private int data;

	public static final Parcelable.Creator<PopUp> CREATOR = new Parcelable.Creator<PopUp>() {
		@Override
		public PopUp createFromParcel(Parcel in) {
			return new PopUp(in);
		}

		@Override
		public PopUp[] newArray(int size) {
			return new PopUp[size];
		}
	};

}
