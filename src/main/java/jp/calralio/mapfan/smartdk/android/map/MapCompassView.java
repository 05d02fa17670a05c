/*
 * Draws the map's compass as a needle bitmap over a background bitmap, both turned by the map's
 * current angle, and resets the map to angle 0 when tapped. The constructor loads both images from
 * the app's data directory, picking file names by the fragment's generalized density. onDraw reads
 * the compass offset and angle from the shared MapFragment.mFragment on every draw, so that
 * fragment must exist before this view is built or drawn.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 地図画面上のコンパスView
 *
 */
class MapCompassView extends View {

	private Paint backgroundPaint_ = null;

	private Bitmap image_;

	private Bitmap imageBg_;

	private int compassSize_ = 0;

	private Matrix matrix_ = new Matrix();

	/**
	 * コンストラクタ
	 * @param context
	 * @throws FileNotFoundException
	 */
	public MapCompassView(Context context) throws FileNotFoundException {
		super(context);

		backgroundPaint_ = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint_.setColor(Color.LTGRAY);

		int dpi = MapFragment.mFragment.getGeneralizedDensities();
		// The density value is appended to the base name, so a value of 2 gives
		// map_compass_needle2.png under dataDir/image/.
		String needle = "map_compass_needle" + dpi + ".png";
		String bg = "map_compass_bg" + dpi + ".png";

		String resFile = context.getApplicationInfo().dataDir + "/image/" + needle;
		File file = new File(resFile);
		// ファイル存在チェック
		if(file.exists() == false){
			throw new FileNotFoundException("Resource file does not exist.");
		}
		image_ = BitmapFactory.decodeFile(resFile);
		// The needle's width is used for both pivot coordinates in onDraw, so the rotation is
		// centred only when the image is square.
		compassSize_ = image_.getWidth();
		imageBg_ = BitmapFactory.decodeFile(context.getApplicationInfo().dataDir + "/image/" + bg );

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		android.graphics.Point p = MapFragment.mFragment.getMapUiSettings().getCompassOffSet();
		int x = (int)MapFragment.convertDpToPixel(p.x);
		int y = (int)MapFragment.convertDpToPixel(p.y);

		// The offset is applied as view translation in pixels, so it moves the whole view rather
		// than the drawing inside it.
		setTranslationX(x);
		setTranslationY(y);
		matrix_.reset();
		int angle = MapFragment.mFragment.getMapAngle();
		// Both bitmaps share one matrix so they turn together; a needle 96 px wide rotates about
		// (48, 48).
		matrix_.postRotate(angle, compassSize_/2, compassSize_/2);
		canvas.drawBitmap(imageBg_, matrix_, backgroundPaint_);
		canvas.drawBitmap(image_,matrix_, backgroundPaint_);

	}

	/**
	 * タッチイベント
	 */
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {

		// Consuming DOWN and MOVE is what lets this view receive the later UP; returning false
		// here would end the gesture.
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

			return true;
		}else if(event.getAction() == MotionEvent.ACTION_UP) {
			// A release outside the view bounds, for example after dragging off the compass, does
			// not reset the angle.
			if( (0 <= event.getX() ) && (event.getX() <= getWidth()) && (0 <= event.getY()) && (event.getY() <= getHeight() ) ){

				MapFragment.mFragment.setMapAngle(0, true);
				MapFragment.mFragment.onTapCompass();
			}
		}
		return false;
	}
}
