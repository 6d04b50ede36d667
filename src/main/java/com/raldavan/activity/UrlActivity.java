/*
 * Shows a web page described by a UrlLoaderModel passed under EXTRA_WEB_CONFIG. initArgs reads the
 * model, setupViews builds and configures a MyProgressWebView under the model's title, and
 * initData loads the model's URL, again on each network retry. Back steps through the page's own
 * history before it leaves the activity.
 */
package com.raldavan.activity;

import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.widget.webview.MyProgressWebView;
import com.raldavan.widget.webview.UrlLoaderModel;

public class UrlActivity extends RaldavanBaseActivity {
    public static final String EXTRA_WEB_CONFIG = "web_config";
    private UrlLoaderModel loaderModel;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_url;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setupViews() {
        super.setupViews();
        // A null title shows as an empty title.
        setTitleText(loaderModel.getTitle() == null ? "" : loaderModel.getTitle());
        // The web view is created in code and added to the scroller container from the layout.
        webView = new MyProgressWebView(currentActivity);
        ((ViewGroup) findView(R.id.webView_scroller_container)).addView(webView);

        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setCallback(new UrlWebViewCallback(this));
    }

    @Override
    public void onNetworkRetry() {
        super.onNetworkRetry();
        initData();
    }

    @Override
    public void initData() {
        webView.loadUrl(loaderModel.getUrl());
    }

    @Override
    public int getPageId() {
        // The page id comes from the config instead of a fixed number as on the other pages.
        return loaderModel.getViewId();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        loaderModel = getIntent().getParcelableExtra(EXTRA_WEB_CONFIG);
        // A missing config throws at once, because setupViews, initData and getPageId all
        // dereference loaderModel.
        if (loaderModel == null) {
            throw new IllegalArgumentException("you should set webconfig...");
        }
    }

    MyProgressWebView webView;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    final boolean hasTitle() {
        return loaderModel != null && loaderModel.getTitle() != null;
    }
}
