package app.ui.adapter;

import android.view.View;

/**
 * Runs on the UI thread; it shows the name in the row and stores it in the cache.
 */
class LocationNameUpdater implements Runnable
{
    final LocationNameCallback callback;
    final String name;

    LocationNameUpdater (LocationNameCallback adapterCallback, String capitalizedName)
    {
        callback = adapterCallback;
        name = capitalizedName;
    }

    @Override
    public void run ()
    {
        callback.textView.setVisibility(View.VISIBLE);
        callback.textView.setText(name);
        callback.adapter.locationNameCache.put(callback.key, name);
    }
}
