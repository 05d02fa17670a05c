package jp.calralio.mapfan.smartdk.android.map;

/**
 * タッチイベント用のクラス.
 */
class IrrlichtEvent {
	/** アクション. */
    public int _action;
    /** タッチモード. */
    public int _touchMode;
    /** 回転角度. */
    public float _angle;
    /** 拡大率. */
    public float _scale;
    /** タッチした位置のX座標. */
    public float _x;
    /** タッチした位置のY座標. */
    public float _y;
    /** 長押し操作のタイミングで2指の距離とシングルタッチを切り分ける値. */
    public float _length;
    /** アクションタイプ. */
    public int _actionType;

    /**
     * イベントを初期化.
     */
    public void init()
    {
        // Zeroes every field so a reused event carries nothing from the previous touch. Unlike
        // setAction, which keeps only the low byte (0x0105 becomes 0x05), this writes the fields
        // directly.
        _action = 0;
        _touchMode = 0;
        _angle = 0.0f;
        // The scale is reset to 0, not 1, so a reset event holds no usable zoom factor until one
        // is set.
        _scale = 0.0f;
        _x = 0.0f;
        _y = 0.0f;
        _length = 0.0f;
        _actionType = 0;
    }

    /**
     * 角度を取得.
     * @return 角度
     */
    public final float getAngle() { return _angle; }
    /**
     * 角度を設定.
     * @param angle 角度
     */
    public final void setAngle(float angle) { _angle = angle; }
    /**
     * 拡大率を取得.
     * @return 拡大率
     */
    public final float getScale() { return _scale; }
    /**
     * 拡大率を設定.
     * @param scale 拡大率
     */
    public final void setScale(float scale) { _scale = scale; }
    /**
     * 軸を取得.
     * @return タッチした位置のX座標
     */
    public final float getX() { return _x; }
    /**
     * 軸を設定.
     * @param x タッチした位置のX座標
     */
    public final void setX(float x) { _x = x; }
    /**
     * 軸を取得.
     * @return タッチした位置のY座標
     */
    public final float getY() { return _y; }
    /**
     * 軸を設定.
     * @param y タッチした位置のY座標
     */
    public final void setY(float y) { _y = y; }
    /**
     * 長押し操作のタイミングで2指の距離とシングルタッチを切り分ける値を取得.
     * @return 長押し操作のタイミングで2指の距離とシングルタッチを切り分ける値
     */
    public final float getLength() { return _length; }
    /**
     * 長押し操作のタイミングで2指の距離とシングルタッチを切り分ける値を設定.
     * @param length 長押し操作のタイミングで2指の距離とシングルタッチを切り分ける値
     */
    public final void setLength(float length) { _length = length; }
    /**
     * アクション.
     * @return アクション
     */
    public final int getAction() { return _action; }
    /**
     * アクション.
     * @param action アクション
     */
    public final void setAction(int action) { _action = action & 0x000000FF; }
    /**
     * タッチモードを取得.
     * @return タッチモード
     */
    public final int getTouchMode() { return _touchMode; }
    /**
     * タッチモードを設定.
     * @param touchMode タッチモード
     */
    public final void setTouchMode(int touchMode) { _touchMode = touchMode; }
}
