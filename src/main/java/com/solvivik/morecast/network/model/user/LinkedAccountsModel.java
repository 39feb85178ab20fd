package com.solvivik.morecast.network.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Social network accounts linked to the profile; an unlinked network is absent or has no id.
 */
public class LinkedAccountsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("facebook")
	private LinkedAccount facebook;

	@Expose
	@SerializedName("google")
	private LinkedAccount google;

	@Expose
	@SerializedName("twitter")
	private LinkedAccount twitter;

	public LinkedAccount getFacebook() {
		return facebook;
	}

	public LinkedAccount getGoogle() {
		return google;
	}

	public LinkedAccount getTwitter() {
		return twitter;
	}

	public static class LinkedAccount implements Serializable {

		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName("id")
		private String id;

		public String getId() {
			return id;
		}
	}
}
