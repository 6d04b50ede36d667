package com.raldavan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.raldavan.R;

/**
 * EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a touch is released over that icon. init registers the view as its own focus
 * listener and text watcher, and both paths feed setClearIconVisible, using the focus flag kept in
 * hasFocus. A static helper builds a horizontal shake animation.
 */
public class MyEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;
    private boolean hasFocus;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * shake 动画
     */
    public static Animation createShakeAnimation(int counts) {
        // Moves from 0 to 10 pixels on x; CycleInterpolator turns this into counts back-and-forth
        // swings within the 1000 ms, e.g. 5 swings of 200 ms each for shake().
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 获取EditText的DrawableRight,假如没有设置我们就使用默认的图标
     */
    private void init() {
        // 获取EditText的DrawableRight
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.ic_login_cancel);
        }
        // Draws the icon at four fifths of its intrinsic size, e.g. 40x40 becomes 32x32, with
        // integer division truncating.
        clearIcon.setBounds(0, 0, 4 * clearIcon.getIntrinsicWidth() / 5, 4 * clearIcon.getIntrinsicHeight() / 5);
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距这个范围内 我们就将模拟按下EditText的点击事件，onTouchEvent
     * 是Android系统中的原生方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable, which is non-null only while the icon is shown, so
            // taps do nothing when it is hidden.
            if (getCompoundDrawables()[2] != null) {
                // The icon sits between the total right padding, which includes the drawable, and
                // the plain right padding; the release must fall strictly inside that strip.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    // Clearing fires onTextChanged, which hides the icon while focused; the event
                    // still reaches super for normal focus and cursor handling.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    // 当输入框里面输入的时候，我们应该重新判断是否有一个 清除按钮
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused never shows the icon.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 当输入框焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so onTextChanged applies the same focus rule.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void shake() {
        this.setAnimation(createShakeAnimation(5));
    }
}
