/*
 * Binds issue cells in KindFragment's issue grid. Each cell shows the issue name, hides the
 * magazine name and loads a small cover from the page server.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.view.View;

import com.raldavan.R;
import com.raldavan.adapter2.SimpleListAdapter;
import com.raldavan.adapter2.ViewHolder;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.ClassContextItemModel;

import java.util.Collection;

class KindClassAdapter extends SimpleListAdapter<ClassContextItemModel> {
    final KindFragment kindFragment;

    KindClassAdapter(KindFragment kindFragment, Context context, Collection<ClassContextItemModel> items, int layoutId) {
        super(context, items, layoutId);
        this.kindFragment = kindFragment;
    }


    @Override
    public void convert(ViewHolder holder, ClassContextItemModel item) {
        // String.replace changes every occurrence, so both {magazineid} slots are filled. For
        // example, page server S, path p, magazine 7 and issue 30 give S/p/7/7-30/cover_small.mg.
        String url = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg".replace("{pageServer}", AppPrefs.getPageUrl()).replace("{path}", item.getPath())
                .replace("{magazineid}", String.valueOf(item.getMagazineid())).replace("{issueid}", String.valueOf(item.getIssueid()));
        // Both views get their visibility set on every bind, so a reused row view always ends up
        // in the same state.
        holder.getView(R.id.tv_magname).setVisibility(View.GONE);
        holder.getView(R.id.tv_issuename).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_issuename, item.getIssuename());
        holder.loadImage(R.id.iv_cover, url);
    }
}
