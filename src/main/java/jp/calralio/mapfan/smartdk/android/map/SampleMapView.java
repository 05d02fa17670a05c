/*
 * Draws the word "Sample" twice in translucent red bold-italic sans-serif, centred horizontally,
 * with one copy above and one below the view's vertical centre. The text and margin sizes are
 * picked once in the constructor from the resolution reported by MapFragment.mFragment, and onDraw
 * reuses the measured width.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class SampleMapView extends View {

    /**
     * ペイント
     */
    private Paint textPaint_ 		= null;

    /**
     * テキストサイズ
     */
    private float textSize_ 		= 0;

    /**
     * 余白サイズ
     */
    private float MarginSize_ 		= 0;

    private float textWidth_;

    /**
     * 解像度
     */
    private int dpi_ 				= 1;

    /**
     * 表示するテキスト
     */
    private String sample_ = "Sample";


    /**
     * コンストラクタ
     *
     * @param context
     */
    public SampleMapView(Context context) {
        super(context);

        dpi_ = MapFragment.mFragment.getResolution();

		// 解像度別のテキストサイズ／余白サイズ設定
		if ( dpi_ == 1) {
			// Resolution 1 gets 150/75; any other value gets 200/100.
			textSize_ = 150f;
			MarginSize_ = 75f;
		} else {
			textSize_ = 200f;
			MarginSize_ = 100f;
		}

        // テキスト用ペインティング設定
        textPaint_ = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint_.setTextSize(textSize_);
        // Alpha 0x4D is about 30% opacity, so the map shows through the red text.
        textPaint_.setColor(Color.argb(0x4D, 0xFF, 0x00, 0x00));
		textPaint_.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));

		// Measured once, since neither the string nor the paint changes after construction.
		textWidth_ = textPaint_.measureText(sample_);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x,y;
        int width = getWidth();
        int height = getHeight();
        Paint.FontMetrics fm = textPaint_.getFontMetrics();

        // 上下にサンプルを表示
        // 上
		x = (width / 2) - (textWidth_/2);
		// The top copy's baseline sits MarginSize_ above centre, and its glyphs rise from there.
		// With height 1000 and margin 75, the baseline is at 425.
		y = (height / 2) - MarginSize_;
		canvas.drawText(sample_, x, y , textPaint_);

        // 下
		x = (width / 2) - (textWidth_ / 2);
		// ascent is negative, so subtracting (ascent + descent) pushes the lower baseline down by
		// roughly the text height, and the lower glyphs start about MarginSize_ below centre.
		y = (height / 2) - (fm.ascent + fm.descent) + MarginSize_;
		canvas.drawText(sample_ ,x ,y, textPaint_);

        return;
    }

}
