/*
 * Replaces all stored class-context rows for one class id with the given items. Each item is
 * stamped with the class id, then the old rows for that id are deleted and the new list is
 * written.
 */
package com.raldavan.db;

import com.raldavan.db.model.ClassContextItemModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

class ClassContextReplaceTask implements Runnable
{
    final DaoManager manager;
    final ClassContextItemModelDao dao;
    final List items;
    final String classId;

    ClassContextReplaceTask(DaoManager manager, ClassContextItemModelDao dao, List items, String classId)
    {
        this.manager = manager;
        this.dao = dao;
        this.items = items;
        this.classId = classId;
    }

    @Override
    public void run()
    {
        QueryBuilder<ClassContextItemModel> queryBuilder = dao.queryBuilder();

        List<ClassContextItemModel> listInsert = new ArrayList<>();
        // Each element is cast, so a list holding anything but ClassContextItemModel throws here,
        // before any row is deleted. The caller's objects are changed in place by setClassid.
        for (Object obj: items)
        {
            ClassContextItemModel model = (ClassContextItemModel)obj;
            model.setClassid(classId);
            listInsert.add(model);
        }

        queryBuilder.where(ClassContextItemModelDao.Properties.Classid.eq(classId));
        // This runs even when items is empty, so stored rows for classId are still deleted with
        // nothing written after them.
        dao.deleteInTx(queryBuilder.list());

        // Insert-or-replace means an item whose key matches a stored row overwrites that row
        // instead of failing. The delete and the insert run as two separate transactions.
        manager.classContextDao().insertOrReplaceInTx(listInsert);
    }
}
