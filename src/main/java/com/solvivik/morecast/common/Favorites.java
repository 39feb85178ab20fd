package com.solvivik.morecast.common;

import com.solvivik.morecast.model.base.LocationModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable wrapper so a list of favourite locations can be stored or passed as one object.
 */
public class Favorites implements Serializable {

	private ArrayList<LocationModel> favorites;

	public Favorites(List<LocationModel> mList) {
		// Copies the given list, so later changes to the caller's list do not affect this object.
		ArrayList<LocationModel> favoritesList = new ArrayList<LocationModel>(mList);
		setFavorites(favoritesList);
	}

	public ArrayList<LocationModel> getFavorites() {
		return favorites;
	}

	public void setFavorites(ArrayList<LocationModel> favorites) {
		this.favorites = favorites;
	}

}
