// Stand-in for the ExitDialogListener of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): leaving the survey stops it and closes it.
package zalviria.com;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    private final UzSurveyActivity activity;

    ExitDialogListener(UzSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        UzLibInstance.getInstance().stopSurvey();
        activity.finish();
    }
}
