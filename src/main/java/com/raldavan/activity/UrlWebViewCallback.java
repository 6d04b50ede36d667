/*
 * Links web-view loading to the URL screen: when loading starts the content is shown, when it
 * finishes the page's own title is used unless the activity already has one, and an error shows
 * the network error view.
 */
package com.raldavan.activity;

import com.raldavan.widget.webview.MyProgressWebView;

class UrlWebViewCallback extends MyProgressWebView.WebViewClientCallback {
    final UrlActivity activity;
    UrlWebViewCallback(final UrlActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showFragmentContent();
    }

    @Override
    public void onFinish(String url) {
        super.onFinish(url);
        //判断是否要自定义标题
        if (!activity.hasTitle()) {
            activity.setTitleText(activity.webView.getTitle());
        }
    }

    @Override
    public void onError(String url) {
        super.onError(url);
        activity.showNetworkError();
    }
}
