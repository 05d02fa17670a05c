/*
 * Holds one search hit. Text fields are kept as EUC-JP byte arrays and decoded by
 * SearchConstants.bToS on each getter call, so a new String is built every time and an absent
 * field reads as null. Coordinates are stored as two ints and turned into a Location on request.
 * The class declares no setters; its address values level, lowerLevelExisting and dataCode drive
 * the drill-down in AddressTreeAdapter.
 */
package jp.calralio.mapfan.smartdk.android.search;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * 各検索の結果情報を格納するクラスの基底クラスです.<br><br>
 * 実際の取得は各searcher#getResult()にて可能です.<br><br>
 */
public class SearchResult {
	private byte[] name;
	private byte[] yomi;
	private byte[] address;
	private byte[] addressYomi;
	private byte[] pref;
	private byte[] prefYomi;
	private byte[] city;
	private byte[] cityYomi;
	private byte[] addr;
	private byte[] addrYomi;
	private byte[] banchi;
	private byte[] gou;
	private byte[] zipCode;
	private byte[] telNo;
	private int    longitude;
	private int    latitude;
	private short  level;
	private boolean lowerLevelExisting;
	private int majorClassCode;
	private int minorClassCode;
	/**
	 * Protected so subclasses can reach it; AddressTreeAdapter passes it to
	 * AddressSearcher.setDataCode() to search the level below this entry.
	 */
	protected long[] dataCode;
	
	/**
	 * 名称を取得します.<br><br>
	 * @return 名称
	 */
	public String getName() {
		return SearchConstants.bToS(name);
	}
	
	/**
	 * 名称のヨミを取得します.<br><br>
	 * @return 名称のヨミ
	 */
	public String getYomi() {
		return SearchConstants.bToS(yomi);
	}
	
	/**
	 * 住所詳細レベルを取得します.<br>
	 * 以下の値に対応します.<br>
	 *   AddressSearcher#LEVEL_PREF(都道府県)<br>
	 *   AddressSearcher#LEVEL_CITY(市区町村)<br>
	 *   AddressSearcher#LEVEL_TOWN(丁目)<br>
	 * AddressSearchResultでのみ有効<br><br>
	 * @return 住所詳細レベル
	 */
	public short getLevel() {
		return level;
	}
	
	/**
	 * 下位レベルデータの有無を取得します.<br>
	 * AddressSearchResultでのみ有効<br><br>
	 * @return 有無
	 */
	public boolean isLowerLevelExisting() {
		return lowerLevelExisting;
	}

	/**
	 * 住所を取得します.<br><br>
	 * @return 住所
	 */
	public String getAddress() {
		return SearchConstants.bToS(address);
	}

	/**
	 * 住所のヨミを取得します.<br><br>
	 * @return 住所のヨミ
	 */
	public String getAddressYomi() {
		return SearchConstants.bToS(addressYomi);
	}
	
	/**
	 * 住所を配列で取得します.<br>
	 * [0]:都道府県名<br>
	 * [1]:市区町村名<br>
	 * [2]:大字・町・字名<br>
	 * [3]:番地<br>
	 * [4]:号<br><br>
	 * @return 住所を配列<br>
	 * (配列順序は上記を示す)<br>
	 */	
	public String[] getAddressDivide(){
		// The array always has five slots, and a missing part comes back as a null element.
		String[] address_divide ={SearchConstants.bToS(pref),
									SearchConstants.bToS(city),
									SearchConstants.bToS(addr),
									SearchConstants.bToS(banchi),
									SearchConstants.bToS(gou)};
		return address_divide;
	}

	/**
	 * 住所のヨミを配列で取得します.<br>
	 * [0]:都道府県のヨミ<br>
	 * [1]:市区町村のヨミ<br>
	 * [2]:大字・町・字のヨミ<br>
	 * [3]:番地<br>
	 * [4]:号<br><br>
	 * @return 住所のヨミを配列<br>
	 * (配列順序は上記を示す)<br>
	 */	
	public String[] getAddressYomiDivide(){
		// The last two slots hold the same banchi and gou values as getAddressDivide(), as there
		// are no separate reading fields for them.
		String[] address_divide_yomi ={SearchConstants.bToS(prefYomi),
										SearchConstants.bToS(cityYomi),
										SearchConstants.bToS(addrYomi),
										SearchConstants.bToS(banchi),
										SearchConstants.bToS(gou)};
		return address_divide_yomi;
	}
	
	/**
	 * 郵便番号を取得します.<br><br>
	 * @return 郵便番号
	 */
	public String getZipCode() {
		return SearchConstants.bToS(zipCode);
	}
	
	/**
	 * 電話番号を取得します.<br><br>
	 * @return 電話番号
	 */
	public String getTelNo() {
		return SearchConstants.bToS(telNo);
	}
	
	/**
	 * 緯度経度を取得します.<br>
	 * 緯度経度が(0,0)の場合や緯度経度が取得できない場合nullを返します<br><br>
	 * @return 緯度経度(Location)
	 */
	public Location getLocation() {
		Location location = null;
		try{
			// The pair (0,0) means no coordinates and yields null; if the Location constructor
			// throws IllegalArgumentException, null is returned as well.
			location = (longitude == 0 && latitude == 0) ?  null : new Location(longitude, latitude);
		}
		catch(IllegalArgumentException e){  }
		
		return location; 
	}

	/**
	 * 大分類コードを取得します。<br>
	 * @return 大分類コード
	 */
	public int getMajorClassCode(){
		return this.majorClassCode;
	}
	
	/**
	 * 小分類コードを取得します。<br>
	 * @return 小分類コード
	 */
	public int getMinorClassCode(){
		return this.minorClassCode;
	}
	
	/**
	 * 詳細レベルデータコードを返却します。<br>
	 * 下位階層の検索時に上位階層のデータコードとして使用します<br>
	 * @return 住所検索の詳細レベルデータコード
	 */
	public long[] getDataCode(){
		return this.dataCode;
	}
}
