/*
 * A TextView that shows a popup's comment text inside the balloon and forwards touches on it to
 * the map fragment. The constructor sizes the view from the popup width minus both margins, using
 * two thirds of that width when the popup also has an image, and derives how many lines fit from
 * the font height. On each draw, setEllipsis breaks the comment into at most that many lines that
 * fit the width, and TextView's end ellipsizing trims whatever still overflows.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

class CommentView extends TextView
{
	/**
	 * ポップアップ
	 */
	private PopUp popup_ = null;
	/**
	 * After construction this holds the comment font size in pixels, converted from the popup
	 * params' dp value.
	 */
	private int commentFontSize_ = 12;
	private int lines_ = 0;
	private int width_ = 0;
	private int height_ = 0;
	private Paint textPaint_ = null;
	
	public CommentView(Context context, PopUp popup)
	{
		super(context);
        popup_ = popup;
        commentFontSize_ = (int)MapFragment.convertDpToPixel((MapFragment.mFragment.getPopUpParams().getCommentFontSize()));
        
        String image = popup_.geometry_.getGeoPopUpParams().getImage();
        
        // With an empty comment, the sizes and lines_ stay 0 and textPaint_ stays null; onDraw
        // then gets an empty string, because setEllipsis skips all measuring for empty text.
        if (!popup_.geometry_.getGeoPopUpParams().getComment().equals(""))
        {
        	// 画像がある場合はポップアップ幅の2/3、ない場合は全幅を使う
        	if (!image.equals(""))
        	{
        		// Integer division comes before doubling: with popupWidth 300 and margin 10 the
        		// inner width is 280, so width_ is 280/3*2 = 186 and height_ is 93.
        		width_ = (popup_.popupWidth_ - popup_.balloonMargin_ * 2) / 3 * 2;
        		height_ = (popup_.popupWidth_ - popup_.balloonMargin_ * 2) / 3;
        		setWidth(width_);
        		setHeight(height_);
        	}
        	else
        	{
        		width_ = popup_.popupWidth_ - popup_.balloonMargin_ * 2;
        		height_ = (popup_.popupWidth_ - popup_.balloonMargin_ * 2) / 3;
        		setWidth(width_);
        		setHeight(height_);
        	}
        	setEllipsize(TextUtils.TruncateAt.END);

        	textPaint_ = new Paint(Paint.ANTI_ALIAS_FLAG);
        	textPaint_.setTextSize(commentFontSize_);
        	// This is the number of whole text lines that fit the height; for example, 93 / 17
        	// gives 5, and a result of 0 is raised to 1 so that something shows.
        	lines_ = height_ / getTextHeight(textPaint_);
        	if (lines_ == 0) lines_ = 1;
        	setMaxLines(lines_);
        	setHorizontallyScrolling(false);

            setTextSize( TypedValue.COMPLEX_UNIT_PX, commentFontSize_ );
            setTextColor(MapFragment.mFragment.getPopUpParams().getCommentFontColor());
        }
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The text is re-wrapped from the current comment on every draw, and set before drawing
		// only when it changed, since setting it asks for another draw.
		String text = setEllipsis( popup_.geometry_.getGeoPopUpParams().getComment(), width_, lines_ );
		if (!text.equals(getText().toString()))
		{
			setText( text );
		}
		super.onDraw(canvas);
	}
	
	/**
	 * The line height is rounded up from the absolute ascent, descent and leading, so lines_ errs
	 * toward fewer lines.
	 */
	private int getTextHeight(Paint p)
	{
	    Paint.FontMetrics fm = p.getFontMetrics();
	    return (int) Math.ceil(Math.abs(fm.ascent) + Math.abs(fm.descent) + Math.abs(fm.leading));
	}
	
	// 幅に収まる位置（または改行位置）でテキストを行ごとに折り返す
	private String setEllipsis( String text, int width, int lines )
	{
		String ellipsisText = "";
		
		if (text.length() > 0)
		{
			int count = width / commentFontSize_;
			if( width % commentFontSize_ == 0 )
			{
				--count;
			}
			// For each line, growing prefixes are measured until one is wider than width; the cut
			// comes before the character that overflowed. If the whole remaining text fits, the
			// loop ends without a cut and that line adds nothing.
			for( int line = 0; line < lines; ++ line)
			{
				for (int i = 0; i < text.length(); i++)
				{
					final int w = (int) Math.ceil( textPaint_.measureText( text.substring(0, i + 1) ) );
					if( width < w)
					{
						int newline = text.indexOf( "\n" ); 
						// Every line after the first is separated by a newline.
						if( 0 != line )
						{
							ellipsisText += "\n";
						}
						// A newline that comes before the overflow point ends the line there
						// instead, and the newline itself is dropped from the remaining text.
						if( -1 != newline && newline < i )
						{
							ellipsisText += text.substring(0, newline);
							text = text.substring( newline + 1 );
						}
						else
						{
							ellipsisText += text.substring(0, i);
							text = text.substring(i);
						}
	
						break;
					}
				}
			}
			// Leftover text goes on a new line, or on the first when all of it fits; maxLines and end
			// ellipsizing trim whatever does not fit.
			if( text.length() > 0 )
			{
				ellipsisText += (ellipsisText.length() > 0 ? "\n" : "") + text;
			}
		}

		return ellipsisText;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Each touch is reported twice, once with this popup's geometry and once without, and it
		// is always consumed.
		MapFragment.mFragment.onPopUpTouchEvent(event, popup_.geometry_);
		MapFragment.mFragment.onPopUpTouchEvent(event);
		
		return true;
	}
}
