/*
 * Exposes methods to WebView JavaScript through @JavascriptInterface and turns each call into one
 * of two kinds of action. Calls about the hosting view (close, show, hide, expand, resize, open,
 * events, service toggles) become Messages on the handler. Each Message carries a code from
 * AditionView and its arguments in a Bundle, so the receiver acts on the handler's thread. Calls
 * that need another app (calendar, dialer, map, video, mail, SMS) build an Intent and start it on
 * the stored context. Failures come back through the same handler as error messages naming the
 * bridge method. storePicture downloads on a background task, then asks the user whether to pass
 * the file to the media scanner.
 */
package com.velrolia.android.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.webkit.JavascriptInterface;

import com.velrolia.android.sdk.creativeProperties.ExpandProperties;
import com.velrolia.android.sdk.creativeProperties.OrientationProperties;
import com.velrolia.android.sdk.creativeProperties.ResizeProperties;
import com.velrolia.android.sdk.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JAVASCRIPT-BRIDGE
 * Diese Klasse können und sollen Sie als Entwickler nutzen um aus <b>Custom HTML</b>
 * ("Javascript in Webview") heraus Funktionen zu nutzen, die vom Betriebssystem, also von Java, bereitgestellt werden.
 */
public class JavaScriptBridge {

	/**
	 * Bundle keys for service messages. They are public so the handler side reads the same names
	 * that service() writes.
	 */
	public static final String DATA_ENABLED="ENABLED";
	public static final String DATA_SERVICE_NAME="SERVICE_NAME";
	/**
	 * Bundle keys under which sendMessage stores the payload and name for fireEvent and
	 * fireOsEvent.
	 */
	public static final String EVENT_PAYLOAD = "eventPayload";
	public static final String EVENT_NAME = "eventName";
	
	/**
	 * Used to start every Intent, to check the storage permission and as the owner of the
	 * storePicture dialog.
	 */
	private Context context;
	/**
	 * Receives every Message the bridge sends, including errors. Every bridge method that sends a
	 * message dereferences it, so it must be set before JavaScript calls in.
	 */
	private Handler handler;
	
	/**
	 * Downloads the image off the main thread, then on the main thread offers to register the
	 * result with the media scanner.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, File>{

		@Override
		protected File doInBackground(String... params) {
			// params[0] is the single URL that storePicture passes to execute().
			return HTTPConnection.downloadAndStoreImage(params[0]);
		}

		@Override
		protected void onPostExecute(final File result) {
			// Runs after the download has finished. The answer only decides whether the returned
			// file is handed to the media scanner; answering No just closes the dialog.
			new AlertDialog.Builder(context)
			.setCancelable(true)
			.setMessage("Store image on SDCard?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				// Scanning adds the file to the media store, which is how other apps find it.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// create and execute media scanner
					new MediaScannerWrapper(context, result.getAbsolutePath(), "image/*").scan();
				}
				
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// do nothing					
				}
			}).show();
		}
	}
	
	@SuppressWarnings("unused")
	public JavaScriptBridge(Context context, Handler handler) {
		this.handler = handler;
		this.context=context;
	}
	
	/**
	 * <b>FUTURE USE!</b><br>
	 * Noch nicht implementiert. Diese Methode kann in der Zukunft dazu verwendet werden
	 * dem <b>AditionView</b> "Assets" mitzugeben, d.h. aus Javascript heraus Bilder, Logos, Flags, etc.
	 * die als Variable vorhanden sind an die "Java-Welt" zu übergeben.
	 * @param assetName Name des Assets
	 * @param assetValue Wert des Assets
	 */
	@JavascriptInterface
	public void addAsset(String assetName, String assetValue){
		// Only logs; no state is kept for the asset.
		Log.d("addAsset" + assetName+" "+assetValue);
	}

	/**
	 * Fordert das AditionView auf sich zu <b>schließen</b>, d.h. wenn es sich gerade im "expanded state" befindet, schließt es sich.
	 * Diese Methode nutzen Sie am besten über einen <b>onClick-händler.</b>
	 * 
	 */
	@JavascriptInterface
	public void close(){
		Log.d("Close");
		// Carries no data; the message code alone tells the receiver to close.
		Message myMessage = handler.obtainMessage(AditionView.MESSAGE_CLOSE);
		handler.sendMessage(myMessage);
	}

	@SuppressWarnings("unused")
	private String formatDateToRFC5545Compliance(Date date){
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return outputFormat.format(date);
	}
	
	/**
	 * Maps the exact, case-sensitive words tentative, confirmed and cancelled to CalendarContract
	 * status constants. Any other word leaves -1, which createCalendarEvent reads as "set no
	 * status".
	 */
	private int getStatusCode(String status){
		int statusCode = -1;
		if (status.equals("tentative"))
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				statusCode = CalendarContract.Events.STATUS_TENTATIVE;
			else
				statusCode = CalendarContract.Events.STATUS_TENTATIVE;
		else if (status.equals("confirmed"))
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				statusCode = CalendarContract.Events.STATUS_CONFIRMED;
			else
				statusCode = CalendarContract.Events.STATUS_CONFIRMED;
		else if (status.equals("cancelled"))
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				statusCode = CalendarContract.Events.STATUS_CANCELED;
			else
				statusCode = CalendarContract.Events.STATUS_CANCELED;
		return statusCode;
	}

	private boolean hasPermissionToWriteToExternalStorage(){
		// Both conditions must hold: the permission can be granted while storage is unmounted or
		// read-only, and the state must equal MEDIA_MOUNTED exactly.
		return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == android.content.pm.PackageManager.PERMISSION_GRANTED
				&& Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
	}
	
	/**
	 * Tries three patterns in order. The first has seconds and a numeric zone such as +0100, the
	 * second has a zone but no seconds, and the third has seconds but no zone. Only a failure of
	 * the last one escapes, so input matching none of them yields a single ParseException.
	 */
	private Date parseDate(String date) throws ParseException{
		SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"); 
		SimpleDateFormat fallBackFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
		Date parsedDate;				
		try {
			parsedDate = sourceFormat.parse(date);
		} 
		catch (ParseException e) {
			try {
				parsedDate = fallBackFormat.parse(date);
			}
			catch (ParseException e2) {
				// This pattern has no zone field, so text such as ...T20:15:00 with no offset is
				// read in the device's default time zone.
				parsedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
			}
		}
		return parsedDate;
	}
	
	/**
	 * Sends MESSAGE_ERROR with the text under "message" and the failing bridge method's name under
	 * "errorObject", so the receiver knows which call failed.
	 */
	private void sendErrorMessage(String message, String errorObject){
		Message myMessage = handler.obtainMessage(AditionView.MESSAGE_ERROR);	
		Bundle data = new Bundle();
		data.putString("message", message);
		data.putString("errorObject", errorObject);
		myMessage.setData(data);
		handler.sendMessage(myMessage);		
	}

	/**
	 * Shared by fireEvent and fireOsEvent; code selects the message type. The Bundle always holds
	 * both keys, even when a value is null.
	 */
	private void sendMessage(String eventName, String eventPayload, int code){
		Message myMessage = handler.obtainMessage(code);	
		Bundle data = new Bundle();
		data.putString(EVENT_NAME, eventName);
		data.putString(EVENT_PAYLOAD, eventPayload);
		myMessage.setData(data);
		handler.sendMessage(myMessage);		
	}
	
	/**
	 * Maps 0 to 6 to the two-letter day codes used in BYDAY, with 0 as Sunday. Any other number
	 * returns null.
	 */
	private String weekDayToString(int day){
		String value = null;
		switch (day) {
		case 0: 
			value = "SU";
			break;
		case 1: 
			value = "MO";
			break;
		case 2: 
			value = "TU";
			break;
		case 3: 
			value = "WE";
			break;
		case 4: 
			value = "TH";
			break;
		case 5: 
			value = "FR";
			break;
		case 6: 
			value = "SA";
			break;
		}
		
		return value;
	}
	
	
	/**
	 * Mit dieser Methode rufen Sie innerhalb von <b>Custom HTML</b> den Standard-Android-Screen auf, auf dem ein
	 * neuer Termin eingetragen werden kann. Sie nutzen in diesem Fall ein Intent.
	 * 
	 * <h3>Code-Beispiel:</h3>
	 * <code>&lt;a onclick="JSBridge.createCalendarEvent('{ 
	 *					 	&quot;description&quot;:&quot;Kaiserslautern/Rockenhausen&quot;, 
	 *					 	&quot;location&quot;:&quot;K-Town&quot;,
	 *						&quot;summary&quot;:&quot;check it out&quot;,
	 *					 	&quot;start&quot;:&quot;2010-03-31T20:15:00&quot;,
	 *					 	&quot;end&quot;:&quot;2010-03-31T22:26:00&quot;,
	 *					 	&quot;status&quot;:&quot;tentative&quot;,
	 *					 	&quot;reminder&quot;:{
	 *					      	&quot;days&quot;:1,
	 *					      	&quot;hours&quot;:2,
	 *					      	&quot;minutes&quot;:18
	 *					   	},
	 *					   	&quot;recurrence&quot;:{
	 *						   	&quot;frequency&quot;:&quot;monthly&quot;,
	 *						   	&quot;expires&quot;:&quot;2010-08-31T18:00:00&quot;,
	 *						   	&quot;interval&quot;:9,
	 *					   		&quot;daysInWeek&quot;:[2, 3, 5],
	 *				   			&quot;daysInMonth&quot;:[1, 15, -1],
	 *			   				&quot;daysInYear&quot;:[5, -227],
	 *		   					&quot;monthsInYear&quot;:[2, 5, 11]
	 *				   		}
	 *				 	}');&gt;Click&lt;/a&gt;</code>
	 * 
	 * @param event JSON-String
	 */
	@JavascriptInterface
	public void createCalendarEvent(String event){
		Log.d("createCalendarEvent"+event);
		try {
			// Malformed JSON throws JSONException here, which is reported as an error message and
			// the calendar is never opened.
			JSONObject eventObject = new JSONObject(event);
			// Field names cross over: description becomes the title and summary becomes the event
			// description. start is required, since getString throws when it is absent; end,
			// location, status and recurrence are optional.
			Intent i = new Intent();
			// The action and target differ by platform level, but the extras added below use the
			// same keys in both cases.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				// prior to API-level 14
				i.setAction(Intent.ACTION_EDIT);
				i.setType("vnd.android.cursor.item/event");
			}
			else{
				// new since API-level 14
				i.setAction(Intent.ACTION_INSERT);
				i.setData(CalendarContract.Events.CONTENT_URI);
			}
			
			
			// description -> title
			if (!eventObject.isNull("description"))
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					i.putExtra(CalendarContract.Events.TITLE, eventObject.getString("description"));
				else
					i.putExtra(CalendarContract.Events.TITLE, eventObject.getString("description"));
			// location -> eventLocation
			if(!eventObject.isNull("location"))
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					i.putExtra(CalendarContract.Events.EVENT_LOCATION, eventObject.getString("location"));
				else
					i.putExtra(CalendarContract.Events.EVENT_LOCATION, eventObject.getString("location"));
			// summary -> description
			if(!eventObject.isNull("summary"))
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					i.putExtra(CalendarContract.Events.DESCRIPTION, eventObject.getString("summary"));
				else
					i.putExtra(CalendarContract.Events.DESCRIPTION, eventObject.getString("summary"));
			
			// start -> beginTime
			i.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, parseDate(eventObject.getString("start")).getTime());
			
			// end -> endTime
			if(!eventObject.isNull("end"))
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					i.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, parseDate(eventObject.getString("end")).getTime());
				else
					i.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, parseDate(eventObject.getString("end")).getTime());
			
			// status -> PENDING, TENTATIVE, CONFIRMED, CANCELED
			if (!eventObject.isNull("status")){
				// A status is added only when the word is recognised; -1 marks an unknown word.
				int statusCode = getStatusCode(eventObject.getString("status"));
				if (statusCode != -1)
					i.putExtra(CalendarContract.Events.STATUS, statusCode);
			}
			
			// recurrence
			if (!eventObject.isNull("recurrence")){
				// If recurrence is present but is not an object, getJSONObject throws and the JSON
				// error path runs.
				JSONObject recurrenceObject = eventObject.getJSONObject("recurrence");							
				// Without a frequency no RRULE is set at all, and the other recurrence fields are
				// ignored.
				if (!recurrenceObject.isNull("frequency")){
					// Each part ends in a semicolon and the parts are appended in a fixed order.
					// For the Javadoc example (monthly, interval 9, days in week 2, 3, 5, days in
					// month 1, 15, -1) the rule becomes
					// FREQ=MONTHLY;INTERVAL=9;UNTIL=...;BYDAY=TU,WE,FR;BYMONTHDAY=1,15,-1; and
					// then BYYEARDAY and BYMONTH.
					String rule = "FREQ="+recurrenceObject.getString("frequency").toUpperCase()+";";
					String interval = "";
					if (!recurrenceObject.isNull("interval"))
						interval = "INTERVAL="+recurrenceObject.getInt("interval")+";";
					String expires = "";		
					if (!recurrenceObject.isNull("expires"))
						expires = "UNTIL="+formatDateToRFC5545Compliance(parseDate(recurrenceObject.getString("expires")))+";";
					String daysInWeek = "";
					if (!recurrenceObject.isNull("daysInWeek")){
						JSONArray daysInWeekArray = recurrenceObject.getJSONArray("daysInWeek");
						if (daysInWeekArray.length() > 0){
							String byDay = "";
							for (int j = 0; j < daysInWeekArray.length(); j++) {
								// Each entry is converted with weekDayToString and prefixed with a
								// comma.
								byDay += ","+weekDayToString(daysInWeekArray.getInt(j));
							}
							// Drops the comma added before the first day; the length check above
							// guarantees there is one.
							byDay = byDay.substring(1);
							daysInWeek = "BYDAY="+byDay+";";
						}
					}
					String daysInMonth = "";
					if (!recurrenceObject.isNull("daysInMonth")){
						JSONArray daysInMonthArray = recurrenceObject.getJSONArray("daysInMonth");
						if (daysInMonthArray.length() > 0){
							// join writes the JSON numbers unchanged, so negative values such as
							// -1, which count from the end of the month, pass straight through.
							daysInMonth = "BYMONTHDAY="+daysInMonthArray.join(",")+";";
						}
					}
					String daysInYear = "";
					if (!recurrenceObject.isNull("daysInYear")){
						JSONArray daysInYearArray = recurrenceObject.getJSONArray("daysInYear");
						if (daysInYearArray.length() > 0){
							daysInYear = "BYYEARDAY="+daysInYearArray.join(",")+";";
						}
					}
					String monthsInYear = "";
					if (!recurrenceObject.isNull("monthsInYear")){
						JSONArray monthsInYearArray = recurrenceObject.getJSONArray("monthsInYear");
						if (monthsInYearArray.length() > 0){
							monthsInYear = "BYMONTH="+monthsInYearArray.join(",")+";";
						}
					}
					rule += interval+expires+daysInWeek+daysInMonth+daysInYear+monthsInYear;
					Log.d(rule);
					
					// The rule is stored with its trailing semicolon.
					i.putExtra(CalendarContract.Events.RRULE, rule);
				}				
			}
			// reminders are not handled yet
			if (!eventObject.isNull("reminder")){
				
			}
			// open calendar
			context.startActivity(i);
		} 
		catch (android.content.ActivityNotFoundException e){
			Log.e(e);
			// Reached when no installed app handles the calendar intent.
			sendErrorMessage("No activity found for creating an event", "createCalendarEvent");
		}
		catch (JSONException e) {
			Log.e(e);
			sendErrorMessage(e.getMessage(), "createCalendarEvent");
		} 
		catch (ParseException e) {
			Log.e(e);
			// Also covers an unparseable expires value inside recurrence.
			sendErrorMessage("Cannot parse date. "+e.getMessage(), "createCalendarEvent");
		}
	}
	
	
	
	/**
	 * Lässt den Nutzer einen neuen Termin eintragen
	 * 
	 * @param datemsec Datum und Zeitpunkt in msec
	 * @param title Titel
	 * @param description Beschreibung
	 */	
	@JavascriptInterface
	@SuppressLint("NewApi")
	public void createEvent(String datemsec, String title, String description) {
		// Non-numeric text makes parseLong throw NumberFormatException before any intent is built.
		Long date = Long.parseLong(datemsec);
		// Always uses the insert action on the Events URI; there is no branch by platform level
		// here.
		Intent calendarIntent = new Intent(Intent.ACTION_INSERT);
		calendarIntent.setData(CalendarContract.Events.CONTENT_URI);
		calendarIntent.putExtra(CalendarContract.Events.TITLE, title);
		calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, description);
		calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date);
		// The end is fixed at one hour after the start: 60 * 60 * 1000 = 3,600,000 ms.
		calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, date + 60 * 60 * 1000);
		try{
			context.startActivity(calendarIntent);
		} 
		catch (android.content.ActivityNotFoundException e){
			Log.e(e);
			sendErrorMessage("No activity found for creating an event", "createEvent");
		}
	
	}

	
	/**
	 * Bewirkt die Expansion in den 2.nd. State des <b>AditionView</b>
	 * @param expandPropertiesString
	 * @param orientationPropertiesString
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void expand(String expandPropertiesString, String orientationPropertiesString) {
		// Delegates with a null remote URL, which is put into the Bundle as it is.
		expand(expandPropertiesString, orientationPropertiesString, null);
	}
	
	/**
	 * Bewirkt die expansion in den 2.nd. State des <b>AditionView</b>
	 * @param expandPropertiesString
	 * @param orientationPropertiesString
	 * @param remoteUrl
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void expand(String expandPropertiesString, String orientationPropertiesString, String remoteUrl) {
		
		try {
			// Both property strings are parsed before anything is sent. If either throws
			// JSONException, no expand message goes out, only an error.
			ExpandProperties expandProperties = new ExpandProperties(expandPropertiesString);
			OrientationProperties orientationProperties = new OrientationProperties(orientationPropertiesString);
			Log.d(String.format("Expand expandProperties: %s, orientationProperties: %s, remoteUrl: %s", expandProperties, orientationProperties, remoteUrl));
			Message myMessage = handler.obtainMessage(AditionView.MESSAGE_EXPAND);	
			Bundle data = new Bundle();
			// The parsed objects travel as Parcelables under fixed keys that the receiver must
			// read back.
			data.putParcelable("expandProperties", expandProperties);
			data.putParcelable("orientationProperties", orientationProperties);
			data.putString("remoteUrl", remoteUrl);
			myMessage.setData(data);
			handler.sendMessage(myMessage);
				
		} catch (JSONException e) {
			Log.e(e);
			sendErrorMessage(e.getMessage(), "expand");
		}
	}

	/**
	 * Mit dieser Methode können Sie einen <b>Custom Event</b> aus Javascript heraus werfen, um andere Views in der <b>View-Switching-Umgebung</b>
	 * darauf aufmerksam zumachen. Die Weiterverarbeitung dieses Events liegt dann in der Hand des Views, das gerade gestartet ist.
	 * 
	 * @param eventPayload Nachricht
	 * @param eventName Name des Events
	 */
	@JavascriptInterface
	public void fireEvent(String eventName, String eventPayload) {
		// Differs from fireOsEvent only in the message code.
		sendMessage(eventName, eventPayload, AditionView.MESSAGE_JS_EVENT);
	}
	
	/**
	 * Leitet ein Event aus JavaScript an das Gerät weiter
	 * @param eventName JavaScript Name des Events
	 * @param eventPayload JavaScript Nachrichtinhalt
	 */
	@JavascriptInterface
	public void fireOsEvent(String eventName, String eventPayload) {
		sendMessage(eventName, eventPayload, AditionView.MESSAGE_OS_EVENT);
	}
	
	/**
	 * Fordert das AditionView auf, sich zu Ausblenden, d.h. <b>verschwinden</b> zu lassen (bitte auch für einen korrekten Wert für das Element <b>"visibility"</b> sorgen).
	 * Diese Methode nutzen Sie am besten über einen <b>onClick-händler</b>.
	 * 
	 */
	@JavascriptInterface
	public void hide(){
		Log.d("hide");
		// Carries no data; the message code alone means hide.
		Message myMessage = handler.obtainMessage(AditionView.MESSAGE_HIDE);
		handler.sendMessage(myMessage);
	}

	/**
	 * Der folgende Javascript-Befehl initiiert einen Telefonanruf
	 * <h3>Code-Beispiel:</h3>
	 * <code>&lt;a onclick="JSBridge.makeCall('0123456789');&gt;Click&lt;/a&gt;</code>
	 * 
	 * @param number Telefonnummer
	 */
	@JavascriptInterface
	public void makeCall(String number) {
		Log.d("makeCall"+number);
		
		// An empty number is rejected with an error message and no intent is started.
		if (number.length() > 0){
			Uri uri = Uri.parse("tel:" + number);
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent i = new Intent(Intent.ACTION_DIAL, uri);
				// NEW_TASK lets startActivity succeed even when the context is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try{
					context.startActivity(i);
				}
				catch (android.content.ActivityNotFoundException e){
					Log.e(e);
					sendErrorMessage("No activity found for making a call", "makeCall");
				}
		}
		else
			sendErrorMessage("Invalid number: "+number, "makeCall");

	}

	/**
	 * Der folgende Javascript-Befehl lässt das Android-System herausfinden, welcher Intent verwendet werden muss, um die übergebene URL aufzurufen.
	 * Innerhalb von <b>Custom HTML</b> kann folgender Code genutzt werden:
	 * <h3>Code-Beispiel:</h3>
	 * 
	 * <code>&lt;a onclick="JSBridge.open('www.beispiel.example');&gt;Click&lt;/a&gt;</code>
	 * 
	 * <h3>Wichtig!</h3>
	 * <li>Bitte achten Sie darauf, dass diese Methode <b>NICHT</b> zum Aufruf von HTML-Dateien genutzt werden kann.
	 * Dies übernimmt ja schon die Methode && AditionViewWebClient#shouldOverrideUrlLoading (this, url)#
	 * <li>Weiterhin sollten Sie darauf achten, dass der Aufruf von "Intents wie <b>market:</b> oder <b>geo:</b> auf jeden Fall <b>funktionieren sollten</b>.
	 * Zum Beispiel schaut ein <b>GeoIntent</b> in OpenStreetMaps (OSM) anders aus als in GoogleMaps (GM) denn GM im Gegensatz zu OSM verwendet <b>"q=" </b> beim Aufruf des Intents.
	 * 
	 * @param url Zu öffnende Webseite
	 */
	@JavascriptInterface
	public void open(String url) {
		Log.d("open"+url);
		// The URL is not resolved here; the receiver of MESSAGE_OPEN decides how to open it.
		Message myMessage = handler.obtainMessage(AditionView.MESSAGE_OPEN);
		Bundle data = new Bundle();
		data.putString("url", url);
		myMessage.setData(data);
		handler.sendMessage(myMessage);
	}

	/**
	 * Mit diesem Aufruf wird das Android Kartenprogramm mit einer bestimmten URL gestartet
	 * <h3>Code-Beispiel:</h3>
	 * <code>&lt;a onclick="JSBridge.openMap('maps.google.com/maps?hl=en&amp;ll=37.418752,-122.098257&amp;spn=0.33484,0.676079&amp;t=h&amp;z=10');&gt;Click&lt;/a&gt;</code>
	 * 
	 * @param url URL die aufgerufen werden soll
	 */
	@JavascriptInterface
	public void openMap(String url){
		Log.d("openMap"+url);
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The system chooses the handling app from the parsed URI. If none matches, the error path
		// below runs.
		i.setData(Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try{
			context.startActivity(i);			
		} 
		catch (android.content.ActivityNotFoundException e){
			Log.e(e);
			sendErrorMessage("No activity found for openining a map url", "openMap");
		}

		
	}
	
	/**
	 * Mithilfe des folgenden Javascript-Befehls rufen Sie das Android-Standard-Video-Programm auf, welches einen bestimmten Videolink abspielt.
	 * Dies soll grundsätzlich per onclick geschehen.
	 * 
	 * <h3>Code-Beispiel:</h3>
	 *   <code>&lt;a onclick="JSBridge.playVideo('http://media.example/video.mp4');&gt;Click&lt;/a&gt; </code><br/>
	 *
	 * @param url zu öffnenden/abspielenden Videolink
	 */
	@JavascriptInterface
	public void playVideo(String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse(url), "video/*");
		try{
			context.startActivity(i);
		} 
		catch (android.content.ActivityNotFoundException e){
			Log.e(e);
			sendErrorMessage("No activity found for playing video", "playVideo");
		}
	}

	@SuppressWarnings("unused")
	/**
	 * <b>NICHT IMPLEMENTIERT</b>
	 * 
	 * Diese Methode kann in der Zukunft dazu verwendet werden
	 * dem <b>AditionView</b> "Assets" mitzugeben, d.h. aus Javascript heraus Bilder, Logos, Flags, etc.
	 * wieder zu entfernen die als Variable vorhanden sind an die "Java-Welt" zu übergeben.
	 * @param assetName Name des Assets
	 * @param assetValue Wert des Assets
	 */
	@JavascriptInterface
	public void removeAsset(String assetName, String assetValue){
		// Only logs; nothing is removed.
		Log.d("removeAsset"+assetName+" "+assetValue);
	}
	
	/**
	 * <b>NICHT IMPLEMENTIERT</b>, die Parameter werden nur protokolliert.
	 * 
	 * @param requestParameter Name des Parameters
	 * @param requestValue Wert des Parameters
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void request(String requestParameter, String requestValue) {
		Log.d("request"+requestParameter+" "+requestValue);
	}

	/**
	 * Bewirkt die Größenänderung des <b>AditionView</b>
	 * @param resizePropertiesString
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void resize(String resizePropertiesString)  {
		try {
			Log.d(String.format("Resize %s", resizePropertiesString));
			// Parsing comes before the message is built, so invalid JSON produces only an error
			// message.
			ResizeProperties resizeProperties = new ResizeProperties(resizePropertiesString);
			Message myMessage = handler.obtainMessage(AditionView.MESSAGE_RESIZE);	
			Bundle data = new Bundle();
			data.putParcelable("resizeProperties", resizeProperties);
			myMessage.setData(data);
			handler.sendMessage(myMessage);
		} catch (JSONException e) {
			Log.e(e);
			sendErrorMessage(e.getMessage(), "resize");
		}
	}
	
	
	/**
	 * Der folgende Javascript-Befehl ruft den Android-Mail-Client (mit der übergebenen E-Mailadresse als Empfänger) auf
	 * 
	 * <h3>Code-Beispiel:</h3>
	 * <code>&lt;a onclick="JSBridge.sendMail('max.muster@beispiel.example','Info/Preise','Bitte senden Sie den aktuellen Preis zur Motorenreparatur zu')&gt; Click&lt;/a&gt;</code>
	 *  
	 * 
	 * @param address E-Mail-Adresse des Empfängers
	 * @param subject Betreff der E-Mail
	 * @param message Inhalt der E-Mail
	 * @param html true: Sendet HTML-Mail, false: Sendet TEXT-Mail
	 */
	@JavascriptInterface
	public void sendMail(String address, String subject, String message, boolean html) {
		Log.d("sendMail"+address+" "+subject+" "+message+" "+html);
		Intent i = new Intent(Intent.ACTION_SEND);
		// The flag only chooses the MIME type; the message text is passed unchanged either way.
		if (html) {
			i.setType("text/html");
		} else {
			i.setType("plain/text");
		}
		// EXTRA_EMAIL expects an array of recipients, here always of length one.
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { address });
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, message);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try{
			context.startActivity(i);
		} 
		catch (android.content.ActivityNotFoundException e){
			Log.e(e);
			sendErrorMessage("No activity found for sending a email", "sendMail");
		}
	}

	/**
	 * Der folgende Javascript-Befehl ruft den Android SMS-Client (mit der übergebenen Telefonnummer als Empfänger) auf.
	 * <h3>Code-Beispiel:</h3>
	 * <code>&lt;a onclick="JSBridge.sendSMS('0123456789','Bitte senden Sie den aktuellen Preis zur Motorenreparatur zu')&gt; Click&lt;/a&gt;</code>
	 *  
	 *
	 * @param number Handynummer des Empfängers
	 * @param message Inhalt der SMS
	 */
	@JavascriptInterface
	public void sendSMS(String number, String message) {
		Log.d("sendSMS"+number+" "+message);
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Recipient and body go in as extras under the keys the messaging app reads; the intent
		// carries only a type and no data URI.
		i.putExtra("address", number);
		i.putExtra("sms_body", message);
		i.setType("vnd.android-dir/mms-sms");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try{
			context.startActivity(i);
		} 
		catch (android.content.ActivityNotFoundException e){
			Log.e(e);
			sendErrorMessage("No activity found for sending a sms", "sendSMS");
		}
	}
	
	/**
	 * Dient dem Starten und Stoppen von speziellen Services, wie GPS,
	 * Accelerometer etc. Um zu bestimmen was getan werden muss, setzen Sie den
	 * Parameter <b>enabled</b> auf <b>TRUE</b> oder <b>FALSE</b>
	 * 
	 * 
	 * <h3>Code-Beispiel:</h3>
	 * <code>webView.loadUrl('javascript:AdiProperty = {
	 *  	isTransparent: true,
     *  	services: [
	 *   	{
	 *  	 name: 'tilt',
     *   	 enabled: true
	 *		 },
	 *	     {
     *   	 name: 'acceleration',
     *   	 enabled: true
     * 		 }
	 * 		]');
	 * </code>
	 * 
	 * @param serviceName Namen des Services
	 * @param enabled True um Service zu starten, False um Service zu stoppen
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void service(String serviceName, boolean enabled) {
		// Sends the name and flag under the public DATA_ keys. Starting or stopping the service is
		// left to the receiver.
		Message myMessage = handler.obtainMessage(AditionView.MESSAGE_SERVICE);	
		Bundle data = new Bundle();
		data.putString(DATA_SERVICE_NAME, serviceName);
		data.putBoolean(DATA_ENABLED, enabled);
		myMessage.setData(data);
		handler.sendMessage(myMessage);
	}
	   
	/**
	 * Fordert das AditionView auf, sich anzuzeigen, d.h. <b>sichtbar zu machen</b>  (bitte auch für einen korrekten Wert für das Element <b>"visibility"</b> sorgen).
	 * Diese Methode nutzen Sie am besten über einen <b>onClick-händler.</b>
	 * 
	 */
	@JavascriptInterface
	public void show() {
		Log.d("show");
		Message myMessage = handler.obtainMessage(AditionView.MESSAGE_SHOW);
		handler.sendMessage(myMessage);
	}
	
	/**
	 * Mit dieser Methode können Sie einen File von einer bestimmten URL herunterladen und auf dem SDCard unter Raw-Speichern.
	 * <h3>javascript-beispiel</h3>
	 *  
	 * <li>ad_tag = "&lt;a onclick=&quot;JSBridge.storePicture('http://www.myserver.example/target.jpg');&quot;&gt;Click&lt;/a&gt;"</li><br/>
	 * <li>target.jpg liegt auf dem Server im Root</li>
	 * <li>Bevor diese Methode verwendet wird: Muss folgende Permission vorhanden sein: android.permission.WRITE_EXTERNAL_STORAGE</li>
	 *  
	 * 
	 * @param url File, der gespeichert werden soll
	 */
	@JavascriptInterface
	public void storePicture(String url){
		Log.d("storePicture url:" +url);
		// Permission and mount state are checked first. Otherwise no download starts and only an
		// error message is sent.
		if (hasPermissionToWriteToExternalStorage())
			new BitmapDownloaderTask().execute(url);
		else
			sendErrorMessage("No permission to write to external storage or external storage is not mounted", "storePicture");
	}

	/**
	 * Scans one file in a fixed sequence. After construction, scan() connects, the connect
	 * callback requests the scan, and the completion callback disconnects.
	 */
	public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient {
		private MediaScannerConnection mConnection;
		private String mPath;
		private String mMimeType;

		public MediaScannerWrapper(Context context, String filePath,
				String mime) {
			mPath = filePath;
			mMimeType = mime;
			// Passing this makes the wrapper the callback target. The connection is created here
			// but not opened until scan().
			mConnection = new MediaScannerConnection(context, this);
		}

		/**
		 * called when media scanner is connected.
		 */
		@Override
		public void onMediaScannerConnected() {
			// Runs only once the connection is up. scanFile is asynchronous, so the log marks the
			// request, not the finished scan.
			mConnection.scanFile(mPath, mMimeType);
			Log.d("media file scanned: "+mPath);
		}

		/**
		 * called when media scanner has completed the scan; disconnects from media scanner.
		 */
		@Override
		public void onScanCompleted(String path, Uri uri) {
			// Closes the connection after the single requested file is scanned, so each wrapper
			// serves one scan.
			mConnection.disconnect();
		}

		/**
		 * scan for the media and add it to the database.
		 */
		public void scan() {
			// Only opens the connection; scanning begins in onMediaScannerConnected once it is
			// established.
			mConnection.connect();
		}
	}
}
