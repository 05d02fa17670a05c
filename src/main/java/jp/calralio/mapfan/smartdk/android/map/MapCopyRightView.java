package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 地図画面上の著作権表示View
 *
 */
class MapCopyRightView extends View {

	private android.graphics.Point offset_ = new android.graphics.Point(0,0);
	private Paint textPaint_ = null;
	/**
	 * Text size and margin are both 10 dp converted to pixels when the view is constructed.
	 */
	private float textSize_ = (int)MapFragment.convertDpToPixel(10);
	private int dpi_ = 1;
	private int Margin_ = (int)MapFragment.convertDpToPixel(10);

	private String copyRight_ = "(c)INCREMENT P CORPORATION";
	private float textWidth_;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public MapCopyRightView(Context context) {
		super(context);

		textPaint_ = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint_.setTextSize(textSize_);
		textPaint_.setColor(Color.BLACK);
		// Width is measured once because the text and its size never change after construction.
		textWidth_ = textPaint_.measureText(copyRight_);

	}

	@Override
	/***
	 * onDraw method.
	 */
	protected void onDraw(Canvas canvas) {

		android.graphics.Point p = MapFragment.mFragment.getMapUiSettings().getCopyRightOffSet();
		offset_.set(p.x, p.y);
		int x = (int)MapFragment.convertDpToPixel(p.x);
		int y = (int)MapFragment.convertDpToPixel(p.y);

		int width = getWidth();
		int height = getHeight();

		// With width 1080, textWidth 300, margin 30 and zero offset, the text starts at x=750 with
		// its baseline at height-30; positive offsets move it right and down.
		canvas.drawText(copyRight_, width -(textWidth_+Margin_) + x, height -Margin_ + y, textPaint_);
	}

	@Override
	public void invalidate() {
		android.graphics.Point p = MapFragment.mFragment.getMapUiSettings().getCopyRightOffSet();
		// An unchanged offset sends no redraw request, so repeated run calls cost nothing.
		if( (offset_.x != p.x) || (offset_.y != p.y) ) {
			super.invalidate();
		}
	}
}
