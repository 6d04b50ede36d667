/*
 * Fragment that shows the same phone-binding layout. It inflates the layout without attaching it
 * and returns it for the fragment host to place. getFragment returns the fragment itself, and its
 * type is 0.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavan.R;
import com.raldavan.base.BaseFragment;

public class BindPhoneFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only delegates to the base class.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the host adds the returned view to the container itself.
        View view = inflater.inflate(R.layout.custom_view_bindphone, container, false);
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
