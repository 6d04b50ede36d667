/*
 * Dialog showing a list of strings in single- or multi-choice mode. onCreate binds a ChoiceAdapter
 * and a ChoiceItemClickListener that share this dialog's checkedItems. Single-choice taps report
 * the position and dismiss; multi-choice taps toggle entries, and the result is read back through
 * getCheckedItems. The nested builder picks the style from gravity and forwards list settings.
 */
package com.raldavan.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.widget.ListView;

import com.raldavan.R;

import java.util.List;

public class ListDialog extends BaseDialog {

    private List<String> items;
    private boolean multiChoice;
    /**
     * Package-visible so ChoiceAdapter and ChoiceItemClickListener can read and change it; it is
     * the caller's own array, not a copy, and may be null.
     */
    SparseBooleanArray checkedItems;

    public ListDialog(Context context) {
        super(context);
    }

    public ListDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setMultiChoice(boolean multiChoice) {
        // Multi-choice hides the first menu button, leaving only the second one.
        setHideMenu1(multiChoice);
        this.multiChoice = multiChoice;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_listview;
    }

    @Override
    public void onMenu2Clicked() {
        super.onMenu2Clicked();
        // The menu 2 listener runs twice per click: first with which 1 from the base method, then
        // with which 0 here.
        if (getMenu2Listener() != null) {
            getMenu2Listener().onClick(this, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.lv_item);
        ChoiceAdapter adapter = new ChoiceAdapter(this, getContext(), R.layout.item_dialog_choice, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChoiceItemClickListener(this, adapter));
    }

    public boolean isMultiChoice() {
        return multiChoice;
    }

    public List<String> getItems() {
        return items;
    }

    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    public void setCheckedItems(SparseBooleanArray checkedItems) {
        this.checkedItems = checkedItems;
    }

    public static class ListDialogBuilder extends BaseDialogBuilder {

        private ListDialog dialog;

        public ListDialogBuilder(Context context, int gravity) {
            super(context, gravity);
            if (gravity == Gravity.BOTTOM) {
                dialog = new ListDialog(context, R.style.BottomDialogStyle);
            } else {
                dialog = new ListDialog(context, R.style.CenterDialogStyle);
            }
            setDialog(dialog);
        }

        /**
         * Takes a raw List and returns BaseDialogBuilder; setStringItems stores the same way but
         * returns ListDialogBuilder so list-specific setters can follow.
         */
        public BaseDialogBuilder setItems(List items) {
            dialog.setItems(items);
            return this;
        }

        public ListDialogBuilder setStringItems(List<String> items) {
            dialog.setItems(items);
            return this;
        }

        public ListDialogBuilder setCheckedItems(SparseBooleanArray checkedItems) {
            dialog.setCheckedItems(checkedItems);
            return this;
        }

        public ListDialogBuilder setMultiChoice(boolean multiChoice) {
            dialog.setMultiChoice(multiChoice);
            return this;
        }
    }
}
