/*
 * A map circle given by a radius in metres, a fill colour, an optional border and a fill style.
 * Every setter reports what it changed through addChangedItemFlg, inherited from Geometry, so the
 * renderer knows which items to refresh. The border and the fill are linked: while the edge is
 * enabled the border is gray at width STROKE_WIDTH, and while it is disabled the border takes the
 * fill colour at width zero. setStyle accepts only the two public style constants, so the
 * package-private pattern constants are rejected.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.graphics.Color;

public class Circle extends Geometry
{
    // 塗潰しなし(境界線のみ有効)
    public static final int CIRCLE_STYLE_SOLID                  = 0x00;
    // すべて透過
    public static final int CIRCLE_STYLE_TRANSPARENT            = 0x01;
    // 横縞
    static final int CIRCLE_STYLE_HORIZONTAL             = 0x02;
    // 縦縞
    static final int CIRCLE_STYLE_VERTICAL               = 0x03;
    // 斜線(右上⇔左下)
    static final int CIRCLE_STYLE_FORWARD_DIAGONAL       = 0x04;
    // 斜線(左上⇔右下)
    static final int CIRCLE_STYLE_BACKEARD_DIAGONAL      = 0x05;
    // 格子
    static final int CIRCLE_STYLE_DIAGONAL_CROSS         = 0x06;
    // 大きめの格子
    static final int CIRCLE_STYLE_LARGE_GRID             = 0x07;
    // 放射状
    static final int CIRCLE_STYLE_RADIAL_GRADIENT        = 0x08;
    // 線形
    static final int CIRCLE_STYLE_LINEAR_GRADIENT        = 0x09;
	

	/**
	 * This is the border width that is restored whenever the edge is re-enabled.
	 */
	static final float STROKE_WIDTH = 3.0f;
	/**
	 * The default radius is 100 m, which lies inside the range that setRadius enforces.
	 */
	private int radius_ = 100; // [m]

	private int fillColor_ = Color.argb( 255, 0xAF, 0xEE, 0xEE );
	
	private float strokeWidth_ = STROKE_WIDTH;
	/**
	 * Gray's RGB channels with alpha forced to 255; setFillColor restores this same value while
	 * the edge is enabled.
	 */
	private int strokeColor_ = Color.argb( 255,
                                           Color.red( Color.GRAY ),
                                           Color.green( Color.GRAY ),
                                           Color.blue( Color.GRAY ) );
	
    /**
     * Enabled by default, matching the gray border and the nonzero width above.
     */
    private boolean strokeEnabled_ = true;

    private int style_ = CIRCLE_STYLE_SOLID;

    /**
     * 半径設定。<br>
     * (1m以上 1000km以下、0mは設定不可)<br>
     * 単位はメートル[m]
     * @param radius
     * @throws IllegalArgumentException
     */
    public void setRadius(int radius) throws IllegalArgumentException
    {
    	// The valid range is 1 to 1,000,000 m (1000 km); for example, 0 or 1,000,001 throws and
    	// leaves radius_ unchanged.
    	if (radius < 1 || 1000000 < radius)
    	{
    		throw new IllegalArgumentException("Radius is an invalid value.");
    	}
        radius_ = radius;
        addChangedItemFlg(ITEM_RADIUS);
    }

    /**
     * 半径取得<br>
     * 戻り値は、メートル[m]
     * @return
     */
    public int getRadius()
    {
        return radius_;
    }
	
    /**
     * 塗潰し色を設定<br>
     * @param color
     */
    public void setFillColor(int color)
    {
    	// Changing the fill also resets the border colour: to gray if the edge is on, or to the
    	// new fill colour if it is off, so a disabled border stays invisible.
    	fillColor_ = color;
    	addChangedItemFlg(ITEM_COLOR);
        // 境界線の色はデフォルトのグレーに戻す(境界線無効時は塗潰し色に合わせる)
		setStrokeColor(strokeEnabled_ ? Color.argb( 255,
                Color.red( Color.GRAY ),
                Color.green( Color.GRAY ),
                Color.blue( Color.GRAY ) ) : color);
    }

    /**
     * 塗潰し色取得<br>
     * @return
     */
    public int getFillColor()
    {
    	return fillColor_;
    }
    
	/**
	 * 境界線有効設定
	 * @param enabled true=有効、false=無効
	 */
	public void setEnabledEdge(boolean enabled)
	{
		// Nothing happens when the state is unchanged, so repeated calls add no change flags.
		if (strokeEnabled_ != enabled)
		{
			strokeEnabled_ = enabled;
			addChangedItemFlg(ITEM_ENABLED_EDGE);

			if (strokeEnabled_)
			{
				// Re-applying the current fill restores the gray border colour, and the width goes
				// back to the default.
				setFillColor(getFillColor());
		    	setStrokeWidth(STROKE_WIDTH);
			}
			else
			{
				// Painting the border in the fill colour at zero width hides it.
				setStrokeColor(getFillColor());
				setStrokeWidth(0.0f);
			}
		}
	}

	/**
	 * 境界線有効状態チェック
	 * @return true=有効、false=無効
	 */
	public boolean isEnabledEdge()
	{
		return strokeEnabled_;
	}

	/**
	 * 境界線太さ設定<br>
	 * @param width
	 */
    void setStrokeWidth(float width)
    {
    	// No range check is made here; setEnabledEdge passes only STROKE_WIDTH or 0.
    	strokeWidth_ = width;
    	addChangedItemFlg(ITEM_STROKEWIDTH);
    }

    /**
     * 境界線太さ取得
     * @return
     */
    float getStrokeWidth()
    {
    	return strokeWidth_;
    }

    /**
     * 境界線色設定
     * @param color
     */
    void setStrokeColor(int color)
    {
    	strokeColor_ = color;
    	addChangedItemFlg(ITEM_STROKECOLOR);
    }

    /**
     * 境界線色取得
     * @return
     */
    int getStrokeColor()
    {
    	return strokeColor_;
    }
    
	/**
	 * 円スタイル設定<br>
	 * 塗潰しパターンの設定<br>
	 * 以下のいずれかを設定<br>
	 * ・CIRCLE_STYLE_SOLID<br>
	 * ・CIRCLE_STYLE_TRANSPARENT
	 * @param style
	 */
	public void setStyle(int style) throws IllegalArgumentException
	{
		// Only 0 (SOLID) and 1 (TRANSPARENT) pass; for example, CIRCLE_STYLE_HORIZONTAL (2) throws
		// and leaves style_ unchanged.
		if (style < CIRCLE_STYLE_SOLID || CIRCLE_STYLE_TRANSPARENT < style)
    	{
    		throw new IllegalArgumentException("style is an invalid value.");
    	}
		this.style_ = style;
        addChangedItemFlg(ITEM_STYLE);
	}

	/**
	 * 円スタイル取得<br>
	 * 塗潰しパターンの設定<br>
	 * @return
	 */
	public int getStyle()
	{
		return this.style_;
	}
}
