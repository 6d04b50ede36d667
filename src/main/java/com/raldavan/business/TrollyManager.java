/*
 * Process-wide cache of shopping cart items, backed by the database through DaoManager and synced
 * to the server through BusinessApi. A null cachedItems means not loaded. getOrLoadItems fills it
 * synchronously from the database for the current user, loadItems fills it asynchronously, and
 * fetchItems merges the server cart with local items via TrollyResponseCallback. Adding and
 * removing write the database first and then patch the cached list, while removeUserItems changes
 * only the cache.
 */
package com.raldavan.business;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.ResponseModel;
import com.raldavan.model.TrollyGetRequestModel;
import com.raldavan.model.TrollyModel;
import com.raldavan.model.TrollyRequestModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrollyManager
{
    private static TrollyManager instance = null;
    private List<TrollyItemModel> cachedItems = null;
    private ArrayList<TrollyChangeListener> changeListeners;

    /**
     * When true, each addItem pushes the whole cart to the server.
     */
    public boolean autoSync = false;
    private boolean loaded = false;

    public interface TrollyLoadListener
    {
        void onLoaded(List<TrollyItemModel> items);
    }

    public interface TrollyChangeListener
    {
        void onItemsChanged(List<TrollyItemModel> items);
    }

    private TrollyManager()
    {
    }

    public static synchronized TrollyManager getInstance()
    {
        if (instance == null)
        {
            instance = new TrollyManager();
        }

        return instance;
    }

    private void mergeItems(List<TrollyItemModel> items)
    {
        if (cachedItems != null)
        {
            cachedItems.clear();

            for (TrollyItemModel trollyItem : items)
            {
                cachedItems.add(trollyItem);
            }
        }
        else
        {
            setItems(items);
        }
    }

    private void notifyChanged(List<TrollyItemModel> items)
    {
        if (changeListeners != null)
        {
            Iterator<TrollyChangeListener> listenerIterator = changeListeners.iterator();
            while (listenerIterator.hasNext())
            {
                TrollyChangeListener changeListener = listenerIterator.next();
                changeListener.onItemsChanged(items);
            }
        }
    }

    public List<TrollyItemModel> getItems()
    {
        return cachedItems;
    }

    /**
     * If the cache was empty, the list loaded after the database delete already lacks the item,
     * and the loop finds nothing.
     */
    public void removeItem(int magazineid)
    {
        DaoManager.getInstance().removeTrolly(magazineid);
        cachedItems = getOrLoadItems();

        for (TrollyItemModel trollyItem : cachedItems)
        {
            if (trollyItem.getMagazineid() == magazineid)
            {
                // The break is needed, since continuing a for-each loop after removing from the
                // list would throw ConcurrentModificationException.
                cachedItems.remove(trollyItem);
                break;
            }
        }
    }

    public void addChangeListener(TrollyChangeListener trollyChangeListener)
    {
        if (changeListeners == null)
        {
            changeListeners = new ArrayList<TrollyChangeListener>();
        }
        changeListeners.add(trollyChangeListener);
    }

    /**
     * The listener is reached through TrollyResponseCallback and MagazineDataCallback, or with
     * local items when the server cart is empty or the request fails.
     */
    public void fetchItems(final TrollyLoadListener loadListener)
    {
        TrollyGetRequestModel trollyGetRequestModel = new TrollyGetRequestModel();
        trollyGetRequestModel.setUserhash(AppPrefs.getUserHash());
        trollyGetRequestModel.setUserid(AppPrefs.getUserId());
        trollyGetRequestModel.setUsertoken(AppPrefs.getUserToken());
        BusinessApi.getInstance().fetchCart(trollyGetRequestModel.toString(),
                new TrollyResponseCallback(this, loadListener));
    }

    /**
     * Synchronized on the manager. With no cache, the database read is asynchronous and
     * TrollyDbCallback fills the cache.
     */
    public synchronized void loadItems(TrollyLoadListener loadListener, int userId)
    {
        if (cachedItems != null)
        {
            // 从缓存中读取
            if (loadListener != null)
            {
                loadListener.onLoaded(cachedItems);
            }
        }
        else
        {
            // 从数据库中读取
            DaoManager.getInstance().loadTrolly(userId, new TrollyDbCallback(this,loadListener));
        }
    }

    public void syncToServer(final ResponseCallback<ResponseModel> callback)
    {
        // Logged-out users are skipped without calling the callback.
        if (!AppPrefs.isLoggedIn())
        {
            return;
        }

        cachedItems = getOrLoadItems();
        TrollyRequestModel trollyRequestModel = new TrollyRequestModel();
        trollyRequestModel.setUserid(AppPrefs.getUserId());
        List<TrollyModel> trollyModels = new ArrayList<TrollyModel>();
        // Only magazine ids are sent, and the whole cart each time, not a change; items for
        // magazines 3 and 7 send [3, 7].
        for (int i = 0; i < cachedItems.size(); i++)
        {
            TrollyModel item = new TrollyModel();
            item.setMagazineid(cachedItems.get(i).getMagazineid());
            trollyModels.add(item);
        }
        trollyRequestModel.setMagazines(trollyModels);
        trollyRequestModel.setUserhash(AppPrefs.getUserHash());
        trollyRequestModel.setUsertoken(AppPrefs.getUserToken());

        BusinessApi.getInstance().addToCart(trollyRequestModel.toString(), callback);
    }

    /**
     * 添加商品
     *
     * @param item 商品
     */
    public void addItem(TrollyItemModel item)
    {
        // Guest items are stored with user id 0, which the fetch merge and removeUserItems rely
        // on.
        item.setUserid(AppPrefs.isLoggedIn() ? AppPrefs.getUserId() : 0);
        DaoManager.getInstance().addTrolly(item);

        cachedItems = getOrLoadItems();
        for (TrollyItemModel cachedItem : cachedItems)
        {
            // Null-safe match on magazine id, so re-adding a magazine replaces its cached entry
            // instead of duplicating it.
            if (cachedItem.getMagazineid() == null
                    ? item.getMagazineid() == null
                    : cachedItem.getMagazineid().equals(item.getMagazineid()))
            {
                cachedItems.remove(cachedItem);
                break;
            }
        }
        // Appended at the end, so a replaced item moves to the last position.
        cachedItems.add(item);

        if (autoSync)
        {
            syncToServer(null);
        }
    }

    /**
     * 设置商品列表
     *
     * @param items 商品列表
     */
    public void setItems(List<TrollyItemModel> items)
    {
        // Keeps the caller's list object, which later add and remove calls modify in place.
        cachedItems = items;
    }

    /**
     * Loads from the database first if nothing is cached.
     */
    public boolean containsMagazine(int magazineId)
    {
        cachedItems = getOrLoadItems();
        for (TrollyItemModel trollyItem : cachedItems)
        {
            if (trollyItem.getMagazineid() == magazineId)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps an empty loaded list, whereas resetItems forces a reload from the database. The items
     * leave the database too (after a paid order), or the next start would load them again.
     */
    public void clearItems()
    {
        if (cachedItems != null)
        {
            for (TrollyItemModel trollyItem : cachedItems)
            {
                DaoManager.getInstance().deleteTrolly(trollyItem);
            }
            cachedItems.clear();
        }
    }

    /**
     * The next access reloads from the database.
     */
    public void resetItems()
    {
        cachedItems = null;
    }

    /**
     * Keeps guest items (user id 0) and drops any tied to a user, in the cache only; the database
     * rows remain.
     */
    public void removeUserItems()
    {
        if (cachedItems != null)
        {
            Iterator<TrollyItemModel> iterator = cachedItems.iterator();
            while (iterator.hasNext())
            {
                TrollyItemModel item = iterator.next();
                if (item.getUserid() > 0)
                {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Queries with the current user id, and keeps the result until resetItems or setItems replaces
     * it.
     */
    public List<TrollyItemModel> getOrLoadItems()
    {
        if (cachedItems == null)
        {
            cachedItems = DaoManager.getInstance().queryTrollies(AppPrefs.getUserId());
        }

        return cachedItems;
    }
}
