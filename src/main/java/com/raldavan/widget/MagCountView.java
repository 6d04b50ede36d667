/*
 * Provides a counter widget built from an inflated layout with a minus control, a plus control and
 * an editable number field. The value lives in currentNum, and limitNum caps it for the plus
 * control. setCurrentNum pushes a value into the field and the button states. updateNum writes
 * currentNum to the field and reports it to the listener set with setOnNumberChangedListener. The
 * click and text-watcher helpers are handed this view in initViews.
 */
package com.raldavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldavan.R;

/**
 * @Description:自定义数据增减View
 */
public class MagCountView extends LinearLayout {

    /**
     * Upper bound for the plus control: setCurrentNum disables plus once the value reaches it,
     * e.g. 999 with limitNum 999.
     */
    int limitNum = 999;
    int currentNum = 0;

    View minusView;
    View plusView;
    EditText numView;


    private NumberChangedListener numberChangedListener;

    public MagCountView(Context context) {
        super(context);
        initViews();
    }

    public MagCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MagCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's children join this LinearLayout and rootView is
        // this view itself, which is why the lookups below search it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_count_view, this, true);
        View countWrapLayout = rootView.findViewById(R.id.countWrapLayout);
        minusView = rootView.findViewById(R.id.minusView);
        plusView = rootView.findViewById(R.id.plusView);
        numView = (EditText) rootView.findViewById(R.id.numView);
        //设置默认值
        numView.setText(currentNum + "");
        // The default text was set just before the watcher is attached, so the watcher never sees
        // that first "0".
        minusView.setOnClickListener(new DecreaseClickListener(this));
        numView.addTextChangedListener(new CountTextWatcher(MagCountView.this, countWrapLayout));
        plusView.setOnClickListener(new IncreaseClickListener(this));
    }

    final void updateNum(int newNum) {
        //修改数字
        numView.setText(currentNum + "");
        notifyNumChanged(currentNum);
    }

    private void notifyNumChanged(int newNum) {
        // With no listener set, changes go unreported.
        if (numberChangedListener != null) {
            numberChangedListener.onNumberChanged(newNum, this);
        }
    }


    public int getLimitNum() {
        return limitNum;
    }

    /**
     * Does not call the listener itself; only the text watcher observes this change. The buttons
     * are reset, since a recycled row may have left them disabled.
     */
    public void setCurrentNum(int i) {
        currentNum = i;
        // For example, 0 disables minus, 998 leaves both enabled, and a value equal to limitNum
        // disables plus.
        minusView.setEnabled(i > 0);
        plusView.setEnabled(i < limitNum);
        numView.setText(currentNum + "");
    }


    public void setOnNumberChangedListener(NumberChangedListener l) {
        numberChangedListener = l;
    }

    public interface NumberChangedListener {
        void onNumberChanged(int num, MagCountView magCountView);
    }
}
