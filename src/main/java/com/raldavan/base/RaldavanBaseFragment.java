/*
 * Fragment base on ProgressFragment. Once the host activity is created it runs findViews,
 * setupViews and loadData in that order, and from then on turns visibility hint changes into page
 * In and Out events. Helpers mirror the activity's: Intents built from getActivity(), loading
 * dialogs shown only while attached, child-fragment replacement, and a network-error view whose
 * retry button calls onEmptyClicked through FragmentClickListener.
 */
package com.raldavan.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavan.R;
import com.raldavan.components.DialogHelper;
import com.raldavan.util.EventLogger;
import com.raldavan.fragment.ProgressFragment;
import com.raldavan.widget.CustomToast;

/**
 * A base fragment to handle progress view and navigation.
 */
public abstract class RaldavanBaseFragment extends ProgressFragment {

    /**
     * Stays false until onActivityCreated and is never reset, so visibility hints that arrive
     * earlier log nothing.
     */
    private boolean viewCreated = false;

    /**
     * getView() is null before the view is created or after it is destroyed, so calling this then
     * throws a NullPointerException. The cast is unchecked, so a wrong type fails at the caller's
     * use of the result.
     */
    public final <E extends View> E findView(int id) {
        try {
            return (E) getView().findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    public abstract void findViews();

    /**
     * Uses the child fragment manager, so resourceId must be a container inside this fragment's
     * view; commitAllowingStateLoss means a transaction after state save may be lost.
     */
    public void replaceFragment(Fragment fragment, int resourceId) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(resourceId, fragment);
        ft.commitAllowingStateLoss();
    }

    public void navigateTo(Class<?> clazz) {
        navigateTo(clazz, null);
    }

    /**
     * resultCode is passed as the request code, and a fragment's startActivityForResult returns
     * the result to this fragment's onActivityResult.
     */
    public void navigateForResult(Class<?> clazz, int resultCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, resultCode);
    }

    public void navigateTo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void navigateToAction(String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Skipped while detached, since there would be no activity to host the dialog.
     */
    public void showLoading(String msg, boolean cancelable) {
        if (getActivity() != null) {
            DialogHelper.getInstance().showLoading(msg, getActivity(), cancelable);
        }
    }

    public abstract void setupViews();

    public void navigateToAction(String action) {
        navigateToAction(action, null);
    }

    public abstract void loadData();


    public void showLoading(String msg) {
        if (getActivity() != null) {
            DialogHelper.getInstance().showLoading(msg, getActivity());
        }
    }

    public void showToast(String msg) {
        // Unlike the loading helpers, the activity is not checked here.
        CustomToast.showTextWithDuration(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isStatEnabled() {
        return true;
    }

    public int getPageId() {
        return 0;
    }

    /**
     * Called from setUserVisibleHint when the fragment becomes visible; with the default page id 0
     * nothing is logged.
     */
    public void reportPageIn() {
        if (isStatEnabled() && getPageId() != 0) {
            EventLogger.log(getPageId(), "In", getPageName());
        }
    }

    public String getPageName() {
        return "";
    }

    /**
     * Counterpart of reportPageIn, called when the fragment becomes hidden.
     */
    public void reportPageOut() {
        if (isStatEnabled() && getPageId() != 0) {
            EventLogger.log(getPageId(), "Out", getPageName());
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Retry hook for the network-error button; empty by default.
     */
    public void onEmptyClicked() {

    }

    public void showNetworkError() {
        // Only builds the view while attached to an activity that is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_base_empty, null);
            ((TextView) view.findViewById(R.id.tv_empty)).setText(getString(R.string.error_network_tips));
            Button button = (Button) view.findViewById(R.id.view_custom_empty);
            button.setOnClickListener(new FragmentClickListener(this));
            button.setText(getString(R.string.operate_retry));
            ((ImageView) view.findViewById(R.id.iv_empty)).setImageResource(R.mipmap.icon_no_wifi);
            // showEmptyView from ProgressFragment puts the retry view in place.
            showEmptyView(view);
        }
    }

    public void hideLoading() {
        DialogHelper.getInstance().dismissLoading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the subclass steps so visibility changes during or after them are reported.
        viewCreated = true;
        findViews();
        setupViews();
        loadData();
    }

    /**
     * No page events are sent here; only setUserVisibleHint sends them.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Each visibility change after creation sends one event, so hiding then showing again
        // yields Out and then In.
        if (viewCreated)
        {
            if (isVisibleToUser)
            {
                reportPageIn();
            } else
            {
                reportPageOut();
            }
        }
    }
}
