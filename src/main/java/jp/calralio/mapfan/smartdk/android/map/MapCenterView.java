/*
 * Loads a centre-mark PNG from the image folder of the app's data directory when constructed, then
 * draws it centred in the view on every onDraw. The file name is map_center_mark followed by the
 * value from getGeneralizedDensities, so 320 gives map_center_mark320.png. A missing file throws
 * FileNotFoundException, which MapCenter.run catches, leaving no view added.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;

/**
* 中心位置座標描画用 View
**/

class MapCenterView extends View {

	/** 画像 **/
	private Bitmap		image_;
	/** イメージ幅と高さ **/
	private int			imageW_ = 0;
	private int			imageH_ = 0;
	/** 描画元の矩形 **/
	private Rect		src_;

	/** コンストラクタ **/
	public MapCenterView( Context context ) throws FileNotFoundException {
		super( context );

		int dpi = MapFragment.mFragment.getGeneralizedDensities();
		String center = "map_center_mark" + dpi + ".png";

		String resFile = context.getApplicationInfo().dataDir + "/image/" + center;
		File file = new File ( resFile );
		if ( !file.exists() ) {
		    throw new FileNotFoundException("Resource file does not exist.");
		} else {
			image_ = BitmapFactory.decodeFile( resFile );

			/** イメージ幅と高さ **/
			imageW_ = image_.getWidth();
			imageH_ = image_.getHeight();

			src_ = new Rect( 0, 0, imageW_, imageH_ );
		}
	}

	/** 描画処理 **/
	@Override
	protected void onDraw( Canvas canvas ){

		/** View のサイズを取得 **/
		int	width = getWidth();
		int	height = getHeight();

		/** View の中央に描画 **/
		Rect	dst = new Rect( width/2-imageW_/2, height/2-imageH_/2, width/2+imageW_/2, height/2+imageH_/2 );
		canvas.drawBitmap( image_, src_, dst, null );
	}
}
