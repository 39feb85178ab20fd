/*
 * Singleton with helpers for the user profile. Age and gender are read from the UserSession user.
 * A temporary user with missing demographics gets a random gender and birth date, formatted as a
 * UTC date and saved through DataManager. Cached image and video files are deleted from a fixed
 * external-storage folder. The setters store the context, home activity, location, cache and
 * ad-provider flag.
 */
package com.solvivik.morecast.common;

import android.content.Context;
import android.os.Environment;

import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;

import app.api.DataManager;
import session.UserSession;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;

public class UserProfileHelper {

	private Context context;
	/**
	 * Created eagerly; the private constructor keeps it the only instance.
	 */
	private static UserProfileHelper instance = new UserProfileHelper();
	private List cachedItems;
	private int retryCount = 0;
	private HomeActivity homeActivity;
	private boolean ready = false;

	private LocationModel location;

	private boolean useDfpAds;


	private UserProfileHelper() {

	}

	public static UserProfileHelper getInstance() {
		return instance;
	}

	/**
	 * return random int between 2 numbers
	 */
	private int randomInt(int min, int max) {
		// Math.random is in [0, 1) and rounding makes both ends reachable: for randomInt(0, 1),
		// draws under 0.5 give 0 and the rest give 1, about half each.
		int randomNum = (int) (min + Math.round(Math.random() * (max - min)));
		return randomNum;
	}

	/**
	 * return random long between 2 numbers
	 */
	private long randomLong(long min, long max) {
		// Same rounding as randomInt, over a span of milliseconds.
		long randomNum = min + Math.round(Math.random() * (max - min));
		return randomNum;
	}

	/**
	 * return the age of user based on demographic profile
	 */
	public static int getUserAge() {
		if (UserSession.getInstance().getUser() != null) {
			String birthDate = UserSession.getInstance().getUser().getBirthDate();
			if (birthDate != null && !birthDate.equals("")) {
				// The ISO birth date is turned into millis and then a LocalDate; only whole years
				// count, so a birthday one day away gives one year less.
				LocalDate then = new LocalDate(CommonUtils.parseIsoDateToMillisSafe(UserSession.getInstance().getUser().getBirthDate()));
				LocalDate now = new LocalDate();
				Years yearsBetween = Years.yearsBetween(then, now);
				return yearsBetween.n();
			}
		}
		// Returned when there is no user or the birth date is null or empty.
		return 0;
	}

	/**
	 * return the user's gender based on demographic profile
	 */
	public static String getUserGender() {
		if (UserSession.getInstance().getUser() != null) {
			String gender = UserSession.getInstance().getUser().getGender();
			// Can be null when the user has no gender; "" is returned only when there is no user.
			return gender;
		}
		return "";
	}

	/**
	 * formats epoch millis as a UTC "yyyy-MM-dd 00:00:00" date string
	 */
	private static String formatUtcDate(long millis) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(millis);
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The formatter uses UTC, so the date is the UTC day of the millis; the time part is
		// always the fixed text 00:00:00.
		String intermediate = dateFormat.format(new Date(calendar.getTimeInMillis()));
		intermediate += " 00:00:00";
		return intermediate;
	}

	/**
	 * fill in random demographics for temporary users whose gender or birth date is missing
	 */
	public void fillTemporaryDemographics() {
		if (UserSession.getInstance().getUser() == null || !UserSession.getInstance().getUser().isTemporary()) {
			return;
		}

		String gender = UserSession.getInstance().getUser().getGender();
		String birthdate = UserSession.getInstance().getUser().getBirthDate();

		// Returns only when both values are present and non-empty; if either is missing, a new
		// gender and a new birth date are both submitted.
		if (gender != null && birthdate != null && (!gender.equals("") && !birthdate.equals(""))) {
			return;
		}

		String temporaryGender = "M";

		Date d = new Date();

		long beginAge = new DateTime(d).D(70).m().getTime();
		long endAge = new DateTime(d).D(12).m().getTime();

		// A random millisecond value between the two values worked out from the current date.
		long randomDate = randomLong(beginAge, endAge);

		int randomGender = randomInt(0, 1);

		// generate temporary gender
		temporaryGender = randomGender == 0 ? "M" : "F";

		// The birth date is sent as "yyyy-MM-dd 00:00:00" in UTC.
		submitDemographics(temporaryGender, formatUtcDate(randomDate));
	}

	private void submitDemographics(String gender, String birthdate) {
		// Only gender and birth date are passed; every other demographic argument is null.
		DataManager.getInstance().saveDemographics(null, null, null, null, null, null, gender, birthdate, null, null, null, null);
	}

	public void setContext(Context context) {
		this.context = context;
	}


	public void setHomeActivity(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	public void onStart() {
	}


	public void setLocation(LocationModel location) {
		this.location = location;
	}

	public void clearCachedItems() {
		cachedItems = null;
	}

	public void setAdProvider(String provider) {
		// The test is case-sensitive, so "dfp" sets false, and a null provider throws
		// NullPointerException.
		if (provider.equals("DFP")) {
			useDfpAds = true;
		} else {
			useDfpAds = false;
		}
	}

	/**
	 * delete cached media files from the app's external "al" folder
	 */
	public void deleteCachedMedia() {
		// Any exception is logged and swallowed, so callers never see a failure.
		try {
			if (Environment.getDataDirectory() != null && !Environment.getDataDirectory().getName().equals("") && Environment.getExternalStorageDirectory().toString() != null
					&& !Environment.getExternalStorageDirectory().toString().equals("")) {

				File dir = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/com.morecast.weather/files/al");

				if (dir.exists()) {
					File[] files = dir.listFiles();
					// listFiles returns null when the path is not a readable directory; that case
					// and an empty folder skip the loop.
					if (files != null && files.length > 0) {
						for (int i = 0; i < files.length; i++) {
							if (files[i] != null && files[i].exists()) {
								// The extension test is case-sensitive, so a file ending in
								// ".JPEG" is kept.
								if (files[i].getName().endsWith(".jpeg") || files[i].getName().endsWith(".mp4") || files[i].getName().endsWith(".png") || files[i].getName().endsWith(".gif")) {
									files[i].delete();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CommonUtils.logThrowable(e);
		}
	}

	public void onTabChanged(int tab) {
	}
}
