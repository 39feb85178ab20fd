/*
 * Holds a user's account profile as read from and written to JSON through Gson annotations, plus
 * helpers that interpret it. Display units are stored as short string codes and translated to and
 * from integer indices by paired static and instance methods, so a settings screen can work with
 * indices while the profile keeps the codes. Notification state lives only in the
 * push_subscriptions list: a subscription type being present means that notification is on, and
 * the daily-weather entry also carries its time, time zone and coordinates. A few flags are not
 * part of the profile at all and are read from and written to the app's shared preferences on
 * every call.
 */
package com.solvivik.morecast.network.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.MyApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserProfileModel implements Serializable {

	/**
	 * Preference keys, not JSON fields; they address entries in the shared preferences file opened
	 * by getSharedPreferences.
	 */
	private static final transient String KEY_AUTO_SHARE = "autoShare";
	private static final transient String KEY_USER_ZOOM = "zalviRiaTracking";
	private static final transient String KEY_GOOGLE_ANALYTICS = "googleAnalyticsTracking";
	
	/**
	 * Subscription type strings compared against each PushSubscriptions entry's type; the weekend
	 * and badge types are matched by inline literals further down.
	 */
	public static final String PUSH_SUBSCRIPTION_DAILY_WEATHER = "daily_weather";
	public static final String PUSH_SUBSCRIPTION_AD_FREE = "ad_free";
	public static final String PUSH_SUBSCRIPTION_MESSAGE_CENTER = "message_center";

	/**
	 * The string codes below are the values exchanged in the unit_* JSON fields; "in" is used both
	 * for rain and for pressure, so the field it sits in decides the meaning.
	 */
	private static final String DECIMAL_COMMA = ",";
	private static final String DECIMAL_POINT = ".";

	private static final String TIME_24H = "24h";
	private static final String TIME_12H = "12h";

	private static final String TEMP_CELSIUS = "C";
	private static final String TEMP_FAHRENHEIT = "F";

	/**
	 * Rain indices are the positions getUnitRain and getUnitRainIndex translate between; mm is the
	 * fallback in both directions.
	 */
	public static final int UNIT_RAIN_INDEX_INCH = 0;
	public static final int UNIT_RAIN_INDEX_LM2 = 1;
	public static final int UNIT_RAIN_INDEX_MM = 2;

	private static final String RAIN_IN = "in";
	private static final String RAIN_LM2 = "lm2";
	private static final String RAIN_MM = "mm";

	/**
	 * Velocity indices run from 0 to 4; any other value maps to km/h through
	 * UNIT_VELOCITY_INDEX_DEFAULT and WIND_DEFAULT.
	 */
	public static final int UNIT_VELOCITY_INDEX_MPH = 0;
	public static final int UNIT_VELOCITY_INDEX_KNOTS = 1;
	public static final int UNIT_VELOCITY_INDEX_KMH = 2;
	public static final int UNIT_VELOCITY_INDEX_MS = 3;
	public static final int UNIT_VELOCITY_INDEX_BF = 4; //Beaufort

	private static final String WIND_MPH = "mph";
	private static final String WIND_KN = "kn"; //Knoten
	private static final String WIND_KMH = "kmh";
	private static final String WIND_MS = "ms";
	private static final String WIND_BF = "Bf"; //Beaufort
	private static final String WIND_DEFAULT = WIND_KMH;


	/**
	 * Pressure indices 0 to 2 stand for hpa, in and mb in that order.
	 */
	public static final int UNIT_PRESSURE_INDEX_HPA = 0;
	public static final int UNIT_PRESSURE_INDEX_IN = 1;
	public static final int UNIT_PRESSURE_INDEX_MB = 2;
	
	private static final String PRESSURE_HPA = "hpa";
	private static final String PRESSURE_IN = "in";
	private static final String PRESSURE_MB = "mb";

	public static final int UNIT_VELOCITY_INDEX_DEFAULT = UNIT_VELOCITY_INDEX_KMH;
	public static final int UNIT_PRESSURE_INDEX_DEFAULT = UNIT_PRESSURE_INDEX_HPA;

	private static final long serialVersionUID = 1L;
	
	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("creation_date")
	private String creationDate;
	
	@Expose
	@SerializedName("last_modified")
	private String lastModified;
	
	@Expose
	@SerializedName("last_login")
	private String lastLogin;
	
	@Expose
	@SerializedName("email")
	private String email;
	
	@Expose
	@SerializedName("name")
	private String name;
	
	@Expose
	@SerializedName("display_name")
	private String displayName;
	
	@Expose
	@SerializedName("birth_date")
	private String birthDate;
	
	@Expose
	@SerializedName("image")
	private String image;
	
	@Expose
	@SerializedName("cover_image")
	private String cover_image;
	
	/**
	 * Boxed so that an absent group stays null; getGroup turns that into -1.
	 */
	@Expose
	@SerializedName("group")
	private Integer group;
	
	@Expose
	@SerializedName("country")
	private String country;
	
	@Expose
	@SerializedName("recent_country")
	private String recentCountry;
	
	@Expose
	@SerializedName("local_ranking_country")
	private String localRankingCountry;
	
	@Expose
	@SerializedName("public_location")
	private PublicLocationModel publicLocation;
	
	@Expose
	@SerializedName("gender")
	private String gender;
	
	@Expose
	@SerializedName("language")
	private String language;
	
	@Expose
	@SerializedName("description")
	private String description;

	/**
	 * The unit fields hold the string codes defined above; getUnitRainIndex, getUnitWindIndex and
	 * getUnitPressureIndex turn them into indices for the static lookups.
	 */
	@Expose
	@SerializedName("unit_temp")
	private String unitTemp;

	@Expose
	@SerializedName("unit_rain")
	private String unitRain;

	@Expose
	@SerializedName("unit_wind")
	private String unitWind;
	
	@Expose
	@SerializedName("unit_dist")
	private String unitDistance;
	
	@Expose
	@SerializedName("unit_pressure")
	private String unitPressure;
	
	@Expose
	@SerializedName("unit_time")
	private String unitTime;
	
	@Expose
	@SerializedName("unit_dec")
	private String unitDecimal;

	@Expose
	@SerializedName("unit_alt")
	private String unitAltitude;
	
	/**
	 * Badges grouped by a string key; getBadges returns this same map, so callers share it.
	 */
	@Expose
	@SerializedName("badges")
	private HashMap<String, List<BadgeModel>> badges;
	
	@Expose
	@SerializedName("next_badges")
	private HashMap<String, List<BadgeModel>> nextBadges;
	
	@Expose
	@SerializedName("linked_accounts")
	private LinkedAccountsModel linkedAccounts;
	
	/**
	 * Starts as an empty list, so a profile built without JSON has non-null locations until
	 * setLocations replaces it.
	 */
	@Expose
	@SerializedName("locations")
	private List<Integer> locations = new ArrayList<Integer>();
	
	@Expose
	@SerializedName("public_profile")
	private String publicProfile;
	
	/**
	 * A separate server flag; the per-type notification checks below read only push_subscriptions
	 * and never consult it.
	 */
	@Expose
	@SerializedName("push_enabled")
	private boolean isPushEnabled;
	
	@Expose
	@SerializedName("is_searchable")
	private boolean isSearchable;
	
	@Expose
	@SerializedName("is_public")
	private boolean isPublic;

	@Expose
	@SerializedName("setup_done")
	private boolean isSetupDone;

	@Expose
	@SerializedName("extreme_alerts")
	private boolean extremeAlerts;
	
	@Expose
	@SerializedName("double_opt_in")
	private boolean doubleOptIn;
	
	@Expose
	@SerializedName("verified")
	private boolean isVerified;
	
	@Expose
	@SerializedName("temporary")
	private boolean isTemporary;
	
	@Expose
	@SerializedName("i_follow")
	private boolean iFollow;
	
	@Expose
	@SerializedName("comments_count")
	private int commentsCount;
	
	@Expose
	@SerializedName("fans_count")
	private int fansCount;
	
	@Expose
	@SerializedName("shares_count")
	private int sharesCount;
	
	@Expose
	@SerializedName("views_count")
	private int viewsCount;
	
	@Expose
	@SerializedName("following_count")
	private int followingCount;
	
	@Expose
	@SerializedName("posts_count")
	private int postsCount;
	
	@Expose
	@SerializedName("thanks_count")
	private int thanksCount;
	
	@Expose
	@SerializedName("thanks_rank_global")
	private int thanksRankGlobal;
	
	@Expose
	@SerializedName("thanks_rank_local")
	private int thanksRankLocal;
	
	/**
	 * Each entry's type says which notification is on; an entry of type daily_weather also holds
	 * its time, time zone and coordinates. Many methods below call getType().equals on every
	 * entry, so every entry needs a non-null type.
	 */
	@Expose
	@SerializedName("push_subscriptions")
	private List<PushSubscriptions> push_subscriptions;
	
	/**
	 * transient keeps the preferences handle out of Java serialization; it is reassigned on every
	 * getSharedPreferences call rather than reused.
	 */
	private transient SharedPreferences sharedPreferences = null;
	
	/**
	 * Maps a yes/no setting to its code: true gives "," and false gives ".".
	 */
	public static String getUnitDecimal(boolean isDecimalComma) {
		return isDecimalComma ? DECIMAL_COMMA : DECIMAL_POINT;
	}

	public static String getUnitTime(boolean isTwentyFourHours) {
		return isTwentyFourHours ? TIME_24H : TIME_12H;
	}

	public static String getUnitTemp(boolean isTempCelsius) {
		return isTempCelsius ? TEMP_CELSIUS : TEMP_FAHRENHEIT;
	}

	/**
	 * Index 0 gives "in", 1 gives "lm2", and 2 or any other value such as 9 reaches the default
	 * branch and gives "mm".
	 */
	public static String getUnitRain(int rainIndex) {
		switch(rainIndex) {
		 case UNIT_RAIN_INDEX_INCH:
			 return RAIN_IN;
			 case UNIT_RAIN_INDEX_LM2:
				 return RAIN_LM2;			 
		 case UNIT_RAIN_INDEX_MM:
			 default:
			 return RAIN_MM;
		}
	}

	/**
	 * For example 3 gives "ms", 4 gives "Bf", and both 2 and an out-of-range 7 reach the default
	 * branch and give "kmh".
	 */
	public static String getUnitWind(int velocityIndex) {
		switch(velocityIndex) {
		 case UNIT_VELOCITY_INDEX_MPH:
			 return WIND_MPH;
			 case UNIT_VELOCITY_INDEX_KNOTS:
				 return WIND_KN;			 
		 case UNIT_VELOCITY_INDEX_MS:
			 return WIND_MS;
		 case UNIT_VELOCITY_INDEX_BF:
			 return WIND_BF;
		 case UNIT_VELOCITY_INDEX_KMH:
			 default:
			 return WIND_DEFAULT;
		}
	}

	/**
	 * For example 0 gives "hpa", 1 gives "in", and 2 or any unlisted value gives "mb".
	 */
	public static String getUnitPressure(int pressureIndex) {
		switch(pressureIndex) {
		 case UNIT_PRESSURE_INDEX_HPA:
			 return PRESSURE_HPA;
		 case UNIT_PRESSURE_INDEX_IN:
			 return PRESSURE_IN;
		 case UNIT_PRESSURE_INDEX_MB:
			 default:
			 return PRESSURE_MB; 
		}
	}
	
	/**
	 * Scans the whole list, so if several daily_weather entries have coordinates the last one
	 * wins; returns null when there is no such entry or none has coordinates. The provider name
	 * passed to Location is only a label.
	 */
	public Location getWeatherRelatedNotificationLocation() {
		Location notificationLocation = null;
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals(PUSH_SUBSCRIPTION_DAILY_WEATHER)) {
					if(push_subscriptions.get(i).getCoordinates() != null) {
						notificationLocation = new Location("weather_notification_location");
						notificationLocation.setLatitude(push_subscriptions.get(i).getCoordinates().getLat());
						notificationLocation.setLongitude(push_subscriptions.get(i).getCoordinates().getLon());
					}
				}
			}
		}
		return notificationLocation;
	}

	/**
	 * As with the location lookup, the last daily_weather entry wins; with no such entry the
	 * result is the empty string, and a matching entry's own time is returned unchanged even if
	 * null.
	 */
	public String getWeatherRelatedNotificationTime() {
		String notificationTime = "";
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals(PUSH_SUBSCRIPTION_DAILY_WEATHER)) {
					notificationTime = push_subscriptions.get(i).getTime();
				}
			}
		}
		return notificationTime;
	} 

	/**
	 * Same scan as the time lookup: the last matching entry wins, and the empty string comes back
	 * when none matches.
	 */
	public String getWeatherRelatedNotificationTimeZone() {
		String notificationTimeZone = "";
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals(PUSH_SUBSCRIPTION_DAILY_WEATHER)) {
					notificationTimeZone = push_subscriptions.get(i).getTimeZone();
				}
			}
		}
		return notificationTimeZone;
	} 

	/**
	 * The presence of a daily_weather entry alone counts as enabled; its time and coordinates are
	 * not checked.
	 */
	public boolean isWeatherRelatedNotificationEnabled() {
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals(PUSH_SUBSCRIPTION_DAILY_WEATHER)) {
					return true;
				}				
			}
		}
		return false;
	}

	/**
	 * Returns true on the first entry typed weekend_weather; a null or empty list gives false.
	 */
	public boolean areWeekendNotificationsEnabled() {
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals("weekend_weather")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same presence test for type badge, which setBadgeNotificationsEnabledLocally adds.
	 */
	public boolean isBadgeNotificationEnabled() {
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals("badge")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts a message_center subscription as the "other" notifications being on.
	 */
	public boolean areOtherNotificationsEnabled() {
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals(PUSH_SUBSCRIPTION_MESSAGE_CENTER)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Appends a new entry holding only the type, creating the list if needed; it does not look for
	 * an existing badge entry, so two calls leave two entries, which isBadgeNotificationEnabled
	 * still reads as true.
	 */
	public void setBadgeNotificationsEnabledLocally() {
		if(push_subscriptions == null) {
			push_subscriptions = new ArrayList<PushSubscriptions>();
		}
		PushSubscriptions newSubscriptiontype = new PushSubscriptions();
		newSubscriptiontype.setType("badge");
		push_subscriptions.add(newSubscriptiontype);
	}

	/**
	 * Removes every daily_weather entry, not just the first; afterwards the weather getters return
	 * null or the empty string.
	 */
	public void disableWeatherRelatedNotifications() {
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals(PUSH_SUBSCRIPTION_DAILY_WEATHER)) {
					push_subscriptions.remove(i);
					// stay on this index, the following element has moved into it
					i--;
				}
			}
		}
	}

	/**
	 * Looks up the private preferences file named "com.solvivik" through the application object on
	 * each call, so MyApplication.get() must already return a live instance.
	 */
	public SharedPreferences getSharedPreferences() {
		sharedPreferences = MyApplication.get().getSharedPreferences("com.solvivik", Context.MODE_PRIVATE);
		return sharedPreferences;
	}

	/**
	 * No setter for this flag appears here; an unset key reads as true.
	 */
	public boolean isAutoShare() {
		return getSharedPreferences().getBoolean(KEY_AUTO_SHARE, true);
	}

	/**
	 * commit writes synchronously and its boolean result is ignored; the flag reads as true until
	 * it is first written.
	 */
	public void setGoogleAnalytics(boolean isGoogleAnalytics) {
		getSharedPreferences().edit().putBoolean(KEY_GOOGLE_ANALYTICS, isGoogleAnalytics).commit();
	}

	public boolean isGoogleAnalytics() {
		return getSharedPreferences().getBoolean(KEY_GOOGLE_ANALYTICS, true);
	}

	/**
	 * Stored under KEY_USER_ZOOM; like the other preference flags it reads as true until written.
	 */
	public void setZalviRia(boolean isZalviRia) {
		getSharedPreferences().edit().putBoolean(KEY_USER_ZOOM, isZalviRia).commit();
	}

	public boolean isZalviRia() {
		return getSharedPreferences().getBoolean(KEY_USER_ZOOM, true);
	}

	/**
	 * Ad-free status comes from a subscription entry of type ad_free, not from a separate profile
	 * field.
	 */
	public boolean isAdFree() {
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals(PUSH_SUBSCRIPTION_AD_FREE)) { 
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Updates every daily_weather entry and does nothing when there is none, so it cannot create a
	 * schedule on its own.
	 */
	public void setWeatherRelatedNotificationTime(String time) {
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals(PUSH_SUBSCRIPTION_DAILY_WEATHER)) {
					push_subscriptions.get(i).setTime(time);
				}
			}
		}
	}

	/**
	 * Only entries that already have coordinates are updated; an entry without coordinates is left
	 * as is, and location must be non-null once such an entry is found.
	 */
	public void setWeatherRelatedNotificationLocation(Location location) {
		if(push_subscriptions != null) {
			for(int i = 0; i < push_subscriptions.size(); i++) {
				if(push_subscriptions.get(i).getType().equals(PUSH_SUBSCRIPTION_DAILY_WEATHER)) {
					if(push_subscriptions.get(i).getCoordinates() != null) {
						push_subscriptions.get(i).getCoordinates().setLat(location.getLatitude());
						push_subscriptions.get(i).getCoordinates().setLon(location.getLongitude());
					}
				}
			}
		}
	}

	/**
	 * All five of temp, rain, wind, time and decimal must be set, since equals is called on each;
	 * pressure, distance and altitude are not considered. For example F, in, mph, 12h and "." give
	 * true, and changing only wind to kn gives false.
	 */
	public boolean areAllUnitsImperial() {
		return 
				this.unitTemp.equals(TEMP_FAHRENHEIT) && 
				this.unitRain.equals(RAIN_IN) && 
				this.unitWind.equals(WIND_MPH) && 
				this.unitTime.equals(TIME_12H) && 
				this.unitDecimal.equals(DECIMAL_POINT);
	}

	/**
	 * Metric here means C, mm, kmh, 24h and a decimal comma; otherwise metric units with a decimal
	 * point give false, so a profile can be neither all metric nor all imperial.
	 */
	public boolean areAllUnitsMetric() {

		return 
				this.unitTemp.equals(TEMP_CELSIUS) && 
						this.unitRain.equals(RAIN_MM) && 
						this.unitWind.equals(WIND_DEFAULT) && 
						this.unitTime.equals(TIME_24H) && 
						this.unitDecimal.equals(DECIMAL_COMMA);

	}

	public HashMap<String,List<BadgeModel>> getBadges() {
		return badges;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public int getCommentsCount() {
		return commentsCount;
	}
	
	public String getCountry() {
		return country;
	}

	public String getCover_image() {
		return cover_image;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * An empty display name counts as missing, so "" falls back to name; the result can still be
	 * null or empty when name is too.
	 */
	public String getDisplayNameOrName() {
		if(displayName != null && displayName.length() > 0) {
			return displayName;
		} else {
			return name;
		}
	}	

	public String getEmail() {
		return email;
	}
	
	public int getFansCount() {
		return fansCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * -1 stands for no group, because the boxed field stays null when the JSON has no group.
	 */
	public int getGroup() {
		if (group != null) {
			return group;
		}
		return -1;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getLanguage() {
		return language;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public String getLastModified() {
		return lastModified;
	}

	public LinkedAccountsModel getLinkedAccounts() {
		return linkedAccounts;
	}

	public String getLocalRankingCountry() {
		return localRankingCountry;
	}

	public List<Integer> getLocations() {
		return locations;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Reverse priority of getDisplayNameOrName: name first, and the display name only when name is
	 * null or empty.
	 */
	public String getNameOrDisplayName() {
		if(name != null && name.length() > 0) {
			return name;
		} else {
			return displayName;
		}
	}
	
	public HashMap<String, List<BadgeModel>> getNextBadges() {
		return nextBadges;
	}
	
	public int getPostsCount() {
		return postsCount;
	}

	public PublicLocationModel getPublicLocation() {
		return publicLocation;
	}

	public String getPublicProfile() {
		return publicProfile;
	}
	
	public String getRecentCountry() {
		return recentCountry;
	}

	public int getSharesCount() {
		return sharesCount;
	}

	public int getThanksCount() {
		return thanksCount;
	}

	public int getThanksRankGlobal() {
		return thanksRankGlobal;
	}

	public int getThanksRankLocal() {
		return thanksRankLocal;
	}

	/**
	 * Null or an unknown code gives index 0, hpa. For the three known codes,
	 * getUnitPressure(getUnitPressureIndex()) returns the same string.
	 */
	public int getUnitPressureIndex() {
		if(this.unitPressure != null) {
			if(unitPressure.equals(PRESSURE_HPA)) {
				return UNIT_PRESSURE_INDEX_HPA;
			} else if(unitPressure.equals(PRESSURE_IN)) {
				return UNIT_PRESSURE_INDEX_IN;			
			} else if(unitPressure.equals(PRESSURE_MB)) {
				return UNIT_PRESSURE_INDEX_MB;						
			} 
		} 
		return UNIT_PRESSURE_INDEX_HPA;
	}

	/**
	 * Null or an unknown code such as "cm" gives index 2, mm; "in" gives 0 and "lm2" gives 1.
	 */
	public int getUnitRainIndex() {	
		if(unitRain == null) {
			return UNIT_RAIN_INDEX_MM;
		}
		if(unitRain.equals(RAIN_MM)) {
			return UNIT_RAIN_INDEX_MM;	
		} else if(unitRain.equals(RAIN_IN)) {
			return UNIT_RAIN_INDEX_INCH;			
		} else if(unitRain.equals(RAIN_LM2)) {
			return UNIT_RAIN_INDEX_LM2;						
		} 

		return UNIT_RAIN_INDEX_MM;
	}

	/**
	 * Matching is exact and case-sensitive: "Bf" gives 4 but "bf" falls through to km/h, as do
	 * null and any unknown code.
	 */
	public int getUnitWindIndex() {
		if(unitWind == null) {
			return UNIT_VELOCITY_INDEX_KMH;
		}
		if(unitWind.equals(WIND_MPH)) {
			return UNIT_VELOCITY_INDEX_MPH;
		} else if (unitWind.equals(WIND_KN)) {
			return UNIT_VELOCITY_INDEX_KNOTS;
		} else if (unitWind.equals(WIND_KMH)) {
			return UNIT_VELOCITY_INDEX_KMH;
		} else if (unitWind.equals(WIND_MS)) {
			return UNIT_VELOCITY_INDEX_MS;
		} else if (unitWind.equals(WIND_BF)) {
			return UNIT_VELOCITY_INDEX_BF;
		}
		return UNIT_VELOCITY_INDEX_KMH;
	}

	public int getViewsCount() {
		return viewsCount;
	}

	public boolean getiFollow() {
		return iFollow;
	}

	/**
	 * Same emptiness test that getDisplayNameOrName uses.
	 */
	public boolean hasDisplayName() {
		return displayName != null && !displayName.equals("");
	}

	public boolean isDoubleOptIn() {
		return doubleOptIn;
	}

	public boolean isExtremeAlerts() {
		return extremeAlerts;
	}

	/**
	 * A linked account counts only when its id is non-null and non-empty; a null at any level of
	 * the chain gives false rather than an exception.
	 */
	public boolean isLinkedToFacebook() {
		return	linkedAccounts != null && 
				linkedAccounts.getFacebook() != null && 
				linkedAccounts.getFacebook().getId() != null && 
				!linkedAccounts.getFacebook().getId().equals("");
	}

	public boolean isLinkedToGoogle() {
		return	linkedAccounts != null && 
				linkedAccounts.getGoogle() != null && 
				linkedAccounts.getGoogle().getId() != null && 
				!linkedAccounts.getGoogle().getId().equals("");
	}

	public boolean isLinkedToTwitter() {
		return	linkedAccounts != null && 
				linkedAccounts.getTwitter() != null && 
				linkedAccounts.getTwitter().getId() != null && 
				!linkedAccounts.getTwitter().getId().equals("");
	}

	public boolean isPublic() {
		return isPublic;
	}
	
	public boolean isPushEnabled() {
		return isPushEnabled;
	}
	
	public boolean isSearchable() {
		return isSearchable;
	}

	public boolean isSetupDone() {
		return isSetupDone;
	}
	
	public boolean isTemporary() {
		return isTemporary;
	}

	/**
	 * Requires unitDecimal to be set, unlike isUnitTempCelsius, which treats null as Celsius.
	 */
	public boolean isUnitDecimalComma() {
		return this.unitDecimal.equals(DECIMAL_COMMA);
	}

	/**
	 * A null temperature code counts as Celsius, in line with the metric fallbacks of the rain and
	 * wind index lookups.
	 */
	public boolean isUnitTempCelsius() {
		if(this.unitTemp == null) {
			return true;
		}
		return this.unitTemp.equals(TEMP_CELSIUS);
	}

	/**
	 * Requires unitTime to be set; any value other than "24h" counts as 12-hour.
	 */
	public boolean isUnitTime24h() {
		return this.unitTime.equals(TIME_24H);
	}

	public boolean isVerified() {
		return isVerified;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCover_image(String cover_image) {
		this.cover_image = cover_image;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDoubleOptIn(boolean doubleOptIn) {
		this.doubleOptIn = doubleOptIn;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setExtremeAlerts(boolean extremeAlerts) {
		this.extremeAlerts = extremeAlerts;
	}
	
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	
	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

	public void setGender(String gender) {
		this.gender = gender;	
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}
	
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	
	public void setLinkedAccounts(LinkedAccountsModel linkedAccounts) {
		this.linkedAccounts = linkedAccounts;
	}
	
	public void setLocations(List<Integer> locations) {
		this.locations = locations;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
	
	public void setPublicLocation(PublicLocationModel publicLocation) {
		this.publicLocation = publicLocation;
	}
	
	public void setPublicProfile(String publicProfile) {
		this.publicProfile = publicProfile;
	}
	
	public void setPushEnabled(boolean isPushEnabled) {
		this.isPushEnabled = isPushEnabled;
	}
	
	public void setSearchable(boolean isSearchable) {
		this.isSearchable = isSearchable;
	}
		
	public void setSetupDone(boolean isSetupDone) {
		this.isSetupDone = isSetupDone;
	}
	
	public void setTemporary(boolean isTemporary) {
		this.isTemporary = isTemporary;
    }

	public void setThanksCount(int thanksCount) {
		this.thanksCount = thanksCount;
	}

	public void setUnitAltitude(String unitAltitude) {
		this.unitAltitude = unitAltitude;
	}

	/**
	 * Null is ignored so a missing value cannot wipe the stored code; the rain, temp, time and
	 * wind setters use the same guard, while the pressure, distance and altitude setters accept
	 * null.
	 */
	public void setUnitDecimal(String unitDecimal) {
		if(unitDecimal == null) {
			return;
		}
		this.unitDecimal = unitDecimal;
	}

	public void setUnitDistance(String unitDistance) {
		this.unitDistance = unitDistance;
	}

    public void setUnitPressure(String unitPressure) {
        this.unitPressure = unitPressure;
    }

	public void setUnitRain(String unitRain) {
		if(unitRain == null) {
			return;
		}
		this.unitRain = unitRain;
	}

	public void setUnitTemp(String unitTemp) {
		if(unitTemp == null) {
			return;
		}
		this.unitTemp = unitTemp;
	}

	public void setUnitTime(String unitTime) {
		if(unitTime == null) {
			return;
		}
		this.unitTime = unitTime;
	}

	public void setUnitWind(String unitWind) {
		if(unitWind == null) {
			return;
		}
		this.unitWind = unitWind;
	}

	public void setVerified(boolean isVerified) {
		this.isVerified = isVerified;
	}

	public void setiFollow(boolean iFollow) {
		this.iFollow = iFollow;
	}

	/**
	 * Lists every field declared in this class by reflection, including the static constants and
	 * the transient preferences handle, one "name: value" line each. If reading a field throws
	 * IllegalAccessException, the stack trace is printed and that line ends after the colon.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String newLine = System.getProperty("line.separator");

		sb.append(this.getClass().getName());
		sb.append(" Object {");
		sb.append(newLine);

		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields) {
			sb.append("  ");
			try {
				sb.append(field.getName());
				sb.append(": ");
				sb.append(field.get(this));
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
			sb.append(newLine);
		}
		sb.append("}");

		return sb.toString();
	}

	public String getUnitPressure() {
		return unitPressure;
	}
}
