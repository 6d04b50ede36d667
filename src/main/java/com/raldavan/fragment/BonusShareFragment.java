/*
 * Shows a grid of share platforms for earning red packets and shares a bonus link to the chosen
 * one. Each resume rebuilds the grid from ShareChannels with no flags. If the user is logged in,
 * it then uses the bonus list cached in BonusManager, or fetches it through
 * BonusShareLoadListener, and updateShareItems rebuilds the grid, flagging platforms that already
 * hold a MUTEX bonus. A LoginEvent starts the same bonus load. shareTo fills the share URL
 * template and reports completion to ShareCompleteListener, submitShareTask sends a shared URL as
 * a task request, and openBonusDeal opens BonusDealActivity.
 */
package com.raldavan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.raldavan.R;
import com.raldavan.activity.BonusDealActivity;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.business.BonusManager;
import com.raldavan.business.BonusManager.BonusListListener;
import com.raldavan.business.BusinessApi;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.config.ShareChannels;
import com.raldavan.model.BonusModel;
import com.raldavan.model.ShareItemModel;
import com.raldavan.model.beans.serversent.ShareTaskRequestModel;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.share.ShareHelper;
import com.raldavan.util.DensityUtil;
import com.raldavan.util.HashUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 红包-赚取
 */

public class BonusShareFragment extends RaldavanBaseFragment {


    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    private GridView shareGrid;
    private ShareHelper shareHelper;
    List<ShareItemModel> shareItems;
    /**
     * shareTo writes its current value into the share URL; it stays -1 until assigned.
     */
    int platformId = -1;
    /**
     * Created with the field, before any view exists; updateShareItems and refreshShareItems
     * notify it and then set it on shareGrid.
     */
    private BaseAdapter shareAdapter = new ShareItemAdapter(this);

    /**
     * Receives both bonus lists from updateShareItems whenever neither is null; may stay null.
     */
    private BonusListListener bonusListener;

    public ShareResultListener shareListener;

    @Override
    public void findViews() {
        shareGrid = (GridView) findView(R.id.redPacketGridView);
    }

    public void setBonusListener(BonusListListener bonusListener) {
        this.bonusListener = bonusListener;
    }

    public void setShareListener(ShareResultListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareResultListener {
        void onResult(Object object);
    }

    @Override
    public void setupViews() {
        // AUTO_FIT with a 130 dp column width lets the column count follow the grid width; spacing
        // is 10 dp in both directions.
        shareGrid.setNumColumns(GridView.AUTO_FIT);
        shareGrid.setColumnWidth(DensityUtil.dpToPx(getActivity(), 130));
        shareGrid.setHorizontalSpacing(DensityUtil.dpToPx(getActivity(), 10));
        shareGrid.setVerticalSpacing(DensityUtil.dpToPx(getActivity(), 10));
        shareGrid.setOnItemClickListener(new BonusShareItemClickListener(this));
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bonus_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to the unregister in onDestroy, so a LoginEvent posted
        // while the fragment is paused still reaches onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers LoginEvent to a method of this name on the main thread.
     */
    public void onEventMainThread(LoginEvent event) {
        loadBonusIfLoggedIn();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unflagged list goes in first, so the grid has entries even when the user is logged
        // out or the bonus data has not arrived.
        refreshShareItems();
        loadBonusIfLoggedIn();
        if (AppPrefs.bonusSettings == null) {
        }
    }


    void updateShareItems(List<BonusModel> bonusList, List<BonusModel> filteredBonus) {
        // Either list being null returns before the listener is told; an empty bonusList still
        // reaches the listener but leaves the grid as it was.
        if (bonusList == null || filteredBonus == null) {
            return;
        }

        if (bonusListener != null) bonusListener.onBonusList(bonusList, filteredBonus);

        if (bonusList.size() == 0) {
            return;
        }
        List<ShareItemModel> shareItems = new ArrayList<ShareItemModel>();

        // Platforms that already hold a mutually exclusive bonus
        Map<Integer, Integer> mutualExclusionSites = new HashMap<>();
        for (BonusModel model : bonusList) {
            // Each MUTEX bonus records its platform_src, and the loop below looks up channel index
            // i in that map; e.g. a MUTEX bonus with platform_src 2 flags the channel at index 2
            // with 1, and all others get 0.
            if (model.getBonustype() != null && model.getBonustype().equals("MUTEX")) {
                mutualExclusionSites.put(model.getPlatform_src(), 1);
            }
        }
        int start = 0;
        // In single-type mode the channel at index 0 is left out, the same as in
        // refreshShareItems.
        if (AppUtils.isSingleType()) {
            start = 1;
        }

        for (int i = start; i < ShareChannels.shareChannels.size(); i++) {
            shareItems.add(new ShareItemModel(1, "", mutualExclusionSites.containsKey(i) ? 1 : 0,
                    ShareChannels.shareChannels.get(i).get("platform_name").toString(),
                    Integer.parseInt(ShareChannels.shareChannels.get(i).get("icon_id").toString())));
        }

        // Replaces the field with a new list, while refreshShareItems clears and refills the
        // existing one.
        this.shareItems = shareItems;
        shareAdapter.notifyDataSetChanged();
        shareGrid.setAdapter(shareAdapter);
    }


    final void loadBonusIfLoggedIn() {
        if (AppPrefs.isLoggedIn()) {
            // With a cached list the grid is rebuilt at once, with no network call or loading
            // indicator; a null list starts a fetch with the indicator shown, and a logged-out
            // user gets neither.
            if (BonusManager.getInstance().getBonusList() == null) {
                showLoading(getString(R.string.info_message_loading));
                BonusManager.getInstance().fetchBonus(AppPrefs.getUserId(), BonusManager.TYPE_ALL, new BonusShareLoadListener(BonusShareFragment.this));
            } else {
                updateShareItems(BonusManager.getInstance().getBonusList(), BonusManager.getInstance().getFilteredBonus());
            }
        }
    }

    private void refreshShareItems() {

        if (shareItems == null) shareItems = new ArrayList<ShareItemModel>();
        shareItems.clear();

        int start = 0;
        if (AppUtils.isSingleType()) {
            start = 1;
        }

        for (int i = start; i < ShareChannels.shareChannels.size(); i++) {
            ShareItemModel model = new ShareItemModel(1, "", 0,
                    ShareChannels.shareChannels.get(i).get("platform_name").toString(),
                    Integer.parseInt(ShareChannels.shareChannels.get(i).get("icon_id").toString()));
            shareItems.add(model);
        }
        shareAdapter.notifyDataSetChanged();
        shareGrid.setAdapter(shareAdapter);
    }



    void shareTo(final SHARE_MEDIA type) {
        // A new ShareHelper is created for each share and kept in shareHelper.
        shareHelper = new ShareHelper(getActivity(), type);
        // String.replace swaps every literal occurrence of each placeholder: {type} always becomes
        // 0, {platform} takes platformId, and {urlid} takes a fresh token from createShareToken.
        String shareUrl = "{shareserver}/BonusShare/index.html?type={type}&uid={uid}&platform={platform}&urlid={urlid}";
        shareUrl = shareUrl.replace("{shareserver}", AppPrefs.getShare()).
                replace("{type}", "0").replace("{uid}", AppPrefs.getUserId() + "").replace("{platform}", platformId + "").replace("{urlid}", createShareToken());
        String shareContext = getString(R.string.bonus_exchange_sns);
        // The completion listener receives the platform and the final URL.
        shareHelper.share(type, getString(R.string.app_name), shareContext, shareUrl, R.mipmap.bonus_share, new ShareCompleteListener(this, type, shareUrl));
    }




    void submitShareTask(String url) {
        showLoading(getString(R.string.info_message_loading));
        ShareTaskRequestModel requestModel = new ShareTaskRequestModel();
        requestModel.setShareurl(url);
        // The request model is sent as its toString() text; the response goes to
        // ShareTaskCallback.
        BusinessApi.getInstance().fetchShareTask(requestModel.toString(), new ShareTaskCallback(this));
    }

    final void openBonusDeal() {
        Intent i = new Intent(getActivity(), BonusDealActivity.class);
        // setFlags replaces any existing flags, and FLAG_ACTIVITY_REORDER_TO_FRONT brings an
        // already running BonusDealActivity in this task to the front instead of starting a new
        // one.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("get_bonus", true);
        startActivity(i);
    }

    private String createShareToken() {
        // Hashes the current millisecond time together with AppPrefs.sessionId, so the input
        // changes from one millisecond to the next.
        return HashUtils.hash(System.currentTimeMillis() + AppPrefs.sessionId);
    }
}
