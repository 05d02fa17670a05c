package jp.calralio.mapfan.smartdk.android.map;

import jp.calralio.mapfan.smartdk.android.search.SearchResult;

/**
 * POI instance. <br />
 * The coordinates specified in {@link #Poi() Poi} and {@link #setPosition(Location)}
 * is used as reference where the image centered. <br />
 * <br />
 * If the id of image generated in {@link GeometryCollection} specified in {@link #setImageID(int)}, 
 * adding the geometry collection to display becomes necessary in {@link MapFragment}. <br />
 * By the resister
 * {@link jp.calralio.mapfan.smartdk.android.map.MapFragment.IconImage MapFragment.IconImage}
 * in {@link jp.calralio.mapfan.smartdk.android.map.MapManager MapManager} before drawing image 
 * in customized file.  <br />
 * <b>Custom Image Resource Name cannot be same in a project.</b> <br />
 * <br /><br />
 * <b>ImageID cannot be continuous numbers in each project!</b><br />
 * If it conflicted with en existing ID, the later registered one overwrite existing one.
 * Image resources might overwrite not as intended.<br />
 * @see #setImageID(int)
 * @see #setImage(String)
 */
public class Poi extends Geometry {
	
	// Display value 
	/** 
	 * Icon ID
	 * @see #getImageID()
	 * @see #setImageID(int)
	 */
	private int imageID_ = 0;
	/** 
	 * SearchResult. 
	 * @see #getSearchResult()
	 * @see #setSearchResult(SearchResult)
	 */
	private SearchResult searchresult_ = null;
	/** 
	 * Image size.
	 * @see #getSize()
	 * @see #setSize(int)
	 */
	private int size_ = 30;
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
	 * Specify {@link jp.calralio.mapfan.smartdk.android.search.SearchResult SearchResult} 
	 * of Poi to display.
	 * @param searchresult {@link jp.calralio.mapfan.smartdk.android.search.SearchResult SearchResult}.
	 * @see #getSearchResult()
	 * @throws NullPointerException searchresult is null.
	 */
	public void setSearchResult(SearchResult searchresult) throws NullPointerException {
		
		// The null check comes before any assignment, so a rejected call leaves the previous
		// result and position as they were.
		if (searchresult == null) {
			throw new NullPointerException("searchresult is null.");
		}
		searchresult_ = searchresult;
		
		// Specify Location calling setPosition.
		setPosition(searchresult.getLocation());
	}
	
	/**
	 * <p>A getter of {@link jp.calralio.mapfan.smartdk.android.search.SearchResult SearchResult}.</p>
	 * <p>@return {@link jp.calralio.mapfan.smartdk.android.search.SearchResult SearchResult} of Poi.<br />
	 * 		 {@code null} if not set.</p>
	 */
	public SearchResult getSearchResult() {
		return searchresult_;
	}
	
	/**
	 * Specify Poi icon size to display.
	 * @param size Image size.<br>
	 * 		 {@code 1 - 500} Image or Dot point size.
	 * @see #getSize()
	 * @throws IllegalArgumentException size is an invalid value.
	 */
	public void setSize(int size) throws IllegalArgumentException {
		
		// Poi accepts 1 to 500. Point accepts 0 to 500, so a size of 0 is valid only there.
		if (size < 1 || 500 < size) {
			throw new IllegalArgumentException("Image or Dot size is an invalid value.");
		}
		
		size_ = size;
		// This is the same size change bit that Point.setSize raises. The bit is raised even when
		// the size is unchanged.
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
	 * @see #setImageID(int)
	 */
	public void setImage(String image) {
		// Every new image path marks the label offset as changed, the same as a size or anchor
		// change does.
		this.setTexture(image);
		
		// Offset change
		this.setChangeLabelOffset(true);
	}
	
	/**
	 * <p>A getter of image path to display Poi.</p>
	 * <p>@return Image path.</p>
	 * @see #setImage(String)
	 * @see #setImageID(int)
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
		
		// The ID is stored after the path lookup. If the lookup throws IllegalStateException,
		// the ID and the image path both stay the old ones.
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
	 * @see #getImageRotate() 
	 * @throws IllegalArgumentException angle is an invalid value.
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
	 * 		 {@code 0 - 8}
	 * @see #getImageOffset()
	 * @throws IllegalArgumentException offset is an invalid value.
	 */
	public void setImageOffset(int offset) throws IllegalArgumentException {
		
		if (offset < 0 || offset > 8) {
			throw new IllegalArgumentException("An offset is an invalid value.");
		}
		
		imageOffset_ = offset;
		
		// The offset selects an anchor on the icon. X is 0 for left, 0.5 for centre and 1 for
		// right. Y is 0 for top, 0.5 for middle and 1 for bottom. For example, 1 gives (0.5, 1),
		// the bottom centre, and 8 gives (1, 0), the top right.
		switch (offset) {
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
			// The range check above lets offset 0 reach only this branch, which gives the centred
			// anchor (0.5, 0.5).
			default:
				this.setImageOffsetX(0.5);
				this.setImageOffsetY(0.5);
				break;
		}

		// The change bit and the label-offset change are raised for every valid call, including
		// one that repeats the current offset.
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
