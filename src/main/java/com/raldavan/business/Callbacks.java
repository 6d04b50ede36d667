/*
 * Groups the callback interfaces that hand asynchronous results back to callers. ResponseCallback
 * pairs a typed result with FailureCallback's error message, and most domain-specific interfaces
 * extend FailureCallback in the same way, so an implementer handles both outcomes.
 * MessageListCallback and YearListCallback carry only the success method.
 */
package com.raldavan.business;

import com.raldavan.db.model.CatalogItemModel;
import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.db.model.MessageModel;
import com.raldavan.db.model.RecentReadItemModel;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.db.model.YearItemModel;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.MagazineDataResponeModel;
import com.raldavan.model.PayInfoResponseModel;
import com.raldavan.model.UserRoleResponseModel;

import java.util.List;

public class Callbacks {
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public interface FailureCallback {
        void onFailure(String errorMessage);
    }

    /**
     * The generic form used by the bonus and cart callbacks in this package, such as
     * BonusFetchCallback and TrollyResponseCallback.
     */
    public interface ResponseCallback<T> extends FailureCallback {
        void onResponse(T response);
    }


    /**
     * Hands back the class id together with the response model.
     */
    public interface ClassContextCallback extends FailureCallback {
        void onClassContext(ClassContextResponeModel classContextResponeModel,
                            int classId);
    }

    public interface ErrorMessageCallback extends FailureCallback {
        void onErrorMessage(String errMessage);
    }

    public interface UserRoleCallback extends FailureCallback {
        void onUserRole(UserRoleResponseModel userRoleResponseModel);
    }

    public interface MagazineCallback extends FailureCallback {
        void onMagazineData(MagazineDataResponeModel magazineDataResponeModel);
    }

    public interface TrollyCallback extends FailureCallback {
        void onTrollyList(List<TrollyItemModel> items);
    }

    public interface RecentReadCallback extends FailureCallback {
        void onRecentReadList(List<RecentReadItemModel> items);
    }

    public interface DownloadCallback extends FailureCallback {
        void onDownloadList(List<DownloadItemModel> items);
    }

    public interface PayInfoCallback extends FailureCallback {
        void onPayInfo(PayInfoResponseModel model);
    }

    public interface CatalogCallback extends FailureCallback {
        void onCatalogList(List<CatalogItemModel> items);
    }

    /**
     * Unlike most interfaces above, it has no failure method, so an implementer has no error path
     * to handle.
     */
    public interface MessageListCallback {
        void onMessageList(List<MessageModel> items);
    }

    public interface YearListCallback {
        void onYearList(List<YearItemModel> items);
    }
}
