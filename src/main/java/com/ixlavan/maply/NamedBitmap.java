package com.ixlavan.maply;

import android.graphics.Bitmap;

/**
 * A bitmap together with the name it is known by.
 */
public class NamedBitmap {

	/**
	 * Both fields are public and mutable, so holders of this object can change the name or bitmap
	 * after construction.
	 */
	public String name;
	public Bitmap bitmap;
	
	public NamedBitmap(String inName, Bitmap inBitmap)
	{
		this.name = inName;
		this.bitmap = inBitmap;
	}

}
