/*
 * Handles a pick from the catalog chooser by sharing the page range of the chosen entry, with the
 * entry title. Most entries share only their own page.
 */
package com.raldavan.activity;

import android.content.DialogInterface;

import com.raldavan.db.model.CatalogItemModel;

import java.util.List;

class CatalogChoiceListener implements DialogInterface.OnClickListener {

    final ReaderMainActivity activity;
    final List items;

    CatalogChoiceListener(ReaderMainActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CatalogItemModel itemModel = (CatalogItemModel) items.get(i);
        int start = itemModel.getPage();
        // Any entry other than the last gives a one-page range, start to start.
        int end = start;
        // The last listed entry ends right before the next catalog entry on a later page
        if (i == items.size()-1) {
            // The scan starts at the entry's own position and stops at the first later entry with
            // a larger page. For example, page 10 followed by 10, 10, 14 gives the range 10 to 13.
            // If no later page is larger, end stays equal to start.
            int index = activity.catalogList.indexOf(itemModel);
            for (int j=index; j<activity.catalogList.size(); j++) {
                if (activity.catalogList.get(j).getPage() > itemModel.getPage()) {
                    end = activity.catalogList.get(j).getPage() - 1;
                    break;
                }
            }
        }

        activity.sharePages(start, end, itemModel.getTitle());
    }
}
