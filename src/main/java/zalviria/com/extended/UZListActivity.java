/*
 * Gives ListActivity screens the same start and stop reporting as UZActivity, through
 * UZActivityImpl.
 */
package zalviria.com.extended;

import android.app.ListActivity;

import zalviria.com.UzLibInstance;

public class UZListActivity extends ListActivity
{
  @Override
  protected void onStart()
  {
    super.onStart();
    UZActivityImpl.onStart(this.getLocalClassName());
    // As in UZActivity, this runs after the name has already been reported.
    UzLibInstance.getInstance().trackActivity(this);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    UZActivityImpl.onStop(this.getLocalClassName());
  }

}
