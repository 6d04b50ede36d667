/*
 * Lists the magazines the logged-in user has bought in a grid. Each cover shows a badge from a
 * stored flag for that magazine, and is filtered and marked when its access time has run out.
 * loadBoughtMagazines drives every reload, on load, retry, login, BougtChangedEvent and
 * UpdateMagzineEvent. It either shows an empty view when logged out or sends the user's id, hash
 * and token as JSON to fetchUserRole. The inner adapter reads the shared magazines list and the
 * expiredFlags and downloadedFlags maps, which markExpired and loadDownloadedFlags fill by
 * magazine id.
 */
package com.raldavan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.business.BusinessApi;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.MagazineDataModel;
import com.raldavan.model.UserRoleItemModel;
import com.raldavan.model.beans.serversent.UserRole;
import com.raldavan.model.event.BougtChangedEvent;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.model.event.UpdateMagzineEvent;
import com.raldavan.util.EventLogger;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.Prefs;
import com.raldavan.util.TimeUtil;
import com.raldavan.views.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoughtFragment extends GridListFragment {

    BoughtAdapter boughtAdapter;
    /**
     * Shared with BoughtAdapter, whose item count and rows come straight from it.
     */
    List<MagazineDataModel> magazines = new ArrayList<>();
    /**
     * Magazine id to expired; entries are only added or overwritten in this class, never removed.
     */
    private SparseBooleanArray expiredFlags = new SparseBooleanArray();
    SparseBooleanArray downloadedFlags = new SparseBooleanArray();

    void sortRoles(List<UserRoleItemModel> roles) {

        // Sorts in place, so the caller's list order changes.
        Collections.sort(roles, new BoughtMagazineIdComparator(this));
    }

    /**
     * A magazine is expired only when now is past the value stored for this user and magazine id.
     * Example: now 1000 with stored 1200 gives false, stored 900 gives true, and equal values
     * count as not expired.
     */
    void markExpired(List<MagazineDataModel> roles) {
        int now = TimeUtil.getCurrentTime();
        for (MagazineDataModel role : roles) {
            if (now <= AppPrefs.getRoleValue(AppPrefs.getUserId(), role.magazineid)) {
                expiredFlags.put(role.magazineid, false);
            } else {
                expiredFlags.put(role.magazineid, true);
            }
        }
    }

    void loadDownloadedFlags(List<MagazineDataModel> magazines) {
        for (MagazineDataModel mag : magazines) {
            // Defaults to false when nothing is stored; in the adapter this flag shows the update
            // badge.
            boolean value = Prefs.getBoolean(AppPrefs.MAGAZINE_TAG_KEY + mag.magazineid, false);
            downloadedFlags.put(mag.magazineid, value);
        }
    }

    final void showBoughtEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_base_empty, null);
        showEmptyView(emptyView);
    }

    final void loadBoughtMagazines() {
        // When logged out no request is made, and the empty view replaces the list.
        if (!AppPrefs.isLoggedIn()) {
            showBoughtEmptyView();
        } else {
            UserRole role = new UserRole();
            role.setUserid(AppPrefs.getUserId());
            role.setUserhash(AppPrefs.getUserHash());
            role.setUsertoken(AppPrefs.getUserToken());

            // The credentials from AppPrefs are sent as one JSON string.
            String params = JsonUtil.toJsonObject(role).toString();
            BusinessApi.getInstance().fetchUserRole(params, new BoughtUserRoleCallback(this));
        }
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        // Announces the BOOKSTORE tab each time the content view is created.
        EventBus.getDefault().post(new TabChangeEvent(TabChangeEvent.Tab.BOOKSTORE));

    }

    @Override
    public void setupViews() {
        super.setupViews();
        recyclerView.setRefreshListener(new BoughtRefreshListener(this));
        // The adapter reads magazines at bind time, so filling that list and notifying is enough
        // to refresh rows.
        boughtAdapter = new BoughtAdapter();
        TextView emptyView = (TextView) recyclerView.findViewById(R.id.view_custom_empty);
        emptyView.setText(getString(R.string.error_message_load_fail_and_refresh));
    }

    @Override
    public void loadData() {
        loadBoughtMagazines();
    }

    @Override
    public int getPageId() {
        return 3;
    }

    @Override
    public void onEmptyClicked() {
        super.onEmptyClicked();
        loadBoughtMagazines();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Logs entry with page id 3 once per fragment creation.
        EventLogger.log(getPageId(), "In", getPageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(BougtChangedEvent event) {
        loadBoughtMagazines();
    }

    public void onEventMainThread(LoginEvent event) {
        loadBoughtMagazines();
    }

    public void onEventMainThread(UpdateMagzineEvent event) {
        loadBoughtMagazines();
    }

    class BoughtAdapter extends RecyclerView.Adapter<BoughtAdapter.BoughtViewHolder> {

        final BoughtFragment fragment = BoughtFragment.this;

        @Override
        public BoughtViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(final BoughtViewHolder holder, int position) {
            MagazineDataModel m = magazines.get(position);
            // Only the first issue of each magazine is shown; an empty issueinfo list throws here.
            ClassContextItemModel item = m.issueinfo.get(0);
            // Example: page URL P, path "m", magazine 12 and issue 34 give
            // P/m/12/12-34/cover_small.mg.
            final String coverUrl =
                    "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg"
                            .replace("{pageServer}", AppPrefs.getPageUrl())
                            .replace("{path}", item.getPath())
                            .replace("{magazineid}", String.valueOf(item.getMagazineid()))
                            .replace("{issueid}", String.valueOf(item.getIssueid()));

            // Both branches set visibility and the color filter because holders are recycled and
            // would otherwise keep the previous row's state.
            if (downloadedFlags.get(m.magazineid, false)) {
                holder.updateBadge.setVisibility(View.VISIBLE);
            } else {
                holder.updateBadge.setVisibility(View.GONE);
            }

            if (expiredFlags.get(m.magazineid, false)) {
                holder.coverImage.setColorFilter(Color.parseColor("#B3000000"));
                holder.outdateBadge.setVisibility(View.VISIBLE);
            } else {
                holder.coverImage.setColorFilter(null);
                holder.outdateBadge.setVisibility(View.GONE);
            }

            holder.titleText.setText(item.getMagazinename());
            // A new listener on each bind carries this row's issue, magazine and holder.
            holder.coverImage.setOnClickListener(new BoughtReadClickListener(this, item, m, holder));

            ImageLoader.getInstance()
                    .loadCover(holder.coverImage, coverUrl);
        }

        @Override
        public int getItemCount() {
            return magazines.size();
        }

        public BoughtViewHolder createHolder(ViewGroup parent, int position) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bought, parent, false);
            return new BoughtViewHolder(itemView);
        }

        class BoughtViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImage;
            ImageView updateBadge;
            ImageView outdateBadge;
            View coverContainer;
            TextView titleText;

            public BoughtViewHolder(View itemView) {
                super(itemView);
                coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
                updateBadge = (ImageView) itemView.findViewById(R.id.iv_icon_update);
                outdateBadge = (ImageView) itemView.findViewById(R.id.iv_icon_outdate);
                coverContainer = itemView.findViewById(R.id.ll_cover_container);
                titleText = (TextView) itemView.findViewById(R.id.tv_magname);
            }

        }
    }
}
