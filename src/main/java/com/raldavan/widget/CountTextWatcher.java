/*
 * Keeps MagCountView's count in step with its text field. After each edit, the text is parsed into
 * currentNum. The number color and border drawable then switch to a red look for positive counts
 * and a gray look otherwise.
 */
package com.raldavan.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raldavan.R;

class CountTextWatcher implements TextWatcher {

    final MagCountView countView;
    final View borderView;

    CountTextWatcher(MagCountView countView, View borderView) {
        this.countView = countView;
        this.borderView = borderView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text must be a base-10 integer; empty or non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        countView.currentNum = Integer.parseInt(s.toString());
        if (countView.currentNum > 0) {
            countView.numView.setTextColor(countView.getResources().getColor(R.color.pinkred));
            borderView.setBackgroundResource(R.drawable.number_view_border_shape_red);
        } else {
            countView.numView.setTextColor(countView.getResources().getColor(R.color.bg_gray));
            borderView.setBackgroundResource(R.drawable.number_view_border_shape_gray);
        }
    }

}
