/*
 * Handler callback that keeps MineFragment's cache size text current in response to the messages
 * it receives.
 */
package com.raldavan.fragment;

import android.os.Handler.Callback;
import android.os.Message;

class MineMessageHandler implements Callback {
    final MineFragment mineFragment;


    MineMessageHandler(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // MSG_CACHE_SIZE shows msg.obj as the cache size text; MSG_CACHE_CLEARED recomputes it.
        switch (msg.what) {
            case MineFragment.MSG_CACHE_SIZE:
                // msg.obj must be non-null here, because toString is called on it.
                mineFragment.cacheSizeView.setText(msg.obj.toString());
                break;
            case MineFragment.MSG_CACHE_CLEARED:
                mineFragment.calculateCacheSize();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well. Any other what value
        // falls through with no action.
        return false;
    }
}
