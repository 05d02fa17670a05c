/*
 * Holds VICS display settings together with a bit mask, state_, that records which kinds of
 * setting changed since the last clear(). Each setter ORs its flag into state_; isChangeParam
 * reports whether any flag is set and clear resets the mask, so a reader can pick up the settings
 * once isChangeParam is true and then call clear. Setters, clear and isChangeParam are
 * synchronized on the instance; the getters are not.
 */
package jp.calralio.mapfan.smartdk.android.map;

/**
 * CLASS : vics
 * <p>
 * VICS表示に関する情報を保持します。
 * </p>
 */
public class Vics {

	/**
	 * スケールレベルの最小
	 */
	private final int MIN_SCALE_LEVEL = 14;
	/**
	 * スケールレベルの最大
	 */
	private final int MAX_SCALE_LEVEL = 19;

	/* vicsInfo の変更フラグ */
	private final int VICSINFO_STATE_NONE = 0x00;			/**　変更なし */
	/**
	 * Each flag is a separate bit so several can be held at once; e.g. a visibility change plus a
	 * parameter change gives 0x01 | 0x04 = 0x05.
	 */
	private final int VICSINFO_STATE_VISIBLE = 0x01;		/**　表示/非表示の変更 */
	private final int VICSINFO_STATE_UPDATE = 0x02;			/**　表示更新 */
	private final int VICSINFO_STATE_PARAM = 0x04;			/**　VICS情報の表示フラグ/レベル制限の変更 */
	private final int VICSINFO_STATE_RELOAD_TIME = 0x08;	/**　リロード時間の変更 */
	private final int VICSINFO_STATE_AUTO_RELOAD = 0x10;	/** 自動リロードのフラグの変更 */
	private final int VICSINFO_STATE_SCALEINDEX = 0x20;		/** 表示スケールインデックスの変更 */

	/**
	 * Zero means nothing has changed since the last clear.
	 */
	private int state_ = VICSINFO_STATE_NONE;					/** 変更フラグ */
	private boolean 	visible_ = false;          	/** 可視状態 */

	// VICS自動更新
	private boolean 	request_update_ = false;	/** 表示更新のリクエストの有無 */

	/**
	 * The line and icon flags below are all reported through the single VICSINFO_STATE_PARAM bit.
	 */
	private boolean		line_congestion_ = true;		/**　混雑線表示 */
	private boolean 	line_fine_ = false;			/** 規制情報の線表示フラグ */
	private boolean 	line_restriction_ = true;		/** 通行止め情報の線表示フラグ */
	private boolean 	icon_restriction_ = true;		/** 通行止め情報ピクトの表示フラグ */
	private boolean 	icon_cause_ = true;			/* 原因情報ピクトの表示フラグ */
	private boolean 	icon_parking_ = true;			/** 駐車場情報ピクトの表示フラグ */
	private boolean 	icon_sapa_ = true;				/* サービスエリア・パーキングエリア/PAの表示フラグ */
	private boolean 	auto_reload_ = true;			/* 周辺データ監視・VICS自動更新 */
	/**
	 * Starts at 300; among the shown methods, VICSINFO_STATE_RELOAD_TIME is set only by
	 * setUseVics.
	 */
	private int 		reload_time_ = 300;				/* VICSの更新間隔 */
	/**
	 * The minimum starts at 15, one above MIN_SCALE_LEVEL, though setMinScaleLevel accepts 14
	 * through 19; the maximum starts at 19.
	 */
	private int 		scaleindex_min_ = MIN_SCALE_LEVEL + 1; /* VICSの表示レベルMin */
	private int 		scaleindex_max_ = MAX_SCALE_LEVEL; /* VICSの表示レベルMax */

    /**
     * Constructor
     */
    Vics() {
	}

    /**
     * vics clear
     */
   synchronized void clear() {
		// Only the change mask is reset; every setting keeps its value.
		state_ = VICSINFO_STATE_NONE;
	}

    /**
     * vics of view state
     */
   synchronized boolean isChangeParam() {
		// True when any flag bit is set, whichever setter set it.
		return (state_ != VICSINFO_STATE_NONE);
	}

    /**
     * <p> VICS情報の表示/非表示を設定します。</p>
     *
     * @param vicsUse true：表示／false：非表示
     */
    public synchronized void setUseVics(boolean vicsUse) {
		// Flags are raised only when the value actually changes; passing the current value leaves
		// state_ as it is.
		if(visible_ != vicsUse){
			visible_ = vicsUse;
			state_ |= VICSINFO_STATE_VISIBLE;

			// Turning display on marks every setting as changed; from an empty mask this gives
			// 0x01 | 0x04 | 0x08 | 0x10 | 0x20 = 0x3D. Turning it off sets only 0x01.
			if(vicsUse){
				// 表示開始時は全パラメータを変更ありとする
				state_ |= VICSINFO_STATE_PARAM;
				state_ |= VICSINFO_STATE_RELOAD_TIME;
				state_ |= VICSINFO_STATE_AUTO_RELOAD;
				state_ |= VICSINFO_STATE_SCALEINDEX;
			}
		}
	}

    /**
     * <p> ベクタレイヤーのVICSの表示/非表示を取得します。</p>
     *
     * @return true：表示／false：非表示
     */
    public boolean isUseVics() {
		return visible_;
	}

    /**
     * <p>渋滞情報の線の表示非表示を設定します。</p>
     *
     * @param visible true：表示／false：非表示
     */
    public synchronized void setCongestionLineVisible(boolean visible) {
		// Same pattern as the other boolean setters: compare first, then set the value and the
		// parameter flag.
		if(line_congestion_ != visible) {
			line_congestion_ = visible;
			state_ |= VICSINFO_STATE_PARAM;
		}
	}

    /**
     * <p>渋滞情報の線が表示非表示かを取得します。 </p>
     *
     * @return true：表示／false：非表示
     */
    public boolean getCongestionLineVisible() {
		return line_congestion_;
	}

    /**
     * <p>規制情報の線の表示非表示を設定します。</p>
     *
     * @param visible true：表示／false：非表示
     */
    public synchronized void setFineLineVisible(boolean visible) {
		if(line_fine_ != visible) {
			line_fine_ = visible;
			state_ |= VICSINFO_STATE_PARAM;
		}
	}

    /**
     * <p>規制情報の線が表示非表示かを取得します。</p>
     *
     * @return true：表示／false：非表示
     */
    public boolean getFineLineVisible() {
		return line_fine_;
	}

    /**
     * <p>通行止め情報の線の表示非表示を設定します。</p>
     *
     * @param visible true：表示／false：非表示
     */
    public synchronized void setRestrictionLineVisible(boolean visible) {
		if(line_restriction_ != visible) {
			line_restriction_ = visible;
			state_ |= VICSINFO_STATE_PARAM;
		}
	}

    /**
     * <p>通行止め情報の線が表示非表示かを取得します。</p>
     *
     * @return true：表示／false：非表示
     */
    public boolean getRestrictionLineVisible() {
		return line_restriction_;
	}

    /**
     * <p>通行止め情報ピクト・原因情報ピクトの表示/非表示を設定します。</p>
     *
     * @param visible true：表示／false：非表示
     */
    public synchronized void setRestrictionIconVisible(boolean visible) {
		// One call sets both the restriction icon and the cause icon, while the getter reports
		// only the restriction icon.
		if(icon_restriction_ != visible) {
			icon_restriction_ = visible;
			icon_cause_ = visible;
			state_ |= VICSINFO_STATE_PARAM;
		}
	}

    /**
     * <p>通行止め情報ピクト・原因情報ピクトが表示非表示かを取得します。</p>
     *
     * @return true：表示／false：非表示
     */
    public boolean getRestrictionIconVisible() {
		return icon_restriction_;
	}

    /**
     * <p>駐車場情報ピクトの表示非表示を設定します。</p>
     *
     * @param visible true：表示／false：非表示
     */
    public synchronized void setParkingIconVisible(boolean visible) {
		if(icon_parking_ != visible) {
			icon_parking_ = visible;
			state_ |= VICSINFO_STATE_PARAM;
		}
	}

    /**
     * <p>駐車場情報ピクトの表示非表示を取得します。</p>
     *
     * @return true：表示／false：非表示
     */
    public boolean getParkingIconVisible() {
		return icon_parking_;
	}

    /**
     * <p>サービスエリア・パーキングエリア/PAの表示・非表示を設定します。</p>
     *
     * @param visible true：表示／false：非表示
     */
    public synchronized void setSapaIconVisible(boolean visible) {
		if(icon_sapa_ != visible) {
			icon_sapa_ = visible;
			state_ |= VICSINFO_STATE_PARAM;
		}
	}

    /**
     * <p>サービスエリア・パーキングエリア/PAの表示・非表示を取得します。</p>
     *
     * @return true：表示／false：非表示
     */
    public boolean getSapaIconVisible() {
		return icon_sapa_;
	}

    /**
     * <p> VICSの閲覧可能な地図のスケールレベルを指定します。</p>
     *
     * @param scaleLevel スケールレベル
     * @throws IllegalArgumentException
     */
    public synchronized void setMaxScaleLevel(int scaleLevel) throws IllegalArgumentException {

		// Accepts 14 through 19 inclusive; the check uses only the constants, and the current
		// minimum is not consulted.
		if (scaleLevel < MIN_SCALE_LEVEL || MAX_SCALE_LEVEL < scaleLevel) {
			throw new IllegalArgumentException("scaleLevel is an invalid value.");
		}
		scaleindex_max_ = scaleLevel;
		// Unlike the boolean setters, the flag is raised even when the new level equals the old
		// one.
		state_ |= VICSINFO_STATE_SCALEINDEX;
	}

    /**
     * <p>VICSが閲覧可能な地図のスケールレベルを取得します。</p>
     *
     * @return  Maxレベル
     */
    public int getMaxScaleLevel() {
		return scaleindex_max_;
	}

    /**
     * <p> VICSの閲覧可能な地図のスケールレベルを指定します。</p>
     *
     * @param scaleLevel スケールレベル
     * @throws IllegalArgumentException
     */
    public synchronized void setMinScaleLevel(int scaleLevel) throws IllegalArgumentException {
		// Same 14 through 19 range as setMaxScaleLevel; the current maximum is not consulted.
		if (scaleLevel < MIN_SCALE_LEVEL || MAX_SCALE_LEVEL < scaleLevel) {
			throw new IllegalArgumentException("scaleLevel is an invalid value.");
		}
		scaleindex_min_ = scaleLevel;
		state_ |= VICSINFO_STATE_SCALEINDEX;
	}

    /**
     * <p> VICSが閲覧可能な地図のスケールレベルを取得します。</p>
     *
     * @return Minレベル
     */
    public int getMinScaleLevel() {
		return scaleindex_min_;
	}

}
