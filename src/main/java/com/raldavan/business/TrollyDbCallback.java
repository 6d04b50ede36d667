/*
 * Receives cart items loaded from the database, makes them the manager's cache and passes them to
 * the load listener. A failure is ignored, so the listener is never called in that case.
 */
package com.raldavan.business;

import com.raldavan.business.Callbacks.TrollyCallback;
import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

class TrollyDbCallback implements TrollyCallback {
    final TrollyManager manager;
    final TrollyManager.TrollyLoadListener listener;

    TrollyDbCallback(TrollyManager manager,TrollyManager.TrollyLoadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onTrollyList(List<TrollyItemModel> trollies) {
        manager.setItems(trollies);

        if (listener != null) {
            listener.onLoaded(trollies);
        }
    }
}
