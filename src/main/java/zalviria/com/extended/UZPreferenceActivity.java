/*
 * Gives PreferenceActivity screens the same start and stop reporting as UZActivity.
 */
package zalviria.com.extended;

import android.preference.PreferenceActivity;

import zalviria.com.UzLibInstance;

public class UZPreferenceActivity extends PreferenceActivity
{
  @Override
  protected void onStart()
  {
    super.onStart();
    // getLocalClassName yields the class name relative to the application's package, so that name
    // identifies this screen.
    UZActivityImpl.onStart(this.getLocalClassName());
    UzLibInstance.getInstance().trackActivity(this);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    UZActivityImpl.onStop(this.getLocalClassName());
  }

}
