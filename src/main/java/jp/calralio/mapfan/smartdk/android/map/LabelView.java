/*
 * Draws a rounded box holding one or more text lines for each entry of
 * GeometryManager.label.geoarray_. An entry is drawn only if it has a GeoLabel in labelmap_, is
 * not clipped, is visible and has the current scale bit set in its scaleMask_. For each entry,
 * onDraw loads colors and text size from the Geometry and measures the lines with the private
 * helpers. Only when the Geometry reports a changed offset does it recompute the label's base
 * offset and store it on the GeoLabel. It then places the box at ScreenX_/ScreenY_ plus that
 * stored offset. The Paints, the RectFs and the measurement fields are reused for every label, so
 * each label overwrites what the previous one set. setLabelFontType changes the typeface of the
 * shared text Paint for all later labels.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import java.io.File;

class LabelView extends View {

	private Paint		textPaint_			= null;
	private Paint		backgroundPaint_	= null;
	private RectF		labelRectF_			= null;
	/**
	 * Used only to set up the Paints in the constructor; onDraw replaces it with each Geometry's
	 * own label text size.
	 */
	private float		textSize_			= 35.0f;
	/**
	 * Pixel padding between the text and each side of the box; it is also part of the gaps used
	 * when computing offsets.
	 */
	private int			textMargin_			= 5;
	private int			labelFontType_		= 0;
	/**
	 * Scratch values that are overwritten for every drawn label: the widest line, the height of
	 * all lines, and the height of one line.
	 */
	private float		textMaxWidth_		= 0;
	private float		textHeight_			= 0;
	private float		oneTextHeigth_		= 0;
	private Paint		strokePaint_		= null;
	/**
	 * Besides setting the outline width, this is added to the offsets of offset types 1 to 4 when
	 * the edge is enabled, so that the box clears its outline.
	 */
	private int			strokeWidth_		= 3;
	private int			strokeColor_		= Color.argb( 255, Color.red( Color.GRAY ), Color.green( Color.GRAY ), Color.blue( Color.GRAY ) );
	private RectF		strokeRectF_		= null;
	/**
	 * Scratch size of the geometry's image, refilled each time an offset is recalculated.
	 */
	private android.graphics.Point imageSize_ = new android.graphics.Point( 0 , 0 );

	Context context_;

	LabelView(Context context) {
		super(context);

		context_	= context;

		textPaint_	= new Paint( Paint.ANTI_ALIAS_FLAG );
		textPaint_.setTextSize( textSize_ );
		textPaint_.setColor( Color.WHITE );

		backgroundPaint_ = new Paint( Paint.ANTI_ALIAS_FLAG );
		backgroundPaint_.setTextSize( textSize_ );
		backgroundPaint_.setColor(Color.LTGRAY);

		strokePaint_ = new Paint( Paint.ANTI_ALIAS_FLAG );
		strokePaint_.setColor( strokeColor_ );
		strokePaint_.setStrokeWidth( strokeWidth_ );
		strokePaint_.setStyle(Paint.Style.STROKE);

		labelRectF_ = new RectF();
		strokeRectF_ = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no label manager, nothing is drawn.
		if ( GeometryManager.label != null ) {

			canvas.clipRect(0, 0, getWidth(), getHeight());

			// Both the list and the map stay locked for the whole pass, so lookups from geometry
			// to GeoLabel cannot change while labels are drawn.
			synchronized( GeometryManager.label.geoarray_ ) {

				synchronized( GeometryManager.label.labelmap_ ) {
					for ( int i = 0; i < GeometryManager.label.geoarray_.size(); i++ ) {

						Geometry geo = GeometryManager.label.geoarray_.get(i);
						GeoLabel geolabel = GeometryManager.label.labelmap_.get(geo);

						if ( geolabel != null ) {
							// A screen coordinate equal to LABEL_CLIPPING marks a label that is
							// not placed on screen, so it is skipped.
							if ( geolabel.ScreenX_ != Label.LABEL_CLIPPING && geolabel.ScreenY_ != Label.LABEL_CLIPPING ) {
								if (geolabel.visible_) {
									// The label shows only if its mask has the bit for the current
									// scale; for example, scaleId_ 3 needs bit 0x8 set in
									// scaleMask_.
									if ( ( geolabel.scaleMask_ & ( 0x1 << GeometryManager.label.scaleId_ ) ) != 0 ) {
										//表示すべきみたいだね★

										// テキスト色設定
										textPaint_.setColor( geo.getLabelTextColor() );

										// テキストサイズ設定
										textPaint_.setTextSize( geo.getLabelTextSize() );
										backgroundPaint_.setTextSize( geo.getLabelTextSize() );

										// 背景色設定
										backgroundPaint_.setColor( geo.getLabelColor() );

										// Read after the size is set, so the descent used for the
										// baseline below matches this label's text size.
										Paint.FontMetrics fontMetrics = textPaint_.getFontMetrics();

										// 複数行ラベルから文字長が最大のものを抽出
										textMaxWidth_ = getTextMaxWidth( textPaint_, geolabel );
										// Total height is line count times one line height; for
										// example, 3 lines at 40 px give 120.
										textHeight_ = getTextMaxHeight( textPaint_, geolabel );
										oneTextHeigth_ = getTextHeight( textPaint_, geolabel );

										// ラベル位置ベースのオフセット位置が変更されている場合、位置を再計算する。オフセットは画像サイズとマージンを加算・減算して求める。
										if ( geo.isChangeLabelOffset() ) {
											// 画像サイズの取得
											imageSize_.x = 0;
											imageSize_.y = 0;
											int imageOffset = 0;
											
											if ( geo instanceof Marker ) {

												// With no image path (null or empty), or when the
												// file is missing or holds no image, the image
												// counts as a square of getSize().
												if ( ((Marker)geo).getImage() == null || ((Marker)geo).getImage().equals( "" ) ) {
													((Marker)geo).getSize();
													imageSize_.x = ((Marker)geo).getSize();
													imageSize_.y = ((Marker)geo).getSize();
												} else {
													
													String resFile = ((Marker)geo).getImage();
													File file = new File ( resFile );
													if ( !file.exists() ) {
														imageSize_.x = ((Marker)geo).getSize();
														imageSize_.y = ((Marker)geo).getSize();
													} else {
														Bitmap image = BitmapFactory.decodeFile( resFile );
														double fImageW = ( image != null ) ? image.getWidth() : 1;
														double fImageH = ( image != null ) ? image.getHeight() : 1;
														double fImageBase = ((Marker)geo).getSize();
														// Width keeps the bitmap's aspect ratio at a height
														// of getSize(); for example, a 64x32 image with size
														// 48 gives a width of 96.
														imageSize_.x = (int) (fImageBase / fImageH * fImageW);
														imageSize_.y = ((Marker)geo).getSize();
													}
													
												}

												imageOffset = ((Marker)geo).getImageOffset();
											} else if ( geo instanceof Point ) {

												// Same sizing rule as the Marker branch: no path, a
												// missing file or an undecodable file all give a
												// square of getSize().
												if ( ((Point)geo).getImage() == null || ((Point)geo).getImage().equals( "" ) ) {
													((Point)geo).getSize();
													imageSize_.x = ((Point)geo).getSize();
													imageSize_.y = ((Point)geo).getSize();
												} else {
													
													String resFile = ((Point)geo).getImage();
													File file = new File ( resFile );
													if ( !file.exists() ) {
														imageSize_.x = ((Point)geo).getSize();
														imageSize_.y = ((Point)geo).getSize();
													} else {
														Bitmap image = BitmapFactory.decodeFile( resFile );
														double fImageW = ( image != null ) ? image.getWidth() : 1;
														double fImageH = ( image != null ) ? image.getHeight() : 1;
														double fImageBase = ((Point)geo).getSize();
														imageSize_.x = (int) (fImageBase / fImageH * fImageW);
														imageSize_.y = ((Point)geo).getSize();
													}
													
												}
												
												imageOffset = ((Point)geo).getImageOffset();
											} else if ( geo instanceof Poi ) {

												if ( ((Poi)geo).getImage() == null || ((Poi)geo).getImage().equals( "" ) ) {
													((Poi)geo).getSize();
													imageSize_.x = ((Poi)geo).getSize();
													imageSize_.y = ((Poi)geo).getSize();
												} else {
													
													String resFile = ((Poi)geo).getImage();
													File file = new File ( resFile );
													if ( !file.exists() ) {
														imageSize_.x = ((Poi)geo).getSize();
														imageSize_.y = ((Poi)geo).getSize();
													} else {
														Bitmap image = BitmapFactory.decodeFile( resFile );
														double fImageW = ( image != null ) ? image.getWidth() : 1;
														double fImageH = ( image != null ) ? image.getHeight() : 1;
														double fImageBase = ((Poi)geo).getSize();
														imageSize_.x = (int) (fImageBase / fImageH * fImageW);
														imageSize_.y = ((Poi)geo).getSize();
													}
												}
												
												imageOffset = ((Poi)geo).getImageOffset();
											}
											
											// ベースとなるオフセットを決定する。
											float baseOffsetX = 0;
											float baseOffsetY = 0;
											
											// Values 1 to 8 move the base point by half the image
											// width and/or height with the sign each case gives;
											// for example, case 3 with a 48x48 image gives (24,
											// 24). Any other value leaves (0, 0).
											switch ( imageOffset ) {
												case 1: {
													// 上
													baseOffsetX = 0;
													baseOffsetY = (imageSize_.y / 2);
													break;
												}
												case 2: {
													// 下
													baseOffsetX = 0;
													baseOffsetY = -(imageSize_.y / 2);
													break;
												}
												case 3: {
													// 右上
													baseOffsetX = (imageSize_.x / 2);
													baseOffsetY = (imageSize_.y / 2);
													break;
												}
												case 4: {
													// 右
													baseOffsetX = (imageSize_.x / 2);
													baseOffsetY = 0;
													break;
												}
												case 5: {
													// 右下
													baseOffsetX = (imageSize_.x / 2);
													baseOffsetY = -(imageSize_.y / 2);
													break;
												}
												case 6: {
													// 左上
													baseOffsetX = -(imageSize_.x / 2);
													baseOffsetY = (imageSize_.y / 2);
													break;
												}
												case 7: {
													// 左
													baseOffsetX = -(imageSize_.x / 2);
													baseOffsetY = 0;
													break;
												}
												case 8: {
													// 左下
													baseOffsetX = -(imageSize_.x / 2);
													baseOffsetY = -(imageSize_.y / 2);
													break;
												}
											}
											
											// The box's top edge sits at base Y and its centre at
											// base X. Type 0 raises the box by half its height
											// (textHeight_ 80 and margin 5 give -45), so it spans
											// -45 to 45. Type 2 with a 48 px image gives -24-80-10
											// = -114, so the box ends at -24, the image's top
											// edge. Type 3 with an image 48 wide and text 100 wide
											// gives 24+50+5 = 79, so the box's left edge lands at
											// 24. Any other type keeps only the anchor offset.
											switch ( geo.getLabelOffsetType() ) {
												case 0: {
													// ラベルをデバイス上の中心に配置
													baseOffsetY = baseOffsetY - textHeight_/2 - textMargin_;
													break;
												}
												case 1: {
													// ラベルをデバイス上の上部に配置
													baseOffsetY += ( imageSize_.y / 2 );
													
													if ( geo.isLabelEnabledEdge() ) {
														baseOffsetY += strokeWidth_;
													}
													break;
												}
												case 2: {
													// ラベルをデバイス上の下部に配置
													baseOffsetY = baseOffsetY - ( imageSize_.y / 2 ) - textHeight_ - ( textMargin_ * 2 );
													
													if ( geo.isLabelEnabledEdge() ) {
														baseOffsetY -= strokeWidth_;
													}
													break;
												}
												case 3: {
													// ラベルをデバイス上の右部に配置
													baseOffsetX = baseOffsetX + ( imageSize_.x / 2 ) + ( (int)textMaxWidth_ / 2 ) + textMargin_;
													baseOffsetY = baseOffsetY - textHeight_/2 - textMargin_;
													
													if ( geo.isLabelEnabledEdge() ) {
														baseOffsetX += strokeWidth_;
													}
													break;
												}
												case 4: {
													// ラベルをデバイス上の左部に配置
													baseOffsetX = baseOffsetX - ( imageSize_.x / 2 ) - ( (int)textMaxWidth_ / 2 ) - textMargin_;
													baseOffsetY = baseOffsetY - textHeight_/2 - textMargin_;
													
													if ( geo.isLabelEnabledEdge() ) {
														baseOffsetX -= strokeWidth_;
													}
													break;
												}
											}

											// Kept on the GeoLabel so that the offset persists
											// across frames until the Geometry flags a change
											// again.
											geolabel.baseOffsetX_ = baseOffsetX;
											geolabel.baseOffsetY_ = baseOffsetY;
											
											geo.setChangeLabelOffset( false );
										}

										// ベースとするラベルの位置は基準座標からベースラベルオフセット位置を加算する
										float baseX = geolabel.ScreenX_ + geolabel.baseOffsetX_;
										float baseY = geolabel.ScreenY_ + geolabel.baseOffsetY_;

										// baseX is the horizontal centre of the box, so the text
										// starts half the widest line to its left.
										float textX				= baseX - textMaxWidth_/2; // センタリングするので最大文字列長の半分左に
										float textY				= baseY;

										float backgroundStartX	= textX - textMargin_;
										float backgroundStartY	= textY;
										float backgroundEndX	= textX + textMaxWidth_ + textMargin_;
										// The box's height is all lines plus one margin above and
										// one below.
										float backgroundEndY	= textY + textHeight_ + (textMargin_*2);

										labelRectF_.left	= backgroundStartX;
										labelRectF_.top		= backgroundStartY;
										labelRectF_.right	= backgroundEndX;
										labelRectF_.bottom	= backgroundEndY;

										// 描画範囲外の場合、描画しない
										int wWidth = getWidth();
										int wHeight = getHeight();
										// A box entirely outside the view is skipped; its computed
										// offset is still stored.
										if( labelRectF_.left > wWidth ||
											labelRectF_.top > wHeight ||
											labelRectF_.right < 0 ||
											labelRectF_.bottom < 0
										) {
											continue;
										}
										
										if ( geo.isLabelEnabledEdge() ) {
											// The outline rect grows by strokeWidth_/2, which is 1
											// px with integer division of 3. It is drawn before
											// the background, which then paints over its inner
											// part.
											strokeRectF_.left	= labelRectF_.left - (strokeWidth_/2);
											strokeRectF_.top	= labelRectF_.top - (strokeWidth_/2);
											strokeRectF_.right	= labelRectF_.right + (strokeWidth_/2);
											strokeRectF_.bottom	= labelRectF_.bottom + (strokeWidth_/2);

											canvas.drawRoundRect( strokeRectF_, 5, 5, strokePaint_ );
										}
										
										// ラベルの背景描画
										canvas.drawRoundRect( labelRectF_, 5, 5, backgroundPaint_);
										
										// テキストの描画開始座標を逆算（テキスト描画開始座標は左下基準）
										float textLeft, textTop;
										textLeft	= labelRectF_.left + textMargin_;
										// Bottom minus margin and descent is the baseline of the
										// last line; moving up (lines-1) line heights gives the
										// first. For example, bottom 200, descent 8, margin 5 and
										// 3 lines of 40 give 107.
										textTop		= labelRectF_.bottom - fontMetrics.descent - textMargin_ - ( oneTextHeigth_ * (geolabel.textArray_.size() - 1) );

										// テキストの描画
										for ( int j = 0; j < geolabel.textArray_.size(); j++ ) {

											String textLine = geolabel.textArray_.get( j );
											int oneTextWidth;
											// Left gravity draws at textLeft, center shifts by
											// half the unused width, and right shifts by all of
											// it; with a widest line of 100 and a line of 60, that
											// is +20 or +40. Other gravity values draw no text.
											switch ( geo.getLabelTextGravity() ) {
												case Geometry.FONT_GRAVITY_LEFT: {
													canvas.drawText( textLine, textLeft, textTop, textPaint_ );
													break;
												}
												case Geometry.FONT_GRAVITY_CENTER: {
													oneTextWidth = getTextWidth( textPaint_ , textLine );
													
													// Both widths come from the same rounded-up
													// measurement, so the widest line compares equal and
													// gets no shift.
													if ( textMaxWidth_ == oneTextWidth ) {
														canvas.drawText( geolabel.textArray_.get( j ), textLeft, textTop, textPaint_ );
													} else {
														float centeringX = (textMaxWidth_ - oneTextWidth) / 2;
														canvas.drawText( geolabel.textArray_.get( j ), (textLeft + centeringX), textTop, textPaint_ );
													}
													break;
												}
												case Geometry.FONT_GRAVITY_RIGHT: {
													oneTextWidth = getTextWidth( textPaint_ , textLine );
													
													if ( textMaxWidth_ == oneTextWidth ) {
														canvas.drawText( geolabel.textArray_.get( j ), textLeft, textTop, textPaint_ );
													} else {
														float centeringX = (textMaxWidth_ - oneTextWidth);
														canvas.drawText( geolabel.textArray_.get( j ), (textLeft + centeringX ), textTop, textPaint_ );
													}
													break;
												}
											}
											
											// Moves the baseline down one line for the next
											// string.
											textTop += oneTextHeigth_;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Types 0 to 3 pick sans-serif normal, bold, italic or bold-italic, and any other value falls
	 * back to normal. The raw value is still stored, so getLabelFontType returns what was passed.
	 * Later measurements use this Paint, so widths follow the chosen typeface.
	 */
	void setLabelFontType(int fonttype){
		switch(fonttype){
			case 0:
				textPaint_.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
				break;
			case 1:
				textPaint_.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
				break;
			case 2:
				textPaint_.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
				break;
			case 3:
				textPaint_.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
				break;
			default:
				textPaint_.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
				break;
		}
		labelFontType_ = fonttype;
	}

	/**
	 * フォント種別取得
	 */
	int getLabelFontType(){
		return labelFontType_;
	}

	// 文字列の描画時の幅を取得
	private int getTextWidth( Paint p , String lineTitle ) {
		// Rounded up to whole pixels in the same way as getTextMaxWidth, so the widest line
		// compares equal to textMaxWidth_.
		return (int) Math.ceil( p.measureText( lineTitle ) );
	}
	
	// 文字列の配列の描画時の幅の最大値を取得
	private int getTextMaxWidth( Paint p , GeoLabel geolabel ) {
		// An empty text array yields 0.
		int width = 0;

		for ( int i = 0; i < geolabel.textArray_.size(); i++ ) {
			int lineWidth = (int) Math.ceil( p.measureText( geolabel.textArray_.get( i ) ) );
			if ( width < lineWidth ) {
				width = lineWidth;
			}
		}
		return width;
	}
	
	// 文字列の配列の描画時の高さを取得
	private int getTextMaxHeight( Paint p , GeoLabel geolabel ) {
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		// One line's height is |ascent| + |descent| + |leading|, rounded up; multiplying by the
		// line count gives 0 for an empty array.
		int heigth = (int) Math.ceil( Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent) + Math.abs(fontMetrics.leading) );
		return geolabel.textArray_.size() * heigth;
	}
	
	// 1行分の文字列の描画時の高さを取得
	private int getTextHeight( Paint p , GeoLabel geolabel ) {
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		return (int) Math.ceil( Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent) + Math.abs(fontMetrics.leading) );
	}
}
