/*
 * Base for the app's dialogs: a shared dialog_base layout with a title, two menu buttons and a
 * container that holds a subclass's layout. Setters only store values; onCreate applies them once,
 * so they take effect only if set before the dialog is first shown. Menu button clicks go through
 * Menu1ClickListener or Menu2ClickListener to onMenu1Clicked or onMenu2Clicked, then dismiss the
 * dialog. A DismissListener routes every dismissal to onDismissed.
 */
package com.raldavan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldavan.R;

public abstract class BaseDialog extends Dialog {

    private String title;
    private Button menu1Button;
    private Button menu2Button;
    private TextView titleView;
    private String menu1Text;
    private String menu2Text;
    private boolean hideMenu1;
    /**
     * When false, onCreate installs keyListener so the back key no longer closes the dialog.
     */
    private boolean backCancelable = true;
    private DialogInterface.OnClickListener menu1Listener;
    private DialogInterface.OnClickListener menu2Listener;
    private DialogInterface.OnClickListener itemClickListener;
    private boolean hideMenuContainer = false;
    private boolean showTitle = true;
    /**
     * Created with every dialog, but attached in onCreate only when backCancelable is false.
     */
    DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMenu1Text(String menu1Text) {
        this.menu1Text = menu1Text;
    }

    public void setMenu2Text(String menu2Text) {
        this.menu2Text = menu2Text;
    }

    public void setHideMenu1(boolean hideMenu1) {
        this.hideMenu1 = hideMenu1;
    }

    public void setMenu1Listener(DialogInterface.OnClickListener menu1Listener) {
        this.menu1Listener = menu1Listener;
    }

    public void setMenu2Listener(DialogInterface.OnClickListener menu2Listener) {
        this.menu2Listener = menu2Listener;
    }

    public void setItemClickListener(DialogInterface.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    public void setHideMenuContainer(boolean hideMenuContainer) {
        this.hideMenuContainer = hideMenuContainer;
    }

    public boolean isHideMenuContainer() {
        return hideMenuContainer;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Layout inflated into ll_dialog_container; returning 0 leaves the container empty.
     */
    public abstract int getLayoutResId();

    /**
     * Hook that DismissListener runs after each dismissal; empty here and overridden by
     * ProgressDialog.
     */
    public void onDismissed() {

    }

    public void onMenu1Clicked() {
        if (menu1Listener != null) {
            // Reports which 0 for the first menu button; onMenu2Clicked reports which 1 for the
            // second.
            menu1Listener.onClick(this, 0);
        }
    }

    public void onMenu2Clicked() {
        if (menu2Listener != null) {
            menu2Listener.onClick(this, 1);
        }
    }

    public DialogInterface.OnClickListener getMenu2Listener() {
        return menu2Listener;
    }

    public DialogInterface.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base);

        if (getLayoutResId() != 0) {
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied before addView.
            View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
            ((ViewGroup) findViewById(R.id.ll_dialog_container)).addView(view);
        }

        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        menu1Button = (Button) findViewById(R.id.btn_dialog_menu1);
        menu1Button.setOnClickListener(new Menu1ClickListener(this));
        menu2Button = (Button) findViewById(R.id.btn_dialog_menu2);
        menu2Button.setOnClickListener(new Menu2ClickListener(this));

        // A null title leaves the layout's own title text in place.
        if (title != null) {
            titleView.setText(title);
        }

        // Menu labels go through Html.fromHtml, so they may hold simple HTML markup; the title is
        // set as plain text.
        if (menu2Text != null) {
            menu2Button.setText(Html.fromHtml(menu2Text));
        }

        if (menu1Text != null) {
            menu1Button.setText(Html.fromHtml(menu1Text));
        }

        if (hideMenu1) {
            menu1Button.setVisibility(View.GONE);
        }

        if (hideMenuContainer) {
            findViewById(R.id.ll_menu_container).setVisibility(View.GONE);
        }

        if (!backCancelable) {
            setOnKeyListener(keyListener);
        }

        if (!showTitle) {
            titleView.setVisibility(View.GONE);
        }

        // Set in onCreate, so any dismiss listener a caller set before the first show is replaced.
        setOnDismissListener(new DismissListener(this));
    }

}
