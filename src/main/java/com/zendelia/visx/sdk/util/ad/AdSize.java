package com.zendelia.visx.sdk.util.ad;

import android.util.Size;

/**
 * Ad Sizes are determined by the height and width of the ad.
 * <p>
 * Here, both inline and interstitial formats have been defined.
 */
public class AdSize {
	/**
	 * Both fields are public and non-final. The constants below are shared instances, so
	 * reassigning a field on one of them changes it for every holder of that constant.
	 */
	public Size size;
	public PlacementType placementType;
	
	/* Smartphone Banners */
	/**
	 * @size: W-300 x H-50 px <br/>
	 * */
	public static final AdSize SMARTPHONE_300x50      = new AdSize(new Size(300, 50),  PlacementType.INLINE);
	
	/**
	 * @size: W-300 x H-75 px <br/>
	 * */
	public static final AdSize SMARTPHONE_300x75      = new AdSize(new Size(300, 75),  PlacementType.INLINE);
	
	/**
	 * @size: W-300 x H-150 px <br/>
	 * */
	public static final AdSize SMARTPHONE_300x150     = new AdSize(new Size(300, 150), PlacementType.INLINE);
	
	/**
	 * @size: W-320 x H-50 px <br/>
	 * */
	public static final AdSize SMARTPHONE_320x50      = new AdSize(new Size(320, 50), PlacementType.INLINE);
		
	/* Banners */
	/** 
	 * @size: W-970 x H-250 px
	 * */
	public static final AdSize BILLBOARD_970x250      = new AdSize(new Size(970, 250),  PlacementType.INLINE);
	
	/** 
	 * @size: W-728 x H-90 px
	 * */
	public static final AdSize LEADERBOARD_728x90     = new AdSize(new Size(728, 90),  PlacementType.INLINE);
	
	/** 
	 * @size: W-970 x H-90 px
	 * */
	public static final AdSize PUSHDOWN_970x90        = new AdSize(new Size(970, 90),  PlacementType.INLINE);
	
	/** 
	 * @size: W-300 x H-600 px
	 * */
	public static final AdSize HALFPAGE_300x600       = new AdSize(new Size(300, 600), PlacementType.INLINE);
	
	/** 
	 * @size: W-300 x H-1050 px
	 * */
	public static final AdSize PORTRAIT_300x1050      = new AdSize(new Size(300, 1050), PlacementType.INLINE);
	
	/** 
	 * @size: W-160 x H-60 px
	 * */
	public static final AdSize SKYSCRAPER_160x60      = new AdSize(new Size(160, 60),  PlacementType.INLINE);
	
	/** 
	 * @size: W-320 x H-480 px
	 * */
	public static final AdSize UNDERSTITIAL_320x480   = new AdSize(new Size(320, 480), PlacementType.INLINE);
	
	/** 
	 * @size: W-300 x H-600 px
	 * */
	public static final AdSize UNDERSTITIAL_300x600   = new AdSize(new Size(300, 600), PlacementType.INLINE);
	
	/** 
	 * @size: W-300 x H-150 px
	 * */
	public static final AdSize MEDIUM_RECTANGLE_300x150   = new AdSize(new Size(300, 150), PlacementType.INLINE);
	
	/** 
	 * @size: W-300 x H-250 px
	 * */
	public static final AdSize MEDIUM_RECTANGLE_300x250   = new AdSize(new Size(300, 250), PlacementType.INLINE);
	
	/** 
	 * @size: W-300 x H-250 px
	 * */
	public static final AdSize UNDERSTITIAL_300x250   = new AdSize(new Size(300, 250), PlacementType.INLINE);
	
	/* Interstitial */
	/**
	 * @size: W-1 px x H-1 px
	 * */
	public static final AdSize INTERSTITIAL_1x1        = new AdSize(new Size(1, 1),  PlacementType.INTERSTITIAL);
	
	/**
	 * @size: W-320 x H-480 px
	 * */
	public static final AdSize INTERSTITIAL_320x480    = new AdSize(new Size(320, 480), PlacementType.INTERSTITIAL);
	
	/**
	 * @size: W-300 x H-600 px
	 * */
	public static final AdSize INTERSTITIAL_300x600    = new AdSize(new Size(300, 600), PlacementType.INTERSTITIAL);
	
	/**
	 * Constructs an inline ad size
	 * @param size Size of ad.
	 */
	public AdSize(Size size) {
		// The size is stored as given. If it is null, getWidth and getHeight throw
		// NullPointerException.
		this.size = size;
		this.placementType = PlacementType.INLINE;
	}
	
	/**
	 * AdSize does not override equals. Sizes with the same dimensions and type, such as
	 * HALFPAGE_300x600 and UNDERSTITIAL_300x600, are equal only by reference.
	 */
	public AdSize(Size size, PlacementType type) {
		this.size = size;
		this.placementType = type;
	}

	/**
	 * Reads from the size field on every call, so it follows a later reassignment of that field.
	 */
	public int getHeight() {
		return this.size.getHeight();
	}

	public PlacementType getPlacementType() {
		return placementType;
	}

	public int getWidth() {
		return this.size.getWidth();
	}
}
