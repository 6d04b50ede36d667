/*
 * Chained builder that forwards settings to a BaseDialog handed over by setDialog. It then shows
 * the dialog with window gravity, a transparent background and a width chosen by gravity.
 * Subclasses must call setDialog in their constructors, since every setter except setGravity
 * writes straight to the dialog field.
 */
package com.raldavan.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.raldavan.util.DensityUtil;

public abstract class BaseDialogBuilder {

    private Context context;
    /**
     * Subclass constructors choose the dialog style from the gravity passed to the constructor, so
     * a later setGravity changes only the window gravity in show, not the style.
     */
    private int gravity = Gravity.CENTER;
    private BaseDialog dialog;

    public BaseDialogBuilder(Context context) {
        this.context = context;
    }

    public BaseDialogBuilder(Context context, int gravity) {
        this.context = context;
        this.gravity = gravity;
    }

    public BaseDialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialogBuilder setTitle(String title) {
        dialog.setTitleText(title);
        return this;
    }

    public BaseDialogBuilder setMenu1Text(String menu1Text) {
        dialog.setMenu1Text(menu1Text);
        return this;
    }

    public Context getContext() {
        return context;
    }

    public BaseDialogBuilder setMenu1Listener(DialogInterface.OnClickListener listener) {
        dialog.setMenu1Listener(listener);
        return this;
    }

    public BaseDialogBuilder setMenu2Text(String menu2Text) {
        dialog.setMenu2Text(menu2Text);
        return this;
    }

    public BaseDialogBuilder setMenu2Listener(DialogInterface.OnClickListener listener) {
        dialog.setMenu2Listener(listener);
        return this;
    }

    public BaseDialogBuilder setItemClickListener(DialogInterface.OnClickListener listener) {
        dialog.setItemClickListener(listener);
        return this;
    }

    public BaseDialogBuilder setBackCancelable(boolean cancelable) {
        dialog.setBackCancelable(cancelable);
        return this;
    }

    public BaseDialogBuilder setHideMenuContainer(boolean hideMenuContainer) {
        dialog.setHideMenuContainer(hideMenuContainer);
        return this;
    }

    public BaseDialogBuilder setShowTitle(boolean showTitle) {
        dialog.setShowTitle(showTitle);
        return this;
    }

    public BaseDialogBuilder setHideMenu1(boolean hideMenu1) {
        dialog.setHideMenu1(hideMenu1);
        return this;
    }

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Settings stored on the dialog are read in its onCreate, which runs during dialog.show(), so
     * all setters must come before this call.
     */
    public void show() {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(gravity);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = getDialogWidth();

        // Bottom dialogs span the full width with no decor padding; any other gravity uses
        // getDialogWidth and 10 pixels of padding on the left, top and right.
        if (gravity == Gravity.BOTTOM) {
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            dialog.getWindow().getDecorView().setPadding(10, 10, 10, 0);
            lp.width = width;
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    /**
     * Width for non-bottom dialogs, taken from DensityUtil.dpToPx with 320; subclasses may
     * override it.
     */
    public int getDialogWidth() {
        return DensityUtil.dpToPx(getContext(), 320.0F);
    }

}
