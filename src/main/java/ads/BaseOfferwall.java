/*
 * Base for offerwalls: subclasses supply init and show and hold the activity. showLoading, which
 * builds views, must be called on the UI thread, while hideLoading may be called from any thread
 * and always dismisses on the UI thread.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Base of an offerwall: the activity it opens from, and the loading dialog shown while it opens.
 */
public abstract class BaseOfferwall {
    protected Activity activity;
    private Dialog loadingDialog;

    public BaseOfferwall(Activity activity) {
        this.activity = activity;
    }

    public abstract void init();

    public abstract void show();

    // a plain dialog: DialogUtils.createLoadingDialog styles its dialog with a hidden colour, which is "" here
    public void showLoading() {
        // Each call creates a new dialog and replaces the field; hideLoading dismisses only the
        // one stored last.
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(new ProgressBar(activity));
        loadingDialog.show();
    }

    // The offerwall SDKs may call back off the UI thread
    public void hideLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check and the reset make repeated hideLoading calls harmless.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }
}
