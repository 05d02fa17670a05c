/*
 * Tracks one map geometry's kind, its key and a bitmask of the properties that have changed since
 * the last reset. The constructor picks the kind from the runtime subclass and starts with key -1
 * and an empty mask. setGeometryKey assigns a key, after which addChangedItemFlg ORs item bits
 * into the mask; a consumer reads the mask with getChangedItemFlg and clears it with
 * resetChangedItemFlg. The static popUp and label fields are shared by every instance.
 */
package jp.calralio.mapfan.smartdk.android.map;

/**
 * ジオメトリ処理基底クラス
 */
class GeometryManager {
    // ジオメトリ共通
    /** ロケーションデータ .*/
    static final int ITEM_LOCATIONS       = 0x00000001;
    /** テクスチャー画像データ. */
    static final int ITEM_TEXTURE         = 0x00000002;
    /** スケールフィルタ .*/
    static final int ITEM_SCALEMASK       = 0x00000004;
    /** 親の スケールフィルタ .*/
    static final int ITEM_PARENTSCALEMASK = 0x00000008;
    /** ポップアップ表示状態 .*/
    static final int ITEM_POPUPSTATUS     = 0x00000010;
    /** 表示フラグ .*/
    static final int ITEM_VISIBLE         = 0x00000020;
    /** 親の表示フラグ .*/
    static final int ITEM_PARENTVISIBLE   = 0x00000040;
    /** 優先順位データ .*/
    static final int ITEM_PRIORITY        = 0x00000080;

    ////////////////////////////////////
    // Polyline and Polygon
    /** ラインの幅 .*/
    static final int ITEM_WIDTH           = 0x00000100;
    /** ライン/面/円の色 .*/
    static final int ITEM_COLOR           = 0x00000200;
    /** ラインの線幅 .*/
    static final int ITEM_STROKEWIDTH     = 0x00000400;
    /** ラインの塗り部分の色 .*/
    static final int ITEM_STROKECOLOR     = 0x00000800;
    /** 面の透過率 .*/
    static final int ITEM_PERMEABILITY    = 0x00001000;

    ////////////////////////////////////
    // Point and Circle
    /** 色/座標情報のデータ(ドット) .*/
    static final int ITEM_DOTCOLOR        = 0x00004000;
    /** ポイントのスタイル .*/
    static final int ITEM_STYLE           = 0x00002000;
    /** ポイントのサイズ .*/
    static final int ITEM_SIZE            = 0x00008000;
    /** 円の半径 .*/
    static final int ITEM_RADIUS          = 0x00020000;
    /** 接線の表示 .*/
    static final int ITEM_ENABLED_EDGE    = 0x00040000;

    ////////////////////////////////////
    // Marker Class
    /** イメージのオフセット .*/
    static final int ITEM_IMAGEOFFSET     = 0x00080000;
    /** イメージの回転 .*/
    static final int ITEM_IMAGEROTATE     = 0x00010000;

    /**
     * Each ITEM_ constant above is a distinct single bit, so several can be combined with | in one
     * mask; ITEM_NONE is the empty mask.
     */
    static final int ITEM_NONE            = 0;

    /** ライン .*/
    static final int TYPE_POLYLINE  = 0;
    /** 面 .*/
    static final int TYPE_POLYGON   = 1;
    /** ポイント .*/
    static final int TYPE_POINT     = 2;
    /** 円 .*/
    static final int TYPE_CIRCLE    = 3;
    /** ポイントインタレスト .*/
    static final int TYPE_POI       = 4;
    /** マーカー .*/
    static final int TYPE_MARKER    = 5;

    // 変更されたアイテムのフラグ
    int changedItemFlg_;
    // ジオメトリキー
    int geometryKey_;
    // 種別
    int geometryType_;

    /**
     * Static, so one PopUp reference and one Label reference are shared by all geometries instead
     * of being held per instance.
     */
    static PopUp popUp = null;
    static Label label = null;

    GeometryManager() {

        // The first matching test wins, so if one of these classes extends another, the subclass
        // has to be tested before its parent.
        if (this instanceof Polyline) {
            geometryType_ = TYPE_POLYLINE;
        } else if (this instanceof Polygon) {
            geometryType_ = TYPE_POLYGON;
        } else if (this instanceof Marker) {
            geometryType_ = TYPE_MARKER;
        } else if (this instanceof Point) {
            geometryType_ = TYPE_POINT;
        } else if (this instanceof Circle) {
            geometryType_ = TYPE_CIRCLE;
        } else if (this instanceof Poi) {
            geometryType_ = TYPE_POI;
        } else {
            // Any other subclass gets -1, which matches none of the TYPE_ constants.
            geometryType_ = -1;
        }
        // -1 marks a geometry that has no key yet, and addChangedItemFlg ignores changes while the
        // key is -1.
        geometryKey_    = -1;
        changedItemFlg_ = ITEM_NONE;
    }

    int getGeometryKey(){
        return geometryKey_;
    }

    void setGeometryKey(int geometryKey){
        geometryKey_ = geometryKey;
    };

    int getGeometryType(){
        return geometryType_;
    };

    void resetChangedItemFlg() {
        changedItemFlg_ = ITEM_NONE;
    }

    int getChangedItemFlg() {
        return changedItemFlg_;
    }

    void addChangedItemFlg(int itemType) {
        // Changes made before a key is set are dropped, not queued, so the mask is still empty
        // when the key arrives.
        if(geometryKey_ != -1){
            // Bits accumulate until resetChangedItemFlg: ITEM_WIDTH and then ITEM_COLOR give 0x100
            // | 0x200 = 0x300, and adding ITEM_COLOR again leaves 0x300.
            changedItemFlg_ = changedItemFlg_ | itemType;
        }
    }

}
