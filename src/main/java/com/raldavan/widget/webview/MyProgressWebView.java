/*
 * Extends WebView with a thin horizontal progress bar over its top edge and passes page events to
 * an optional callback. The chrome client moves the bar with load progress and hides it at 100.
 * The view client shows the bar when a page starts and hides it when the page finishes. It calls
 * onStart, onFinish or onError on the callback when one is set.
 */
package com.raldavan.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的WebView，页面开始、结束和出错时通知WebViewClientCallback
 */
public class MyProgressWebView extends WebView {

    private final ProgressBar progressBar;
    private WebViewClientCallback callback;

    public MyProgressWebView(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is 3 dp tall, e.g. 9 px at density 3. It is placed at x 0, y 0 with
        // AbsoluteLayout parameters, the layout WebView uses for its children.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new ProgressChromeClient());
        setWebViewClient(new CallbackWebViewClient());
    }

    /**
     * May be set or replaced at any time; with null no notifications are sent.
     */
    public void setCallback(WebViewClientCallback callback) {
        this.callback = callback;
    }


    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // A value of 100 or more hides the bar, and any lower value shows it again.
            progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            super.onProgressChanged(view, newProgress);
        }
    }

    private class CallbackWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(VISIBLE);
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden here as well as at progress 100, whichever comes first.
            progressBar.setVisibility(GONE);
            if (callback != null) {
                callback.onFinish(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (callback != null) {
                callback.onError(failingUrl);
            }
        }
    }

    /**
     * 网页加载过程的回调，子类按需覆盖
     */
    public static class WebViewClientCallback {
        public void onStart() {
        }

        public void onFinish(String url) {
        }

        public void onError(String url) {
        }
    }
}
