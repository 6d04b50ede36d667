/*
 * Runs a search page with the query box and buttons in the action bar, and a history list over a
 * SearchFragment that shows results. History is one string in AppPrefs with entries joined by a
 * separator character. loadHistory splits it, saveHistory puts new words at the front and caps it
 * at five, and refreshHistory shows or hides the list from it. performSearch fills the box, hides
 * the history, logs and stores the word and hands it to the fragment. The cart badge refreshes on
 * start and on each TrollyChangedEvent.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.coolv.base.MyBadgeView;
import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.fragment.SearchFragment;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.model.event.TrollyChangedEvent;
import com.raldavan.util.DensityUtil;
import com.raldavan.util.EventLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends RaldavanBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void findViews() {
        historyList = (ListView) findView(R.id.lv_searchhist);
        searchEdit = createSearchEdit();
        searchButton = ensureImageView(searchButton, R.drawable.button_selector_search);
        trollyButton = ensureImageView(trollyButton, R.mipmap.search_trolly_normal);
        addCenterView(searchEdit);
        // Super VIP users get only the search button; others also get the cart button.
        if (AppPrefs.isSuperVip()) {
            addViews(new View[]{searchButton});
        } else {
            addViews(new View[]{searchButton, trollyButton});
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // The clear-history footer is added as not selectable, so the list does not deliver it as
        // an item click.
        historyList.addFooterView(createClearHistoryView(), null, false);
        refreshHistory();
        historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
    }

    @Override
    public void initData() {
        refreshTrollyCount();

        searchFragment = new SearchFragment();
        // performSearch calls the fragment kept here, so it needs initData to have run first.
        replaceFragment(searchFragment, R.id.fl_fragment_content);
    }

    @Override
    public int getPageId() {
        return 9;
    }

    private void refreshTrollyCount() {
        // 初始化购物车数量
        TrollyManager.getInstance().loadItems(new SearchTrollyBadgeCallback(this), AppPrefs.getUserId());
    }

    private SearchFragment searchFragment;

    private View createClearHistoryView() {
        View clearView = LayoutInflater.from(currentActivity).inflate(R.layout.item_clearhistory, null);
        clearView.findViewById(R.id.search_history_clear).setOnClickListener(new SearchClearClickListener(this));
        return clearView;
    }

    private ImageView searchButton;
    ImageView trollyButton;
    MyBadgeView badgeView;

    private ImageView createImageView() {
        return new ImageView(this);
    }

    private ImageView ensureImageView(ImageView imageView, int imgResId) {
        if (imageView == null) {
            imageView = createImageView();
            imageView.setImageResource(imgResId);
        }

        return imageView;
    }

    final void refreshHistory() {
        List<String> history = loadHistory();
        // With no entries the list is hidden rather than left empty on screen.
        if (history.size() > 0) {
            historyList.setVisibility(View.VISIBLE);
            historyList.setAdapter(new SearchHistoryAdapter(this, this, R.layout.item_search_history, history));
        } else {
            historyList.setVisibility(View.GONE);
        }
    }

    final void hideHistory() {
        historyList.setVisibility(View.GONE);
    }

    final List<String> loadHistory() {
        List<String> historyList = new ArrayList<String>();
        // TextUtils.split returns an empty array for an empty string, so an empty history yields
        // an empty list rather than one blank entry.
        Collections.addAll(historyList, TextUtils.split(AppPrefs.getSearchHistory(), "\u9955"));
        return historyList;
    }

    private EditText createSearchEdit() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The 5 dp top and bottom margins are converted to device pixels, while the padding of 20
        // below is in raw pixels.
        layoutParams.topMargin = DensityUtil.dpToPx(currentActivity, 5.0F);
        layoutParams.bottomMargin = DensityUtil.dpToPx(currentActivity, 5.0F);
        EditText edit = new EditText(this);
        edit.setBackgroundResource(R.drawable.edittext_style_two);
        edit.setLayoutParams(layoutParams);
        edit.setPadding(20, 0, 20, 0);
        edit.setTextColor(Color.WHITE);
        edit.setSingleLine(true);
        edit.setHintTextColor(getResources().getColor(R.color.bg_gray));
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        edit.setHint(R.string.search_hint);
        // The IME search action gives the keyboard a search key; the listener receives both this
        // activity and the edit.
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setOnEditorActionListener(new SearchEditorActionListener(this, edit));
        edit.setOnClickListener(new SearchCloseClickListener(this));
        return edit;
    }

    private EditText searchEdit;
    private ListView historyList;

    /**
     * 隐藏软键盘.
     */
    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it closed, with
        // HIDE_NOT_ALWAYS as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onActionbarButtonClicked(View v) {
        super.onActionbarButtonClicked(v);
        if (v == searchButton) {
            // The button searches with whatever text is in the box at that moment.
            performSearch(searchEdit.getText().toString());
        } else if (v == trollyButton) {
            Intent intent = new Intent();
            intent.setClass(currentActivity, MainActivity.class);
            // Same cart route as the result page: CLEAR_TOP reuses an existing MainActivity, and
            // the sticky TabChangeEvent waits on the bus until MainActivity reads it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            EventBus.getDefault().postSticky(new TabChangeEvent(TabChangeEvent.Tab.TROLLY));
        }
    }

    final void performSearch(String word) {
        searchEdit.setText(word);
        // 将光标移到结尾
        searchEdit.setSelection(word.length());

        // 隐藏历史搜索列表.
        hideHistory();

        // An empty word stops after hiding the history. Nothing is logged, saved or searched, and
        // the keyboard is left as it is.
        if (word.length() == 0) {
            return;
        }

        // 跳到搜索结果页
        EventLogger.log(getPageId(), "search", word);
        saveHistory(word);
        searchFragment.search(word);
        toggleKeyboard();

    }

    /**
     * A word already in the history keeps its place, and a new one goes to the front. With more
     * than five entries, the text after the last separator, the oldest entry, is cut. Example:
     * stored a,b,c,d,e and a search for f gives f,a,b,c,d,e, six parts, which is trimmed to
     * f,a,b,c,d. A search for c leaves a,b,c,d,e as it is.
     */
    private void saveHistory(String search) {
        String orgHisStr = AppPrefs.getSearchHistory();
        if (orgHisStr.length() == 0) {
            orgHisStr = orgHisStr + search;
            AppPrefs.setSearchHistory(orgHisStr);
        } else {
            String[] names = TextUtils.split(orgHisStr, "\u9955");
            boolean exist = false;
            for (String name : names) {
                if (name.equals(search)) {
                    exist = true;
                }
            }

            if (!exist) {
                orgHisStr = search + "\u9955" + orgHisStr;
            }

            names = orgHisStr.split("\u9955");
            orgHisStr = names.length > 5 ? orgHisStr.substring(0, orgHisStr.lastIndexOf("\u9955")) : orgHisStr;
            AppPrefs.setSearchHistory(orgHisStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that onEventMainThread receives TrollyChangedEvent on the main thread; it
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.exchangeMode = false;
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(TrollyChangedEvent event) {
        refreshTrollyCount();
    }
}
