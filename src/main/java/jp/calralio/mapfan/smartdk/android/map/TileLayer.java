package jp.calralio.mapfan.smartdk.android.map;

/**
 * CLASS : TileLayer
 * <p>
 * このクラスは、タイルレイヤー情報を保持します。<br>
 * ここでのタイルレイヤーとは、同じ設定情報に基づき作成されたタイルの集合体です。
 * </p>
 */
public class TileLayer {

	/**
	 * layer_id_ starts at 0 and this class has no setter for it, so getLayerID returns 0 until the
	 * field is assigned elsewhere in the package.
	 */
	private int		layer_id_ = 0;			/** runtimeで使用するレイヤーID */
	private String	accessName_;			/** タイル取得時に使用するアクセス名 */
	private String	dataPath_;				/** データパス */
	private String	layer_;					/** レイヤー名 */
	private int		opacity_;				/** 透過率 */
	private boolean	visible_;              	/** 可視状態 */
	private double 	priority_ = 0.0;		/** 重なり処理優先順位 */

	//==========================================================================================
	/**
	 * Get layer ID.
	* @return layer_id_
	*/
	int getLayerID(){return layer_id_;}

	/**
	 * Get access name.
	* @return accessName_
	*/
	public String getAccessName(){return accessName_;}

	/**
	 * Get data path
	* @return dataPath_
	*/
	String getDataPath(){return dataPath_;}

	/**
	 * Get layer name.
	* @return layer_
	*/
	public String getLayerName(){return layer_;}

	/**
	 * <p>タイルレイヤーの透過率を設定します。</p>
	 *
	 * @param permeability 透過率(0～100)
	 * @throws IllegalArgumentException
	 */
	public void setPermeability(int permeability)
			throws IllegalArgumentException {
		// Accepts 0 through 100 inclusive. Any other value throws before the field is touched, so
		// a rejected call leaves the previous value in place.
		if (permeability < 0 || 100 < permeability) {
			throw new IllegalArgumentException(
					"permeability is an invalid value.");
		}
		// The value is stored unchanged, so getPermeability returns exactly what was last set.
		opacity_ = permeability;
	}

	/**
	 * タイルレイヤーの透過率を取得します。
	 *
	 * @return 透過率(0～100)
	 */
	public int getPermeability() {
		return this.opacity_;
	}

	/**
	 * <p>タイルレイヤーを表示・非表示にします。</p>
	 *
	 * @param visible 表示ならばtrue 非表示ならばfalse
	 */
	public void setVisible(boolean visible) {
		this.visible_ = visible;
	}

	/**
	 *  タイルレイヤーが表示中/非表示かを取得します。
	 *
	 * @return 表示中ならばtrue 非表示ならばfalse
	 */
	public boolean isVisible() {
		return visible_;
	}

	/**
	 * Set priority
	* @param priority new priority
	*/
	void setPriority(double priority)
	{
		// The log reads priority_ before the assignment, so it shows the old value next to the new
		// one.
		Log.d(Log.tag(),"new priority=" + String.format("%f", priority) + ",old priority =" + String.format("%f", priority_));
		priority_ = priority;
	}

	/**
	 * Get priority
	* @return priority_
	*/
	double getPriority()
	{
		return priority_;
	}
}
