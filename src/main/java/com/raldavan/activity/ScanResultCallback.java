/*
 * Handles the QR code lookup on the scan result screen. Null data shows an error view. In exchange
 * mode the results go to a bonus deal fragment. Otherwise they go to the magazine choice fragment,
 * the first magazine is added to the trolley if missing, and shop or share builds may ask to
 * switch class context. TrollyChangedEvent tells other screens when the trolley changed.
 */
package com.raldavan.activity;

import android.util.SparseIntArray;

import com.raldavan.R;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.fragment.BonusDealFragment;
import com.raldavan.fragment.ChoiceMagFragment;
import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.business.TrollyManager;
import com.raldavan.model.QrcodeResponseModel;
import com.raldavan.model.event.TrollyChangedEvent;

import de.greenrobot.event.EventBus;

class ScanResultCallback implements ResponseCallback<QrcodeResponseModel> {

    final ScannerResultActivity activity;

    ScanResultCallback(ScannerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(QrcodeResponseModel response) {
        if (response.getData() == null) {
            activity.showEmptyView(activity.getString(R.string.scan_result_exception_notice));
        } else {
            activity.showFragmentContent();
            // When AppUtils.exchangeMode is set, results go to the bonus deal fragment with empty
            // quantities, and the trolley and dialog steps below are skipped.
            if (AppUtils.exchangeMode) {
                BonusDealFragment.BonusDealFragmentBuilder builder = new BonusDealFragment.BonusDealFragmentBuilder();
                builder.quantities(new SparseIntArray()).dataSource(response.getData()).dataChangeListener(new ScanSelectionListener(this));
                activity.replaceFragment(builder.build(), R.id.fl_fragment_content);
            } else {
                // The choice fragment is built and attached only on the first response. Later
                // responses just reload its items.
                if (activity.choiceFragment == null) {
                    activity.choiceFragment = new ChoiceMagFragment();
                    activity.choiceFragment.loadItems(response.getData());
                    activity.choiceFragment.setItemClickListener(new ChoiceMagItemClickListener(this));
                    activity.replaceFragment(activity.choiceFragment, R.id.fl_fragment_content);
                } else {
                    activity.choiceFragment.loadItems(response.getData());
                }

                // An empty list still shows the fragment but skips the trolley and dialog steps,
                // because both need item 0.
                if (response.getData().isEmpty()) {
                    return;
                }
                // Only the first result is added to the trolley or offered in the dialog.
                ClassContextItemModel classContextItemModel = response.getData().get(0);
                boolean added = TrollyManager.getInstance().containsMagazine(classContextItemModel.getMagazineid());
                if (!added) {
                    // The current user id is set before the fields are copied into the trolley
                    // item, so the stored item carries it.
                    classContextItemModel.setUserid(AppPrefs.getUserId());
                    TrollyItemModel model = new TrollyItemModel();
                    DaoManager.getInstance().fillMissingFields(classContextItemModel, model);
                    TrollyManager.getInstance().addItem(model);
                    EventBus.getDefault().post(new TrollyChangedEvent(classContextItemModel.getMagazineid(), true));
                }

                // Super VIP users and builds that are neither shop nor share type never see the
                // dialog.
                if (!AppPrefs.isSuperVip() && (AppUtils.isShopType() || AppUtils.isShareType())) {
                    // The dialog appears when no class context is saved, or when the saved one is
                    // for a different magazine. A matching magazine shows nothing.
                    if (AppPrefs.classContext != null) {
                        if (!AppPrefs.classContext.getMagazineid().equals(classContextItemModel.getMagazineid())) {
                            activity.showMagazineDialog(classContextItemModel);
                        }
                    } else {
                        activity.showMagazineDialog(classContextItemModel);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String s) {
        // A failed request shows a fixed failure message, not the server's text.
        activity.showEmptyView(activity.getString(R.string.scan_request_failure));
    }
}
