/*
 * Shows the share-for-bonus screen. findViews wires the close button to BonusShareBackListener.
 * setupViews commits a BonusShareFragment into bonus_content, with ShareFragmentCallback as its
 * share listener. initArgs reads from the launching intent whether the bonus deal should be shown.
 * Enter and exit animations are turned off, and activity results are passed to the Umeng SSO
 * handler so that social sign-ins started while sharing can finish.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.fragment.BonusShareFragment;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 分享领红包界面
 */
public class BonusShareActivity extends RaldavanBaseActivity{
    /**
     * Intent extra read in initArgs; when it is absent, showBonusDeal stays true.
     */
    public static final String BONUS_DEAL_EXTRA = "bonus_deal";
    public boolean showBonusDeal = true;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_dialog_bonus_share;
    }

    @Override
    public void findViews() {
        this.findViewById(R.id.closeBtn).setOnClickListener(new BonusShareBackListener(this));
    }

    @Override
    public void setupViews() {
        super.setupViews();

        BonusShareFragment fragment = new BonusShareFragment();
        fragment.setShareListener(new ShareFragmentCallback(this));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.bonus_content, fragment);
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getPageId() {
        return 39;
    }

    @Override
    public void initArgs() {
        super.initArgs();
        Intent intent = getIntent();
        showBonusDeal = intent.getBooleanExtra(BONUS_DEAL_EXTRA, true);
    }


    @Override
    public boolean hasExitAnimation() {
        return false;
    }

    @Override
    public boolean hasEnterAnimation() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng keeps a handler per request code. When one exists for this code the result is
        // forwarded to it; otherwise the result is ignored.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
