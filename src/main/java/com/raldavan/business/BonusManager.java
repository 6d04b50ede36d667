/*
 * Process-wide singleton that caches the current user's bonus list and a paid-only view of it.
 * fetchBonus serves the cache once filteredBonus exists; otherwise it chains two server requests.
 * The first asks for pending bonuses and its reply only sets hasMore. The second asks for
 * TYPE_ALL, and its reply, through BonusFetchCallback, replaces bonusList and refilters it.
 * postOrder starts a create-order, pay and refetch chain carried by BonusOrderCallback and its
 * follow-ups. reset drops the cache so the next fetchBonus goes back to the server.
 */
package com.raldavan.business;

import com.raldavan.config.AppPrefs;
import com.raldavan.model.BonusModel;
import com.raldavan.model.PhoneBonusRequstModel;
import com.raldavan.model.UidBonusRequestModel;
import com.raldavan.model.beans.serversent.BaseBean;
import com.raldavan.model.beans.serversent.IOrderMagzine;
import com.raldavan.model.beans.serversent.OrderRequestModel;
import com.raldavan.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BonusManager {
    /**
     * TYPE_PENDING and TYPE_NONE share the value 0.
     */
    public static final int TYPE_PENDING = 0;

    public static final int TYPE_PAID = 1;

    /**
     * 所有的红包
     */
    public static final int TYPE_ALL = 999;

    public static final int TYPE_NONE = 0;
    private List<BonusModel> bonusList = null;
    private ArrayList<BonusModel> filteredBonus = null;

    private static BonusManager instance;

    private ArrayList<BonusCountListener> countListeners;
    public boolean hasMore = false;

    private BonusManager()
    {
    }

    /**
     * Synchronized so only one instance is built; settings are requested only at that first
     * creation.
     */
    public static synchronized BonusManager getInstance()
    {
        if (instance == null)
        {
            instance = new BonusManager();
            loadSettings();
        }

        return instance;
    }

    private static void loadSettings() {
        // Skips the request when settings are already held. If the request fails,
        // BonusSettingCallback leaves them null and nothing here asks again.
        if (AppPrefs.bonusSettings == null) {
            BusinessApi.getInstance().fetchBonusSettings(new BaseBean().toString(), new BonusSettingCallback());
        }
    }

    /**
     * Reuses one list object, clearing and refilling it, so lists handed out earlier change as
     * well. Example: entries with statuses 0, 1, 1 filtered by TYPE_PAID give the last two. With
     * no bonusList, the previous contents stay as they were.
     */
    public List<BonusModel> filterByStatus(int statusFilter)
    {
        if (filteredBonus == null) {
            filteredBonus = new ArrayList<BonusModel>();
        }
        if (getBonusList() != null)
        {
            filteredBonus.clear();
            Iterator<BonusModel> iterator = getBonusList().iterator();
            while (iterator.hasNext())
            {
                BonusModel bonusModel = iterator.next();
                if (bonusModel.getBonusstatus() == statusFilter)
                {
                    filteredBonus.add(bonusModel);
                }
            }
        }
        return filteredBonus;
    }

    private void notifyCountChanged()
    {
        Iterator<BonusCountListener> iterator = countListeners.iterator();
        while (iterator.hasNext())
        {
            BonusCountListener listener = iterator.next();
            listener.onCountChanged(getBonusList().size());
        }
    }

    private void requestBonusList(String postData, int filterType, BonusListListener callback)
    {
        BusinessApi.getInstance().fetchBonus(postData, filterType, new BonusFetchCallback(this, callback));
    }

    /**
     * get bonus list
     */
    public void fetchBonus(int userId, int filterType, BonusListListener callback)
    {
        // A non-null filteredBonus, set by any earlier successful fetch or filter, counts as a
        // loaded cache, and the listener then gets the cached lists without a request.
        if (filteredBonus != null)
        {
            if (callback != null)
            {
                callback.onBonusList(bonusList, filteredBonus);
            }
        }
        else
        {
            fetchBonusForUid(userId, callback);
        }
    }

    /**
     * get bonus list
     */
    public void fetchBonusForUid(int userId, BonusListListener callback)
    {
        // The BonusListener wrapper issues the TYPE_ALL request after this one returns, so the
        // caller hears only the second reply.
        requestUidBonus(userId, TYPE_PENDING, new BonusListener(this, userId, callback));
    }

    public void postOrder(int fee, List<IOrderMagzine> magzines, final BonusCountListener callback)
    {
        OrderRequestModel orderRequestModel = new OrderRequestModel();
        orderRequestModel.setUserid(AppPrefs.getUserId());
        orderRequestModel.setUserhash(AppPrefs.getUserHash());
        orderRequestModel.setUsertoken(AppPrefs.getUserToken());
        // The amount field gets TYPE_NONE, i.e. 0. The fee travels separately to
        // BonusOrderCallback, which sends it with the pay request.
        orderRequestModel.setAmount(TYPE_NONE);
        orderRequestModel.setOrdertype(2);
        orderRequestModel.setMagdata(magzines);
        BusinessApi.getInstance().createOrder(orderRequestModel.toString(), new BonusOrderCallback(this, fee, callback));
    }

    /**
     * Null listeners are ignored, and the list is created on first use.
     */
    public void addCountListener(BonusCountListener listener)
    {
        if (listener != null)
        {
            if (countListeners == null)
            {
                countListeners = new ArrayList<BonusCountListener>();
            }
            countListeners.add(listener);
        }
    }

    public void requestPhoneBonus(String phone, BonusListListener callback)
    {
        PhoneBonusRequstModel
                phoneBonusRequstModel = new PhoneBonusRequstModel();
        phoneBonusRequstModel.setStatusfilter(TYPE_PENDING);
        phoneBonusRequstModel.setMobile(phone);
        // The body's statusfilter is pending while TYPE_PAID goes as the fetch's filterType. The
        // reply still replaces the shared bonusList through BonusFetchCallback.
        requestBonusList(phoneBonusRequstModel.toString(), TYPE_PAID, callback);
    }

    public void setBonusList(List<BonusModel> bonusList)
    {
        this.bonusList = bonusList;
    }

    public List<BonusModel> getFilteredBonus()
    {
        return filteredBonus;
    }

    public void requestUidBonus(int userId, int filterType, BonusListListener callback)
    {
        UidBonusRequestModel uidBonusRequestModel = new UidBonusRequestModel();
        uidBonusRequestModel.setUserhash(AppPrefs.getUserHash());
        // The status goes in the request body, and the fetch's filterType is always TYPE_NONE
        // here. The session id sent is the one generated at app start.
        uidBonusRequestModel.setStatusfilter(filterType);
        uidBonusRequestModel.setUserid(userId);
        uidBonusRequestModel.setUsertoken(AppPrefs.getUserToken());
        uidBonusRequestModel.setSessionid(AppPrefs.sessionId);
        requestBonusList(JsonUtil.toJsonString(uidBonusRequestModel), TYPE_NONE, callback);
    }

    public List<BonusModel> getBonusList()
    {
        return bonusList;
    }

    /**
     * Clearing filteredBonus is what makes the next fetchBonus go to the server again.
     */
    public void reset()
    {
        bonusList = null;
        filteredBonus = null;
        hasMore = false;
    }

    public interface BonusListListener
    {
        void onBonusList(List<BonusModel> bonusModels, List<BonusModel> filterBonusList);
    }

    public interface BonusCountListener
    {
        void onCountChanged(int count);
    }
}
