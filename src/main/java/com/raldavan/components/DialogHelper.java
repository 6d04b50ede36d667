/*
 * Offers one-call helpers for text, menu, category, list and loading dialogs. The public
 * text-dialog methods choose a gravity and forward to private helpers that configure a
 * TextDialogBuilder and show it at once, so nothing is returned to the caller. Loading dialogs
 * come from the LoadingDialog singleton. The last one shown is kept in a static field so
 * dismissLoading can close it. The helper is a lazily created singleton whose only other state is
 * that field.
 */
package com.raldavan.components;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.Gravity;

import com.raldavan.widget.dialog.CategoryDialog;
import com.raldavan.widget.dialog.ListDialog;
import com.raldavan.widget.dialog.TextDialog;

import java.util.List;

public class DialogHelper {

    private DialogHelper() {
    }

    private static DialogHelper instance;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Hides menu1 and attaches no listener.
     */
    private void showTextDialog(Context context, String title, String message, int gravity) {
        new TextDialog.TextDialogBuilder(context, gravity).
                setText(message).setTitle(title).setHideMenu1(true).show();
    }

    /**
     * The listener is bound to menu2; menu1 keeps the builder's defaults.
     */
    private void showTextDialogWithListener(Context context, String title, String message, DialogInterface.OnClickListener listener, int gravity) {
        new TextDialog.TextDialogBuilder(context, gravity).setText(message)
                .setTitle(title).setMenu2Listener(listener).show();
    }

    /**
     * listener is bound to menu2 and listener2 to menu1, the reverse of their parameter order.
     */
    private void showTextDialogWithListeners(Context context, String title, String message,
                                             DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2, int gravity) {
        new TextDialog.TextDialogBuilder(context, gravity).setText(message)
                .setTitle(title).setMenu2Listener(listener).setMenu1Listener(listener2).show();
    }

    /**
     * Sets custom captions for both menus; only menu2 gets a listener.
     */
    private void showTextDialogWithMenu(Context context, String title, String message, String menu1, String menu2, DialogInterface.OnClickListener listener, int gravity) {
        new TextDialog.TextDialogBuilder(context, gravity).
                setText(message).setTitle(title).setMenu2Listener(listener).setMenu1Text(menu1).setMenu2Text(menu2)
                .show();
    }


    private void showTextDialogWithMenuListeners(Context context, String title, String message, String menu1, String menu2,
                                                 DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2, int gravity) {
        new TextDialog.TextDialogBuilder(context, gravity).
                setText(message).setTitle(title).setMenu2Listener(listener).setMenu1Listener(listener2).setMenu1Text(menu1).setMenu2Text(menu2)
                .show();
    }

    /**
     * Shows a centered message dialog with no callback.
     */
    public void showMessage(Context context, String title, String message) {
        showTextDialog(context, title, message, Gravity.CENTER);
    }

    //XXX:显示对话话,用来处理最下面的信息提醒,不要和标题重叠
    public void showMessage(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // This is the only text dialog placed at Gravity.BOTTOM; showMessageWithListener is the
        // centered version.
        showTextDialogWithListener(context, title, message, listener, Gravity.BOTTOM);
    }

    //XXX:显示确认对话框
    public void showConfirm(Context context, String title, String message, DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener listener2) {
        // listener handles menu2 and listener2 handles menu1.
        showTextDialogWithListeners(context, title, message, listener, listener2, Gravity.CENTER);
    }

    //XXX:显示确认菜单
    public void showMenuDialog(Context context, String title, String message, String menu1, String menu2, DialogInterface.OnClickListener listener) {
        showTextDialogWithMenu(context, title, message, menu1, menu2, listener, Gravity.CENTER);
    }

    public void showMenuDialogWithListeners(Context context, String title, String message, String menu1, String menu2,
                                            DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener listener2) {
        showTextDialogWithMenuListeners(context, title, message, menu1, menu2, listener, listener2, Gravity.CENTER);
    }

    //XXX:显示可选项菜单
    public void showCategoryDialog(Context context, String title, List<String> categoryList, DialogInterface.OnClickListener listener) {
        // The menu container is hidden, so the only way to choose is tapping a category, which is
        // reported to listener.
        new CategoryDialog.CategoryDialogBuilder(context, Gravity.CENTER)
                .setCategories(categoryList)
                .setTitle(title)
                .setItemClickListener(listener).setHideMenuContainer(true).show();

    }

    public void showListDialog(Context context, String title, List<String> items,
                               SparseBooleanArray checkedArray,
                               DialogInterface.OnClickListener itemClickListener) {
        // checkedArray goes to the builder as the checked items. The menu container is hidden, so
        // interaction goes through itemClickListener.
        new ListDialog.ListDialogBuilder(context, Gravity.CENTER).setCheckedItems(checkedArray).setStringItems(items)
                .setItemClickListener(itemClickListener).setHideMenuContainer(true).setTitle(title)
                .show();

    }

    //显示加载聚合框
    private static LoadingDialog loadingDialog = null;// 加载页

    /**
     * Dismisses any dialog this helper showed before fetching the LoadingDialog singleton, so only
     * one stays open. A null msg leaves the message row's visibility as it was, and a msg of
     * length 0 hides the row.
     */
    public void showLoading(String msg, Context context) {
        dismissLoading();
        loadingDialog = LoadingDialog.getInstance(context);
        loadingDialog.setMessage(msg);
        if (msg != null)
            loadingDialog.setMessageVisible(msg.length() > 0);
        loadingDialog.show();
    }

    public void showLoading(String msg, Context context, boolean backFinish) {
        showLoading(msg, context);
        // Cancelability is set after show, on the same singleton; true lets the back key close the
        // dialog.
        loadingDialog.setCancelable(backFinish);
    }

    /**
     * Clearing the field after dismissing makes a second call a no-op.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showMessageWithListener(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        showTextDialogWithListener(context, title, message, listener, Gravity.CENTER);
    }

    /**
     * Uses the same list builder as showListDialog, but in multi-choice mode with menu1 hidden and
     * the menu container kept.
     */
    public void showMultiChoiceDialog(Context context, String title, List<String> items,
                                      SparseBooleanArray checkedArray,
                                      DialogInterface.OnClickListener itemClickListener) {
        new ListDialog.ListDialogBuilder(context, Gravity.CENTER)
                .setCheckedItems(checkedArray).setStringItems(items)
                .setMultiChoice(true)
                .setItemClickListener(itemClickListener).setHideMenu1(true).setTitle(title)
                .show();
    }
}
