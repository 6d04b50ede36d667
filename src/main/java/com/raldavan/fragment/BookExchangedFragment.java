/*
 * Fragment that shows a grid layout, inflated unattached so the fragment host adds it to the
 * container. getFragment returns the fragment itself, and its type is 0, the same as the
 * phone-binding fragment.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavan.R;
import com.raldavan.base.BaseFragment;

public class BookExchangedFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gridview, container, false);
        return view;
    }

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public int getFragmentType() {
		return 0;
	}
}
