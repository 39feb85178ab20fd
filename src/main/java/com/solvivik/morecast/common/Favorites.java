/*
 * Serializable holder for the user's favourite locations, kept in an ArrayList copied from the
 * list it is given.
 */
package com.solvivik.morecast.common;

import com.solvivik.morecast.model.base.LocationModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Favorites implements Serializable {

	private ArrayList<LocationModel> favorites;

	public Favorites(List<LocationModel> mList) {
		// The list is copied, so later adds or removes on the caller's list do not change this
		// one.
		ArrayList<LocationModel> favoritesList = new ArrayList<LocationModel>(mList);
		setFavorites(favoritesList);
	}

	public ArrayList<LocationModel> getFavorites() {
		return favorites;
	}

	public void setFavorites(ArrayList<LocationModel> favorites) {
		this.favorites = favorites;
	}

	/**
	 * Removes the favourite with this location id (the id the server gave it).
	 */
	public void deleteLocation(int locationId) {
		for (int i = 0; i < favorites.size(); i++) {
			if (favorites.get(i).getLocationId() == locationId) {
				// Returning right after the removal means the index shift never skips an element,
				// and only the first matching entry is removed.
				favorites.remove(i);
				return;
			}
		}
	}

}
