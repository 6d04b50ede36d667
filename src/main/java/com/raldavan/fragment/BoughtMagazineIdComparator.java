/*
 * Orders bought role items by the stored role value for the current user and each item's magazine
 * id, highest value first.
 */
package com.raldavan.fragment;

import com.raldavan.config.AppPrefs;
import com.raldavan.model.UserRoleItemModel;

import java.util.Comparator;

class BoughtMagazineIdComparator implements Comparator {
    final BoughtFragment boughtFragment;


    BoughtMagazineIdComparator(BoughtFragment boughtFragment) {
        this.boughtFragment = boughtFragment;
    }


    public int compareByMagazineId(UserRoleItemModel m1, UserRoleItemModel m2) {
        // Returns -1 when m1's value is larger, so values 3 and 1 put m1 ahead, and equal values
        // give 0.
        return AppPrefs.getRoleValue(AppPrefs.getUserId(), m1.magazineid) > AppPrefs.getRoleValue(AppPrefs.getUserId(), m2.magazineid) ? -1 : (AppPrefs.getRoleValue(AppPrefs.getUserId(), m1.magazineid) < AppPrefs.getRoleValue(AppPrefs.getUserId(), m2.magazineid) ? 1 : 0);
    }


    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments are cast, so any element that is not a UserRoleItemModel throws
        // ClassCastException.
        return compareByMagazineId((UserRoleItemModel) lhs, (UserRoleItemModel) rhs);
    }
}
