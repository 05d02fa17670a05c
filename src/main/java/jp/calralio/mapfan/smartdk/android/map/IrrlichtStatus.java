package jp.calralio.mapfan.smartdk.android.map;

/**
 * Holds the quit and pause flags. Both start false and have no setters, so they are changed
 * through the public fields.
 */
class IrrlichtStatus {
	/** 終了フラグ. */
	public boolean _quit = false;
	/** Pauseフラグ. */
	public boolean _pause = false;
	/**
	 * コンストラクタ.
	 */
	public IrrlichtStatus(){}
	/**
	 * 終了しているかどうかを取得.
	 * @return 終了しているかどうか
	 */
	public boolean isQuit() { return _quit; }
	/**
	 * Pauseしているかを取得.
	 * @return Pauseしているかどうか
	 */
	public boolean isPause() { return _pause; }
}
