/*
 * Shows bottom-anchored toasts built from the my_toast layout, with a text line and an optional
 * icon. All three show methods share one static Toast that createToast builds on first use and
 * reuses afterwards. Each call therefore only rewrites the text and icon and calls show again.
 */
package com.raldavan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavan.R;

public class CustomToast extends Toast {

    /**
     * Null until the first show call; after that it holds the toast built with the first caller's
     * context, and getToast returns it.
     */
    private static Toast cachedToast;

    public static Toast getToast() {
        return cachedToast;
    }

    public CustomToast(Context context) {
        super(context);
    }

    private static Toast createToast(Context context, int duration) {
        if (cachedToast == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);

            cachedToast = new Toast(context);
            cachedToast.setDuration(duration);
            cachedToast.setView(view);
            // Anchored at the bottom edge and raised by a y offset of 180 pixels.
            cachedToast.setGravity(Gravity.BOTTOM, 0, 180);
        }

        return cachedToast;
    }

    public static Toast showWithIcon(Context context, int iconId, CharSequence text, int duration) {

        Toast toast = createToast(context, duration);

        TextView textView = (TextView) toast.getView().findViewById(R.id.my_toast_textview);
        ImageView iconView = (ImageView) toast.getView().findViewById(R.id.iconImageView);

        // An iconId of 0 leaves the icon view untouched, so it keeps the visibility the previous
        // call gave it, for example GONE after showText.
        if (iconId != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconId);
        }

        textView.setText(text);

        toast.show();
        return toast;
    }

    public static Toast showText(Context context, CharSequence text) {

        // The duration only applies if this call creates the toast.
        Toast toast = createToast(context, Toast.LENGTH_SHORT);

        TextView textView = (TextView) toast.getView().findViewById(R.id.my_toast_textview);
        toast.getView().findViewById(R.id.iconImageView).setVisibility(View.GONE);

        textView.setText(text);

        toast.show();
        return toast;
    }

    /**
     * Behaves as showText, except that the given duration is used when this call is the one that
     * creates the shared toast.
     */
    public static Toast showTextWithDuration(Context context, CharSequence text, int duration) {

        Toast toast = createToast(context, duration);

        TextView textView = (TextView) toast.getView().findViewById(R.id.my_toast_textview);
        toast.getView().findViewById(R.id.iconImageView).setVisibility(View.GONE);

        textView.setText(text);

        toast.show();
        return toast;
    }

}
