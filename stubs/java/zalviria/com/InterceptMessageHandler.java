// Stand-in for the InterceptMessageHandler of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): the invitation page sends no messages here, so it logs what arrives.
package zalviria.com;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InterceptMessageHandler extends Handler {

    InterceptMessageHandler(InterceptDialog dialog) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        UzLog.log("InterceptMessageHandler", "message " + msg.what);
    }
}
