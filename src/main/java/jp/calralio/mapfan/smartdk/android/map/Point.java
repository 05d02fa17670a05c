package jp.calralio.mapfan.smartdk.android.map;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * This is a geometry that draws each stored coordinate as an image or as a dot of dotColor_. It
 * uses the same anchor table and change bits as Poi.
 */
public class Point extends Geometry {
	
	// Display value 
	/** 
	 * Icon ID.
	 * @see #getImageID()
	 * @see #setImageID(int)
	 */
	private int imageID_ = 0;
	/** 
	 * Dot color. (Default : #afeeee)
	 * @see #getDotColor()
	 * @see #setDotColor(int)
	 */
	private int dotColor_ = Color.argb(255, 175, 238, 238);
	/** 
	 * Image or Dot size.
	 * @see #getSize()
	 * @see #setSize(int)
	 */
	private int size_ = 5;
	/** 
	 * Icon angle. (0-359)
	 * @see #getImageRotate()
	 * @see #setImageRotate(int)
	 */
	private int imageRotate_ = 0;
	/** 
	 * Icon offset. 
	 * @see #getImageOffset()
	 * @see #setImageOffset(int)
	 */
	private int imageOffset_ = 0;
	/** 
	 * Icon center position X where the map's center is origin.  (0-1)
	 * @see #setImageOffsetX(double)
	 * @see #getImageOffsetX()
	 */
	private double imageOffsetX_ = 0.5;
	/** 
	 * Icon center position Y where the map's center is origin.  (0-1)<br />
	 * X axis right, Y axis down.
	 * @see #setImageOffsetY(double)
	 * @see #getImageOffsetY()
	 */
	private double imageOffsetY_ = 0.5;

	/**
	 * Add one coordinate.
	 * @param location Location.
	 * @throws NullPointerException location is null.
	 */
	public void addPosition(Location location) throws NullPointerException {
		
		if (location == null) {
			throw new NullPointerException("location is null.");
		}
		// The list is changed only while holding its own monitor, so code that locks locations_
		// never sees a partly applied insert.
		synchronized ( locations_ ) {
			locations_.add(location);
		}
		
		// Change all in Point.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Add one coordinate on specified index.
	 * @param index index.("0 or more, less than array size" or "0" (array is empty))
	 * @param location Location.
	 * @throws IndexOutOfBoundsException The specified index is outside the range.
	 * @throws NullPointerException location is null.
	 */
	public void addPosition(int index, Location location) throws IndexOutOfBoundsException, NullPointerException {
		
		// The size is read before the lock is taken. index == size is allowed and appends, so 0 is
		// the only valid index for an empty list.
		if ( !(0<=index && index<=locations_.size()) ) {
			throw new IndexOutOfBoundsException("The specified index is outside the range.");
		}
		if (location == null) {
			throw new NullPointerException("location is null.");
		}
		synchronized ( locations_ ) {
			locations_.add(index, location);
		}
		
		// Change all in Point.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Add one coordinate array.
	 * @param locations {@link java.util.ArrayList ArrayList} which 
	 * 		  stored {@link jp.calralio.mapfan.smartdk.android.map.Location Location} array.
	 * @throws NullPointerException locations is null.
	 */
	public void addPositions(ArrayList<Location> locations) throws NullPointerException {
		
		if (locations == null) {
			throw new NullPointerException("locations is null.");
		}
		synchronized ( locations_ ) {
			// An empty list still raises change bit 1.
			locations_.addAll(locations);
		}
		
		// Change all in Point.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Add one coordinate array on specified index.
	 * @param index
	 * @param locations {@link java.util.ArrayList ArrayList} which 
	 * 		  stored {@link jp.calralio.mapfan.smartdk.android.map.Location Location} array.
	 * @throws IndexOutOfBoundsException The specified index is outside the range.
	 * @throws NullPointerException location is null.
	 */
	public void addPositions(int index, ArrayList<Location> locations) throws IndexOutOfBoundsException, NullPointerException {

		// The index is checked before the null check, so a null list with a bad index reports the
		// index.
		if ( !(0<=index && index<=locations_.size()) ) {
			throw new IndexOutOfBoundsException("The specified index is outside the range.");
		}
		if (locations == null) {
			throw new NullPointerException("locations is null.");
		}
		synchronized ( locations_ ) {
			locations_.addAll(index, locations);
		}
		
		// Change all in Point.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Specify coordinate array. <br />
	 * If array already has coordinate elements, it will be replaced. <br />
	 * At this time, Inside array size is same as locations.
	 * @param locations  {@link java.util.ArrayList ArrayList} which 
	 * 		  stored {@link jp.calralio.mapfan.smartdk.android.map.Location Location} array.
	 * @throws NullPointerException locations is null.
	 */
	public void setPositions(ArrayList<Location> locations) throws NullPointerException {
		
		if (locations == null) {
			throw new NullPointerException("locations is null.");
		}
		synchronized ( locations_ ) {
			// The replacement happens inside one lock. The new items are inserted at the front,
			// then the old tail is cut. For example, with 5 old items and 2 new ones the list
			// grows to 7, then indices 2 to 6 are removed, leaving the 2 new items. An empty
			// argument clears the list.
			locations_.addAll(0, locations);
			locations_.subList(locations.size(), locations_.size()).clear();
		}
		
		// Change all in Point.
		this.addChangedItemFlg(ITEM_LOCATIONS);
	}
	
	/**
	 * Specify color of dots to display Poi.
	 * @param color Color code. 
	 * @see #getDotColor()
	 */
	public void setDotColor(int color) {
		dotColor_ = color;
		// The colour is not validated. Any ARGB int is stored as given.
		this.addChangedItemFlg(ITEM_DOTCOLOR);
	}
	
	/**
	 * <p>A getter of color of dots to display Poi.</p>
	 * <p>@return Color code.</p>
	 * @see #setDotColor(int)
	 */
	public int getDotColor() {
		return dotColor_;
	}
	
	/**
	 * Specify icon size to display Poi.
	 * @param size Image size. <br>
	 * 		 {@code 0-500} Image or Dot point size.
	 * @throws IllegalArgumentException size is an invalid value.
	 * @see #getSize()
	 */
	public void setSize(int size) throws IllegalArgumentException {
		
		// A size of 0 is accepted here, unlike in Poi.
		if (size < 0 || 500 < size) {
			throw new IllegalArgumentException("Image or Dot size is an invalid value.");
		}
		
		size_ = size;
		this.addChangedItemFlg(ITEM_SIZE);
		
		// Offset change
		this.setChangeLabelOffset(true);
	}
	
	/** 
	 * <p>A getter of Poi icon size to display.</p>
	 * <p>@return Image size.</p>
	 * @see #setSize(int)
	 */
	public int getSize() {
		return size_;
	}

	/**
	 * Specify image path to display Poi.
	 * @param image Image path.
	 * @see #getImage()
	 */
	public void setImage(String image) {
		this.setTexture(image);
		
		// Offset change
		this.setChangeLabelOffset(true);
	}
	
	/**
	 * <p>A getter of image path to display Poi.</p>
	 * <p>@return Image path.</p>
	 * @see #setImage(String)
	 */
	public String getImage() {
		return this.getTexture();
	}
	
	/**
	 * Specify ID of image to display Poi.<br>
	 * IDs of custom image resources need to be assigned. <b>Overlap ID cannot be assigned 
	 * in same application.</b> <br />
	 * @param imageID ID 
	 * @see #getImageID()
	 * @see #setImage(String)
	 * @throws IllegalStateException image file doesn't exist.
	 */
	public void setImageID(int imageID) throws IllegalStateException {
		
		// The ID is stored after the lookup, so a throwing lookup leaves the old ID paired with
		// the old image path.
		this.setImage( GeometryCollection.getFilePathWithCreateIfNeed(imageID) );
		
		imageID_ = imageID;
	}
	
	/**
	 * A getter of ID of image to display Poi.
	 * @return Image ID.
	 * @see #setImageID(int)
	 */
	public int getImageID() {
		return imageID_;
	}
	
	/**
	 * Specify angle of icon to display Poi. <br />
	 * Setting this to 0 is top.
	 * @param angle Angle. <br>
	 * 		 {@code 0-359} 
	 * @throws IllegalArgumentException angle is an invalid value.
	 * @see #getImageRotate() 
	 */
	public void setImageRotate(int angle) throws IllegalArgumentException {
		
		if (angle < 0 || 359 < angle) {
			throw new IllegalArgumentException("An angle is an invalid value.");
		}
		
		imageRotate_ = angle;
		this.addChangedItemFlg(ITEM_IMAGEROTATE);
	}
	
	/**
	 * <p>A getter of angle of icon to display Poi.</p>
	 * <p>@return Angle.</p>
	 * @see #setImageRotate(int)
	 */
	public int getImageRotate() {
		return imageRotate_;
	}
	
	/**
	 * Specify offset of icon to display Poi.
	 * @param offset Offset. <br />
	 * 		 {@code 0-8}
	 * @throws IllegalArgumentException offset is an invalid value.
	 * @see #getImageOffset()
	 */
	public void setImageOffset(int offset) throws IllegalArgumentException {
		
		if (offset < 0 || offset > 8) {
			throw new IllegalArgumentException("An offset is an invalid value.");
		}
		
		imageOffset_ = offset;
		
		// Every value from 0 to 8 has its own case, so the default branch is never reached after
		// the range check.
		switch (offset) {
			case 0:
				this.setImageOffsetX(0.5);
				this.setImageOffsetY(0.5);
				break;
			case 1:
				this.setImageOffsetX(0.5);
				this.setImageOffsetY(1);
				break;
			case 2:
				this.setImageOffsetX(0.5);
				this.setImageOffsetY(0);
				break;
			case 3:
				this.setImageOffsetX(0);
				this.setImageOffsetY(1);
				break;
			case 4:
				this.setImageOffsetX(0);
				this.setImageOffsetY(0.5);
				break;
			case 5:
				this.setImageOffsetX(0);
				this.setImageOffsetY(0);
				break;
			case 6:
				this.setImageOffsetX(1);
				this.setImageOffsetY(1);
				break;
			case 7:
				this.setImageOffsetX(1);
				this.setImageOffsetY(0.5);
				break;
			case 8:
				this.setImageOffsetX(1);
				this.setImageOffsetY(0);
				break;
			default:
				this.setImageOffsetX(0.5);
				this.setImageOffsetY(0.5);
				break;
		}

		// The change bit and the label-offset change are raised even when the offset is unchanged.
		this.addChangedItemFlg(ITEM_IMAGEOFFSET);
		this.setChangeLabelOffset(true);
	}
	
	/**
	 * <p>A getter of offset of icon to display Poi.</p>
	 * <p>@return Offset.</p>
	 * @see #setImageOffset(int)
	 */
	public int getImageOffset() {
		return imageOffset_;
	}

	/**
	 * Specify icon center position X where the map's center is origin. <br />
	 * It's displayed right if it's 1.
	 * @param offset Amount of move at X axis. <br>
	 * 		 {@code 0 - 1}
	 * @see #getImageOffsetX()
	 */
	void setImageOffsetX(double offset) {
		imageOffsetX_ = offset;
	}
	
	/**
	 * <p>A getter of icon center position X where the map's center is origin.
	 * It's displayed right if it's 1.</p>
	 * <p>@return Amount of move at X axis.</p>
	 * @see #setImageOffsetX(double)
	 */
	double getImageOffsetX() {
		return imageOffsetX_;
	}

	/**
	 * Specify icon center position Y where the map's center is origin. <br />
	 * It's displayed bottom if it's 1. <br />
	 * X axis right, Y axis down.
	 * @param offset Amount of move at Y axis. <br>
	 * 		 {@code 0 - 1}
	 * @see #getImageOffsetY()
	 */
	void setImageOffsetY(double offset) {
		imageOffsetY_ = offset;
	}
	
	/**
	 * <p>A getter of Y position offset to display Poi.</p>
	 * <p>@return Amount of move at Y axis.</p>
	 * @see #setImageOffsetY(double)
	 */
	double getImageOffsetY() {
		return imageOffsetY_;
	}
	
	/**
	 * Specify transparency of icon.
	 * @param opacity Opacity. ({@code 0-100})
	 * @see #getImageOpacity()
	 */
	public void setImageOpacity(int opacity) throws IllegalArgumentException {
		this.setTextureOpacity(opacity);
	}
	
	/**
	 * A getter of transparency of icon.
	 * @return opacity Opacity.
	 * @see #setImageOpacity(int)
	 */
	public int getImageOpacity() {
		return this.getTextureOpacity();
	}

}
