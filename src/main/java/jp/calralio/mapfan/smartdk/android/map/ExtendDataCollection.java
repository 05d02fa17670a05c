/*
 * Keeps the list of tile layers shown on the map and gives each one a drawing priority from its
 * place in that list. Tile data files are first connected by tag through regist. Layers from them
 * are added with addObject and dropped with remove, removeAll or unregist, and each add or remove
 * goes through a native call on MapFragment.mFragment before the Java list changes. tileLayer_ is
 * the lock for list changes. startPriority_ and endPriority_ hold the range that
 * refreshPriorityExtendDataCollection rewrites after a reorder, or after setGeometryPosition moves
 * the whole range above or below the geometry layers.
 */
package jp.calralio.mapfan.smartdk.android.map;

import java.io.File;
import java.util.ArrayList;

/**
 * 経路情報、地図ベース情報、タイル情報を管理するクラスです。
 */
public class ExtendDataCollection {

	/**
	 * @param tileLayer_ タイルレイヤの配列です。
	 * @param visible_ タイル表示可否を指定します。
	 * @param startPriority_ 優先順位の開始値を指定（内部用途）します。
	 * @param endPriority_ 優先順位の終了値を指定（内部用途）します。
	 * @param geometryPosition_ タイルとジオメトリレイヤの描画順制御を行います。
	 * @param PRIORITY_INCREMENTAL タイルの描画位置を繰り下げる値（内部用途）です。
	 */
	private ArrayList<ExtendData> tileLayer_ = new ArrayList<ExtendData>();
	/**
	 * Only stored and pushed to the entries as parent visibility by setVisible; isVisible reads it
	 * back.
	 */
	private boolean visible_ = true;
	/**
	 * Priority that renumbering starts from; the first list entry gets this value plus one
	 * PRIORITY_INCREMENTAL.
	 */
	private double startPriority_ = 0;
	/**
	 * Priority the next addObject builds on. addObject and renumbering set it to the last value
	 * they assigned, and removals leave it unchanged.
	 */
	private double endPriority_ = 0;
	/**
	 * true selects PRIORITY_ABOVE as the start and false selects PRIORITY_BELOW; only
	 * setGeometryPosition changes it.
	 */
	private boolean geometryPosition_ = true;
	/**
	 * Step between neighbouring layers: each added layer gets the previous end priority plus this
	 * step.
	 */
	private static final double PRIORITY_INCREMENTAL = 0.000009999999747378752;
	private static final double PRIORITY_BELOW = -1;		// 標準設定でタイルが表示されるように設定
	private static final double PRIORITY_ABOVE = 1;		// 標準設定で個別設定が表示されるように設定
	
	/**
	 * ZOrder 表示優先順位を設定するために使用する列挙定数です。
	 */
	public enum ZOrder
	{
		BringToFront,	/** 最前面 */
		SendToBack,		/** 最背面 */
		BringForward,	/** １つ手前へ */
		SendBackward	/** １つ後ろへ */
	}
	/**
	 * Both ends start at PRIORITY_ABOVE, which matches geometryPosition_ = true, so the first
	 * added layer gets PRIORITY_ABOVE plus one step.
	 */
	public ExtendDataCollection() {
        super();
        visible_ = true;
        geometryPosition_ = true;
        startPriority_ = PRIORITY_ABOVE;
        endPriority_ = PRIORITY_ABOVE;
    }

    /**
	 * 登録済のタイルデータ(mbtiles)からレイヤ情報を取得します。<br/>
	 * ExtendDataのtileSetに展開されるレイヤです。<br/>
     * @param accessTag 識別タグ<br/>
     * @param accessPath アクセスパス（mbtilesの格納パス）<br/>
	 * @return レイヤ情報配列（取得できない場合は null）
	 * @throws NullPointerException 
	 * @throws IllegalArgumentException
	 */
    public String[] regist(String accessPath, String accessTag) throws NullPointerException, IllegalArgumentException {
    	String[] layers = null;
    	// All checks run before any native call: null gives NullPointerException, and an empty
    	// string or a path that is not an existing regular file gives IllegalArgumentException.
    	if ( accessPath == null || accessTag == null ) {
    		throw new NullPointerException("File or tag pointer is null.");
    	} else if ( accessPath.equals("") || accessTag.equals("") ) {
    		throw new IllegalArgumentException("File or tag is an empty.");
    	}
		File file = new File(accessPath);
		if ( !file.isFile() ) {
    		throw new IllegalArgumentException("File does not exist.");
		}
    	try {
    		// Connects the file under the tag. If this returns false, or the tag then has no tile
    		// sets, layers stays null.
    		boolean ret = MapFragment.mFragment.nativeTileLayerConnect(accessTag, accessPath);

    		if (ret) {
	    		// Names are read back from the tile sets just connected, one name per tile set, in
	    		// the order the native side returns them.
	    		TileSet[] tiles = getTileSet(accessTag);
	    		if ( tiles != null && tiles.length > 0 ) {
	    			layers = new String[tiles.length];
	    			for ( int i = 0; i < tiles.length; i++ ) {
	    				layers[i] = tiles[i].getLayerName();
	    			}
	    		}
    		}
    	} catch ( UnsatisfiedLinkError e ) {
    		// A missing native method is only logged, and the method returns null instead of
    		// throwing.
    		Log.e(Log.tag(), "nativeTileLayerConnect() (Java native interface error.)");
    	}
    	return layers;
    }
    
    /**
     * 登録済のタイルデータからレイヤ情報を取得します。<br/>
	 * ExtendDataのtileSetに展開されるレイヤです。<br/>
     * @param accessTag 識別タグ
	 * @return レイヤ情報配列（レイヤが無い場合は null）
     * @throws NullPointerException 
     * @throws IllegalArgumentException 
     */
    public String[] getLayerList(String accessTag) throws NullPointerException, IllegalArgumentException {
    	String[] layers = null;
    	if ( accessTag == null ) {
    		throw new NullPointerException("tag pointer is null.");
    	} else if ( accessTag.equals("") ) {
    		throw new IllegalArgumentException("tag is an empty.");
    	}

    	// A missing or empty tile set gives null, not an empty array.
    	TileSet[] tiles = getTileSet(accessTag);
    	if ( tiles != null && tiles.length > 0 ) {
    		layers = new String[tiles.length];
    		for ( int i = 0; i < tiles.length; i++ ) {
    			layers[i] = tiles[i].getLayerName();
    		}
    	}
    	return layers;
    }
    
    /**
     * 登録済のタイルデータからレイヤ情報を取得します。<br/>
	 * ExtendDataのtileSetに展開されるレイヤ構成そのものです<br/>
     * @param accessTag 識別タグ
     * @return TileSet 配列（取得できない場合は null）
     */
    TileSet[] getTileSet(String accessTag) throws NullPointerException, IllegalArgumentException {
    	TileSet[] tiles = null;
    	if ( accessTag == null ) {
    		throw new NullPointerException("tag pointer is null.");
    	} else if ( accessTag.equals("") ) {
    		throw new IllegalArgumentException("tag is an empty.");
    	}
    	try {
    		// Returns whatever the native side gives, which may be null; a link error is logged
    		// and also yields null.
    		tiles = MapFragment.mFragment.nativeGetTileSet(accessTag); 
    	} catch ( UnsatisfiedLinkError e ) {
    		Log.e(Log.tag(), "nativeGetTileSet() (Java native interface error.)");
    	}
    	return tiles;
    	
    }
    
    /**
	 * 登録済のタイルデータ(mbtiles)を解除します。<br/>
	 * ExtendDataのtileSetに展開される全レイヤが解除されます。<br/>
     * @param accessTag 識別タグ（registで使用した接続名）<br/>
     * @return true 削除成功 false 削除失敗
     * @throws NullPointerException 
     * @throws IllegalArgumentException
     */
    public boolean unregist(String accessTag) throws NullPointerException, IllegalArgumentException {
    	boolean ret = false;
    	if ( accessTag == null ) {
    		throw new NullPointerException("tag pointer is null.");
    	} else if ( accessTag.equals("") ) {
    		throw new IllegalArgumentException("tag is an empty.");
    	}
    	try {
    		// The native disconnect and the list cleanup run under one lock, so no other list
    		// change can land between them.
    		synchronized(tileLayer_) {
    			ret = MapFragment.mFragment.nativeTileLayerDisconnect(accessTag);
    			// List entries are dropped only when the native side reports that the disconnect
    			// succeeded.
    			if ( ret ) {
    				// タグに該当する数量分削除
    				for ( int i = tileLayer_.size() - 1; i >= 0; i-- ) {
    					// The loop runs from the end so that removing an entry does not shift
    					// entries not yet visited; every entry with this tag is dropped.
    					ExtendData data = tileLayer_.get(i);
    					if ( data.getAccessTag().equals(accessTag) ) {  // 当該接続に属する場合のみ削除対象
    						tileLayer_.remove(data);
    					}
    				}
    			}
    		}
    	} catch ( UnsatisfiedLinkError e ) {
    		Log.e(Log.tag(), "nativeTileLayerDisconnect() (Java native interface error.)");
    	}
    	return ret;
    }

    /**
     * ExtendData追加<br/>
     * 既に存在するaccess_tagとlayer_name　を指定した場合は IllegalArgumentException となる
     * @param accessTag access_tag（全レイヤで共通）<br/>
 	 * @param layerTag layer_tag（mbtilesに含まれるレイヤ名）<br/>
     * @param dataPath datapath　mbtilesをzip展開した際に生成されるディレクトリ<br/>
	 * @return 生成したExtendDataを返します。追加に失敗した場合はnull<br/>
     */
    public ExtendData addObject(String accessTag, String layerTag, String dataPath) throws NullPointerException, IllegalArgumentException {
    	if( accessTag == null || layerTag == null || dataPath == null ) {
    		throw new NullPointerException("tag or layerName or dataPath pointer is null.");
    	} else if( accessTag.equals("") || layerTag.equals("") || dataPath.equals("") ) {
    		throw new IllegalArgumentException("tag or layerName or dataPath is an empty.");
    	} else {
    		// A pair already in the list is rejected here, so entries added through this method
    		// never repeat an accessTag and layerTag pair.
    		if ( isObject(accessTag, layerTag) ) {
    			throw new IllegalArgumentException("Same tag and layerName is specified.");
    		}
    	}
		
    	// dataPath(パス)の存在確認
		File dir = new File(dataPath);
		// dataPath must name an existing directory, not a file.
		if ( !dir.isDirectory() ) {
    		throw new IllegalArgumentException("Directory does not exist.");
		}
    	ExtendData extendData = new ExtendData();
    	try {
    		synchronized(tileLayer_) {
				// Example: with endPriority_ at PRIORITY_ABOVE and no layers yet, the new layer
				// gets PRIORITY_ABOVE plus one step, and the next one gets one more step.
				double priority = endPriority_ + PRIORITY_INCREMENTAL;
    		    extendData.setAccessTag(accessTag);
				extendData.setDataPath(dataPath);
				extendData.setLayerTag(layerTag);
				
				extendData.setPriority(priority);
    		    // The object kept and returned is the one the native call gives back, not the one
    		    // built here. A null result leaves both the list and endPriority_ unchanged.
    		    extendData = MapFragment.mFragment.nativeTileLayerAppend(extendData);
    		    if ( extendData != null ) {
    		    	tileLayer_.add(extendData);
	    		    endPriority_ = priority;
    	    	}
    		}
    	} catch ( UnsatisfiedLinkError e ) {
    		Log.e(Log.tag(), "nativeTileLayerAppend() (Java native interface error.)");
    		// After a link error the method returns null, even though an object was already built.
    		extendData = null;
    	}
		return extendData;
    }

    /**
     * ExtendDataのレイヤを削除します。レイヤ構成要のname複数の場合は、それぞれ削除する必要があります。
     * @param accessTag access_tag（全レイヤで共通）
     * @param layerTag layer_tag
     * @return true:削除成功 false:削除失敗
     * @throws NullPointerException
     * @throws IllegalArgumentException
     */
    public boolean remove(String accessTag, String layerTag) throws NullPointerException, IllegalArgumentException {
    	boolean ret = false;
    	if( accessTag == null || layerTag == null ) {
    		throw new NullPointerException("tag or layerName pointer is null.");
    	} else if( accessTag.equals("") || layerTag.equals("") ) {
    		throw new IllegalArgumentException("tag or layerName is an empty.");
    	}
    	try {
    		synchronized(tileLayer_) {
    			// Finds the entry with both tags and removes it natively by its layer ID. It
    			// leaves the list only when that succeeds, and with no match ret stays false.
    			for ( int i = 0; i < tileLayer_.size(); i++ ) {
    				ExtendData extendData = tileLayer_.get(i);
    				if ( extendData.getAccessTag().equals(accessTag) && extendData.getLayerTag().equals(layerTag) ) {
    					ret = MapFragment.mFragment.nativeTileLayerRemove(extendData.getLayerID());
	    	    		if ( ret ) {
	        	    		tileLayer_.remove(extendData);
	        	    		break;
	            		}
    				}
    			}
	    	}
    	} catch ( UnsatisfiedLinkError e ) {
    		Log.e(Log.tag(), "nativeTileLayerRemove() (Java native interface error.)");
    	}
    	return ret;
    }

    /**
     * ExtendDataのレイヤを削除します。
     * @param extendData ExtendData
     * @return true:削除成功 false:削除失敗
     * @throws NullPointerException
     */
    public boolean remove(ExtendData extendData) throws NullPointerException {
    	boolean ret = false;
    	if( extendData == null ) {
    		throw new NullPointerException("extendData pointer is null.");
    	}
    	try {
    		synchronized(tileLayer_) {
    			// The native call is made even when extendData is not in this list; the list is
    			// touched only when the call reports success.
    			ret = MapFragment.mFragment.nativeTileLayerRemove(extendData.getLayerID());
    	    	if ( ret ) {
    	    		tileLayer_.remove(extendData);
         		}
			}
    	} catch ( UnsatisfiedLinkError e ) {
    		Log.e(Log.tag(), "nativeTileLayerRemove() (Java native interface error.)");
    	}
    	return ret;
    }
    
    /**
     * ExtendDataのレイヤを全て削除します。
	 * @return true:削除成功 false:削除失敗
     */
    public boolean removeAll() {
    	boolean ret = false;
    	try {
    		synchronized(tileLayer_) {
	    		// Walks from the end so that removals do not shift entries not yet visited. An
	    		// entry whose native removal fails stays in the list.
	    		for ( int i = tileLayer_.size() - 1; i >= 0; i-- ) {
	    			ExtendData extendData = tileLayer_.get(i);
		    		ret = MapFragment.mFragment.nativeTileLayerRemove(extendData.getLayerID());
	    	    	if ( ret ) {
	    	    		tileLayer_.remove(extendData);
	         		}
	    		}
	    		// Before this line ret holds only the result of the last native call, for index 0,
	    		// so the emptiness check is what makes an earlier failure count.
	    		ret = ret && tileLayer_.isEmpty();
    		}
    	} catch ( UnsatisfiedLinkError e ) {
    		Log.e(Log.tag(), "nativeTileLayerClear() (Java native interface error.)");
    	}
    	// True only when every layer was removed. An empty list gives false.
    	return ret;

    }
    
    /**
     * タイルとジオメトリのレイヤ表示順（優先度）の変更を行います。
	 * @param frag true: グラフィックレイヤが上、地図レイヤが下 false: 地図レイヤが上、グラフィックレイヤが下
     */
    public void setGeometryPosition(boolean frag)
    {
    	// Passing the current value returns at once, and nothing is renumbered.
    	if ( geometryPosition_ == frag ) {
    		return;
    	}
    	
    	geometryPosition_ = frag;
    	if ( geometryPosition_ ) {
    		// グラフィックが上側
    		startPriority_ = PRIORITY_ABOVE;
    	} else  {
    		// グラフィックが下側
    		startPriority_ = PRIORITY_BELOW;
    	}
    	
		// With layers present, both collections are renumbered: the tiles from the new start, then
		// the geometry collection from its own start priority.
		if ( tileLayer_.size() > 0 ) {
    		synchronized(tileLayer_) {
    			// タイル側の優先度更新
    			refreshPriorityExtendDataCollection(this, startPriority_);
    		}
        	GeometryCollection geoCol = MapFragment.mFragment.getGeometryCollection();
			geoCol.refreshPriorityGeometryCollection(geoCol, geoCol.getStartPriority());
    	} else {
    		// With no layers the end restarts at the new start, so the next layer follows it.
    		endPriority_ = startPriority_;
    	}
    }

    /**
     * タイルとジオメトリのレイヤ表示順（優先度）を取得します。
	 * @return true: グラフィックレイヤが上、地図レイヤが下 false: 地図レイヤが上、グラフィックレイヤが下
     */
    public boolean isGeometryPosition()
    {
    	return geometryPosition_;
    }

	/**
	 * ExtendDataCollection に含まれる全データの表示/非表示を設定します。<br/>
	 * <p>
	 *        ExtendData.setVisible(boolean)で表示/非表示に設定を行う。<br/>
	 *        ExtendDataCollection.setVisible(boolean)で表示/非表示に設定を行う。<br/>
	 * <p>
     * @param visible true 表示 / false 非表示
     */
    public void setVisible(boolean visible) {
    	// Only entries already in the list receive the value as their parent visibility.
    	visible_ = visible;
    	
		// 各ExtendDataの親表示設定に反映する
		synchronized(tileLayer_) {
			for ( int i = 0; i < tileLayer_.size(); i++ ) {
				ExtendData extendData = tileLayer_.get(i);
				extendData.setParentVisible(visible);
			}
		}
    }
    /**
	 * ExtendDataCollection に含まれる全データの表示/非表示を取得します。<br/>
     */
    public boolean isVisible() {
    	return visible_;
    }

    /**
     * ExtendData情報を取得します。
     * @param accessTag access_tag（全レイヤで共通）
     * @param layerTag layer_tag
     * @return ExtendData 取得データ
     * @throws NullPointerException
     * @throws IllegalArgumentException
     */
    public ExtendData getObject(String accessTag, String layerTag) throws NullPointerException, IllegalArgumentException {
    	synchronized(tileLayer_) {
    		if( accessTag == null || layerTag == null ) {
    			throw new NullPointerException("tag or layerName pointer is null.");
    		} else if( accessTag.equals("") || layerTag.equals("") ) {
    			throw new IllegalArgumentException("tag or layerName is an empty.");
    		}
    		ExtendData extendData = null;
    		// extendData is reset to null after each mismatch, so the method returns null when no
    		// entry has both tags.
    		for ( int i = 0; i < tileLayer_.size(); i++ ) {
    			extendData = tileLayer_.get(i);
    			if ( extendData.getAccessTag().equals(accessTag) && extendData.getLayerTag().equals(layerTag) ) {
    				break;
    			}
    			extendData = null;
    		}
    		return extendData;
    	}
    }
    
    /**
     * ExtendData情報の存在をチェックします。
     * @param accessTag access_tag（全レイヤで共通）
     * @param layerTag layer_tag
     * @return true:存在 false:非存在
     * @throws NullPointerException
     * @throws IllegalArgumentException
     */
    public boolean isObject(String accessTag, String layerTag) throws NullPointerException, IllegalArgumentException {
    	synchronized(tileLayer_) {
    		if( accessTag == null || layerTag == null ) {
    			throw new NullPointerException("tag or layerName pointer is null.");
    		} else if( accessTag.equals("") || layerTag.equals("") ) {
    			throw new IllegalArgumentException("tag or layerName is an empty.");
    		}
    		// Uses the same match rule as getObject: both tags must be equal.
    		for ( int i = 0; i < tileLayer_.size(); i++ ) {
    			ExtendData extendData = tileLayer_.get(i);
    			if ( extendData.getAccessTag().equals(accessTag) && extendData.getLayerTag().equals(layerTag) ) {
    				return true;
    			}
    		}
    		return false;
    	}
    }
    
    /**
	 * ExtendDataCollection 内のExtenData の表示順（優先順位）を移動します.
     * @param extendData ExtendData オブジェクト
	 * @param action ZOrder（最前面、最背面、１つ手前、１つ後ろ）
	 * @return true 移動成功
     * @throws NullPointerException
     */
    public boolean ZOrder(ExtendData extendData,  ZOrder action) throws NullPointerException {
    	boolean flg = false;
    	if ( extendData == null ) {
    		throw new NullPointerException("extendData pointer is null.");
    	}
    	synchronized(tileLayer_) {
	    	// indexOf matches by equals. An object not in the list leaves everything as it was,
	    	// and the method returns false.
	    	int index = tileLayer_.indexOf(extendData);
	    
	    	if ( -1 != index ) {
	    		// The entry is taken out first, so the cases below reinsert it by positions in the
	    		// shortened list.
	    		tileLayer_.remove(index);
	    		
				switch(action) {
				case BringToFront:	/* 最前面 */
					tileLayer_.add(extendData);
					break;
				case SendToBack:	/* 最背面 */
					tileLayer_.add(0, extendData);
					break;
				case BringForward:	/* １つ手前へ */
					// Example on [A,B,C]: A at 0 leaves [B,C] and index becomes 1, giving [B,A,C].
					// C at 2 leaves [A,B], and since 2 is not below size 2, C goes back to 2 and
					// the order is unchanged.
					if ( index < tileLayer_.size() ) {
						index++;
					}
					tileLayer_.add(index, extendData);
					break;
				case SendBackward:	/* １つ後ろへ */
					// Example on [A,B,C]: B at 1 leaves [A,C] and index becomes 0, giving [B,A,C].
					// A at 0 goes back to 0.
					if ( index - 1 >= 0 ) {
						index--;
					}
					tileLayer_.add(index, extendData);
					break;
				default:
					break;
				}
				// Renumbering turns the new list order into drawing priority: later entries get
				// higher values, and the list end is the front.
				refreshPriorityExtendDataCollection(this, startPriority_);
				flg = true;
	    	}
    	}
    	return flg;
    }
    
    /**
	 * ExtendDataCollection 内のExtenData の表示順（優先順位）を移動します.
     * @param accessTag access_tag（全レイヤで共通）
     * @param layerTag layer_tag
	 * @param action ZOrder（最前面、最背面、１つ手前、１つ後ろ）
	 * @return true 移動成功
	 * @throws NullPointerException 
     * @throws IllegalArgumentException 
     */
    public boolean ZOrder(String accessTag, String layerTag, ZOrder action) throws NullPointerException, IllegalArgumentException {
    	boolean flg = false;
    	synchronized(tileLayer_) {
        	int index = -1;
        	if( accessTag == null || layerTag == null ) {
        		throw new NullPointerException("accessName or layerName pointer is null.");
        	} else if( accessTag.equals("") || layerTag.equals("") ) {
        		throw new IllegalArgumentException("accessName or layerName is an empty.");
        	}
    		ExtendData extendData = null;
            // Finds the entry by both tags instead of by object; with no match, the check below
            // returns false before the list is touched.
            for ( int i = 0; i < tileLayer_.size(); i++ ) {
            	extendData = tileLayer_.get(i);
    			if ( extendData.getAccessTag().equals(accessTag) && extendData.getLayerTag().equals(layerTag) ) {
    				index = i;
    				break;
    			}
            }
            if ( -1 == index)
            	return flg;
			tileLayer_.remove(index);
            
    		switch(action) {
    		case BringToFront:	/* 最前面 */
    			tileLayer_.add(extendData);
    			break;
    		case SendToBack:	/* 最背面 */
    			tileLayer_.add(0, extendData);
    			break;
    		case BringForward:	/* １つ手前へ */
    			if ( index < tileLayer_.size() ) {
    				index++;
    			}
    			tileLayer_.add(index, extendData);
    			break;
    		case SendBackward:	/* １つ後ろへ */
    			if ( index - 1 >= 0 ) {
    				index--;
    			}
    			tileLayer_.add(index, extendData);
    			break;
    		default:
    			break;
    		}
			refreshPriorityExtendDataCollection(this, startPriority_);
    		flg = true;
    	}
    	return flg;
    }
    
    /**
     * ExtendDataCollectionのレイヤの優先度を再設定します。
     * @param extendDataCollection
     * @param priority 優先度
     * @return endPriority_
     */
    private double refreshPriorityExtendDataCollection(ExtendDataCollection extendDataCollection, double priority)
	{
	    // Example: priority 1 and three entries give 1 plus one, two and three steps in list
	    // order, and endPriority_ ends at 1 plus three steps. An empty list sets both ends to
	    // priority.
	    double priorityTemp = priority;
	
		extendDataCollection.startPriority_ = priorityTemp;
		for( int i = 0; i < extendDataCollection.tileLayer_.size(); i++ )	{
		    ExtendData ex = extendDataCollection.tileLayer_.get(i);
		
		    // 優先度を更新
		    priorityTemp += PRIORITY_INCREMENTAL;
		    ex.setPriority(priorityTemp);
		}
		extendDataCollection.endPriority_ = priorityTemp;
		return priorityTemp;
	}
}
