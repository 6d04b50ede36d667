/*
 * Opens the reader for a tapped magazine in the choice list, then forwards the same click to an
 * optional listener set on ChoiceMagFragment.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.raldavan.activity.ReaderMainActivity;
import com.raldavan.db.model.ClassContextItemModel;

class ChoiceMagItemClickListener implements OnItemClickListener {
    final ChoiceMagFragment choiceFragment;


    ChoiceMagItemClickListener(ChoiceMagFragment choiceFragment) {
        this.choiceFragment = choiceFragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's items, so it must fall within that list.
        ClassContextItemModel itemModel = choiceFragment.magAdapter.getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("classitem", itemModel);
        ReaderMainActivity.start(choiceFragment.getActivity(), bundle);

        // The extra listener runs after the reader is started, and only when it is non-null.
        if (choiceFragment.itemClickListener != null) {
            choiceFragment.itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
