// Stand-in for the ErrorDialogListener of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): confirming the error closes the survey.
package zalviria.com;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {

    private final UzSurveyActivity activity;

    ErrorDialogListener(UzSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        activity.finish();
    }
}
