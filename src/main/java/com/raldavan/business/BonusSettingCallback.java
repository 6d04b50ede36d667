/*
 * Stores bonus settings from the server in AppPrefs. Failures are ignored, leaving bonusSettings
 * null, and BonusManager requests the settings only when its singleton is first created.
 */
package com.raldavan.business;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.BonusSettingResponseModel;

final class BonusSettingCallback implements ResponseCallback<BonusSettingResponseModel>
{
    @Override
    public void onResponse(BonusSettingResponseModel response)
    {
        AppPrefs.bonusSettings = response.getData();
    }

    @Override
    public void onFailure(String message)
    {

    }
}
