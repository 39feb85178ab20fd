package com.solvivik.morecast.common;

import android.os.Handler;

/**
 * Fires the callback only when both the minimum wait has elapsed and the operation is done, so
 * quick operations still wait at least the minimum time.
 */
public class MinimumWaitTimeManager implements Runnable
{
    public interface MinimumWaitTimeInterface
    {
        public void waitingDoneAndOperationCompleted();
    }

    private MinimumWaitTimeInterface minimumWaitTimeInterface;
    private Handler handler; // Posts this Runnable once the minimum wait time has passed.
    /**
     * Default minimum wait in milliseconds; change it before startWaiting, since the delay is read
     * when the post is made.
     */
    private int reloadWaitTimeMinimumMillis = 500;
    private boolean minimumWaitTimeHasPassed = false;
    private boolean operationDone = false;


    /**
     * Constructor for the MinimumWaitTimeManager
     * @param minimumWaitTimeInterface The implemented interface with the callback method must be passed here
     */
    public MinimumWaitTimeManager(MinimumWaitTimeInterface minimumWaitTimeInterface)
    {
        this.minimumWaitTimeInterface = minimumWaitTimeInterface;
        // A Handler created with no looper argument binds to the calling thread's looper, so
        // construct this on a thread that has one.
        handler = new Handler();
    }

    @Override
    public void run()
    {
        // If the operation finished first, the callback fires here; otherwise only the flag is set
        // and the caller must check isMinimumWaitTimeHasPassed when it finishes.
        if (isOperationDone())
        {
            minimumWaitTimeInterface.waitingDoneAndOperationCompleted();
        }
        // Set after the callback, so it is still false while the callback runs.
        minimumWaitTimeHasPassed = true;
    }


    /**
     * Starts to wait for the defined amount of milliseconds
     * When this time has passed, run is called
     */
    public void startWaiting()
    {
        // Each call posts another run, so calling it twice can fire the callback twice.
        handler.postDelayed(this, reloadWaitTimeMinimumMillis);
    }


    public boolean isMinimumWaitTimeHasPassed()
    {
        return minimumWaitTimeHasPassed;
    }


    public void setReloadWaitTimeMinimumMillis(int reloadWaitTimeMinimumMillis)
    {
        this.reloadWaitTimeMinimumMillis = reloadWaitTimeMinimumMillis;
    }


    public boolean isOperationDone()
    {
        return operationDone;
    }


    /**
     * Setting this does not fire the callback by itself; the caller must check
     * isMinimumWaitTimeHasPassed and react.
     */
    public void setOperationDone(boolean operationDone)
    {
        this.operationDone = operationDone;
    }
    
}
