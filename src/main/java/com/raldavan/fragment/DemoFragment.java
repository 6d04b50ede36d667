/*
 * Inflates and returns the fragment_demo layout and does nothing else.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavan.R;

public class DemoFragment extends Fragment {

    @Override
    public @android.support.annotation.Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_demo, container, false);

        return view;
    }

}
