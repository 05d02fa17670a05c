package jp.calralio.mapfan.smartdk.android.map;

/**
 * Management of map infomation.
 */
class OrbisInfo {
	/** 
	 * Minimum scale level. 
	 */
	private final int MIN_SCALE_LEVEL = 12;
	/** 
	 * Maximum scale level. 
	 */
	private final int MAX_SCALE_LEVEL = 19;
	
	// Orbis infomation change state 
	/** None */
	private final int ORBISINFO_STATE_NONE = 0;
	/** Displayed */
	private final int ORBISINFO_STATE_VISIBLE = 1;
	/** Scale Level */
	private final int ORBISINFO_STATE_SCALEINDEX = 2;
	
	// Basic members. 
	/** Change state of parameter. */
	private int state_ = ORBISINFO_STATE_NONE;
	
	/** Displayed */
	private boolean visible_ = false;
	/** Minimum scale range */
	private int scaleindex_min_ = MIN_SCALE_LEVEL;
	/** Maximum scale range */
	private int scaleindex_max_ = MAX_SCALE_LEVEL;
	
	/**
	 * Constructor.
	 * @hide
	 */
	OrbisInfo() {
	}
	
	/** Clear inside state. */
	synchronized void clear() {
		// Only the change bits are reset here. visible_ and the scale range keep their values.
		state_ = ORBISINFO_STATE_NONE;
	}
	
	/**
	 * Check whether inside parameter changed.
	 * @return {@code true} : Parameter changed. {@code false} : No parameter changed.
	 */
	synchronized boolean isChangeParam() {
		return (state_ != ORBISINFO_STATE_NONE);
	}
	
	/**
	 * A setter of visibility. 
	 * @param flg set the value.
	 */
	synchronized void setVisible(boolean flg){
		// state_ is a bit set in which VISIBLE is 1 and SCALEINDEX is 2. Setting the value it
		// already has changes no bit, so isChangeParam() stays false. Bits only accumulate until
		// clear().
		if(visible_ != flg) {
			visible_ = flg;
			state_ |= ORBISINFO_STATE_VISIBLE;

			// Initialization of SCALELEVEL when shown.
			if (flg) {
				// Showing sets both bits, giving state 3. Hiding sets only bit 1, so the scale
				// range is flagged again each time the layer becomes visible.
				state_ |= ORBISINFO_STATE_SCALEINDEX;
			}
		}
	}
	
	/**
	 * <p>A getter of visibility.</p>
	 * <p>@return true : Visible false : Not visible. (Default value)</p>
	 */
	boolean isVisible() {
		return visible_;
	}

}
