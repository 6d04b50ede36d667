/*
 * Dialog whose content is a single text view placed into the base layout. onCreate shows the
 * stored text and hides the view when the text is null. The nested builder chooses the bottom or
 * center style from gravity before handing the dialog to BaseDialogBuilder.
 */
package com.raldavan.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;

public class TextDialog extends BaseDialog {

    private String text;

    public TextDialog(Context context) {
        super(context);
    }

    public TextDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_content_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView contentView = (TextView) findViewById(R.id.tv_dialog_content);
        // A null text hides the view and clears it to an empty string; any other value, even an
        // empty string, stays visible.
        if (text == null) {
            contentView.setVisibility(View.GONE);
        }
        contentView.setText(text == null ? "" : text);
    }

    public static class TextDialogBuilder extends BaseDialogBuilder {

        private TextDialog dialog;

        public TextDialogBuilder(Context context, int gravity) {
            super(context, gravity);
            int theme;
            if (gravity == Gravity.BOTTOM) {
                theme = R.style.BottomDialogStyle;
            } else {
                theme = R.style.CenterDialogStyle;
            }

            dialog = new TextDialog(context, theme);
            setDialog(dialog);
        }

        /**
         * Only stored here; it reaches the view in onCreate, so it must be set before the first
         * show.
         */
        public TextDialogBuilder setText(String text) {
            dialog.setText(text);
            return this;
        }
    }
}
