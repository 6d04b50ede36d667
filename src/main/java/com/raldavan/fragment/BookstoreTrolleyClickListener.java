/*
 * Adds or removes a bookstore item in the trolley when its trolley button is tapped, then posts a
 * TrollyChangedEvent so the listeners can refresh.
 */
package com.raldavan.fragment;

import android.view.View;

import com.raldavan.R;
import com.raldavan.adapter.ClassContextAdapter;
import com.raldavan.business.TrollyManager;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.event.TrollyChangedEvent;

import de.greenrobot.event.EventBus;

class BookstoreTrolleyClickListener implements ClassContextAdapter.ItemCallback {

    final BookstoreFragment fragment;

    BookstoreTrolleyClickListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOperateClick(View clickedView, int index) {
        //点击车按钮
        final ClassContextItemModel entryModel = fragment.magItems.get(index);
        final int id = entryModel.getMagazineid();
        // checkedMagazines is keyed by magazine id and holds the state from the last trolley load;
        // it is not changed here, so it still shows the state from before this tap.
        if (fragment.checkedMagazines.get(id)) {
            //从购物车列表删除
            TrollyManager.getInstance().removeItem(id);
        } else {
            final TrollyItemModel item = new TrollyItemModel();
            // The new trolley item starts empty and gets its fields from the bookstore entry.
            DaoManager.getInstance().fillMissingFields(entryModel, item);
            //添加到到购物
            TrollyManager.getInstance().addItem(item);
            // Only adding shows a toast; removal is silent.
            fragment.showToast(fragment.getString(R.string.trolly_info_addtrolly_success));
        }
        //发送广播 (the new state: the fragment's handler stores it)
        EventBus.getDefault().post(new TrollyChangedEvent(id, !fragment.checkedMagazines.get(id)));
    }
}
