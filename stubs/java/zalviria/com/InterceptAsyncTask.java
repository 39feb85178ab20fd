// Stand-in for the InterceptAsyncTask of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): asks whether to invite the user to a survey; no survey server is reachable, so no invitation is shown.
package zalviria.com;

import android.os.AsyncTask;

class InterceptAsyncTask extends AsyncTask<Void, Void, String> {

    final InterceptController controller;

    InterceptAsyncTask(InterceptController controller) {
        this.controller = controller;
    }

    @Override
    protected String doInBackground(Void... params) {
        UzLog.log("InterceptAsyncTask", "no survey server for " + controller.id);
        return null;
    }

    @Override
    protected void onPostExecute(String json) {
        if (json != null) {
            UzLibInstance.getInstance().showInterceptGUI(json);
        }
    }
}
