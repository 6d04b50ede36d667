package com.raldavan.db;

import java.util.List;

class RecentReadSaveTask implements Runnable
{
    final DaoManager manager;
    final List items;

    RecentReadSaveTask(DaoManager manager, List items)
    {
        this.manager = manager;
        this.items = items;
    }

    @Override
    public void run()
    {
        // The list goes to the download dao as given; element types are not checked here.
        manager.downloadDao().deleteInTx(items);
    }
}
