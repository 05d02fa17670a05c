package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Title view
 */
class TitleView extends TextView {

	/**
	 * Popup
	 */
	private PopUp popup_ = null;

	/**
	 * Constructor.
	 *
	 * @param context Context object.
	 * @param popup PopUp object.
	 */
	public TitleView(Context context, PopUp popup) {
		super(context);

		int titleSize = 0;

		popup_ = popup;
		// The width is the popup width minus the balloon margin on both sides. For example, a 300
		// px popup with a 10 px margin gives 280 px.
		setWidth(popup_.popupWidth_ - (popup_.balloonMargin_ * 2));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Convert DP to PIXEL
		titleSize = (int)MapFragment.convertDpToPixel(MapFragment.mFragment.getPopUpParams().getTitleFontSize());
		// titleSize is already in pixels after convertDpToPixel, so COMPLEX_UNIT_PX stops
		// setTextSize from scaling it a second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
		setTextColor(MapFragment.mFragment.getPopUpParams().getTitleFontColor());
		setSingleLine();
		// With a single line, long titles are cut at the end with an ellipsis instead of wrapping.
		setEllipsize(TextUtils.TruncateAt.END);
		setHorizontallyScrolling(true);
	}

	 /** Draw title
	 * @param canvas Canvas object
	 */
	 @Override
	 protected void onDraw(Canvas canvas) {
		 super.onDraw(canvas);

		 // Set title
		 setText(popup_.geometry_.getTitle().replace("\n", " "));
	 }

	 /**
	 * Touch event.
	 *
	 * @param event Motion event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			// Touch event of balloon
	        MapFragment.mFragment.onPopUpTouchEvent(event, popup_.geometry_);
	        // Touch event of balloon
	        MapFragment.mFragment.onPopUpTouchEvent(event);
	        // Both fragment handlers receive the event first. Returning true then consumes it.
	        return true;
	    }
}
