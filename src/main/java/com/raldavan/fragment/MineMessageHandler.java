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
        // what 1 shows msg.obj as the cache size text; what 2 recomputes it.
        switch (msg.what) {
            case 1:
                mineFragment.cacheSizeView.setText(msg.obj.toString());
                break;
            case 2:
                mineFragment.calculateCacheSize();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
