// Stand-in for the SurveyHandler of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): the survey page sends no messages here, so it logs what arrives.
package zalviria.com;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SurveyHandler extends Handler {

    SurveyHandler(UzSurveyActivity activity) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        UzLog.log("SurveyHandler", "message " + msg.what);
    }
}
