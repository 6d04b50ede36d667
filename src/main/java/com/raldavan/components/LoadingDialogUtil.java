/*
 * Static wrappers that show the LoadingDialog singleton with a message and, optionally, an icon
 * and back-key cancelability. Each overload first dismisses the dialog it last showed, then
 * returns the shown dialog so callers can adjust it.
 */
package com.raldavan.components;

import android.content.Context;

public class LoadingDialogUtil {

    private static LoadingDialog dialog;


    public static LoadingDialog showLoading(Context context, String msg) {
        dismissLoading();
        dialog = LoadingDialog.getInstance(context);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoading(Context context, String msg, int iconId) {
        dismissLoading();
        dialog = LoadingDialog.getInstance(context);
        dialog.setMessage(msg);
        dialog.setIcon(iconId);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoading(Context context, String msg, int iconId, boolean backEnable) {
        dismissLoading();
        dialog = LoadingDialog.getInstance(context);
        dialog.setMessage(msg);
        // Cancelability and icon are set before show, so the dialog appears in its final state.
        dialog.setCancelable(backEnable);
        dialog.setIcon(iconId);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoading(Context context, String msg, boolean backEnable) {
        dismissLoading();
        dialog = LoadingDialog.getInstance(context);
        dialog.setMessage(msg);
        dialog.setCancelable(backEnable);
        dialog.show();
        return dialog;
    }

    /**
     * Clearing the field makes a repeated call a no-op.
     */
    public static void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
