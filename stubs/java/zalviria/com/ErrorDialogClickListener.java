// Stand-in for the ErrorDialogClickListener of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): confirming the error closes the invitation.
package zalviria.com;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    private final InterceptDialog dialog;

    ErrorDialogClickListener(InterceptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.finish();
    }
}
