package jp.calralio.mapfan.smartdk.android.map;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Polygon instance. <br>
 * Drawing data of polygon are surrounded by line (closed). <br />
 * <br />
 * By regstering with {@link MapManager} before drawing image of 
 * {@link GeometryCollection}, the image can be drawn on the edge. <br />
 * <b>The name of the view resources can not overlap in an application.</b> <br />
 * If the image resources set by {@link #setStyle(int)}, it becomes necessary to 
 * add {@link GeometryCollection} to the {@link MapFragment} to display geometries.
 *
 * @see #setPosition(Location) 
 * @see #setPositions(ArrayList)
 */
public class Polygon extends Geometry {
	
	/** @hide */
	static final int POLYGON_STYLE_HORIZONTAL = 2;
	/** @hide */
	static final int POLYGON_STYLE_VERTICAL = 3;
	/** @hide */
	static final int POLYGON_STYLE_FORWARD_DIAGONAL = 4;
	/** @hide */
	static final int POLYGON_STYLE_BACKEARD_DIAGONAL = 5;
	/** @hide */
	static final int POLYGON_STYLE_DIAGONAL_CROSS = 6;
	/** @hide */
	static final int POLYGON_STYLE_LARGE_GRID = 7;
	/** @hide */
	static final int POLYGON_STYLE_RADIAL_GRADIENT = 8;
	/** @hide */
	static final int POLYGON_STYLE_LINEAR_GRADIENT = 9;
	/** @hide */
	static final float STROKE_WIDTH = 3.0f;
	
	// Display value 
	/**
	 * Specify color of drawing.
	 * @see #getFillColor()
	 * @see #setFillColor(int)
	 */
	private int fillColor_ = Color.argb(255, 175, 238, 238);
	/**
	 * Edge valid flg.
	 * @see #isEnabledEdge()
	 * @see #setEnabledEdge(boolean)
	 */
	private boolean strokeEnabled_ = true;
	/**
	 * Edge width of normal state.
	 * @see #getStrokeWidth()
	 * @see #setStrokeWidth(float)
	 */
	private float strokeWidth_ = STROKE_WIDTH;
	/**
	 * Edge color.
	 * @see #getStrokeColor()
	 * @see #setStrokeColor(int)
	 */
	private int strokeColor_ = Color.argb(255, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY));
	/** Area display type. */
	private int style_ = POLYGON_STYLE_SOLID;
	
	/** Solid. */
	public static final int POLYGON_STYLE_SOLID = 0;
	/** Transparent. */
	public static final int POLYGON_STYLE_TRANSPARENT = 1;
	
	/**
	 * Add one coordinate.
	 * @param location Location.
	 * @throws NullPointerException location is null.
	 */
	public void addPosition(Location location) throws NullPointerException {
		
		// No minimum count is enforced when adding, so the list can hold fewer than three points.
		// Only setPositions checks for that.
		if (location == null) {
			throw new NullPointerException("location is null.");
		}
		synchronized ( locations_ ) {
			locations_.add(location);
		}
		
		// Change all in Polygon.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Add one coordinate on specified index.
	 * @param index index.("0 or more, less than array size" or "0" (array is empty))
	 * @param location Location(Including GPS information)
	 * @throws IndexOutOfBoundsException The specified index is outside the range.
	 * @throws NullPointerException location is null.
	 * @attention It should add more than one coordinate.
	 */
	public void addPosition(int index, Location location) throws IndexOutOfBoundsException, NullPointerException {
		
		// The size is read outside the lock. index == size appends.
		if ( !(0<=index && index<=locations_.size()) ) {
			throw new IndexOutOfBoundsException("The specified index is outside the range.");
		}
		if (location == null) {
			throw new NullPointerException("location is null.");
		}
		synchronized ( locations_ ) {
			locations_.add(index, location);
		}
		
		// Change all in Polygon.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Add one coordinate array.
	 * @param locations {@link java.util.ArrayList ArrayList} which 
	 * 		  stored {@link jp.calralio.mapfan.smartdk.android.map.Location Location} array.
	 * @throws NullPointerException locations is null.
	 * @attention It should add more than two coordinate in total. 
	 */
	public void addPositions(ArrayList<Location> locations) throws NullPointerException {
		
		if (locations == null) {
			throw new NullPointerException("locations is null.");
		}
		synchronized ( locations_ ) {
			// An empty list still raises change bit 1.
			locations_.addAll(locations);
		}
		
		// Change all in Polygon.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Add one coordinate array on specified index.
	 * @param index index.("0 or more, less than array size" or "0" (array is empty))
	 * @param locations {@link java.util.ArrayList ArrayList} which 
	 * 		  stored {@link jp.calralio.mapfan.smartdk.android.map.Location Location} array.
	 * @throws IndexOutOfBoundsException The specified index is outside the range.
	 * @throws NullPointerException location is null.
	 * @attention It should add more than two coordinates in total.
	 */
	public void addPositions(int index, ArrayList<Location> locations) throws IndexOutOfBoundsException, NullPointerException {
		
		// The index is checked before the null check, so a null list with a bad index reports
		// IndexOutOfBoundsException.
		if ( !(0<=index && index<=locations_.size()) ) {
			throw new IndexOutOfBoundsException("The specified index is outside the range.");
		}
		if (locations == null) {
			throw new NullPointerException("location is null.");
		}
		synchronized ( locations_ ) {
			locations_.addAll(index, locations);
		}
		
		// Change all in Polygon.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Specify Location. <br />
	 * A single coordinate is never enough for a polygon, so this always throws.
	 * @param location Location.
	 * @throws NullPointerException locations is null.
	 * @throws IllegalArgumentException Point number is not enough to Polygon.
	 */
	@Override
	public void setPosition(Location location) throws NullPointerException, IllegalArgumentException {
		// This override never stores anything. A null argument raises NullPointerException, and
		// any other argument raises IllegalArgumentException.
		if (location == null) {
			throw new NullPointerException("locations is null.");
		}
		
		// Point number check.
		throw new IllegalArgumentException("Point number is not enough to Polygon.");
	}
	
	/**
	 * Specify coordinate array. <br />
	 * If array already has coordinate elements, it will be replaced. <br />
	 * At this time, Inside array size is same as locations.
	 * @param locations {@link java.util.ArrayList ArrayList} which 
	 * 		  stored {@link jp.calralio.mapfan.smartdk.android.map.Location Location} array.
	 * @throws NullPointerException locations is null.
	 * @throws IllegalArgumentException Point number is not enough to Polygon.
	 */
	public void setPositions(ArrayList<Location> locations) throws NullPointerException, IllegalArgumentException {
		if (locations == null) {
			throw new NullPointerException("locations is null.");
		}
		
		// Point number check.
		if (locations.size() < 3) {
			// At least three points are required. The check runs before the lock, so a rejected
			// call leaves the existing coordinates untouched.
			throw new IllegalArgumentException("Point number is not enough to Polygon.");
		}
		
		synchronized ( locations_ ) {
			// The new items are inserted at the front, then the old tail is trimmed inside one
			// lock. For example, 4 old items and 3 new ones become 7, then indices 3 to 6 are
			// removed.
			locations_.addAll(0, locations);
			locations_.subList(locations.size(), locations_.size()).clear();
		}
		
		// Change all in Polygon.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Specify color of drawing Polygon.
	 * @param color Color code.
	 * @see #getFillColor()
	 */
	public void setFillColor(int color) {
		fillColor_ = color;
		this.addChangedItemFlg(ITEM_COLOR);
		
		// Every fill change resets the edge colour to the default grey (alpha 255, red 136, green
		// 136, blue 136). While the edge is hidden, the edge takes the fill colour instead and its
		// width stays 0.
		this.setStrokeColor(strokeEnabled_ ? Color.argb(255, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY)) : color);
	}
	
	/**
	 * <p>A getter of color of drawing Polygon.</p>
	 * <p>@return Color code.</p>
	 * @see #setFillColor(int)
	 */
	public int getFillColor() {
		return fillColor_;
	}
	
	/**
	 * Specify edge color validity. {@code false} is hidden border line.
	 * @param enabled Validity flg.
	 * @see #isEnabledEdge()
	 */
	public void setEnabledEdge(boolean enabled) {
		
		// The update runs only on an actual change, so repeated calls raise no bits.
		if ( strokeEnabled_ != enabled ) {
			strokeEnabled_ = enabled;
			this.addChangedItemFlg(ITEM_ENABLED_EDGE);
			
			// Restore invisible state.
			if ( strokeEnabled_ ) {
				// Showing the edge re-applies the current fill, which raises bit 512 and restores
				// the grey edge colour. The width then goes back to 3.0.
				this.setFillColor(this.getFillColor());
				this.setStrokeWidth(STROKE_WIDTH);
			}
			else {
				// Hiding copies the fill colour into the edge and sets its width to 0.
				this.setStrokeColor(this.getFillColor());
				this.setStrokeWidth(0);
			}
			
		}
	}
	
	/**
	 * <p>A getter of edge color validity. {@code false} is hidden border line.</p>
	 * <p>@return Validity flg.</p>
	 * @see #setEnabledEdge(boolean)
	 */
	public boolean isEnabledEdge() {
		return strokeEnabled_;
	}
	
	/**
	 * Specify edge width of normal state.<br>
	 * Default value is 3.0.<br>
	 * 0 is hidden border line.
	 * @param width Edge width.
	 * @see #getStrokeWidth()
	 */
	void setStrokeWidth(float width) {
		strokeWidth_ = width;
		this.addChangedItemFlg(ITEM_STROKEWIDTH);
	}
	
	/**
	 * <p>A getter of edge width of normal state.</p>
	 * <p>Default value is 3.0.</p>
	 * <p>@return Edge width.</p>
	 * @see #setStrokeWidth(float)
	 */
	float getStrokeWidth() {
		return strokeWidth_;
	}
	
	/**
	 * Specify edge color. <br>
	 * Default value : alpha 255, red 136, green 136, blue 136
	 * @param color Edge color.
	 * @see #getStrokeColor()
	 */
	void setStrokeColor(int color) {
		strokeColor_ = color;
		this.addChangedItemFlg(ITEM_STROKECOLOR);
	}
	
	/**
	 * <p>A getter of edge color.</p>
	 * <p>Default value : alpha 255, red 136, green 136, blue 136</p>
	 * <p>@return Edge color.</p>
	 * @see #setStrokeColor(int)
	 */
	int getStrokeColor() {
		return strokeColor_;
	}
	
	/**
	 * Specify fill style of surface. <br />
	 * By the resister
	 * {@link jp.calralio.mapfan.smartdk.android.map.MapFragment.IconImage MapFragment.IconImage}
	 * in {@link MapManager} before drawing image in customized file. <br />
	 * <b>Custom Image Resource Name cannot be same in a project.</b> <br />
	 * @param style Style Constant.(Default : {@code POLYGON_STYLE_SOLID}) <br />
	 *         {@code POLYGON_STYLE_SOLID} : Solid. Color specified in {@link #setFillColor(int)} 
	 *         used.<br />
	 *         {@code POLYGON_STYLE_TRANSPARENT} : Transparent. Hident surface with replacing 
	 *         with {@link #setFillColor(int)} with set color.<br />
	 * @see #getStyle() 
	 * @throws IllegalArgumentException style is an invalid value.
	 */
	public void setStyle(int style) throws IllegalArgumentException {
		
		// Only SOLID (0) and TRANSPARENT (1) are accepted. The hidden style constants 2 to 9 are
		// rejected here.
		if (style < POLYGON_STYLE_SOLID || POLYGON_STYLE_TRANSPARENT < style) {
			throw new IllegalArgumentException("style is an invalid value.");
		}
		style_ = style;
		this.addChangedItemFlg(ITEM_STYLE);
	}
	
	/**
	 * <p>A getter of fill style of selected surface.</p>
	 * <p>@return Selected fill style.</p>
	 * @see #setStyle(int)
	 */
	public int getStyle() {
		return style_;
	}
	
}
