package com.solvivik.morecast.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LayerInfoDetailModel {
	/**
	 * Number of frames this layer offers. LayerInfoModel adds the forecast and measured counts
	 * together, so an absent value of 0 adds nothing.
	 */
	@Expose
	@SerializedName("frames")
	private int mFrames;

	@Expose
	@SerializedName("layer")
	private String mLayer;

	@Expose
	@SerializedName("resolution")
	private int mResolution;

	@Expose
	@SerializedName("delivery_delay")
	private int deliveryDelay;

	@Expose
	@SerializedName("offset")
	private int offset;

	@Expose
	@SerializedName("alignment")
	private int mAlignment;

	@Expose
	@SerializedName("day_alignment")
	private int mDayAlignment;

	@Expose
	@SerializedName("copyright")
	private String mCopyright;

	/**
	 * The zoom bounds are kept as strings, unlike the int fields above, and this class exposes no
	 * accessors for them.
	 */
	@Expose
	@SerializedName("minzoom")
	private String minzoom;

	@Expose
	@SerializedName("maxzoom")
	private String maxzoom;

	@Expose
	@SerializedName("url")
	private String url;

	public int getFrames() {
		return mFrames;
	}

	public void setFrames(int frames) {
		mFrames = frames;
	}

	public String getLayer() {
		return mLayer;
	}

	public void setLayer(String layer) {
		mLayer = layer;
	}

	public int getResolution() {
		return mResolution;
	}

	public void setResolution(int resolution) {
		mResolution = resolution;
	}

	public int getDeliveryDelay() {
		return deliveryDelay;
	}

	public int getOffset() {
		return offset;
	}

	public int getAlignment() {
		return mAlignment;
	}

	public int getDayAlignment() {
		return mDayAlignment;
	}

	public void setAlignment(int alignment) {
		mAlignment = alignment;
	}

	public String getCopyright() {
		return mCopyright;
	}

	public void setCopyright(String copyright) {
		mCopyright = copyright;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
