/*
 * Handles keyboard actions in the search box. The search action runs a search on the current text,
 * and the done action shows a toast.
 */
package com.raldavan.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;
    final EditText input;

    SearchEditorActionListener(SearchActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The text is passed as typed. Empty input is not checked here.
            String keyword = input.getText().toString();
            activity.performSearch(keyword);
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.showToast("ssss");
        }
        // Returns true for every action id, including unhandled ones, so the keyboard's default
        // handling never runs.
        return true;
    }

}
