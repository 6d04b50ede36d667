/*
 * A fragment that sends a keyword search for the current user and organization, with results going
 * to SearchResultCallback. It keeps the last keyword so tapping the empty view repeats the same
 * search. showEmpty shows a message, which may contain HTML markup, as the empty view.
 */
package com.raldavan.fragment;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.business.BusinessApi;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.SearchRequestModel;

/**
 * 搜索Fragment
 */
public class SearchFragment extends RaldavanBaseFragment {

    @Override
    public void findViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }


    public void search(String keyword) {
        // The keyword is stored before the request so onEmptyClicked can retry it.
        this.keyword = keyword;
        showProgress();
        SearchRequestModel model = new SearchRequestModel();
        model.setUserid("" + AppPrefs.getUserId());
        model.setOrgid(AppPrefs.getOrgId());
        model.setKey(keyword);
        // The request is sent as the model's string form.
        BusinessApi.getInstance().search(model.toString(), new SearchResultCallback(this));
    }

    final void showEmpty(String message) {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_text_empty, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.view_custom_empty);
        // Html.fromHtml renders markup in the message, so messages can carry simple formatting.
        textView.setText(Html.fromHtml(message));
        showEmptyView(emptyView);
    }

    ChoiceMagFragment choiceMagFragment;

    private String keyword;

    @Override
    public void loadData() {

    }

    @Override
    public void setupViews() {

    }

    @Override
    public void onEmptyClicked() {
        super.onEmptyClicked();
        // Retries with the stored keyword; before any search it is null.
        search(keyword);
    }
}
