/*
 * Shows the price of the super VIP package and may open BonusShareActivity when a result comes
 * back under REQUEST_PAY. The price comes from AppPrefs.buyPackages, and the buy button is wired
 * to SuperVipClickListener.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.BuypackageItemModel;

/**
 * 超级VIP确认购买页.
 */
public class SuperVipActivity extends RaldavanBaseActivity {
    /**
     * The request code that onActivityResult matches; results under any other code are ignored.
     */
    static final int REQUEST_PAY = 1;
    private TextView priceView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_supervip;
    }

    @Override
    public void findViews() {
        priceView = (TextView) findView(R.id.totalpriceView);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setTitleText(getString(R.string.order_type_name_3));
        findView(R.id.gotoBuyView).setOnClickListener(new SuperVipClickListener(this));
        // Picks the first package with quantity 1 and order type 3. If there is none, or
        // buyPackages is null, the price view keeps its layout text.
        if (AppPrefs.buyPackages != null) {
            for (BuypackageItemModel buypackageItemModel : AppPrefs.buyPackages) {
                if (buypackageItemModel.getQuantity() == 1 && buypackageItemModel.getOrdertype() == 3) {
                    // The fee is divided by 100 with integer division, so 19900 shows as 199 and
                    // 19950 also shows as 199.
                    priceView.setText(getString(R.string.order_type_name_3) + "￥"
                        + buypackageItemModel.getFee().intValue() / 100 + getString(R.string.order_money_unit_rmb));
                    break;
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getPageId() {
        return 24;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BonusShareActivity opens only when "pay_state" is false or missing and bonusStatus is
        // exactly 1. A null result intent does nothing.
        if (requestCode == REQUEST_PAY) {
            if (data != null) {
                boolean payState = data.getBooleanExtra("pay_state", false);
                if (!payState && AppPrefs.bonusStatus == 1) {
                    navigateTo(BonusShareActivity.class);
                }
            }
        }
    }

}
