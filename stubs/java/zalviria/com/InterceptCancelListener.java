// Stand-in for the InterceptCancelListener of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): cancelling the invitation closes it.
package zalviria.com;

import android.content.DialogInterface;

class InterceptCancelListener implements DialogInterface.OnCancelListener {

    private final InterceptDialog dialog;

    InterceptCancelListener(InterceptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface di) {
        dialog.finish();
    }
}
