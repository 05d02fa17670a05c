package jp.calralio.mapfan.smartdk.android.map;

import android.graphics.Color;

import java.util.ArrayList;

/** マーカーデータ<br/>
 * マーカーは地図上の経緯度座標にピン画像などを表示します。<br/>
 *
 */
public class Marker extends Geometry{
	/** ピンアイコンID*/
	private int imageID_ = 0;
	/** ドットの色*/
	private int dotColor_ = Color.argb(0xff, 0xaf, 0xee, 0xee);
	/** ドット/ピンのサイズ*/
	private int size_ = 5;
	/** ピンの回転角度*/
	private int imageRotate_ = 0;
	/** ピンのオフセット*/
	private int imageOffset_ = 0;
	/** ピンのXオフセット*/
	private double imageOffsetX_ = 0.5;
	/** ピンのYオフセット*/
	private double imageOffsetY_ = 0.5;
	
	/**
	 * 経緯度を追加します。<br/>
	 * @param location 経緯度座標
	 * @exception NullPointerException locationがnullのとき。
	 */
	public void addPosition(Location location) throws NullPointerException{
		if(null == location){
			throw new NullPointerException("location is null.");
		}
		// Every mutator in this class changes locations_ only while holding its monitor.
		synchronized(locations_){
			locations_.add(location);
		}
		//bundleの変更状態の更新
		addChangedItemFlg(ITEM_LOCATIONS);
		
	}
	
	/**
	 * 経緯度を指定のインデックスの前に追加します。<br/>
	 * @param index リスト中のインデックス
	 * @param location 経緯度座標
	 * @exception IndexOutOfBoundsException 指定したインデックスが範囲外のとき。
	 * @exception NullPointerException locationがnullのとき。
	 */
	public void addPosition(int index, Location location) throws IndexOutOfBoundsException, NullPointerException{
		// index == size() is accepted and appends at the end. The range is checked before the null
		// check, so a bad index with a null location reports IndexOutOfBoundsException.
		if(index < 0 || index > locations_.size()){
			throw new IndexOutOfBoundsException("The specified index is outside the range.");
		}
		if(null == location){
			throw new NullPointerException("location is null.");
		}
		synchronized(locations_){
			locations_.add(index, location);
		}

		//bundleの変更状態の更新
		addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * 経緯度のリストを追加します。<br/>
	 * @param locations 経緯度座標のリスト
	 * @exception NullPointerException locationsがnullのとき。
	 */
	public void addPositions(ArrayList<Location> locations) throws NullPointerException{
		if(null == locations){
			throw new NullPointerException("locations is null.");
		}
		synchronized(locations_){
			locations_.addAll(locations);
		}

		//bundleの変更状態の更新
		addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * 経緯度のリストを指定のインデックスの前に追加します。<br/>
	 * @param index リスト中のインデックス
	 * @param locations 経緯度座標のリスト
	 * @exception IndexOutOfBoundsException	指定したインデックスが範囲外のとき。
	 * @exception NullPointerException locationsがnullのとき。
	 */
	public void addPositions(int index, ArrayList<Location> locations) throws IndexOutOfBoundsException, NullPointerException{
		// As in addPosition(int, Location), index may equal size(). An empty list passes and only
		// raises the change flag.
		if(index < 0 || index > locations_.size()){
			throw new IndexOutOfBoundsException("The specified index is outside the range.");
		}
		if(null == locations){
			throw new NullPointerException("locations is null.");
		}
		synchronized(locations_){
			locations_.addAll(index, locations);
		}
		
		//bundleの変更状態の更新
		addChangedItemFlg(ITEM_LOCATIONS);
	}
	/**
	 * 経緯度のリストをセットします<br/>
	 * @param locations 経緯度座標のリスト
	 * @exception NullPointerException locationsがnullのとき。
	 */
	public void setPositions(ArrayList<Location> locations) throws NullPointerException{
		if(null == locations){
			throw new NullPointerException("locations is null.");
		}
		synchronized(locations_){
			// 先頭に新しいリストを挿入し、後ろに残った古い要素を削除する
			locations_.addAll(0, locations);
			// Worked example: old [a,b,c] and new [x,y] become [x,y,a,b,c] after the insert, and
			// clearing subList(2,5) leaves [x,y]. The same list object is kept, so every caller
			// still locks on the same monitor.
			locations_.subList(locations.size(), locations_.size()).clear();
		}
		
		//bundleの変更状態の更新
		addChangedItemFlg(ITEM_LOCATIONS);
	}
	/**
	 * ドットの色を設定します<br/>
	 * @param color ドットの色ArgbColor形式
	 */
	public void setDotColor(int color){
		// Any int is taken as an ARGB colour, with no validation.
		dotColor_ = color;
		//bundleの変更状態の更新
		addChangedItemFlg(ITEM_DOTCOLOR);
	}
	/**
	 * ドットの色を取得します
	 * @return ドットの色 ArgbColorを表すintの数値
	 */
	public int getDotColor(){
		return dotColor_;
	}
	
	/**
	 * Image/dotのサイズを設定します<br/>
	 * @param size サイズ(0～500)<br/>
	 * @exception IllegalArgumentException 不正なimageサイズのとき。
	 */
	public void setSize(int size) throws IllegalArgumentException{
		// The range is inclusive, so both 0 and 500 are accepted.
		if(0 > size || 500 < size){
			throw new IllegalArgumentException("Image or Dot size is an invalid value.");
		}
		
		size_ = size;
		
		//bundleの変更状態の更新
		addChangedItemFlg(ITEM_SIZE);

		// Size, image and offset changes raise this flag. Rotation and dot colour do not.
		setChangeLabelOffset(true);	
	}
	/**
	 * Image/dotのサイズを取得<br/>
	 * @return サイズ
	 */
	public int getSize(){
		return size_;
	}
	
	/**
	 * 画像を設定します。<br/>
	 * @param image 指定画像
	 */
	public void setImage(String image){
		setTexture(image);
		setChangeLabelOffset(true);
	}
	/**
	 * 画像を取得します。
	 * @return 指定画像
	 */
	public String getImage(){
		return getTexture();
	}
	
	/**
	 * ピンのアイコンIDを設定します<br/>
	 * @param imageID アイコンID
	 * @exception IllegalStateException 画像を保存できなかったとき。
	 */
	public void setImageID(int imageID) throws IllegalStateException{
		// imageID_ is stored after the path is resolved. If resolving throws
		// IllegalStateException, the ID and the image both stay unchanged.
		setImage(GeometryCollection.getFilePathWithCreateIfNeed(imageID));
		imageID_ = imageID;
	}
	
	/**
	 * ピンのアイコンIDを取得します
	 * @return アイコンID
	 */
	public int getImageID(){
		return imageID_;
	}
	
	/**
	 * Imageの回転角度を指定します<br/>
	 * 時計回に0° ～ 359° <br/>
	 *
	 * @param angle 角度
	 * @exception IllegalArgumentException 不正なAngleのとき。
	 */
	public void setImageRotate(int angle) throws IllegalArgumentException{
		// The range is inclusive 0 to 359, so a full turn must be given as 0 rather than 360.
		if(0 > angle || 359 < angle){
			throw new IllegalArgumentException("An angle is an invalid value.");
		}

		imageRotate_ = angle;
		//bundleの変更状態の更新
		addChangedItemFlg(ITEM_IMAGEROTATE);
			
	}
	/**
	 * Imageの回転角度を取得します<br/>
	 * 時計回に0° ～ 359° <br/>
	 * @return Markerの回転角度
	 */
	public int getImageRotate(){
		return imageRotate_;
	}
	
	/**
	 * ピン画像のオフセットを指定します
	 * @param offset オフセットの指定
	 * 0 : CENTER       //THE CENTER POINT OF THE IMAGE POSITION<br/>
	 * 1 : DOWN         //DOWN OFFSET<br/>
	 * 2 : UP           //UP OFFSET<br/>
	 * 3 : LEFTDOWN     //LEFT DOWN OFFSET<br/>
	 * 4 : LEFTCENTER   //LEFT CENTER OFFSET<br/>
	 * 5 : LEFTUP       //LEFT UP OFFSET<br/>
	 * 6 : RIGHTDOWN    //RIGHT DOWN OFFSET<br/>
	 * 7 : RIGHTCENTER  //RIGHT CENTER OFFSET<br/>
	 * 8 : RIGHTUP      //RIGHT UP OFFSET<br/>
	 * @exception IllegalArgumentException 不正なオフセットのとき。
	 */
	public void setImageOffset(int offset) throws IllegalArgumentException{
		if(0 > offset || offset > 8){
			throw new IllegalArgumentException("An offset is an invalid value.");
		}

		imageOffset_ = offset;
		// X is 0 for LEFT, 0.5 for the centre and 1 for RIGHT. Y is 1 for DOWN, 0.5 for the centre
		// and 0 for UP. For example, 3 (LEFTDOWN) gives (0, 1).
		switch(offset){
		case 0:
			setImageOffsetX(0.5);
			setImageOffsetY(0.5);
			break;
		case 1:
			setImageOffsetX(0.5);
			setImageOffsetY(1);
			break;
		case 2:
			setImageOffsetX(0.5);
			setImageOffsetY(0);
			break;
		case 3:
			setImageOffsetX(0);
			setImageOffsetY(1);
			break;
		case 4:
			setImageOffsetX(0);
			setImageOffsetY(0.5);
			break;
		case 5:
			setImageOffsetX(0);
			setImageOffsetY(0);
			break;
		case 6:
			setImageOffsetX(1);
			setImageOffsetY(1);
			break;
		case 7:
			setImageOffsetX(1);
			setImageOffsetY(0.5);
			break;
		case 8:
			setImageOffsetX(1);
			setImageOffsetY(0);
			break;
		// This branch is unreachable after the 0 to 8 check above and gives the same values as
		// case 0.
		default:
			setImageOffsetX(0.5);
			setImageOffsetY(0.5);
			break;

		}
				
		//bundleの変更状態の更新
		addChangedItemFlg(ITEM_IMAGEOFFSET);
		
		setChangeLabelOffset(true);
	}
	/**
	 * ピン画像のオフセットを取得します
	 * @return オフセットの指定
	 */
	public int getImageOffset(){
		return imageOffset_;
	}
	
	/**
	 * ImageのXオフセットを設定します
	 * 0～1の少数で指定
	 */
	void setImageOffsetX(double offsetX){
		// There is no range check here. setImageOffset only ever passes 0, 0.5 or 1.
		imageOffsetX_ = offsetX;
	}
	/**
	 * ImageのXオフセットを取得します
	 * @return ImageのXオフセット
	 */
	double getImageOffsetX(){
		return imageOffsetX_;
	}
	/**
	 * ImageのYオフセットを設定します
	 * 0～1の少数で指定
	 */
	void setImageOffsetY(double offsetY){
		imageOffsetY_ = offsetY;
	}
	/**
	 * ImageのYオフセットを取得します
	 * @return ImageのYオフセット
	 */
	double getImageOffsetY(){
		return imageOffsetY_;
	}
	
	/**
	 * 指定画像の透明度を設定します。<br/>
	 * @param opacity 不透明度
	 * @exception IllegalArgumentException 不正なopacityのとき。
	 */
	public void setImageOpacity(int opacity) throws IllegalArgumentException{

		// Any range check on opacity is left to setTextureOpacity; this method adds none.
		setTextureOpacity(opacity);
			
	}
	/**
	 * 指定画像の透明度を取得します。<br/>
	 * @return opacity 不透明度
	 */
	public int getImageOpacity(){
		return getTextureOpacity();
	}
}
