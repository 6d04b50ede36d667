/*
 * A FragmentActivity base that swaps a fragment into a container view, holds two flags with plain
 * getters and setters, and offers a typed view lookup. replaceFragment does nothing once the
 * activity is finishing. Neither flag is read anywhere else in this class.
 */
package com.raldavan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class BaseActivity extends FragmentActivity {
    protected boolean transitionEnabled = true;
    protected boolean slideBackEnabled = false;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void replaceFragment(Fragment fragment, int resourceId) {

        // No transaction is started while the activity is finishing.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(resourceId, fragment);
            // Commits even after the state has been saved, so the transaction may be lost.
            ft.commitAllowingStateLoss();
        }
    }

    public boolean isTransitionEnabled() {
        return transitionEnabled;
    }

    public void setTransitionEnabled(boolean transitionEnabled) {
        this.transitionEnabled = transitionEnabled;
    }

    public boolean isSlideBackEnabled() {
        return slideBackEnabled;
    }

    public void setSlideBackEnabled(boolean slideBackEnabled) {
        this.slideBackEnabled = slideBackEnabled;

    }

    /**
     * The cast to E is unchecked because of erasure, so a wrong type does not fail inside this
     * method; it surfaces as a ClassCastException where the caller uses the result.
     */
    public final <E extends View> E findView(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }
}
