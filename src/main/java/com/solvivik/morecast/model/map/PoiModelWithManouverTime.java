/*
 * Pairs a map point with a manoeuvre time string. The no-argument constructor builds an empty
 * placeholder with both values null. The other constructor marks the pair as non-empty without
 * checking its arguments.
 */
package com.solvivik.morecast.model.map;

public class PoiModelWithManouverTime {
	private com.solvivik.morecast.model.map.PoiModel poiModel;
	private String manouverTime;
	/**
	 * Fixed by whichever constructor was used, not by whether poiModel is null.
	 */
	private boolean isEmpty;

	public PoiModelWithManouverTime() {
		super();
		this.poiModel = null;
		this.manouverTime = null;
		this.isEmpty = true;
	}

	public PoiModelWithManouverTime(com.solvivik.morecast.model.map.PoiModel poiModel, String manouverTime) {
		super();
		this.poiModel = poiModel;
		this.manouverTime = manouverTime;
		this.isEmpty = false;
	}

	public String getManouverTime() {
		return manouverTime;
	}

	public com.solvivik.morecast.model.map.PoiModel getPoiModel() {
		return poiModel;
	}

	public boolean isEmpty() {
		return isEmpty;
	}
}
