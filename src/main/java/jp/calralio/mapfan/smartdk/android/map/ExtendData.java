/*
 * Display settings for one extended data layer: access and layer tags, data path, opacity, drawing
 * priority, and its own and its parent's visibility. Opacity is accepted as a percentage but
 * stored on a 0–255 scale, and the getter converts it back. Each setter that affects drawing
 * registers the object with MapFragment.mFragment.addChangedExtendData, so the map picks up the
 * change. The tag and path setters register nothing.
 */
package jp.calralio.mapfan.smartdk.android.map;

public class ExtendData
{
    /**
     * Stays -1, because no method in this class assigns it.
     */
    private int layer_id_ = -1;
    private String accessTag_;
    private String dataPath_;
    private String layer_;
    private int opacity_;
    private double priority_;
    private boolean visible_;
    private boolean parentVisible_;
    
    public ExtendData()
    {
        this.layer_id_ = -1;
        this.accessTag_ = "";
        this.dataPath_ = "";
        this.layer_ = "";
        // 0xFF on the internal scale means fully opaque, which getOpacity reports as 100.
        this.opacity_ = 0xFF;
        this.priority_ = 0.0f;
        this.visible_ = true;
        this.parentVisible_ = true;
    }
    
    /**
     * レイヤID取得<br>
     * @return
     */
    int getLayerID()
    {
        return this.layer_id_;
    }
    
    /**
     * エリアアクセスタグ設定<br>
     * @param accessTag
     */
    void setAccessTag(final String accessTag)
    {
        this.accessTag_ = accessTag;
    }
    
    /**
     * エリアアクセスタグ取得<br>
     * @return
     */
    public String getAccessTag()
    {
        return this.accessTag_;
    }
    
    /**
     * データパス設定<br>
     * @param dataPath
     */
    void setDataPath(final String dataPath)
    {
        this.dataPath_ = dataPath;
    }
    
    /**
     * データパス取得<br>
     * @return
     */
    String getDataPath()
    {
        return this.dataPath_;
    }
    
    /**
     * レイヤタグ設定<br>
     * @param layer
     */
    void setLayerTag(final String layer)
    {
        this.layer_ = layer;
    }
    
    /**
     * レイヤタグ取得<br>
     * @return
     */
    public String getLayerTag()
    {
        return this.layer_;
    }
    
    /**
     * 透明度設定<br>
     * 単位は％<br>
     *<br>
     * ・0～100％の範囲を設定<br>
     *  0%/透過, 100%/不透過<br>
     * ・内部では0/透過、255/不透過で保持<br>
     * @param opacity　透明度
     */
    public void setOpacity(final int opacity) throws IllegalArgumentException
    {
    	// Values outside 0–100 throw before anything changes.
    	if (opacity < 0 || 100 < opacity)
    	{
    		throw new IllegalArgumentException("opacity is an invalid value.");
    	}
        // Integer arithmetic truncates: 50% gives 50*255/100 = 12750/100 = 127.
        this.opacity_ = opacity * 0xFF / 100;

        // The change is reported only after the new value is stored.
        MapFragment.mFragment.addChangedExtendData(this);
    }
    
    /**
     * 透明度取得
     * @return
     */
    public int getOpacity()
    {
        // Rounding undoes the truncation: 127 gives 100*127/255 ≈ 49.8, which rounds to 50, the
        // percentage that was set.
        return Math.round(100f * opacity_ / 0xFF);
    }

	/**
	 * 描画優先度設定<br>
	 * @param priority　描画優先度
	 */
	void setPriority(double priority)
	{
        // The log shows the old value, because it is written before priority_ is overwritten.
        Log.d(Log.tag(), "new priority=" + String.format( "%f", priority ) +  ",old priority =" + String.format( "%f", priority_ ));
        this.priority_ = priority;

        MapFragment.mFragment.addChangedExtendData(this);
	}

	/**
	 * 描画優先度取得<br>
	 * @return
	 */
	double getPriority()
	{
		return this.priority_;
	}

	/**
	 * 表示フラグを設定<br>
	 * true：表示、false：非表示<br>
	 * @param visible	
	 */
	public void setVisible(final boolean visible)
	{
        this.visible_ = visible;

        MapFragment.mFragment.addChangedExtendData(this);
	}
	
	/**
	 * 表示フラグを取得
	 * @return	true 表示、false 非表示
	 */
	public boolean isVisible()
	{
	    return this.visible_;
	}
	
	/**
	 * 親表示フラグを設定<br>
	 * true：表示、false：非表示<br>
	 * @param visible	
	 */
	void setParentVisible(final boolean visible)
	{
        // This is kept separate from visible_, so the layer's own setting survives changes to its
        // parent's.
        this.parentVisible_ = visible;

        MapFragment.mFragment.addChangedExtendData(this);
	}
	
	/**
	 * 親表示フラグを取得
	 * @return	true 表示、false 非表示
	 */
	boolean isParentVisible()
	{
	    return this.parentVisible_;
	}
}
