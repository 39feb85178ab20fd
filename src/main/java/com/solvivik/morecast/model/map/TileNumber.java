/*
 * A mutable x/y pair with public fields and no behaviour.
 */
package com.solvivik.morecast.model.map;

public class TileNumber {
	public int x;
	public int y;
}
