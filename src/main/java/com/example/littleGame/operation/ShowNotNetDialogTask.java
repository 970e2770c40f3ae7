/*
 * Task that, when its event fires, asks the user to turn on the network, but only if the persisted
 * ad flag is false and the BaseActivity reports no connection. The dialog is built and shown on
 * the UI thread, and its single "done" button only dismisses it.
 */
package com.example.littleGame.operation;

import android.app.Activity;

import com.example.littleGame.BaseActivity;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.PermissionDialog;

/**
 * 用户不联网持续5分钟时，提示用户设置网络
 */
class ShowNotNetDialogTask extends Task {


    public ShowNotNetDialogTask(Activity context, String taskName, long delay) {
        super(context, taskName, delay);
    }

    @Override
    public void onEvent() {
        super.onEvent();
        // The context must be a BaseActivity, given the cast in the check below.
        final Activity activity = getContext();

        if (!PersistenceData.getInstance().isShowedAdFlage() && !((BaseActivity) activity).isNetConnected()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PermissionDialog dialog = new PermissionDialog(activity);
                    dialog.setMessage("Please turn on the network for a better experience!");
                    dialog.setYesOnClickListener("done", new PermissionDialog.onYesOnClickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }


    }
}
