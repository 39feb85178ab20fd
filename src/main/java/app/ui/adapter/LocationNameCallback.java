/*
 * Receives a geocoded name for one maneuver row and formats it with the adapter's capitalizeWords.
 * It then posts the name to the UI thread to fill the row's text view, or, with no text view,
 * stores it directly in the adapter's cache under the row's "lat/lon" key.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.solvivik.morecast.common.GeoCoderHelper;

class LocationNameCallback implements GeoCoderHelper.LocationNameListener
{
    final ManeuverTimeAdapter adapter;
    final TextView textView;
    final String key;

    LocationNameCallback (ManeuverTimeAdapter adapter, TextView textView, String key)
    {
        this.adapter = adapter;
        this.textView = textView;
        this.key = key;
    }

    @Override
    public void onLocationName (final String name)
    {
        // Empty or null names are dropped, so nothing is cached and a later bind geocodes the
        // point again.
        if (TextUtils.isEmpty(name) == false)
        {
            final String test = adapter.capitalizeWords(name);
            if (textView != null)
            {
                adapter.activity.runOnUiThread(new LocationNameUpdater(this, test));
            }
            else
            {
                adapter.locationNameCache.put(key, test);
            }
        }
    }
}
