// Stand-in for the InterceptRelayoutRunnable of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): shows the invitation again once it has been laid out anew.
package zalviria.com;

import android.app.Dialog;

class InterceptRelayoutRunnable implements Runnable {

    private final InterceptDialog dialog;

    InterceptRelayoutRunnable(InterceptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        InterceptDialog.getMainHandler(dialog).post(new Runnable() {
            @Override
            public void run() {
                Dialog shown = InterceptDialog.getDialog(dialog);
                if (shown != null && !dialog.isFinishing()) {
                    shown.show();
                }
            }
        });
    }
}
