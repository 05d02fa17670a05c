/*
 * Draws a map scale bar: a translucent rounded box holding a horizontal bar with end ticks and a
 * centred distance label. onDraw reads the current scale, rotation, centre and scaler offset from
 * MapFragment.mFragment and caches them in the fields that invalidate later compares against. It
 * turns the scale into a scale number, and from that a label and a distance in metres. It converts
 * that distance into degrees at the centre latitude, projects the centre and the shifted point to
 * the screen, and uses the pixel distance between them as the bar length. tmpGw_ carries the last
 * bar length from one draw to the next.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

class MapScalerView extends View {
	
	/*縮尺バーのY成分の閾値。これを超えた場合は前回の長さを使う*/
	public static final int GW_Y_MAX = 9;
	
	/*表示単位の配列*/
	private static final String[] STR_UNIT = { "3m", "6m", "12m", "25m", "50m",
		"100m", "200m", "400m", "800m", "1.5km",
		"3km", "6km", "12km", "25km", "50km",
		"100km", "200km", "400km", "800km" ,};
	
	/*表示単位*/
	private static final String[] STR_UNIT2 = { "6m", "12m", "25m", "50m",
		 "100m", "200m", "400m", "800m", "1.5km",
		 "3km", "6km", "12km", "25km", "50km",
		 "100km", "200km", "400km", "800km", "1600km",};
	
		/*表示単位に対応する距離(m)*/
	private static final int[] UNIT_DIST = { 3, 6, 12, 25, 50,
		100, 200, 400, 800, 1500,
		3000, 6000, 12000, 25000, 50000,
		100000, 200000, 400000, 800000,};
	
		/*表示単位に対応する距離(m)（dpi_が1以外の場合）*/
	private static final int[] UNIT_DIST2 = { 6, 12, 25, 50,
		100, 200, 400, 800, 1500,
		3000, 6000, 12000, 25000, 50000,
		100000, 200000, 400000, 800000,1600000,};
	
	/** 表示固有ID
	 *  描画時の地図の表示縮尺を保持する。
	 */
	private long dispScaleID_ = 0;

	/** 描画時の地図の回転角。
	 */
	private int angle_ = -1;
	
	/** 中心位置の緯経度座標値
	 */
	private Location centerPos_ = new Location(0,0);
	/**
	 * Scaler offset in dp, as read from MapUiSettings; invalidate compares it and onDraw converts
	 * it to pixels.
	 */
	private android.graphics.Point offset_ = new android.graphics.Point(0,0);
	
	/** テキスト描画のパラメータ
	 */
	private Paint textPaint_ = null;

	/** テキストパラメータ
	 */
	private float textSize_ = (int)MapFragment.convertDpToPixel(12);

	/** スケール線パラメータ
	 */
	private Paint scalePaint_ = null;
	private float lineWidth = (int)MapFragment.convertDpToPixel(2);
	/**
	 * A value of 1 selects STR_UNIT/UNIT_DIST; any other value selects the second tables, where
	 * the same scale number gives twice the distance.
	 */
	private int dpi_ = 1;
	
	/** 背景・ゲージのパラメータ
	 */
	/**ゲージより下の余白長*/
	private int bottomMargin_ = (int)MapFragment.convertDpToPixel(6);
	/**ゲージ左側の余白長*/
	private int sideMargin_ = (int)MapFragment.convertDpToPixel(20);
	/**左右のバーの長さ*/
	private int sideBar_ = (int)MapFragment.convertDpToPixel(16);
	/**ゲージ内の余白長*/
	private int gaugeMargin_ = (int)MapFragment.convertDpToPixel(4);
	
	private Paint gaugePaint_ = null;
	private int gaugeHeight = (int)MapFragment.convertDpToPixel(24);
	private float roundedCorners = MapFragment.convertDpToPixel(2);

	/** 再描画を行う回転角の閾値
	 */
	int angleMargin_ = 15;
	
	/** 座標計算用の作業領域
	 */
	Location loc = new Location(0,0);

	/**前回描画したスケールの長さ
	 */
	private double tmpGw_ = 0;
	
	/**
	 * MapFragment.mFragment must already exist, because the constructor reads the resolution from
	 * it.
	 */
	public MapScalerView(Context context){
		super(context);
		
		//dpiの取得
		dpi_ = MapFragment.mFragment.getResolution();
		
		textPaint_ = new Paint(Paint.ANTI_ALIAS_FLAG );
		textPaint_.setTextSize(textSize_);
		textPaint_.setColor(Color.WHITE);
		textPaint_.setTextAlign(Paint.Align.CENTER);
		

		scalePaint_ = new Paint();
		scalePaint_.setColor(Color.WHITE);
		scalePaint_.setStrokeWidth(lineWidth);
		gaugePaint_ = new Paint();
		gaugePaint_.setColor(Color.argb(179,0,0,0));
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		//描画に必要なパラメータを取得
		long dispScale = MapFragment.mFragment.getMapDispScale2();
		int angle =MapFragment.mFragment.getMapAngle();
		Location centerPos = MapFragment.mFragment.getCenterPosition();
		android.graphics.Point offset = MapFragment.mFragment.getMapUiSettings().getScalerOffSet();

		// These cached values are the baseline for invalidate, so a later call redraws only when
		// the map differs from this frame.
		dispScaleID_ = dispScale; //キャッシュ
		angle_ = angle;
		centerPos_.setLongitudeLatitude(centerPos.getLongitude(), centerPos.getLatitude());
		offset_.set(offset.x, offset.y);
		
		int scaleNum = 0;	//縮尺番号
		
		//縮尺番号を計算
		if(MapFragment.mFragment.mapGeometryDef.getScaleSet()==0){
			//一番遠い（縮尺の値が最も大きい）ズーム枚数を取得する。 dispScaleID_ より小さい縮尺倍率の大きい縮尺がすでに表示されている。
			int dispMaxIndex = MapFragment.UNIT_DISP.length - 1;
			// The loop's range test only matches if UNIT_DISP decreases with index. Scales below
			// the last entry get 0, scales at or above the first entry get dispMaxIndex, and
			// scales in between are searched.
			if (dispScaleID_ < MapFragment.UNIT_DISP[dispMaxIndex] ) {
				scaleNum = 0;
			}
			else if (dispScaleID_ < MapFragment.UNIT_DISP[0] ) {
				// Example with four entries (dispMaxIndex 3): a scale between entries 2 and 1
				// matches at i=2, giving scaleNum 1.
				for (int i = dispMaxIndex; i > 0; --i){
					//縮尺の倍率が大きいほうから調べて、dispScalIDより縮尺値が大きい（荒くなる）した値を選ぶ。
					if(MapFragment.UNIT_DISP[i] <= dispScaleID_ 
							&& dispScaleID_ < MapFragment.UNIT_DISP[i - 1] ) {
						scaleNum = dispMaxIndex - i;
						break;
					}
				}
			}
			else{
				scaleNum = dispMaxIndex;
			}
		
		}else{
			//一番遠い（縮尺の値が最も大きい）ズーム枚数を取得する。 dispScaleID_ より小さい縮尺倍率の大きい縮尺がすでに表示されている。
			int dispMaxIndex = MapFragment.UNIT_DISP2.length - 1;
			// Same selection as above, but against UNIT_DISP2 when the geometry uses the other
			// scale set.
			if (dispScaleID_ < MapFragment.UNIT_DISP2[dispMaxIndex] ) {
				scaleNum = 0;
			}
			else if (dispScaleID_ < MapFragment.UNIT_DISP2[0] ) {
				for (int i = dispMaxIndex; i > 0; --i){
					//縮尺の倍率が大きいほうから調べて、dispScalIDより縮尺値が大きい（荒くなる）した値を選ぶ。
					if(MapFragment.UNIT_DISP2[i] <= dispScaleID_ 
							&& dispScaleID_ < MapFragment.UNIT_DISP2[i - 1] ) {
						scaleNum = dispMaxIndex - i;
						break;
					}
				}
			}
			else{
				scaleNum = dispMaxIndex;
			}
		}

		String text = getSTRUNIT(scaleNum);		
		
		//縮尺を計算
		//表示単位の距離(m)を画面上の長さに直して描画する
		if(centerPos_!=null){
			
			//オフセットの変換
			int offset_x	= (int)MapFragment.convertDpToPixel(offset_.x);
			// The offset is stored in dp, so it is converted here to match the pixel coordinates
			// of the canvas.
			int offset_y	= (int)MapFragment.convertDpToPixel(offset_.y);
			
			//表示単位の距離を取得
			double dist		= getUNITDIST(scaleNum);

			// The same distance is used on both axes, so pdSize holds the degree spans of dist
			// metres east-west and north-south at the centre latitude.
			Location pdSize = MeterToLonLatDegreeSize(centerPos_.getLongitude(), centerPos_.getLatitude(), dist, dist);
			
			//基準点の画面座標を取得
			loc.setLongitudeLatitude( centerPos_.getLongitude(), centerPos_.getLatitude());
			android.graphics.Point pl = MapFragment.mFragment.getLocationToScreen(loc);
			
			// The second point is shifted by the longitude span times cos(angle) and the latitude
			// span times sin(angle). At angle 0 it lies dist metres due east, and its screen
			// distance from the centre is the bar length in pixels.
			loc.setLongitudeLatitude(
					centerPos_.getLongitude() + pdSize.getLongitude() * Math.cos(Math.toRadians(angle_)), 
					centerPos_.getLatitude() + pdSize.getLatitude() * Math.sin(Math.toRadians(angle_)) 
					);
			android.graphics.Point pl2 = MapFragment.mFragment.getLocationToScreen(loc);
			//地図上のメートルをピクセルに変換
			double x = pl2.x - pl.x;
			double y = pl2.y - pl.y;
			
			/* スケール		
			 * Y成分が閾値を超える場合は、前回の長さを用いる。
			 */
			double gw;	//スケールの画面上の長さ
			
			// Past GW_Y_MAX pixels of vertical difference the previous length is reused. tmpGw_
			// starts at 0, so a first draw in that case gives a zero-length bar.
			if ( Math.abs(y) > GW_Y_MAX ) {
				gw = tmpGw_; //Y成分が閾値以上だったら前回の長さを使います。
			}
			else {
				gw = Math.sqrt(x*x + y*y);		//実寸ポイントの計測
			}

			int h = getHeight();

			/*スケール表示用矩形の描画パラメータ*/
			//縮尺バー下地の範囲を決定
			float MarginW = (float) (gaugeMargin_*2 + gw +lineWidth);
			//矩形の描画
			RectF rectf = new RectF( sideMargin_+offset_x, h-(bottomMargin_+gaugeHeight)+offset_y, sideMargin_+ MarginW+offset_x, h-bottomMargin_+offset_y);
			// The box is gw plus two inner margins plus one stroke width wide, and spans from
			// bottomMargin_ to bottomMargin_+gaugeHeight above the view bottom.
			canvas.drawRoundRect(rectf, roundedCorners, roundedCorners, gaugePaint_);
			
			//スケールバーを描画
			canvas.drawLine( sideMargin_ + gaugeMargin_+offset_x, h - ( sideBar_+gaugeMargin_+bottomMargin_ )+offset_y, sideMargin_+gaugeMargin_+offset_x, offset_y+(h-(gaugeMargin_+bottomMargin_ - lineWidth/2)), scalePaint_ );
			// The bar runs gaugeMargin_+bottomMargin_ above the bottom. Its ends are shifted by
			// half a stroke so they meet the left and right ticks drawn on either side.
			canvas.drawLine( offset_x+(sideMargin_ + gaugeMargin_ +lineWidth/2) , h-(gaugeMargin_+bottomMargin_)+offset_y, offset_x+((float)gw + sideMargin_ + gaugeMargin_  + lineWidth/2) , h-(gaugeMargin_+bottomMargin_)+offset_y, scalePaint_ );
			canvas.drawLine( offset_x+((float)gw + sideMargin_ + gaugeMargin_), h - ( sideBar_+gaugeMargin_+bottomMargin_ )+offset_y, offset_x+((float)gw + sideMargin_ + gaugeMargin_), offset_y+(h-(gaugeMargin_+bottomMargin_ - lineWidth/2 )), scalePaint_);
			
			// Saved only after a full draw, so the fallback above always uses the last length
			// actually shown.
			tmpGw_ = gw;
			
			//スケールテキストを描画
			Paint.FontMetrics fontMetrics = textPaint_.getFontMetrics();
			// The text height is rounded up from the font's ascent, descent and leading.
			// textoffsetY then centres the text within the tick height.
			double textHeight = Math.ceil(Math.abs(fontMetrics.ascent)+ Math.abs(fontMetrics.descent) + Math.abs(fontMetrics.leading) );
			float textoffsetY = (float) ( (sideBar_+lineWidth-textHeight)/2 );
			//テキストはスケールの中央に配置する
			float textoffsetX = (float) ( (gw)/2 );
			// textPaint_ is centre-aligned, so this x, half of gw past the bar start, places the
			// label over the bar's midpoint.
			canvas.drawText(text, sideMargin_ +gaugeMargin_+textoffsetX+offset_x, h - ( bottomMargin_+gaugeMargin_+lineWidth+textoffsetY )+offset_y , textPaint_);
		}
	}

	@Override
	public void invalidate() {
		
		// The angle must change by angleMargin_ or more degrees to force a redraw. For example, a
		// cached 10 and a new 24 differ by 14, so no redraw happens unless something else changed.
		long dispScale = MapFragment.mFragment.getMapDispScale2();
		int angle =MapFragment.mFragment.getMapAngle();
		Location centerPos = MapFragment.mFragment.getCenterPosition();
		android.graphics.Point offset = MapFragment.mFragment.getMapUiSettings().getScalerOffSet();
		
		//表示しているものと最新のパラメータに差分がある場合は、更新する.
		if(dispScaleID_ != dispScale 
				|| Math.abs( angle_-angle ) >= angleMargin_ 
				|| centerPos_.getLongitude() != centerPos.getLongitude()
				|| centerPos_.getLatitude() != centerPos.getLatitude()
				|| offset_.x != offset.x
				|| offset_.y != offset.y
				|| MapFragment.mFragment.isConfigurationChanged()
			) {
			
			// The flag is cleared here so a configuration change triggers only one redraw.
			MapFragment.mFragment.setConfigurationChanged(false);
			
			super.invalidate();
		}
	}

	/**DPIを考慮して単位文字列の配列から表示単位を返す
	 * @param index 縮尺番号
	 * @return 表示単位の文字列
	 */
	private String getSTRUNIT(int index){
		String str;
		// Negative indexes become 0 and indexes past the end become the last entry, so any scale
		// number yields a label.
		if (index < 0) index = 0;
		if(dpi_==1){
			str = STR_UNIT[ index >= STR_UNIT.length ? STR_UNIT.length-1 : index ];
		}
		else {
			str = STR_UNIT2[ index >= STR_UNIT2.length ? STR_UNIT2.length-1 : index ];
		}
		return str;
	}
	/**DPIを考慮して単位用の配列から距離を返す
	 * 
	 * @param index 縮尺番号
	 * @return 表示単位の距離(m)
	 */
	private int getUNITDIST(int index) {

		int num;
		// Clamped the same way as getSTRUNIT, so the label and the distance always come from the
		// same position.
		if (index < 0) index = 0;
		if(dpi_ == 1) {
			num = UNIT_DIST[index >= UNIT_DIST.length ? UNIT_DIST.length - 1 : index];
		}
		else {
			num = UNIT_DIST2[ index >= UNIT_DIST2.length ? UNIT_DIST2.length - 1 : index ];
		}
		return num;
	}

	/** 座標系定数
	 */
	private final double GRS80_RA 			= 6378137.0;
	private final double GRS80_INV_F 		= 298.2572326660156;
	/**
	 * (2·invF−1)/invF² equals 2f−f², the squared first eccentricity of the ellipsoid.
	 */
	private final double GRS80_EA2 			= Math.pow( Math.sqrt(2 * GRS80_INV_F - 1) / GRS80_INV_F, 2);
	private final double Pi_ 				= 3.141590118408203;
	double Ra = GRS80_RA;			// 地球楕円体の半径(m)
	double ea2 = GRS80_EA2;		// 地球楕円体の離心率の2乗

	/** 経緯度位置における実距離をGRS80楕円体で経緯度の大きさに変換し返す	[m→度]
	 * @param dLongitude	経度 
	 * @param dLatitude		緯度
	 * @param dx			経度方向の距離(m)
	 * @param dy			緯度方向の距離(m)
	 * @return 経度・緯度方向の大きさ(度)
	 */
	Location MeterToLonLatDegreeSize(double dLongitude, double dLatitude, double dx, double dy) {
		double lf_N;	// 卯酉線曲率半径(m)
		double lf_M;	// 子午線曲率半径(m)
		// 角度をラジアンに変換する
		double lfLat = Pi_ * dLatitude / 180.0;
		double dLat;

		// N = a/√(1−e²sin²φ) and M = a(1−e²)/(1−e²sin²φ)^1.5. Dividing a distance by M, or by
		// N·cosφ, gives radians. At the equator N = a, so 1 m ≈ 8.98e-6°.
		lf_N = Ra / Math.sqrt(1.0 - ea2 * Math.sin( lfLat ) * Math.sin( lfLat ));
		lf_M = Ra * (1.0 - ea2) / Math.pow(1.0 - ea2 * Math.sin( lfLat ) * Math.sin( lfLat ), 1.5);
		dLat = dy / lf_M; 										//[rad]
		dLongitude = dx / ( lf_N * Math.cos( lfLat ) );		//[rad]

		// ラジアンを角度に変換する
		return new Location ( 180.0 * dLongitude / Pi_, 180.0 * dLat / Pi_);
	}
}
