/*
 * Keeps one text label per geometry and works out where each label appears on screen. The update
 * methods change a list of geometries and a map from geometry to GeoLabel, and they always lock
 * the list before the map when they need both. run projects each label's location to screen
 * coordinates and parks labels outside the padded view at LABEL_CLIPPING. It invalidates the
 * LabelView only when a label moved or changed or a label was deleted, which two flags carry over
 * from the update methods. The Parcelable support round-trips a single int.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ラベル用のクラス.
 *
 */
class Label implements Parcelable,Runnable
{
    // ラベルの座標が画面外と判定された場合に使用する
    static final int LABEL_CLIPPING = -10000;

    // ラベルの画面内判定値を指定
    static final int LABEL_SCREEN_MARGIN = 30;

    // ラベル管理用配列
    ArrayList<Geometry> geoarray_ = new ArrayList<Geometry>();

    /**
     * Holds the same geometries as geoarray_: the list gives run its iteration order, and the map
     * gives each geometry's label data.
     */
    HashMap<Geometry, GeoLabel> labelmap_ = new HashMap<Geometry, GeoLabel>();

    LabelView labelView_ = null;

    // ラベルの画面座標
    int ScreenX_ = 0;
    int ScreenY_ = 0;

    // ズームレベル
    int scaleId_ = 0;

    /**
     * A single Point that every getLocationToScreen call in run writes into.
     */
    private android.graphics.Point point_ = null;

    /**
     * Set by deleteLabel and cleared by run, so a deletion alone triggers a redraw even when no
     * label moved.
     */
    private boolean deleteFlg_ = false;
    private boolean invalidateFlg_ = false;

    /** ラベル表示領域用変数. */
    int margin = LABEL_SCREEN_MARGIN;
    /**
     * The view size and the four padded screen corners, recomputed by run on every pass.
     */
    int wWidth = 0;
    int wHeight = 0;
    android.graphics.Point leftTop = new android.graphics.Point(0,0);
    android.graphics.Point leftBottom = new android.graphics.Point(0,0);
    android.graphics.Point rightTop = new android.graphics.Point(0,0);
    android.graphics.Point rightBottom = new android.graphics.Point(0,0);

    ArrayList<Location> screenLocations = new ArrayList<Location>();
    Location leftTopLoc = new Location(0.0,0.0);
    Location leftBottomLoc = new Location(0.0,0.0);
    Location rightBottomLoc = new Location(0.0,0.0);
    Location rightTopLoc = new Location(0.0,0.0);

    // Activity
    Context context_;

    /**
     * コンストラクタ.
     * @param context コンテキスト
     */
    Label(Context context)
    {
        context_= context;
        labelView_ = null;
        point_ = new android.graphics.Point();
    }

    /**
     * Used only by CREATOR; it restores data and leaves context_ and point_ null.
     */
    private Label(Parcel in)
    {
        data = in.readInt();
    }

    /**
     * ラベルを設定(再生成).
     * @param geometry ジオメトリ
     */
    void setLabel(Geometry geometry)
    {
        refreshLabel(geometry);
    }

    /**
     * ラベルを削除.
     * @param geometry ジオメトリ
     */
    void deleteLabel(Geometry geometry)
    {
        synchronized ( geoarray_ )
        {
            // A geometry with no label is ignored, and both containers are changed under both
            // locks so that run never sees them disagree.
            int index = geoarray_.indexOf( geometry );
            if( -1 != index)
            {
                synchronized ( labelmap_ )
                {
                    geoarray_.remove( index );
                    labelmap_.remove( geometry );
                    deleteFlg_ = true;
                }
            }
        }
    }

    /**
     * ラベルをソート.
     * @param geometry ジオメトリ
     */
    void sortLabel(Geometry geometry)
    {
        synchronized ( geoarray_ )
        {
            int index = geoarray_.indexOf( geometry );
            if( -1 != index)
            {
                // Moves the geometry to the end of the list, so run handles its label last; an
                // unknown geometry is ignored.
                geoarray_.remove( index );
                geoarray_.add( geometry );
            }
        }
    }

    /**
     * ラベルをリフレッシュ.
     * @param geometry ジオメトリ
     */
    void refreshLabel(Geometry geometry) {
        // A known geometry is updated in place; an unknown one gets a new entry appended to the
        // list. getPositions() must be non-empty, because its first element is the anchor. The
        // list stays locked from the look-up on, so no other thread deletes the entry meanwhile.
        synchronized ( geoarray_ )
        {
            int index = geoarray_.indexOf( geometry );
            if( -1 != index)
            {
                synchronized ( labelmap_ )
                {
                    GeoLabel labelitem = labelmap_.get(geometry);
                    labelitem.loc_.setLongitude(geometry.getPositions().get(0).getLongitude());
                    labelitem.loc_.setLatitude(geometry.getPositions().get(0).getLatitude());

                    labelitem.title_ = geometry.getTitle();
                    // The non-short-circuit & calls all three getters; the label is visible only
                    // if the geometry, its parent and its label flag are all true.
                    labelitem.visible_ = geometry.isVisible() & geometry.getParentVisible() & geometry.isLabelVisible();
                    // The bitwise AND keeps only the scale levels that both the geometry and its
                    // parent allow.
                    labelitem.scaleMask_ = geometry.getScaleLevelMask() & geometry.getParentScaleMask();

                    divideTitle(labelitem);
                }
            }
            else
            {
                synchronized ( labelmap_ )
                {
                    GeoLabel labelitem = new GeoLabel();
                    labelitem.loc_.setLongitude(geometry.getPositions().get(0).getLongitude());
                    labelitem.loc_.setLatitude(geometry.getPositions().get(0).getLatitude());

                    labelitem.title_ = geometry.getTitle();
                    labelitem.visible_ = geometry.isVisible() & geometry.getParentVisible() & geometry.isLabelVisible();
                    labelitem.scaleMask_ = geometry.getScaleLevelMask() & geometry.getParentScaleMask();

                    divideTitle(labelitem);

                    geoarray_.add( geometry );
                    labelmap_.put( geometry, labelitem );
                }
            }
        }
        invalidateFlg_ = true;
    }

    /**
     * ラベルの表示・非表示をリフレッシュ.
     * @param geometry ジオメトリ
     */
    void refreshLabelVisible(Geometry geometry) {
        synchronized ( geoarray_ )
        {
            int index = geoarray_.indexOf( geometry );
            // Only the visibility of an existing label is recomputed; an unknown geometry does not
            // set the redraw flag.
            if( -1 != index)
            {
                synchronized ( labelmap_ )
                {
                    GeoLabel labelitem = labelmap_.get(geometry);
                    labelitem.visible_ = geometry.isVisible() & geometry.getParentVisible() & geometry.isLabelVisible();
                }
                invalidateFlg_ = true;
            }
        }
    }

    /**
     * 実行.
     */
    public void run()
    {
        // Any exception thrown during the pass is caught and ignored, so run always returns
        // normally.
        try{
            // The view is created on the first pass that finds a label layout; until then run
            // returns without doing anything.
            if( labelView_ == null )
            {
                if(MapFragment.mFragment.getLabelLayout() == null){
                    return;
                }

                labelView_ = new LabelView(context_);
                MapFragment.mFragment.getLabelLayout().addView(labelView_);
            }
            GeoLabel labelitem;

            wWidth = MapFragment.mFragment.getView().getWidth();
            wHeight = MapFragment.mFragment.getView().getHeight();
            // The corners lie margin (30) pixels outside the view, so a 1080 x 1920 view gives
            // (-30,-30), (-30,1950), (1110,1950) and (1110,-30).
            leftTop.x = -margin;
            leftTop.y = -margin;
            leftBottom.x = -margin;
            leftBottom.y = wHeight+margin;
            rightTop.x = wWidth+margin;
            rightTop.y = -margin;
            rightBottom.x = wWidth+margin;
            rightBottom.y = wHeight+margin;

            Location leftTopLoc = new Location(0.0,0.0);
            Location leftBottomLoc = new Location(0.0,0.0);
            Location rightBottomLoc = new Location(0.0,0.0);
            Location rightTopLoc = new Location(0.0,0.0);

            // Converted in this order, consecutive corners form the edges of a quadrilateral in
            // longitude and latitude for checkArea.
            MapFragment.mFragment.getScreenToLocation( leftTop, leftTopLoc );
            MapFragment.mFragment.getScreenToLocation( leftBottom, leftBottomLoc );
            MapFragment.mFragment.getScreenToLocation( rightBottom, rightBottomLoc );
            MapFragment.mFragment.getScreenToLocation( rightTop, rightTopLoc );
            ArrayList<Location> screenLocations = new ArrayList<Location>();
            screenLocations.add(leftTopLoc);
            screenLocations.add(leftBottomLoc);
            screenLocations.add(rightBottomLoc);
            screenLocations.add(rightTopLoc);

            synchronized( geoarray_ )
            {
                synchronized( labelmap_ )
                {
                    for(int i = 0; i < geoarray_.size(); i++)
                    {
                        labelitem = labelmap_.get(geoarray_.get(i));
                        if(labelitem != null){
                            // A label gets a position only when its location is inside the padded
                            // area and the fragment can convert it; the flag is raised only when
                            // the position actually changes.
                            if(checkArea(labelitem.loc_, screenLocations)
                                    && MapFragment.mFragment.getLocationToScreen(labelitem.loc_, point_))
                            {
                                if( (labelitem.ScreenX_ != point_.x) || (labelitem.ScreenY_ != point_.y) )
                                {
                                    labelitem.ScreenX_ = point_.x;
                                    labelitem.ScreenY_ = point_.y;
                                    invalidateFlg_ = true;
                                }
                            } else {
                                // The flag is raised only when a label first leaves, so a label
                                // that stays off screen causes no further redraws.
                                if( (labelitem.ScreenX_ != LABEL_CLIPPING) || (labelitem.ScreenY_ != LABEL_CLIPPING) )
                                {
                                    invalidateFlg_ = true;
                                }
                                labelitem.ScreenX_ = LABEL_CLIPPING;
                                labelitem.ScreenY_ = LABEL_CLIPPING;
                            }
                        }
                    }
                }
            }

            // ズームレベル取得
            if( invalidateFlg_ || deleteFlg_)
            {
                // scaleId_ counts down from the top level. With scale set 0, an index of 12 gives
                // 15 - 12 = 3, and any index above 15 gives 0. Otherwise a level of 17.8 truncates
                // to 17 and gives 19 - 17 = 2.
                if(MapFragment.mFragment.mapGeometryDef.getScaleSet() == 0){
                    int level = MapFragment.mFragment.getMapScaleIndex();
                    level = (level > 15) ? 15 : level;
                    scaleId_ = 15 - level;
                } else {
                    int level = (int)MapFragment.mFragment.getMapScaleLevel();
                    level = (level > 19) ? 19 : level;
                    scaleId_ = 19 - level;
                }
                deleteFlg_ = false;
                if( labelView_ != null )
                {
                    labelView_.invalidate();
                }
                invalidateFlg_ = false;
            }
        } catch(Exception ex){
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(data);
    }

    public int getScreenX()
    {
        return ScreenX_;
    }

    public int getScreenY()
    {
        return ScreenY_;
    }

    /**
     * Sets this Label's own ScreenX_ and ScreenY_, which are separate from the per-label positions
     * that run writes into each GeoLabel.
     */
    public void setScreenPos(android.graphics.Point datum)
    {
        ScreenX_ = datum.x;
        ScreenY_ = datum.y;
    }

    /**
     * フォントタイプを設定.
     * @param fonttype フォントタイプ
     */
    void setLabelFontType(int fonttype)
    {
        // Like run, creates and attaches the LabelView on first use, so the font type can be set
        // before any run pass.
        if( labelView_ == null )
        {
            labelView_ = new LabelView(context_);
            MapFragment.mFragment.getLabelLayout().addView(labelView_);
        }
        labelView_.setLabelFontType(fonttype);
    }

    /**
     * フォントタイプを取得.
     * @return フォントタイプ
     */
    int getLabelFontType()
    {
        if( labelView_ == null )
        {
            labelView_ = new LabelView(context_);
            MapFragment.mFragment.getLabelLayout().addView(labelView_);
        }
        return labelView_.getLabelFontType();
    }

    private void divideTitle( GeoLabel labelitem_ )
    {
        // An empty title leaves textArray_ as it was; any other title rebuilds it from scratch.
        if(!labelitem_.title_.equals(""))
        {
            labelitem_.textArray_.clear();

            int ofset = 0;
            // 改行文字で分割する
            int subIndex = labelitem_.title_.indexOf("\n");
            // Splits at each newline: "A\nB" gives ["A", "B"], and "A\n" gives ["A", ""].
            while( -1 != subIndex )
            {
                // 改行までをsubstringに設定
                labelitem_.textArray_.add( labelitem_.title_.substring(ofset, subIndex) );
                ofset = subIndex + 1;
                // 次の改行までのindexを検索する
                subIndex = labelitem_.title_.indexOf("\n", subIndex+1);
            }
            // 残りの文字列を追加
            labelitem_.textArray_.add(labelitem_.title_.substring(ofset));
        }
    }

    /**
     * ラベルが画面内かどうかの判定.
     * @param labelLocation ラベルのロケーション
     * @param screenLocations スクリーンロケーションの配列
     * @return 描画対象ならtrue、描画対象外ならfalse
     */
    private boolean checkArea(Location labelLocation, ArrayList<Location> screenLocations) {

        // Counts the screen-polygon edges crossed by the segment from (0,0) to the label, closing
        // the last edge back to the first corner; an odd count counts as inside.
        int crossCount = 0;
        int locationNum = screenLocations.size();

        for(int i = 0; i < locationNum; i++ ){
            if( i != (locationNum - 1)){
                Location boundrypos1 = screenLocations.get(i);
                Location boundrypos2 = screenLocations.get(i+1);

                crossCount += checkCross(labelLocation, boundrypos1, boundrypos2);
            } else {
                Location boundrypos1 = screenLocations.get(i);
                Location boundrypos2 = screenLocations.get(0);

                crossCount += checkCross(labelLocation, boundrypos1, boundrypos2);
            }
        }

        if(crossCount%2 == 1){
            return true;
        }

        return false;
    }


    /**
     * 判定処理.
     * @param labelLocation ラベルのロケーション
     * @param screenLocation1 境界線の始点
     * @param screenLocation2 境界線の終点
     * @return 判定結果
     */
    int checkCross(Location labelLocation, Location screenLocation1, Location screenLocation2){
        double xa1 = 0;
        double ya1 = 0;
        double xa2 = labelLocation.getLongitude();
        double ya2 = labelLocation.getLatitude();

        double xb1 = screenLocation1.getLongitude();
        double yb1 = screenLocation1.getLatitude();
        double xb2 = screenLocation2.getLongitude();
        double yb2 = screenLocation2.getLatitude();

        // x and y are the fractions along each segment at the point where the two lines meet, and
        // both must lie in [0, 1] for the segments to touch.
        double i = (yb2 - yb1) * (xb2 - xa1) - (xb2 - xb1) * (yb2 - ya1);
        double j = (xa2 - xa1) * (yb2 - ya1) - (ya2 - ya1) * (xb2 - xa1);
        double k = (xa2 - xa1) * (yb2 - yb1) - (ya2 - ya1) * (xb2 - xb1);

        // Parallel segments give k = 0; the double division then yields infinity or NaN, which
        // fails the range test, so that edge counts as not crossed.
        double x = i / k;
        double y = j / k;
        // For a label at (2, 2) and an edge from (1, 0) to (1, 3): i = 3, j = 4 and k = 6, so x =
        // 0.5, y ≈ 0.67, and the segments cross at (1, 1).
        if( x >= 0 && x <= 1 && y >= 0 && y <= 1 )
        {
            return 1;
        }
        return 0;

    }

    /**
     * Rebuilds a Label through the private constructor, so only data survives the round trip.
     */
    public static final Parcelable.Creator<Label> CREATOR =
            new Parcelable.Creator<Label>()
            {
                public Label createFromParcel(Parcel in)
                {
                    return new Label(in);
                }

                public Label[] newArray(int size)
                {
                    return new Label[size];
                }
            };

    private int data;
};
