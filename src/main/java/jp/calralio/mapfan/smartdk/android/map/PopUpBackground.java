/*
 * Draws the popup balloon: a white rounded rectangle, a black rounded outline around it and the
 * jet image below the bottom edge. Sizes, margins and the jet drawable are read from the owning
 * PopUp on every draw, so they follow that popup's pixel values.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.FileNotFoundException;

class PopUpBackground extends View{

	private Bitmap bitmapJet_ = null;

	private PopUp popup_ = null;
	
	private Paint backgroundPaint_ = null;
	
	private RectF PopUpRectF_ = null;
	
	private Paint strokePaint_ = null;
	private int strokeWidth_ = 2;
	private RectF strokeRectF_ = null;
	
	private Rect jetDrawRect_;
	
	
	public PopUpBackground(Context context, PopUp popup) throws FileNotFoundException {
		super(context);
		popup_ = popup;
		
		// The PopUp's drawable must be a BitmapDrawable; its full size becomes the destination
		// rectangle that onDraw then repositions.
		bitmapJet_ = ((BitmapDrawable)popup_.drawableJet_).getBitmap();
		jetDrawRect_ = new Rect(0,0,bitmapJet_.getWidth(),bitmapJet_.getHeight());
		
		backgroundPaint_ = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint_.setColor(Color.WHITE);
		strokePaint_ = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint_.setColor(Color.BLACK);
		strokePaint_.setStrokeWidth(strokeWidth_);
		strokePaint_.setStyle(Paint.Style.STROKE);
		PopUpRectF_ = new RectF();
		
		strokeRectF_ = new RectF();
		
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// With strokeWidth_ 2, integer halving gives 1, so the fill starts at 6 and the outline at
		// 5 and the fill lies inside the outline; the fill ends at popupWidth_ and popupHeight_
		// and the outline 1 pixel beyond.
		PopUpRectF_.left = strokeWidth_/2 + 5;			
		PopUpRectF_.top = strokeWidth_/2 + 5;
		PopUpRectF_.right = popup_.popupWidth_;
		PopUpRectF_.bottom = popup_.popupHeight_;
		
		
		strokeRectF_.left = 5;
		strokeRectF_.top = 5;
		strokeRectF_.right = PopUpRectF_.right + strokeWidth_/2;
		strokeRectF_.bottom = PopUpRectF_.bottom + strokeWidth_/2;
		
		
		canvas.drawRoundRect(PopUpRectF_, 5, 5, backgroundPaint_);
		canvas.drawRoundRect(strokeRectF_, 5, 5, strokePaint_);

		jetDrawRect_.left = popup_.jetLeftMargin_;
		jetDrawRect_.right = popup_.jetLeftMargin_ +  popup_.jetRect_.width();
		// The jet starts jetMargin_ above the balloon's bottom so it overlaps the outline,
		// matching the placement in PopUp.run that puts the jet's bottom on the map point.
		jetDrawRect_.top = popup_.popupHeight_ - popup_.jetMargin_;
		jetDrawRect_.bottom = popup_.popupHeight_ - popup_.jetMargin_ + popup_.jetRect_.height();
		
		canvas.drawBitmap(bitmapJet_, popup_.jetRect_, jetDrawRect_, null);
	}
	
}
