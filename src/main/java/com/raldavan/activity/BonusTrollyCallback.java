/*
 * Handles the loaded cart items for the bonus deal screen: a non-empty list becomes product models
 * shown in the deal fragment, and an empty one sends the screen to the library fragment.
 */
package com.raldavan.activity;

import com.raldavan.business.TrollyManager;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.TrollyItemModel;

import java.util.ArrayList;
import java.util.List;

class BonusTrollyCallback implements TrollyManager.TrollyLoadListener {
    final BonusDealActivity activity;
    BonusTrollyCallback(final BonusDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<TrollyItemModel> items) {
        if (items.size() > 0) {
            List<ClassContextItemModel> products = new ArrayList<ClassContextItemModel>();
            for (TrollyItemModel trollyItem : items) {
                // Each cart entry gets a new product model filled from it through the DAO manager,
                // so the product list keeps the input order and size.
                ClassContextItemModel item = new ClassContextItemModel();
                DaoManager.getInstance().fillMissingFields(trollyItem, item);
                products.add(item);
            }
            activity.showDealFragment(products);
        } else {
            activity.showLibraryFragment(); // 购物车为空
        }
    }
}
