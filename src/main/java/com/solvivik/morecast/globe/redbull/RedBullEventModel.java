/*
 * Holds one event parsed from a JSON object and builds arrays of events from a JSON array. The
 * constructor reads each field with the lenient opt getters, so absent keys give defaults rather
 * than exceptions. Only a start date that cannot be parsed is caught and logged. parseEvents runs
 * the constructor over each array element, and RedBullEvents turns the results into globe markers.
 */
package com.solvivik.morecast.globe.redbull;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Serializable lets an instance travel as an intent extra, which is how RedBullEvents
 * hands an event to RedBullEventActivity.
 */
public class RedBullEventModel implements Serializable {

    private String name;
    private String country;
    private String place;
    private Date startDate;
    private double latitude;
    private double longitude;
    private String channels;
    private String url;
    private boolean redbullHosted;
    private static HashMap<String, RedBullEventModel> redbullEventsDuplicates;

    public RedBullEventModel( JSONObject redbullEvent ) {

        // With org.json, optString gives an empty string for a missing key, and optBoolean gives
        // false. An event with no "rbhosted" flag therefore counts as not hosted.
        name = redbullEvent.optString( "name" );
        country = redbullEvent.optString( "country" );
        place = redbullEvent.optString( "place" );
        redbullHosted = redbullEvent.optBoolean( "rbhosted" );
        // The 'Z' is matched as a literal, so the formatter's time zone is set to UTC explicitly.
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
        dateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
        // If "startdate" is missing or malformed, parse throws, and startDate stays null.
        // eventClicked checks for that null and shows a blank date.
        try {
            startDate = dateFormat.parse( redbullEvent.optString( "startdate" ) );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        // Without a "coordinate" object, latitude and longitude keep their default 0.0. A
        // coordinate object lacking "lat" or "lon" gives NaN from optDouble.
        JSONObject jsonCoordinate = redbullEvent.optJSONObject( "coordinate" );
        if ( jsonCoordinate != null ) {
            latitude = jsonCoordinate.optDouble( "lat" );
            longitude = jsonCoordinate.optDouble( "lon" );
        }

        url = redbullEvent.optString( "url" );
        channels = redbullEvent.optString( "channels" );

    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getPlace() {
        return place;
    }

    public Date getStartDate() {
        return startDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getChannels() {
        return channels;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRedbullHosted() {
        return redbullHosted;
    }

    private static boolean updateEventDuplicationDirectory( RedBullEventModel event ) {

        String eventKey = String.format( "%f %f", event.getLatitude(), event.getLongitude() );
        if ( redbullEventsDuplicates.get( eventKey ) == null ) {
            redbullEventsDuplicates.put( eventKey, event );
            return true;
        }
        else {
            return false;
        }

    }

    private static boolean testForDuplicates( ArrayList<RedBullEventModel> events ) {

        boolean duplicatesFound = true;
        boolean eventsOk = true;

        for ( int i = 0; i < events.size(); i++ ) {
            RedBullEventModel singleEvent = events.get( i );
            String eventKey = String.format( "%f %f", singleEvent.getLatitude(), singleEvent.getLongitude() );

            for ( int j = 0; j < events.size(); j++ ) {
                RedBullEventModel testEvent = events.get( j );
                String testEventKey = String.format( "%f %f", testEvent.getLatitude(), testEvent.getLongitude() );

                if ( singleEvent != testEvent ) {
                    if ( eventKey.equals( testEventKey ) ) {
                        eventsOk = false;
                        break;
                    }
                }

            }
        }

        if ( eventsOk ) {
            duplicatesFound = false;
        }

        return duplicatesFound;
    }

    /**
     * The result has exactly one slot per input element. An element that is not a JSON object
     * makes getJSONObject throw, and its slot stays null. For example, [obj, "x", obj] gives
     * [model, null, model]. initEvents skips such null entries.
     */
    public static RedBullEventModel[] parseEvents( JSONArray jsonEvents ) {

        RedBullEventModel[] events = new RedBullEventModel[jsonEvents.length()];
        for ( int i = 0; i < jsonEvents.length(); i++ ) {
            try {
                events[i] = new RedBullEventModel( jsonEvents.getJSONObject( i ) );
            }
            catch ( JSONException e ) {
                e.printStackTrace();
            }
        }

        return events;
    }

}
