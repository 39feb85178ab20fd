/*
 * Static helpers that pass an activity's name on start or stop straight to
 * UzLibInstance.getInstance().
 */
package zalviria.com.extended;

import zalviria.com.UzLibInstance;

public class UZActivityImpl
{

  public static void onStart(String activityName)
  {
      UzLibInstance.getInstance().onStart(activityName);
  }

  public static void onStop(String activityName)
  {
      UzLibInstance.getInstance().onStop(activityName);
  }
}
