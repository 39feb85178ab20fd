package app.ui.adapter;

import android.view.View;

/**
 * Runs on the UI thread; it shows the name in the row if the row still shows that point, and
 * stores it in the cache.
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
        if (callback.key.equals(callback.textView.getTag()))
        {
            callback.textView.setVisibility(View.VISIBLE);
            callback.textView.setText(name);
        }
        callback.adapter.locationNameCache.put(callback.key, name);
    }
}
