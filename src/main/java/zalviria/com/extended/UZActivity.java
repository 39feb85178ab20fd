/*
 * Forwards a plain Activity's start and stop events to the instance returned by
 * UzLibInstance.getInstance().
 */
package zalviria.com.extended;

import android.app.Activity;

import zalviria.com.UzLibInstance;

public class UZActivity extends Activity
{
  @Override
  protected void onStart()
  {
    super.onStart();
    UZActivityImpl.onStart(this.getLocalClassName());
    // Only starts hand over the activity object itself; stops send just the name.
    UzLibInstance.getInstance().trackActivity(this);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    UZActivityImpl.onStop(this.getLocalClassName());
  }

}
