/*
 * Keeps an ordered tree of map geometries (polylines, polygons, points, markers, circles, POIs and
 * nested collections), each stored under a string key, and passes additions and removals on to the
 * native map through MapFragment.mFragment. Two parallel lists hold the children and their keys at
 * matching indices. List order is the drawing order: each addition and Z-order change gives
 * children small increasing priority steps, depth-first through nested collections, and then walks
 * up the parent links so that later siblings of each ancestor stay above. Scale mask and
 * visibility are combined with the parent's values by AND and pushed down to every descendant. A
 * collection accepts children only when it was built as a top collection or has itself been added
 * to a parent. Static helpers copy raw image resources into an app-private directory and delete
 * that directory.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Every method that locks both lists takes geometryArray_ first and keyList_ second;
 * getHitGeometryList takes geometryArray_ first and then hitGeometryArray_.
 */
public class GeometryCollection
{
	/**
	 * Children in drawing order, each a Geometry or a nested GeometryCollection. Index i here
	 * always pairs with index i of keyList_, and every add, remove and Z-order change edits both
	 * lists at the same index.
	 */
	private ArrayList<Object> geometryArray_;					//配下Object構造体のアドレスを維持するオブジェクト配列
	/**
	 * The collection's own mask as stored by setScaleLevelMask; children receive scaleMask_ &
	 * parentScaleMask_, not this value alone.
	 */
	private int scaleMask_;										//スケールマスク値を保持するプロパティ
	/**
	 * Effective mask handed down by the parent (the parent's own mask ANDed with its own parent
	 * mask); it stays at all bits set while the collection has no parent.
	 */
	private int parentScaleMask_;								//親スケールマスク値を保持するプロパティ
	/**
	 * Children are shown only when both visible_ and parentVisible_ are true, since they receive
	 * visible_ & parentVisible_.
	 */
	private boolean visible_;									//表示/非表示を保持するプロパティ
	private boolean parentVisible_;								//親表示/非表示を保持するプロパティ
	/**
	 * Keys parallel to geometryArray_. An empty key is accepted by addObject and may appear
	 * several times, but getObject, isObject, remove(String) and ZOrder(String) reject empty keys,
	 * so such children are reachable only by reference.
	 */
	private ArrayList<String> keyList_;							//キー配列を維持するオブジェクト配列
	/**
	 * Set when the collection is added and on every renumbering; its first child is always given a
	 * value one step above it.
	 */
	private double startPriority_;								//開始プライオリティを維持するプロパティ
	/**
	 * Last priority handed out in this subtree; the next leaf added here takes endPriority_ +
	 * PRIORITY_INCREMENTAL. A newly added collection starts with it equal to startPriority_.
	 */
	private double endPriority_;								//終了プライオリティを維持するプロパティ
	/**
	 * Set when this collection is added to another and cleared on removal; refreshPriority and
	 * refreshPriorityParentCollection follow it upward so the parent's later children are
	 * renumbered.
	 */
	private GeometryCollection parentCollection_;				//自身を保持する親コレクションのアドレスを維持するプロパティ
	/**
	 * Set to the same value as startPriority_ on add and on every renumbering.
	 */
	private double priority_;									//自身のプライオリティを保持するプロパティ
	/**
	 * Reused result buffer: getHitGeometryList clears and refills this same list and returns it,
	 * so a caller keeping an earlier result sees it replaced by the next call. Nested searches
	 * write here too, into the collection where the search began.
	 */
	private ArrayList<Geometry> hitGeometryArray_;				//ヒットした図形を格納する配列
	/**
	 * True for a collection built with GeometryCollection(true) or one that has been added to a
	 * parent. Only then does addObject(Object) accept children, and a collection with it set
	 * cannot be added to another; removeObject clears it.
	 */
	private boolean topOrAddCollection_;						//トップコレクションか親Collectionに登録されたかの判断プロパティ
	/**
	 * Not read anywhere in this class; getTag returns it as given.
	 */
	private Object tag_;										//ユーザー定義データを格納するプロパティ
	/**
	 * BringToFront moves an entry to the end of the lists and SendToBack to the start, because
	 * later list positions receive higher priorities.
	 */
	public static enum ZOrder { BringToFront, SendToBack, BringForward, SendBackward } ;					//Z-Orderの種類を定義した定数
	public static enum GeometryCollectionType { COLLECTION };												//Collection種別を定義した定数

	public static enum GeometryCollectionErrorCode
	{
		CODE_SUCCESS,														//正常終了
		CODE_INVALID_OBJECT,												//対応していないオブジェクト
		CODE_GEOMETRY_POINTER_NULL,											//objectにNULL
		CODE_KEY_POINTER_NULL,												//keyにNULL
		/**
		 * Returned only for a non-empty key already in keyList_; empty keys skip the duplicate
		 * check.
		 */
		CODE_SAME_KEY_SPECIFIED,											//同じKeyの指定
		CODE_NATIVE_ERROR,													//ネイティブ側のエラー
		/**
		 * Returned by addObject(Object) for any argument while this collection is neither a top
		 * collection nor added to a parent.
		 */
		CODE_COLLECTION_IT_HAS_NOT_BEEN_ADD_OBJECT,							//CollectionをAddObjectしていない
	};

	/**
	 * Step between consecutive priorities. The literal is a float widened to double, so the step
	 * is the float value nearest 0.00001 rather than the double 0.00001. Priorities are sums of
	 * this step: the third leaf added to an empty top collection gets three steps above 0.0.
	 */
	private static final double PRIORITY_INCREMENTAL = 0.00001f;						// プライオリティーの増分値
	/**
	 * Directory name passed to Context.getDir by both getFilePathWithCreateIfNeed and
	 * deleteImageDir.
	 */
	private static final String IMAGE_RESOURCE_DIRECTORY_PATH = "image_resource_directory";							// 画像の保存を行うディレクトリ名

	/**
	 * GeometryCollectionのコンストラクタ
	 */
	public GeometryCollection()
	{
		//初期化
		geometryArray_ = new ArrayList<Object>();
		// 1048575 is 2^20 - 1, so all 20 low bits are set. setScaleLevelMask accepts only values
		// from 0 up to this, so an ANDed mask never has higher bits.
		scaleMask_ = 1048575;
		parentScaleMask_ = 1048575;
		visible_ = true;
		parentVisible_ = true;
		keyList_ =new ArrayList<String>();
		startPriority_ = 0.0;
		endPriority_ = 0.0;
		// Stays null until another collection's addObject links this one.
		parentCollection_ = null;
		priority_ = 0.0;
		hitGeometryArray_ = new ArrayList<Geometry>();
		// A collection built by this constructor rejects additions until it is added to a parent.
		topOrAddCollection_ = false;
	}

	/**
	 * GeometryCollectionのコンストラクタ(topOrAddCollection_の設定でトップコレクション判定用)
	 */
	GeometryCollection(boolean isTopOrAdd)
	{
		// Delegates field setup to the public constructor, then overrides the flag; passing true
		// gives a collection that accepts children without having a parent.
		this();
		topOrAddCollection_ = isTopOrAdd;
	}

	/**
	 * 図形をGeometryCollectionに追加 (Polyline/Polygon/Point/Marker/Circle/Poi/GeometryCollection)
	 *
	 * @param object　追加する図形をもつ構造体のアドレス
	 * @param key　図形に対するKey
	 * @return GeometryCollectionErrorCode
	 */
	public GeometryCollectionErrorCode addObject(Object object, String key)
	{
		GeometryCollectionErrorCode geometryCollectionErrorCode = GeometryCollectionErrorCode.CODE_SUCCESS;;
		// Dispatches on the runtime type in this order, and the first match wins. A null object
		// matches no branch and yields CODE_INVALID_OBJECT rather than CODE_GEOMETRY_POINTER_NULL,
		// as does any unsupported type.
		if (!topOrAddCollection_) {
			geometryCollectionErrorCode = GeometryCollectionErrorCode.CODE_COLLECTION_IT_HAS_NOT_BEEN_ADD_OBJECT;
		} else if (object instanceof Polyline) {
			geometryCollectionErrorCode = addObject((Polyline)object, key);
		} else if (object instanceof Polygon) {
			geometryCollectionErrorCode = addObject((Polygon)object, key);
		} else if (object instanceof Marker) {
			geometryCollectionErrorCode = addObject((Marker)object, key);
		} else if (object instanceof Point) {
			geometryCollectionErrorCode = addObject((Point)object, key);
		} else if (object instanceof Circle) {
			geometryCollectionErrorCode = addObject((Circle)object, key);
		} else if (object instanceof Poi) {
			geometryCollectionErrorCode = addObject((Poi)object, key);
		} else if (object instanceof GeometryCollection) {
			geometryCollectionErrorCode = addObject((GeometryCollection)object, key);
		} else {
			geometryCollectionErrorCode = GeometryCollectionErrorCode.CODE_INVALID_OBJECT;
		}
		return geometryCollectionErrorCode;
	}

	/**
	 * 折れ線をGeometryCollectionに追加
	 *
	 * @param structpolyline　追加する図形(折れ線)構造体のアドレス
	 * @param key　折れ線に対するKey
	 * @return GeometryCollectionErrorCode
	 */
	GeometryCollectionErrorCode addObject(Polyline structpolyline, String key)
	{
		// Checks run in this order: null geometry, then a geometry key other than -1 (any such
		// value gives CODE_INVALID_OBJECT), then null key. Each returns before any lock is taken.
		if (null == structpolyline) {
			return GeometryCollectionErrorCode.CODE_GEOMETRY_POINTER_NULL;
		}
		if (-1 != structpolyline.getGeometryKey()) {
			return GeometryCollectionErrorCode.CODE_INVALID_OBJECT;
		}
		if (null == key) {
			return GeometryCollectionErrorCode.CODE_KEY_POINTER_NULL;
		}
		synchronized (geometryArray_) {
			synchronized (keyList_) {
				// An empty key bypasses the duplicate test, so several children may share it.
				if (!(key.equals("")) && keyList_.contains(key)) {
					return GeometryCollectionErrorCode.CODE_SAME_KEY_SPECIFIED;
				}
				// Example: with endPriority_ at 0.00002 the new polyline gets 0.00003. The local
				// value is stored in endPriority_ only after the native call succeeds, so a
				// failure leaves this collection's numbering as it was.
				double endPriority = endPriority_ + PRIORITY_INCREMENTAL;
				structpolyline.setPriority(endPriority);
				// Priority, effective scale mask and effective visibility are set before the
				// native add so the native side receives them; on failure they remain set on the
				// polyline even though it is not listed.
				structpolyline.setParentScaleMask(scaleMask_ & parentScaleMask_);
				structpolyline.setParentVisible(visible_ & parentVisible_);
				if(MapFragment.mFragment.nativeAddPolyline(structpolyline,structpolyline))
				{
					//追加成功
					geometryArray_.add(structpolyline);
					// Adding to both lists back to back keeps them index-aligned, and
					// refreshPriority below reads the new size.
					keyList_.add(key);
					endPriority_ = endPriority;
					// Starting at size(), one past the new last index, the loop renumbers nothing
					// here. The call still stores endPriority_ and walks up parentCollection_, so
					// entries after this collection in each ancestor move above the new priority.
					refreshPriority(geometryArray_.size(), endPriority);
					structpolyline.setLabel();
				}
				else
				{
					//追加失敗
					return GeometryCollectionErrorCode.CODE_NATIVE_ERROR;
				}
			}
		}
		return GeometryCollectionErrorCode.CODE_SUCCESS;
	}

	/**
	 * 多角形をGeometryCollectionに追加
	 *
	 * @param structpolygon　追加する図形(多角形)構造体のアドレス
	 * @param key　多角形に対するKey
	 * @return GeometryCollectionErrorCode
	 */
	GeometryCollectionErrorCode addObject(Polygon structpolygon, String key)
	{
		// Follows the polyline overload step for step, registering through nativeAddPolygon; the
		// geometry key must again be -1.
		if (null == structpolygon) {
			return GeometryCollectionErrorCode.CODE_GEOMETRY_POINTER_NULL;
		}
		if (-1 != structpolygon.getGeometryKey()) {
			return GeometryCollectionErrorCode.CODE_INVALID_OBJECT;
		}
		if (null == key) {
			return GeometryCollectionErrorCode.CODE_KEY_POINTER_NULL;
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				if (!(key.equals("")) && keyList_.contains(key)) {
					return GeometryCollectionErrorCode.CODE_SAME_KEY_SPECIFIED;
				}
				double endPriority = endPriority_ + PRIORITY_INCREMENTAL;
				structpolygon.setPriority(endPriority);
				structpolygon.setParentScaleMask(scaleMask_ & parentScaleMask_);
				structpolygon.setParentVisible(visible_ & parentVisible_);
				if(MapFragment.mFragment.nativeAddPolygon(structpolygon,structpolygon))
				{
					//追加成功
					geometryArray_.add(structpolygon);
					keyList_.add(key);
					endPriority_ = endPriority;
					refreshPriority(geometryArray_.size(), endPriority);
					structpolygon.setLabel();
				}
				else
				{
					//追加失敗
					return GeometryCollectionErrorCode.CODE_NATIVE_ERROR;
				}
			}
		}
		return GeometryCollectionErrorCode.CODE_SUCCESS;
	}

	/**
	 * 塗りつぶされた円をGeometryCollectionに追加
	 *
	 * @param structpoint　追加する図形(円)構造体のアドレス
	 * @param key　 円に対するKey
	 * @return GeometryCollectionErrorCode
	 */
	GeometryCollectionErrorCode addObject(Point structpoint, String key)
	{
		// Same validation, priority step and native-first order as the other leaf overloads,
		// registering through nativeAddPoint.
		if (null == structpoint) {
			return GeometryCollectionErrorCode.CODE_GEOMETRY_POINTER_NULL;
		}
		if (-1 != structpoint.getGeometryKey()) {
			return GeometryCollectionErrorCode.CODE_INVALID_OBJECT;
		}
		if (null == key) {
			return GeometryCollectionErrorCode.CODE_KEY_POINTER_NULL;
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				if (!(key.equals("")) && keyList_.contains(key)) {
					return GeometryCollectionErrorCode.CODE_SAME_KEY_SPECIFIED;
				}
				double endPriority = endPriority_ + PRIORITY_INCREMENTAL;
				structpoint.setPriority(endPriority);
				structpoint.setParentScaleMask(scaleMask_ & parentScaleMask_);
				structpoint.setParentVisible(visible_ & parentVisible_);
				if(MapFragment.mFragment.nativeAddPoint(structpoint,structpoint))
				{
					//追加成功
					geometryArray_.add(structpoint);
					keyList_.add(key);
					endPriority_ = endPriority;
					refreshPriority(geometryArray_.size(), endPriority);
					structpoint.setLabel();
				}
				else
				{
					//追加失敗
					return GeometryCollectionErrorCode.CODE_NATIVE_ERROR;
				}
			}
		}
		return GeometryCollectionErrorCode.CODE_SUCCESS;
	}

	/**
	 * アイコン(Marker)をGeometryCollectionに追加
	 *
	 * @param structmarker　追加する図形(アイコン)構造体のアドレス
	 * @param key　マーカーに対するKey
	 * @return GeometryCollectionErrorCode
	 */
	GeometryCollectionErrorCode addObject(Marker structmarker, String key)
	{
		// addObject(Object) tests for Marker before Point, so an object matching both is routed
		// here; it registers through nativeAddIcon.
		if (null == structmarker) {
			return GeometryCollectionErrorCode.CODE_GEOMETRY_POINTER_NULL;
		}
		if (-1 != structmarker.getGeometryKey()) {
			return GeometryCollectionErrorCode.CODE_INVALID_OBJECT;
		}
		if (null == key) {
			return GeometryCollectionErrorCode.CODE_KEY_POINTER_NULL;
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				if (!(key.equals("")) && keyList_.contains(key)) {
					return GeometryCollectionErrorCode.CODE_SAME_KEY_SPECIFIED;
				}
				double endPriority = endPriority_ + PRIORITY_INCREMENTAL;
				structmarker.setPriority(endPriority);
				structmarker.setParentScaleMask(scaleMask_ & parentScaleMask_);
				structmarker.setParentVisible(visible_ & parentVisible_);
				if(MapFragment.mFragment.nativeAddIcon(structmarker,structmarker))
				{
					//追加成功
					geometryArray_.add(structmarker);
					keyList_.add(key);
					endPriority_ = endPriority;
					refreshPriority(geometryArray_.size(), endPriority);
					structmarker.setLabel();
				}
				else
				{
					//追加失敗
					return GeometryCollectionErrorCode.CODE_NATIVE_ERROR;
				}
			}
		}
		return GeometryCollectionErrorCode.CODE_SUCCESS;
	}

	/**
	 * 塗りつぶされた円(内輪円)をGeometryCollectionに追加
	 *
	 * @param structcircle　追加する図形(内輪円)構造体のアドレス
	 * @param key　内輪円に対するKey
	 * @return GeometryCollectionErrorCode
	 */
	GeometryCollectionErrorCode addObject(Circle structcircle, String key)
	{
		// Same flow as the other leaf overloads, registering through nativeAddCircle.
		if (null == structcircle) {
			return GeometryCollectionErrorCode.CODE_GEOMETRY_POINTER_NULL;
		}
		if (-1 != structcircle.getGeometryKey()) {
			return GeometryCollectionErrorCode.CODE_INVALID_OBJECT;
		}
		if (null == key) {
			return GeometryCollectionErrorCode.CODE_KEY_POINTER_NULL;
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				if (!(key.equals("")) && keyList_.contains(key)) {
					return GeometryCollectionErrorCode.CODE_SAME_KEY_SPECIFIED;
				}
				double endPriority = endPriority_ + PRIORITY_INCREMENTAL;
				structcircle.setPriority(endPriority);
				structcircle.setParentScaleMask(scaleMask_ & parentScaleMask_);
				structcircle.setParentVisible(visible_ & parentVisible_);
				if(MapFragment.mFragment.nativeAddCircle(structcircle,structcircle))
				{
					//追加成功
					geometryArray_.add(structcircle);
					keyList_.add(key);
					endPriority_ = endPriority;
					refreshPriority(geometryArray_.size(), endPriority);
					structcircle.setLabel();
				}
				else
				{
					//追加失敗
					return GeometryCollectionErrorCode.CODE_NATIVE_ERROR;
				}
			}
		}
		return GeometryCollectionErrorCode.CODE_SUCCESS;
	}

	/**
	 * POIをGeometryCollectionに追加
	 *
	 * @param structpoi　追加する図形(POI)構造体のアドレス
	 * @param key　POIに対するKey
	 * @return GeometryCollectionErrorCode
	 */
	GeometryCollectionErrorCode addObject(Poi structpoi, String key)
	{
		// Same flow as the other leaf overloads, registering through nativeAddPoi; on native
		// failure neither list changes.
		if (null == structpoi) {
			return GeometryCollectionErrorCode.CODE_GEOMETRY_POINTER_NULL;
		}
		if (-1 != structpoi.getGeometryKey()) {
			return GeometryCollectionErrorCode.CODE_INVALID_OBJECT;
		}
		if (null == key) {
			return GeometryCollectionErrorCode.CODE_KEY_POINTER_NULL;
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				if (!(key.equals("")) && keyList_.contains(key)) {
					return GeometryCollectionErrorCode.CODE_SAME_KEY_SPECIFIED;
				}
				double endPriority = endPriority_ + PRIORITY_INCREMENTAL;
				structpoi.setPriority(endPriority);
				structpoi.setParentScaleMask(scaleMask_ & parentScaleMask_);
				structpoi.setParentVisible(visible_ & parentVisible_);
				if(MapFragment.mFragment.nativeAddPoi(structpoi,structpoi))
				{
					//追加成功
					geometryArray_.add(structpoi);
					keyList_.add(key);
					endPriority_ = endPriority;
					refreshPriority(geometryArray_.size(), endPriority);
					structpoi.setLabel();
				}
				else
				{
					//追加失敗
					return GeometryCollectionErrorCode.CODE_NATIVE_ERROR;
				}
			}
		}
		return GeometryCollectionErrorCode.CODE_SUCCESS;
	}

	/**
	 * GeometryCollectionをGeometryCollectionに追加
	 *
	 * @param structgeometrycollection　追加する図形(GeometryCollection)構造体のアドレス
	 * @param key　GeometryCollectionに対するKey
	 * @return GeometryCollectionErrorCode
	 */
	GeometryCollectionErrorCode addObject(GeometryCollection structgeometrycollection, String key)
	{
		if (null == structgeometrycollection) {
			return GeometryCollectionErrorCode.CODE_GEOMETRY_POINTER_NULL;
		}
		// A collection already added somewhere, or built as a top collection, is refused. Through
		// addObject(Object), where this collection is flagged, this also refuses adding a
		// collection to itself.
		if (structgeometrycollection.topOrAddCollection_) {
			return GeometryCollectionErrorCode.CODE_INVALID_OBJECT;
		}
		if (null == key) {
			return GeometryCollectionErrorCode.CODE_KEY_POINTER_NULL;
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				if (!(key.equals("")) && keyList_.contains(key)) {
					return GeometryCollectionErrorCode.CODE_SAME_KEY_SPECIFIED;
				}
				// The child gets no native call. Its start, end and own priority all begin one
				// step above this collection's endPriority_, and it inherits the effective
				// visibility and mask. Example: endPriority_ 0.00003 gives the child 0.00004 for
				// all three, and this collection's endPriority_ becomes 0.00004.
				structgeometrycollection.parentCollection_ = this;
				structgeometrycollection.startPriority_ = endPriority_ + PRIORITY_INCREMENTAL;
				structgeometrycollection.endPriority_ = structgeometrycollection.startPriority_;				//初期のendPriorityは、startPriorityに委ねる
				structgeometrycollection.priority_ = structgeometrycollection.startPriority_;
				structgeometrycollection.parentVisible_ = visible_ & parentVisible_;
				structgeometrycollection.parentScaleMask_ = scaleMask_ & parentScaleMask_;
				geometryArray_.add(structgeometrycollection);
				keyList_.add(key);																//一覧にkeyを追加
				endPriority_ = structgeometrycollection.getEndPriority();
				// Setting the flag lets the child accept its own children and keeps it from being
				// added elsewhere.
				structgeometrycollection.topOrAddCollection_ = true;							//addObjectで追加されたことを表す
				refreshPriority(geometryArray_.size(), endPriority_);							//一覧の一番最後として追加されからendPriority_をProperyを渡す
			}
		}
		return GeometryCollectionErrorCode.CODE_SUCCESS;
	}

	/**
	 * 指定したKeyに対してGeometryの構造体アドレスを取り出す
	 *
	 * @param key　指定するKey文字列
	 * @return Object
	 */
	public Object getObject(String key) throws NullPointerException, IllegalArgumentException
	{
		// A null key throws NullPointerException and an empty one IllegalArgumentException; a key
		// that is not found also throws instead of returning null.
		if (null == key) {
			throw new NullPointerException("key pointer is null.");
		} else if (key.equals("")) {
			throw new IllegalArgumentException("key is an empty.");
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				int targetIndex = keyList_.indexOf(key);
				if (0 <= targetIndex && targetIndex < geometryArray_.size()) {
					return geometryArray_.get(targetIndex);
				} else {
					throw new IllegalArgumentException("key specified was not found.");
				}
			}
		}
	}

	/**
	 * ScaleLevelMaskのsetter(GeometryCollection用)
	 *
	 * @param structgeometrycollection　スケールレベルマスクによって設定を変更する図形構造体のGeometryCollectionアドレス
	 * @param scalemask　スケールレベルマスクの値
	 * @return なし
	 */
	private void setScaleMaskGeometryCollection(GeometryCollection structgeometrycollection, int scalemask)
	{
		// Stores the incoming effective mask as the child's parent mask, then recomputes the
		// child's own effective mask and passes it down depth-first. Example: incoming 0b1010 with
		// a child scaleMask_ of 0b0110 gives grandchildren 0b0010.
		structgeometrycollection.parentScaleMask_ = scalemask;
		int childScalemask = structgeometrycollection.scaleMask_ & structgeometrycollection.parentScaleMask_;
		for (int scalemaskidx = 0; scalemaskidx < structgeometrycollection.geometryArray_.size(); scalemaskidx++) {
			Object object = structgeometrycollection.geometryArray_.get(scalemaskidx);
			if (object instanceof GeometryCollection) {
				setScaleMaskGeometryCollection((GeometryCollection)object, childScalemask);
			} else {
				((Geometry)object).setParentScaleMask(childScalemask);
			}
		}
	}

	/**
	 * ScaleLevelMaskをセットする
	 *
	 * @param scalelevel　スケールマスク値
	 * @return なし
	 */
	public void setScaleLevelMask(int scalelevel) throws IllegalArgumentException
	{
		// Keeps the mask within the 20 bits of the constructor's default; negative values are
		// refused too.
		if (0 > scalelevel || scalelevel > 1048575) {
			throw new IllegalArgumentException("ScaleLevelMask is an invalid value.");
		}
		scaleMask_ = scalelevel;
		int parentScaleMask = scaleMask_ & parentScaleMask_;											//scaleMask_と親scaleMaskのビット毎の論理積を変数に格納する
		// Example: scalelevel 12 (0b1100) with parentScaleMask_ 10 (0b1010) sends 8 (0b1000) to
		// every direct child and down through nested collections.
		synchronized (geometryArray_)
		{
			for (int scalemaskidx = 0; scalemaskidx < geometryArray_.size(); scalemaskidx++) {
				Object object = geometryArray_.get(scalemaskidx);
				if (object instanceof GeometryCollection) {
					setScaleMaskGeometryCollection((GeometryCollection)object, parentScaleMask);
				} else {
					((Geometry)object).setParentScaleMask(parentScaleMask);
				}
			}
		}
	}

	/**
	 * ScaleLevelMaskのgetter
	 *
	 * @param なし
	 * @return int
	 */
	public int getScaleLevelMask()
	{
		return scaleMask_;
	}

	/**
	 * ユーザー定義データの設定
	 *
	 * @param tag　データ配列
	 * @return なし
	 */
	public void setTag(Object tag)
	{
		tag_ = tag;
	}

	/**
	 * ユーザー定義データの取得
	 *
	 * @return tag_　データ全体を格納する配列
	 */
	public Object getTag()
	{
		return tag_;
	}

	/**
	 * 表示/非表示をセットする
	 *
	 * @param visible　表示/非表示の値
	 * @return なし
	 */
	public void setVisible(boolean visible)
	{
		// visible_ is stored even while the parent hides this collection. Children then stay
		// hidden until the parent shows again, because they receive the AND of both flags.
		visible_ = visible;
		boolean childVisible = visible_ & parentVisible_;
		synchronized (geometryArray_)
		{
			for (int visibleidx = 0; visibleidx < geometryArray_.size(); visibleidx++) {
				Object object = geometryArray_.get(visibleidx);
				if (object instanceof GeometryCollection) {
					setVisibleGeometryCollection((GeometryCollection)object, childVisible);
				} else {
					((Geometry)object).setParentVisible(childVisible);
				}
			}
		}
	}

	/**
	 * Does for visibility what setScaleMaskGeometryCollection does for masks: records the parent's
	 * effective value on the child and pushes the child's own AND result to its descendants.
	 */
	private void setVisibleGeometryCollection(GeometryCollection structgeometrycollection, boolean visible)
	{
		structgeometrycollection.parentVisible_ = visible;
		boolean childVisible = structgeometrycollection.visible_ & structgeometrycollection.parentVisible_;
		for (int visibleidx = 0; visibleidx < structgeometrycollection.geometryArray_.size(); visibleidx++) {
			Object object = structgeometrycollection.geometryArray_.get(visibleidx);
			if (object instanceof GeometryCollection) {
				setVisibleGeometryCollection((GeometryCollection)object, childVisible);
			} else {
				((Geometry)object).setParentVisible(childVisible);
			}
		}
	}

	/**
	 * 表示/非表示を取り出す
	 *
	 * @return boolean
	 */
	public boolean getVisible()
	{
		return visible_;
	}

	/**
	 * 指定したKeyがGeometryコレクションに登録されているかを調べる
	 *
	 * @param key　指定するKey文字列
	 * @return boolean
	 */
	public boolean isObject(String key) throws NullPointerException, IllegalArgumentException
	{
		// Reads keyList_ only, with the same argument rules as getObject, but a missing key yields
		// false instead of an exception.
		if (null == key) {
			throw new NullPointerException("key pointer is null.");
		} else if (key.equals("")) {
			throw new IllegalArgumentException("key is an empty.");
		}
		return keyList_.contains(key);
	}

	/**
	 * A leaf is removed from the native side first; only on success is its title cleared and the
	 * leaf queued with addDeleteGeometries. A nested collection is emptied recursively, and false
	 * is returned as soon as any descendant fails; once emptied it is unlinked from its parent, so it
	 * can be added again.
	 */
	private boolean removeObject(Object object)
	{
		if (object instanceof GeometryCollection) {
			if (!removeGeometryCollection((GeometryCollection)object)) {
				return false;															//native側で削除できなかった
			}
			((GeometryCollection)object).parentCollection_ = null;
			((GeometryCollection)object).topOrAddCollection_ = false;
		} else {
			if (!MapFragment.mFragment.nativeRemoveGeometry((Geometry)object)) {
				return false;															//native側で削除できなかった
			}
			((Geometry)object).setTitle("");
			MapFragment.mFragment.addDeleteGeometries((Geometry)object);
		}
		return true;
	}

	/**
	 * Empties a nested collection from its last child to its first, so removing by index never
	 * shifts a child not yet visited. A child leaves both lists only after removeObject succeeds.
	 * On the first failure the loop stops: that child and all lower indices stay, while children
	 * already removed stay removed.
	 */
	private boolean removeGeometryCollection(GeometryCollection structgeometrycollection)
	{
		boolean isSuccess = true;
		for (int removeidx = structgeometrycollection.geometryArray_.size() - 1; removeidx >= 0; removeidx--) {
			Object object = structgeometrycollection.geometryArray_.get(removeidx);
			if (!removeObject(object)) {
				isSuccess = false;													//native側のremoveでエラー
				break;
			}
			structgeometrycollection.geometryArray_.remove(removeidx);											//GeometryCollection自身のオブジェクト配列からローカルに保持しているGeometryをremoveする
			structgeometrycollection.keyList_.remove(removeidx);												//GeometryCollection自身のkeyの一覧配列からローカルに保持しているGeometryをremoveする
		}
		return isSuccess;
	}

	/**
	 * GeometryCollectionから図形を削除
	 *
	 * @param object　削除する図形構造体のアドレス
	 * @return boolean
	 */
	public boolean remove(Object object) throws IllegalArgumentException
	{
		boolean isSuccess = true;
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				// indexOf compares with equals. A missing object throws IllegalArgumentException.
				// A native failure returns false with both lists unchanged at this level, though a
				// nested collection may already have lost some children.
				int targetIndex = geometryArray_.indexOf(object);
				if (-1 == targetIndex) {
					throw new IllegalArgumentException("object specified was not found.");
				} else {
					if (!removeObject(object)) {
						isSuccess = false;											//native側のremoveでエラー
					} else {
						// Remaining children keep their priorities; nothing is renumbered after a
						// removal.
						geometryArray_.remove(targetIndex);											//GeometryCollection自身のオブジェクト配列からローカルに保持しているGeometryをremoveする
						keyList_.remove(targetIndex);												//GeometryCollection自身のkeyの一覧配列からローカルに保持しているGeometryをremoveする
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * KeyからGeometryCollectionの図形を削除
	 *
	 * @param key　削除する図形に対するKey
	 * @return boolean
	 */
	public boolean remove(String key) throws NullPointerException, IllegalArgumentException
	{
		boolean isSuccess = true;
		if (null == key) {
			throw new NullPointerException("key pointer is null.");
		} else if (key.equals("")) {
			throw new IllegalArgumentException("key is an empty.");
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				// Same as remove(Object) but looked up by key; since the empty key is rejected,
				// children added under an empty key cannot be removed this way.
				int targetIndex = keyList_.indexOf(key);
				if (0 <= targetIndex && targetIndex < geometryArray_.size()) {
					Object object = geometryArray_.get(targetIndex);
					if (!removeObject(object)) {
						isSuccess = false;											//native側のremoveでエラー
					} else {
						geometryArray_.remove(targetIndex);											//GeometryCollection自身のオブジェクト配列からローカルに保持しているGeometryをremoveする
						keyList_.remove(targetIndex);												//GeometryCollection自身のkeyの一覧配列からローカルに保持しているGeometryをremoveする
					}
				} else {
					throw new IllegalArgumentException("key specified was not found.");
				}
			}
		}
		return isSuccess;
	}

	/**
	 * GeometryCollectionの全図形を削除
	 *
	 * @param なし
	 * @return boolean
	 */
	public boolean removeAll()
	{
		boolean isSuccess = true;
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				// Runs from last to first like removeGeometryCollection. A failure stops the loop,
				// so children at and below the failing index remain and false is returned; this
				// collection's own flags and parent link are left as they are.
				for (int removeAllidx = geometryArray_.size() - 1; removeAllidx >= 0; removeAllidx--) {
					Object object = geometryArray_.get(removeAllidx);
					if (!removeObject(object)) {
						isSuccess = false;												//native側のremoveでエラー
						break;
					}
					geometryArray_.remove(removeAllidx);											//GeometryCollection自身のオブジェクト配列からローカルに保持しているGeometryをremoveする
					keyList_.remove(removeAllidx);										//GeometryCollection自身のkeyの一覧配列からローカルに保持しているGeometryをremoveする
				}
			}
		}
		return isSuccess;
	}

	/**
	 * ファイルパスからGeometryCollection全体を読み込む(ユーザーの保存・復帰機能は未実装)
	 *
	 * @param filepath　ファイルパス
	 * @return boolean
	 */
	@Deprecated
	private boolean loadObject(String filepath)
	{
		// TODO:ユーザーの保存・復帰機能は未実装
		return false;
	}

	/**
	 * ファイルパスからGeometryCollection全体を保存する(ユーザーの保存・復帰機能は未実装)
	 *
	 * @param filepath　ファイルパス
	 * @return boolean
	 */
	@Deprecated
	private boolean saveObject(String filepath)
	{
		// TODO:ユーザーの保存・復帰機能は未実装
		return false;
	}

	/**
	 * GeometryCollectionに登録されている図形のZ-Order変更
	 *
	 * @param object　Z-Order変更する図形構造体のアドレス
	 * @param zOrder　Z-Orderの種類
	 * @return boolean
	 */
	public boolean ZOrder(Object object, ZOrder zOrder) throws NullPointerException
	{
		boolean isSuccess = false;
		if (null == object) {
			throw new NullPointerException("object pointer is null.");
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				// A missing object returns false instead of throwing. The entry is taken out of
				// both lists first, so the indices below refer to the shortened lists.
				int targetIndex = geometryArray_.indexOf(object);
				if (-1 != targetIndex) {
					String splitKey = keyList_.get(targetIndex);
					geometryArray_.remove(targetIndex);													//GeometryCollection自身のオブジェクト配列から削除
					keyList_.remove(targetIndex);														//GeometryCollection自身のkeyの一覧配列から削除
					switch (zOrder) {
						case BringToFront:					//一番前に
							geometryArray_.add(object);													//GeometryCollection自身のオブジェクト配列に追加
							keyList_.add(splitKey);														//GeometryCollection自身のkeyの一覧配列に追加
							break;
						case SendToBack:					//一番後ろに
							geometryArray_.add(0, object);												//GeometryCollection自身のオブジェクト配列の一番先頭に追加
							keyList_.add(0, splitKey);													//GeometryCollection自身のkeyの一覧配列の一番先頭に追加
							break;
						case BringForward:					//前面に
							// Example: in [A, B, C] with A at 0, removal leaves size 2; 0 < 2
							// gives index 1, so the result is [B, A, C]. For C at 2 the shortened
							// size is 2, the test fails and C returns to the end.
							if (targetIndex < geometryArray_.size()) {
								targetIndex++;																//既に最前面のときは変化なし
							}
							geometryArray_.add(targetIndex, object);									//GeometryCollection自身のオブジェクト配列の指定位置に挿入
							keyList_.add(targetIndex, splitKey);										//GeometryCollection自身のkeyの一覧配列の指定位置に挿入
							break;
						case SendBackward:					//背面に
							// Example: B at index 1 in [A, B, C] moves to 0, giving [B, A, C]; an
							// entry already at 0 is reinserted at 0.
							if (targetIndex - 1 >= 0) {
								targetIndex--;																//既に最背面のときは変化なし
							}
							geometryArray_.add(targetIndex, object);									//GeometryCollection自身のオブジェクト配列の指定位置に挿入
							keyList_.add(targetIndex, splitKey);										//GeometryCollection自身のkeyの一覧配列の指定位置に挿入
							break;
					}
					// Renumbers every child of this collection from startPriority_ (0.0 for a top
					// collection), so three leaves get one, two and three steps; the call also
					// updates endPriority_.
					refreshPriorityGeometryCollection(this, startPriority_);
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * GeometryCollectionに登録されている図形のZ-Order変更 (Key版)
	 *
	 * @param key　Z-Order変更する図形に対するKey
	 * @param zOrder　Z-Orderの種類
	 * @return boolean
	 */
	public boolean ZOrder(String key, ZOrder zOrder) throws NullPointerException, IllegalArgumentException
	{
		boolean isSuccess = false;
		if (null == key) {
			throw new NullPointerException("key pointer is null.");
		} else if (key.equals("")) {
			throw new IllegalArgumentException("key is an empty.");
		}
		synchronized (geometryArray_)
		{
			synchronized(keyList_)
			{
				// Same reordering as ZOrder(Object), but looked up by key, and the key is
				// reinserted beside its object. An unknown key returns false, while a null or
				// empty key throws.
				int targetIndex = keyList_.indexOf(key);
				if (0 <= targetIndex && targetIndex < geometryArray_.size()) {
					Object object = geometryArray_.get(targetIndex);								//GeometryCollection自身のオブジェクト配列からオブジェクト構造体のアドレスを参照
					geometryArray_.remove(targetIndex);												//GeometryCollection自身のオブジェクト配列から削除
					keyList_.remove(targetIndex);													//GeometryCollection自身のkeyの一覧配列から削除
					switch (zOrder) {
						case BringToFront:					//一番前に
							geometryArray_.add(object);												//GeometryCollection自身のオブジェクト配列に追加
							keyList_.add(key);															//GeometryCollection自身のkeyの一覧配列に追加
							break;
						case SendToBack:					//一番後ろに
							geometryArray_.add(0, object);												//GeometryCollection自身のオブジェクト配列の一番先頭に追加
							keyList_.add(0, key);														//GeometryCollection自身のkeyの一覧配列の一番先頭に追加
							break;
						case BringForward:					//前面に
							if (targetIndex < geometryArray_.size()) {
								targetIndex++;																		//既に最前面のときは変化なし
							}
							geometryArray_.add(targetIndex, object);									//GeometryCollection自身のオブジェクト配列の指定位置に挿入
							keyList_.add(targetIndex, key);														//GeometryCollection自身のkeyの一覧配列の指定位置に挿入
							break;
						case SendBackward:					//背面に
							if (targetIndex - 1 >= 0) {
								targetIndex--;																		//既に最背面のときは変化なし
							}
							geometryArray_.add(targetIndex, object);									//GeometryCollection自身のオブジェクト配列の指定位置に挿入
							keyList_.add(targetIndex, key);														//GeometryCollection自身のkeyの一覧配列の指定位置に挿入
							break;
					}
					refreshPriorityGeometryCollection(this, startPriority_);
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 重なったラベル移動のsort(GeometryCollection用)
	 *
	 * @param structgeometrycollection　sort処理を行う図形構造体のGeometryCollectionアドレス
	 * @return なし
	 */
	private void sortLabelGeometryCollection(GeometryCollection structgeometrycollection)
	{
		// Depth-first in list order. A leaf with no title is skipped, and only leaves already
		// present in GeometryManager.label.geoarray_ are sorted; nothing happens while
		// GeometryManager.label is null.
		for (int sortLabelIdx = 0; sortLabelIdx < structgeometrycollection.geometryArray_.size(); sortLabelIdx++) {
			Object object = structgeometrycollection.geometryArray_.get(sortLabelIdx);
			if (object instanceof GeometryCollection) {
				sortLabelGeometryCollection((GeometryCollection)object);
			} else {
				if (null == ((Geometry)object).getTitle() || ((Geometry)object).getTitle().equals("")) {
					continue;
				}
				if (null != GeometryManager.label) {
					int targetIndex = GeometryManager.label.geoarray_.indexOf(object);				//ラベルに登録されているか逆引きを行う
					if (-1 != targetIndex) {																//逆引きが登録されていた
						GeometryManager.label.sortLabel((Geometry)object);							//sort処理する
					}
				}
			}
		}
	}

	/**
	 * 重なったラベル移動のsort
	 *
	 * @return なし
	 */
	void sortLabel()
	{
		// Applies the same per-leaf rule as sortLabelGeometryCollection to this collection's
		// direct children under the geometryArray_ lock, handing nested collections to that
		// helper.
		synchronized (geometryArray_)
		{
			for (int sortLabelIdx = 0; sortLabelIdx < geometryArray_.size(); sortLabelIdx++) {
				Object object = geometryArray_.get(sortLabelIdx);
				if (object instanceof GeometryCollection) {
					sortLabelGeometryCollection((GeometryCollection)object);
				} else {
					if (null == ((Geometry)object).getTitle() || ((Geometry)object).getTitle().equals("")) {
						continue;
					}
					if (null != GeometryManager.label) {
						int targetIndex = GeometryManager.label.geoarray_.indexOf(object);				//ラベルに登録されているか逆引きを行う
						if (-1 != targetIndex) {																//逆引きが登録されていた
							GeometryManager.label.sortLabel((Geometry)object);							//sort処理する
						}
					}
				}
			}
		}
	}

	/**
	 * ラベル移動のrefresh(GeometryCollection用)
	 *
	 * @param structgeometrycollection　refresh処理を行う図形構造体のGeometryCollectionアドレス
	 * @return なし
	 */
	private void refreshLabelGeometryCollection(GeometryCollection structgeometrycollection)
	{
		// Recurses into a nested collection before going on to its later siblings, so labels are
		// visited in the same order as in sortLabel.
		for (int refreshLabelidx = 0; refreshLabelidx < structgeometrycollection.geometryArray_.size(); refreshLabelidx++) {
			Object object = structgeometrycollection.geometryArray_.get(refreshLabelidx);
			if (object instanceof GeometryCollection) {
				refreshLabelGeometryCollection((GeometryCollection)object);
			} else {
				// Once the label manager exists, a geometry with no title has its label deleted; a
				// titled one is refreshed only if the label list already holds it.
				if (null == ((Geometry)object).getTitle() || ((Geometry)object).getTitle().equals("")) {
					if (null != GeometryManager.label) {
						GeometryManager.label.deleteLabel((Geometry)object);
					}
				} else {
					if (null != GeometryManager.label) {
						int targetIndex = GeometryManager.label.geoarray_.indexOf(object);				//ラベルに登録されているか逆引きを行う
						if (-1 != targetIndex) {
							//逆引きが登録されていた
							GeometryManager.label.refreshLabel((Geometry) object);
						}
					}
				}
			}
		}
	}

	/**
	 * ラベル移動のrefresh
	 *
	 * @return なし
	 */
	void refreshLabel()
	{
		// Does at top level what refreshLabelGeometryCollection does for nested collections:
		// untitled leaves lose their label through deleteLabel, and titled ones already in the
		// label list are refreshed.
		synchronized (geometryArray_)
		{
			for (int refreshLabelidx = 0; refreshLabelidx < geometryArray_.size(); refreshLabelidx++) {
				Object object = geometryArray_.get(refreshLabelidx);
				if (object instanceof GeometryCollection) {
					refreshLabelGeometryCollection((GeometryCollection)object);
				} else {
					if (null == ((Geometry)object).getTitle() || ((Geometry)object).getTitle().equals("")) {
						if (null != GeometryManager.label) {
							GeometryManager.label.deleteLabel((Geometry)object);
						}
					} else {
						if (null != GeometryManager.label) {
							int targetIndex = GeometryManager.label.geoarray_.indexOf(object);				//ラベルに登録されているか逆引きを行う
							if (-1 != targetIndex) {
								// 逆引きが登録されていた
								GeometryManager.label.refreshLabel((Geometry) object);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * ラベルSort & Refresh
	 *
	 * @return なし
	 */
	void refreshGeometryLabel()
	{
		(new Thread(new Runnable() {
			@Override
			public void run() {
				// The new thread only posts to the fragment's handler, so sorting and refreshing
				// run later on that handler's thread and this method returns at once.
				MapFragment.mFragment.getMapFragmentHandler().post(new Runnable() {
					@Override
					public void run() {
						// Sorting runs before refreshing. The popup's scale-mask check follows
						// only when a popup exists and holds a geometry.
						sortLabel();
						refreshLabel();
						if (null != GeometryManager.popUp) {
							if(null != GeometryManager.popUp.getGeometry()) {
								//表示状態である時にのみ表示/非表示の判断を行う
								GeometryManager.popUp.setVisibleScaleMask();
							}
						}
					}
				});
			}
		})).start();
	}

	/**
	 * 図形を削除(GeometryCollection用)
	 *
	 * @param structgeometrycollection　削除する図形構造体のアドレス
	 * @return なし
	 */
	private void deleteGeometryCollection(GeometryCollection structgeometrycollection)
	{
		// Walks a nested collection front to back, removing each leaf natively, clearing its title
		// and queuing it. Nested collections keep their own lists, parent link and flag;
		// deleteGeometry clears only the outermost collection's lists.
		for (int deleteidx = 0; deleteidx < structgeometrycollection.geometryArray_.size(); deleteidx++) {
			Object object = structgeometrycollection.geometryArray_.get(deleteidx);
			if (object instanceof GeometryCollection) {
				deleteGeometryCollection((GeometryCollection) object);
			} else {
				MapFragment.mFragment.nativeRemoveGeometry((Geometry) object);
				((Geometry) object).setTitle("");
				MapFragment.mFragment.addDeleteGeometries((Geometry) object);
			}
		}
	}

	/**
	 * 図形を削除
	 *
	 * @return なし
	 */
	void deleteGeometry()
	{
		// The native removal result is not checked here. Every leaf has its title cleared and is
		// queued with addDeleteGeometries, then this collection's lists are cleared.
		for (int deleteidx = 0; deleteidx < geometryArray_.size(); deleteidx++) {														//GeometryCollectionに登録されている図形をループで回す
			Object object = geometryArray_.get(deleteidx);
			if (object instanceof GeometryCollection) {
				deleteGeometryCollection((GeometryCollection)object);
			} else {
				MapFragment.mFragment.nativeRemoveGeometry((Geometry)object);
				((Geometry)object).setTitle("");
				MapFragment.mFragment.addDeleteGeometries((Geometry)object);
			}
		}
		// Clearing after the loop rather than per entry keeps the forward index walk valid.
		geometryArray_.clear();
		keyList_.clear();
	}

	/**
	 * startPriorityのgetter
	 *
	 * @return double
	 */
	double getStartPriority()
	{
		return startPriority_;
	}

	/**
	 * endPriorityのgetter
	 *
	 * @return double
	 */
	double getEndPriority()
	{
		return endPriority_;
	}

	/**
	 * endPriorityのsetter
	 *
	 * @param priority　一覧の一番最後のプライオリティ
	 * @return なし
	 */
	void setEndPriority(double priority)
	{
			// Sets the value the next leaf addition steps from; no renumbering and no parent
			// update happen.
			endPriority_ = priority;
	}

	/**
	 * priorityのgetter
	 *
	 * @return double
	 */
	double getPriority()
	{
		return priority_;
	}

	/**
	 * priorityのsetter
	 *
	 * @param priority　プライオリティ
	 * @return なし
	 */
	void setPriority(double priority)
	{
		priority_ = priority;
	}

	/**
	 * プライオリティを変更する
	 *
	 * @param zOrderidx　変更を行う順番
	 * @param priority　現在の特定の配列ひとつ前のプライオリティ
	 * @return なし
	 */
	void refreshPriority(int zOrderidx, double priority)
	{
		// Renumbers children from index zOrderidx onward: each leaf is one step above the previous
		// value and each nested collection is renumbered recursively. The last value is then
		// recorded and the parent renumbers its children after this collection. Example: [L0,
		// C1{x, y}, L2] with (1, 0.00001) gives C1 0.00001, x 0.00002, y 0.00003, L2 0.00004, and
		// endPriority_ 0.00004.
		double currentPriority = priority;
		for (int zidx = zOrderidx; zidx < geometryArray_.size(); zidx++) {		//図形一覧配列をループ(指定順番から最後まで)
			Object object = geometryArray_.get(zidx);
			if (object instanceof GeometryCollection) {
				currentPriority = refreshPriorityGeometryCollection((GeometryCollection)object, currentPriority);
			} else {
				currentPriority += PRIORITY_INCREMENTAL;
				((Geometry)object).setPriority(currentPriority);
			}
		}
		endPriority_ = currentPriority;													//現在のプライオリティを一覧の一番最後として設定
		if (null != parentCollection_) {		
			parentCollection_.refreshPriorityParentCollection(this, currentPriority);	//親コレクションがあるときは親コレクションのプライオリティリフレッシュ関数を呼ぶ
		}
	}

	/**
	 * プライオリティを変更する(GeometryCollection用)
	 *
	 * @param structgeometrycollection　プライオリティの変更を行う図形構造体のアドレス
	 * @param priority　プライオリティ
	 * @return double
	 */
	double refreshPriorityGeometryCollection(GeometryCollection structgeometrycollection, double priority)
	{
		// Gives a nested collection's start and own priority the incoming value, so its first
		// child sits one step above it, and returns the last value used. An empty collection
		// returns its input, so its start and end coincide and the next sibling is one step above
		// the previous one.
		structgeometrycollection.startPriority_ = priority;
		structgeometrycollection.priority_ = priority;
		double currentPriority = priority;
		for (int priorityidx = 0; priorityidx < structgeometrycollection.geometryArray_.size(); priorityidx++) {
			Object object = structgeometrycollection.geometryArray_.get(priorityidx);
			if (object instanceof GeometryCollection) {
				currentPriority = refreshPriorityGeometryCollection((GeometryCollection)object, currentPriority);
			} else {
				currentPriority += PRIORITY_INCREMENTAL;
				((Geometry)object).setPriority(currentPriority);
			}
		}
		structgeometrycollection.endPriority_ = currentPriority;
		return currentPriority;
	}

	/**
	 * プライオリティを変更する(GeometryCollection用)
	 *
	 * @param structgeometrycollection　プライオリティの変更を行う図形構造体のアドレス
	 * @param priority　プライオリティ
	 * @return なし
	 */
	private void refreshPriorityParentCollection(GeometryCollection structgeometrycollection, double priority)
	{
		// Called by a child with its new end priority. Renumbers this collection's children after
		// that child, stores the result as endPriority_ and repeats one level up until a
		// collection has no parent. If the child is not found, nothing is renumbered, but
		// endPriority_ still takes the given value and the walk upward continues.
		double currentPriority = priority;
		int targetIndex = geometryArray_.indexOf(structgeometrycollection);
		if (-1 != targetIndex) {
			for (int priorityidx = targetIndex + 1; priorityidx < geometryArray_.size(); priorityidx++) {
				Object object = geometryArray_.get(priorityidx);
				if (object instanceof GeometryCollection) {
					currentPriority = refreshPriorityGeometryCollection((GeometryCollection)object, currentPriority);
				} else {
					currentPriority += PRIORITY_INCREMENTAL;
					((Geometry)object).setPriority(currentPriority);
				}
			}
		}
		endPriority_ = currentPriority;
		if (null != parentCollection_) {		
			parentCollection_.refreshPriorityParentCollection(this, currentPriority);	//親コレクションがあるときは親コレクションのプライオリティリフレッシュ関数を呼ぶ
		}
	}

	/**
	 * 指定した図形を取り出す(GeometryCollection(再帰的に呼んでいるので名前は一緒))
	 *
	 * @param structgeometrycollection　指定する図形構造体のアドレス
	 * @param id　指定する図形のkey
	 * @return なし
	 */
	private void hitGeometryCollection(GeometryCollection structgeometrycollection, int[] id)
	{
		// Searches a nested collection from last to first, recursing into its nested collections,
		// and appends matches to the hitGeometryArray_ of the collection this method is called on,
		// not the nested one.
		for (int structgeometrycollidx = structgeometrycollection.geometryArray_.size() - 1; structgeometrycollidx >= 0; structgeometrycollidx--) {
			Object object = structgeometrycollection.geometryArray_.get(structgeometrycollidx);
			if (object instanceof GeometryCollection) {
				hitGeometryCollection((GeometryCollection)object, id);
			} else {
				for (int idx = 0; idx < id.length; idx++) {
					if (((Geometry)object).getGeometryKey() == id[idx]) {		//指定したKeyと同じだったらhitlistに追加
						hitGeometryArray_.add((Geometry)object);
					}
				}
			}
		}
	}

	/**
	 * 指定した図形の構造体アドレスを格納したリストを取得する
	 *
	 * @param id　指定する図形のkeyの配列
	 * @return ArrayList<Geometry>
	 */
	ArrayList<Geometry> getHitGeometryList(int[] id)
	{
		// Results come front to back: the walk starts at the last list entry, which holds the
		// highest priority, and enters nested collections the same way. A leaf is added once per
		// matching entry in id, so a repeated id adds it twice. An empty id array returns the
		// emptied list at once.
		synchronized (geometryArray_)
		{
			synchronized(hitGeometryArray_)
			{
				hitGeometryArray_.clear();
				if (0 == id.length) return hitGeometryArray_;
				for (int hitidx = geometryArray_.size() - 1; hitidx >= 0; hitidx--) {
					Object object = geometryArray_.get(hitidx);
					if (object instanceof GeometryCollection) {
						hitGeometryCollection((GeometryCollection)object, id);
					} else {
						for (int idx = 0; idx < id.length; idx++) {
							if (((Geometry)object).getGeometryKey() == id[idx]) {		//指定したKeyと同じだったらhitlistに追加
								hitGeometryArray_.add((Geometry)object);
							}
						}
					}
				}
				return hitGeometryArray_;
			}
		}
	}

	/**
	 * リソースIDを指定してイメージファイルのパスを取得する. (存在しない場合は自動的に作成する)
	 * @param resId イメージ ファイルのID.
	 * @return イメージ ファイルの完全パス.
	 */
	static String getFilePathWithCreateIfNeed(int resId)
	{
		// getResourceEntryName throws Resources.NotFoundException for an unknown id before any
		// file work, and getDir creates the directory when it is missing.
		final Context context = MapFragment.mFragment.getActivity();
		Resources res = MapFragment.mFragment.getActivity().getResources();
		String resourceName = res.getResourceEntryName(resId);
		File dir = context.getDir(IMAGE_RESOURCE_DIRECTORY_PATH, Context.MODE_PRIVATE);
		File newFile = new File(dir, resourceName);
		// The raw resource is copied only when no file of that name exists yet; an existing file
		// is returned as is, without comparing its content; a copy that fails is deleted. The file
		// is named after the resource entry name and lives in the app-private directory.
		if (newFile.exists() == false) {
			InputStream is = null;
			OutputStream out = null;
			try {
				is = context.getResources().openRawResource(resId);
				out = new FileOutputStream(newFile);
				int size;
				// Copies in 1024-byte chunks; the loop ends when read returns -1 at end of stream.
				byte[] buff = new byte[1024];
				while ((size = is.read(buff)) > 0) {
					out.write(buff, 0, size);
				}
			} catch (IOException e) {
				// The partial file is deleted so the next call copies again instead of returning
				// it. The finally block still closes both streams, and if a close then fails, its
				// IllegalStateException replaces this one.
				newFile.delete();
				throw new IllegalStateException(e);
			} finally {
				// Both streams are closed even when the first close fails; when both fail, the
				// output stream's error is kept. A close failure after a successful copy also
				// throws, but the copied file stays.
				IOException error = null;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						error = e;
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						error = e;
					}
				}
				if (error != null) {
					throw new IllegalStateException(error);
				}
			}
		}
		return newFile.getAbsolutePath();
	}

	/**
	 * Removes the image directory and its contents by running rm -R on its canonical path through
	 * Runtime.exec; the command's exit status is not read.
	 */
	static void deleteImageDir()
	{
		Runtime r = Runtime.getRuntime();
		// getDir creates the directory when it does not exist, so a path is available to pass to
		// rm.
		File temp = MapFragment.mFragment.getActivity().getDir(IMAGE_RESOURCE_DIRECTORY_PATH, Context.MODE_PRIVATE);
		try {
			String canonicalFileName = temp.getCanonicalPath();
			String str = "rm -R " + canonicalFileName;
			// The directory is gone when this method returns; destroy then closes the process's
			// streams. An IOException from starting it is only printed.
			Process process = r.exec(str);
			process.waitFor();
			process.destroy();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(InterruptedException e) {
			// Restores the interrupt flag so callers further up the stack can still see the
			// interruption.
			Thread.currentThread().interrupt();
		}
	}
}
