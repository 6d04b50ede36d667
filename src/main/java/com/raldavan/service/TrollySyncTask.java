package com.raldavan.service;

import com.raldavan.business.TrollyManager;

class TrollySyncTask implements Runnable {

    final RaldavanSynService service;

    TrollySyncTask(RaldavanSynService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The null callback means the sync result is not reported.
        TrollyManager.getInstance().syncToServer(null);
    }
}
