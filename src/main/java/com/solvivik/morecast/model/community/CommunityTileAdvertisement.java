/*
 * Tile kind that adds no fields beyond the base tile's.
 */
package com.solvivik.morecast.model.community;

public class CommunityTileAdvertisement extends CommunityTile{

    public CommunityTileAdvertisement() {
    }

}
