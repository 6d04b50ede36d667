/*
 * Shows the user's bonus balance and a grid of magazine items. onResume takes the bonus count from
 * BonusManager's cached list, or starts a fetch when no list exists yet. showBonusCount turns the
 * count into the button label and the balance text. initData sends an order request through
 * BusinessApi, and BonusOrdersCallback receives the result. findIssue and getCoverUrl look
 * magazines up in magazineData, and setupAdapter binds items to the grid. The grid has 6 columns
 * in landscape and 4 otherwise, and it is rebuilt on every configuration change.
 */
package com.raldavan.activity;

import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.adapter2.SimpleListAdapter;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.components.SpacingItemDecoration;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.business.BonusManager;
import com.raldavan.business.BusinessApi;
import com.raldavan.model.MagazineDataModel;
import com.raldavan.model.MagazineDataResponeModel;
import com.raldavan.model.beans.serversent.GetOrderRequestModel;
import com.raldavan.util.DensityUtil;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

/**
 * 我的红包界面
 */
public class BonusDetailActivity extends RaldavanBaseActivity  {
    private TextView exchangeButton;
    private TextView balanceText;
    
    private SuperRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    SimpleListAdapter<RedPacketItem> adapter;
    /**
     * Last known bonus count; it stays 0 until BonusManager has a list.
     */
    int bonusCount = 0;

    /**
     * findIssue and getCoverUrl scan its data list by magazine id.
     */
    MagazineDataResponeModel magazineData = new MagazineDataResponeModel();
    ArrayList<RedPacketItem> items = new ArrayList<>();

    final void showBonusCount(int count) {

        // Any count above zero offers exchange, while zero or a negative count offers getting a
        // bonus. For example, count 3 gives the exchange label and a balance text formatted with
        // 3.
        if (count > 0) {
            exchangeButton.setText(getString(R.string.exchange_magzine));
        } else {
            exchangeButton.setText(getString(R.string.get_redpacket));
        }
        
        balanceText.setText(String.format(getString(R.string.my_redpacket_count), count));
        
    }

    /**
     * Reuses the recycler's custom empty view: full width, pinned to the top with a 10 dp margin
     * converted to pixels, and showing tips.
     */
    final void showEmptyView(String tips) {
        TextView noRedBox = (TextView) recyclerView.findViewById(R.id.view_custom_empty);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.topMargin = DensityUtil.dpToPx(currentActivity, 10.0F);
        noRedBox.setLayoutParams(params);
        noRedBox.setText(tips);
    }

    /**
     * Linear scan that returns the first issue of the first record whose magazineid matches, or
     * null when none matches. A matching record must hold at least one issue, or get(0) throws.
     */
    final ClassContextItemModel findIssue(int magezineId) {
        for (MagazineDataModel record : magazineData.data) {
            if (magezineId == record.magazineid) {
                return record.issueinfo.get(0);
            }
        }
        return null;
    }
    
    final String getCoverUrl(int magezineId) {
        for (MagazineDataModel record : magazineData.data) {
            if (magezineId == record.magazineid) {
                ClassContextItemModel issueInfo = record.issueinfo.get(0);
                // Each placeholder is replaced in turn. For example, page url P, path a, magazine
                // 5 and issue 12 give P/a/5/5-12/cover_small.mg. The method returns an empty
                // string when no record matches.
                String coverUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg";
                return coverUrl
                    .replace("{pageServer}", AppPrefs.getPageUrl())
                    .replace("{path}", issueInfo.getPath())
                    .replace("{magazineid}", String.valueOf(issueInfo.getMagazineid()))
                    .replace("{issueid}", String.valueOf(issueInfo.getIssueid()));
            }
        }

        return "";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bonus_details;
    }

    @Override
    public void findViews() {
        // These views must be found here, before setupViews uses them.
        exchangeButton = (TextView)findView(R.id.btnExchange);
        balanceText = (TextView)findView(R.id.tv_bonus_count);
        recyclerView = (SuperRecyclerView) findView(R.id.rc_magitem);
        
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setTitleText(getString(R.string.my_redpacket));
        updateLayoutManager();
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        recyclerView.setRefreshListener(new BonusRefreshListener(this));

        exchangeButton.setOnClickListener(new BonusDetailClickListener(this));

        showEmptyView(getString(R.string.redpacket_no_exchange));
    }

    @Override
    public void initData() {
        requestOrders();
    }

    @Override
    public int getPageId() {
        return 44;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutManager();
    }

    /**
     * Builds a new layout manager on each call, so the column count follows the current
     * orientation: 6 in landscape, 4 otherwise.
     */
    private void updateLayoutManager() {
        if (AppUtils.getOrientationValue() == AppUtils.landscapeValue) {
            layoutManager = new GridLayoutManager(currentActivity, 6);
        } else {
            layoutManager = new GridLayoutManager(currentActivity, 4);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBonusCount();
    }

    private void loadBonusCount() {
        // A null list means no bonuses have been fetched yet. In that case the stored count (0 on
        // the first visit) is shown at once and bonuses of every type are fetched with
        // BonusCountCallback. Otherwise the filtered list is counted directly.
        if (BonusManager.getInstance().getBonusList() == null) {
            showBonusCount(bonusCount);

            BonusManager.getInstance().fetchBonus(AppPrefs.getUserId(), BonusManager.TYPE_ALL, new BonusCountCallback(this));
        } else {
            bonusCount = BonusManager.getInstance().getFilteredBonus().size();
            showBonusCount(bonusCount);
        }
    }

    final void setupAdapter() {
        // Makes a new adapter over items on each call; item clicks go to BonusItemClickListener.
        adapter = new BonusDetailAdapter(this,currentActivity, items, R.layout.item_issue_name);
        adapter.setOnItemClickListener(new BonusItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    final void requestOrders() {
        // Builds the order query from the stored user id, hash and token, with order status 1 and
        // year 0. It is sent in the model's string form.
        GetOrderRequestModel model = new GetOrderRequestModel();
        model.setUserid(AppPrefs.getUserId());
        model.setUserhash(AppPrefs.getUserHash());
        model.setOrderstatus(1);
        model.setUsertoken(AppPrefs.getUserToken());
        model.setYear(0);
        BusinessApi.getInstance().fetchOrders(model.toString(), new BonusOrdersCallback(this));
    }

    /**
     * Row data for the adapter: a magazine id and a display title.
     */
    class RedPacketItem {
        private int magazineId;
        private String title;

        public int getMagazineId() {
            return magazineId;
        }

        public void setMagazineId(int magazineId) {
            this.magazineId = magazineId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

    }
}
