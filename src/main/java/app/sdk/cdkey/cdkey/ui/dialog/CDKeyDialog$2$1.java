/*
 * When run, passes its parent's owner, activity, progress bar and content view to
 * CDKeyDialog.applyLayout.
 */
package app.sdk.cdkey.cdkey.ui.dialog;

public class CDKeyDialog$2$1 implements Runnable {

    public final CDKeyDialog$2 parent;


    public CDKeyDialog$2$1(CDKeyDialog$2 obj) {
        parent = obj;
    }

    @Override
    public void run() {
        CDKeyDialog.applyLayout(parent.owner, parent.activity, parent.progressBar, parent.contentView);
    }
}
