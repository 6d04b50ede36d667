package com.raldavan.db;

import com.raldavan.business.Callbacks.ClassContextCallback;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.ClassContextResponeModel;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

/**
 * Runnable that wraps the result in a ClassContextResponeModel and returns it with requestCode, so
 * the caller can match each answer to its request.
 */
class ClassContextLoader implements Runnable {
    final DaoManager session;
    final ClassContextItemModelDao dao;
    final int magazineId;
    final long classId;
    final ClassContextCallback callback;
    final int requestCode;

    ClassContextLoader(DaoManager session, ClassContextItemModelDao dao, int magazineId, long classId, ClassContextCallback callback, int requestCode) {
        this.session = session;
        this.dao = dao;
        this.magazineId = magazineId;
        this.classId = classId;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        QueryBuilder<ClassContextItemModel> query = dao.queryBuilder();
        // magazineId, not classId, is the value given for the classId property. classId is used
        // with the id property below.
        WhereCondition cond1 = ClassContextItemModelDao.Properties.Classid.eq(magazineId);
        query.where(cond1);

        WhereCondition cond2 = ClassContextItemModelDao.Properties.Id.gt(classId);
        query.where(cond2);
        
        query.limit(90);
       // With a null callback the lookup is skipped and nothing is delivered.
       if (callback != null) {
            ClassContextResponeModel response = new ClassContextResponeModel();
            response.data = query.list();
            callback.onClassContext(response, requestCode);
        }
    }
}
