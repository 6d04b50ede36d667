package com.raldavan.db;

import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Matches incoming items to stored rows by magazine id alone, ignoring user id. A match copies the
 * incoming issue id onto the stored row.
 */
class TrollyItemMerger implements Runnable {
	final DaoManager session;
	final TrollyItemModelDao dao;
	final List items;

	TrollyItemMerger(DaoManager session, TrollyItemModelDao dao, List items) {
		this.session = session;
		this.dao = dao;
		this.items = items;
	}

	@Override
	public void run() {

		QueryBuilder<TrollyItemModel> query = dao.queryBuilder();
		List<TrollyItemModel> resultArrays = query.list();
		// With nothing stored, the whole list is inserted unchanged.
		if (resultArrays.size()>0){
			for (TrollyItemModel obj : (List < TrollyItemModel >)items) {
				boolean flag = false;
				for (TrollyItemModel tr_obj : resultArrays){
					// An incoming item's magazine id must not be null, since equals is called on
					// it.
					if (obj.getMagazineid().equals(tr_obj.getMagazineid())){
						tr_obj.setIssueid(obj.getIssueid());
						flag = true;
						break;
					}
				}
				// Unmatched items are inserted one at a time. Changed stored rows are updated after
				// the loop.
				if (!flag){
					dao.insert(obj);
				}
			}
			dao.updateInTx(resultArrays);
		}
		else{
			dao.insertInTx(items);
		}
	}
}
