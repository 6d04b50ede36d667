/*
 * Runs one page query for class context rows on whichever thread executes it. It selects rows
 * whose class id equals classId and whose id is greater than afterId, and keeps at most 90 of
 * them. It then wraps the list in a response model and hands it to the callback together with the
 * caller's request code.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.ClassContextCallback;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.ClassContextResponeModel;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

class ClassContextLoader implements Runnable {
    final DaoManager session;
    final ClassContextItemModelDao dao;
    final int classId;
    /**
     * Exclusive lower bound: only rows with a strictly larger id are returned, so a row whose id
     * equals afterId is skipped.
     */
    final long afterId;
    final ClassContextCallback callback;
    /**
     * Passed back unchanged with the response so the caller can match it to the request that
     * produced it.
     */
    final int requestCode;

    ClassContextLoader(DaoManager session, ClassContextItemModelDao dao, int classId, long afterId, ClassContextCallback callback, int requestCode) {
        this.session = session;
        this.dao = dao;
        this.classId = classId;
        this.afterId = afterId;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        QueryBuilder<ClassContextItemModel> query = dao.queryBuilder();
        WhereCondition cond1 = ClassContextItemModelDao.Properties.Classid.eq(classId);
        query.where(cond1);

        WhereCondition cond2 = ClassContextItemModelDao.Properties.Id.gt(afterId);
        query.where(cond2);
        
        // Caps the page at 90 rows; to get more rows, call again with a larger afterId.
        query.limit(90);
       // With a null callback the query is never run, because query.list() sits inside this
       // branch.
       if (callback != null) {
            ClassContextResponeModel response = new ClassContextResponeModel();
            response.data = query.list();
            callback.onClassContext(response, requestCode);
        }
    }
}
