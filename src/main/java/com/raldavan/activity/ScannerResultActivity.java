/*
 * Shows the server's answer for a scanned code. initBase reads the decoded text from
 * "scan_result", and initData logs it, shows a progress bar and sends it in a QrcodeRequestModel
 * to BusinessApi.queryQrcode with a ScanResultCallback for the reply. The cart badge loads on
 * start and reloads on each TrollyChangedEvent from the EventBus, which this page joins in
 * onCreate and leaves in onDestroy. Package-level helpers show a magazine dialog or an HTML empty
 * message, and tapping the empty view reopens the scanner.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coolv.base.MyBadgeView;
import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.business.TrollyManager;
import com.raldavan.business.BusinessApi;
import com.raldavan.components.DialogHelper;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.fragment.ChoiceMagFragment;
import com.raldavan.model.QrcodeRequestModel;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.model.event.TrollyChangedEvent;
import com.raldavan.util.EventLogger;

import de.greenrobot.event.EventBus;

/**
 * 扫码
 */
public class ScannerResultActivity extends RaldavanBaseActivity {
    private String scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.exchangeMode = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setupViews() {
        super.setupViews();
        setTitleText(getString(R.string.scan_result));
        // The cart icon is created only for users who are not super VIP. For them trollyIcon stays
        // null, so the click check below never matches.
        if (!AppPrefs.isSuperVip()) {
            trollyIcon = ensureImageView(trollyIcon, R.mipmap.search_trolly_normal);
            addViews(new View[]{trollyIcon});
        }
    }

    @Override
    public void initData() {
        refreshTrollyCount();
        // scanResult must already hold the value initBase read from the launching intent.
        submitScanResult(scanResult);
    }

    @Override
    public int getPageId() {
        return 8;
    }

    private void submitScanResult(String result) {
        EventLogger.log(getPageId(), "scan", result);
        showProgressBar();
        QrcodeRequestModel model = new QrcodeRequestModel();
        model.setUserid(AppPrefs.getUserId());
        // Only the scanned string identifies the code; the request's qr id is left at 0.
        model.setQrid(0);
        model.setOrgid(AppPrefs.getOrgId());
        model.setQrstring(result);
        BusinessApi.getInstance().queryQrcode(model.toString(), new ScanResultCallback(this));
    }

    private void refreshTrollyCount() {
        TrollyManager.getInstance().loadItems(new ScanResultBadgeCallback(this), AppPrefs.getUserId());
    }

    @Override
    public void onActionbarButtonClicked(View v) {
        super.onActionbarButtonClicked(v);
        if (v == trollyIcon) {
            Intent intent = new Intent();
            intent.setClass(currentActivity, MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity instead of stacking a new one. The
            // sticky TabChangeEvent stays on the bus, so MainActivity still receives it if it
            // registers after the post.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            EventBus.getDefault().postSticky(new TabChangeEvent(TabChangeEvent.Tab.TROLLY));
        }
    }

    @Override
    public void onCustomEmptyClick(View v) {
        super.onCustomEmptyClick(v);
        // Tapping the empty view starts a new scan and closes this result page.
        navigateTo(ScanerActivity.class);
        finish();
    }

    @Override
    public void initBase() {
        super.initBase();
        scanResult = getIntent().getStringExtra("scan_result");
    }

    public void onEventMainThread(TrollyChangedEvent event) {
        refreshTrollyCount();
    }

    ImageView trollyIcon;
    MyBadgeView badgeView;
    ChoiceMagFragment choiceFragment;

    private ImageView createImageView() {
        return new ImageView(this);
    }

    /**
     * Creates and sets up a view only when given null; a non-null view comes back unchanged and
     * imgResId is ignored.
     */
    private ImageView ensureImageView(ImageView imageView, int imgResId) {
        if (imageView == null) {
            imageView = createImageView();
            imageView.setImageResource(imgResId);
        }

        return imageView;
    }

    final void showMagazineDialog(ClassContextItemModel clazzContextItem) {

        DialogHelper.getInstance().showMessageWithListener(currentActivity,
            getString(R.string.dialog_title_tips),
            getString(R.string.info_message_collection_menu_magzine, clazzContextItem.getMagazinename()),
            new ClassContextDialogListener(this, clazzContextItem));
    }

    final void showEmptyView(String message) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View emptyView = inflater.inflate(R.layout.item_text_empty, null);
        ((TextView) emptyView.findViewById(R.id.view_custom_empty)).setText(Html.fromHtml(message));
        showCustomEmpty(emptyView);
    }
}
