/*
 * Creates or resumes one order and pays for it through Alipay or WeChat Pay, covering two kinds of
 * purchase: magazines, when goods ids are passed in, and a package, when none are. initArgs must
 * run before setupViews and initData, because both read goodsIds, newOrder, orderItem and
 * buyPackageItem, which initArgs fills from the intent and from AppPrefs.buyPackages. A new order
 * is sent with createOrder, and the callbacks given to createOrder, pay and confirmPayment receive
 * the results; startPayment, confirmPayment, showSuccess and showFailure are the package-visible
 * steps they can reach. The paid flag and returnToMain together decide what finish and
 * onBackPressed do.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.business.BusinessApi;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.components.DialogHelper;
import com.raldavan.db.model.BuypackageItemModel;
import com.raldavan.model.OrderItemModel;
import com.raldavan.model.OrderRecordModel;
import com.raldavan.model.PayConfirmRequestModel;
import com.raldavan.model.beans.serversent.IOrderMagzine;
import com.raldavan.model.beans.serversent.OrderRequestModel;
import com.raldavan.pay.AliPayChannel;
import com.raldavan.pay.PayChannel;
import com.raldavan.pay.WxPayChannel;
import com.raldavan.util.AccountManager;
import com.raldavan.util.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class OrderCheckActivity extends RaldavanBaseActivity {

    /**
     * These order-type values match the ordertype numbers read in OrderListActivity, where 3 also
     * marks a package order.
     */
    private static final int ORDER_TYPE_MAGAZINE = 1;
    private static final int ORDER_TYPE_PACKAGE = 3;
    private static final int PAY_CHANNEL_ALI = 1;
    /**
     * Sent as paystatus in every payment confirmation request.
     */
    private static final int PAY_STATUS_PAID = 2;

    public static final String EXTRA_PAY_STATE = "pay_state";

    public static final String EXTRA_ORDER_RECORD = "order_record";

    public static final String EXTRA_PAY_CHANNEL = "pay_channel";

    public static final String EXTRA_GOODS_ID_LIST = "goods_id_list";

    /**
     * Null or empty means a package order (see isPackageOrder).
     */
    int[] goodsIds;

    /**
     * Chooses whether finish logs order_done or order_cancel, and whether a package purchase
     * grants super VIP.
     */
    boolean paid;

    /**
     * Becomes false when an existing order record is passed in; after that, initData no longer
     * submits a new order.
     */
    boolean newOrder = true;

    /**
     * Alipay is the default; any other value makes startPayment use WeChat Pay.
     */
    int payChannel = PAY_CHANNEL_ALI;

    OrderItemModel orderItem;

    private String title;

    private OrderRecordModel orderRecord;

    private BuypackageItemModel buyPackageItem = null;

    /**
     * A single listener serves the submit button and both pay-channel rows, so it has to tell them
     * apart by view.
     */
    private View.OnClickListener clickListener = new OrderCheckClickListener(OrderCheckActivity.this);

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void findViews() {

        findView(R.id.btn_order_submit).setOnClickListener(clickListener);

        findView(R.id.rl_paychannel_ali).setOnClickListener(clickListener);
        findView(R.id.rl_paychannel_wx).setOnClickListener(clickListener);
    }

    @Override
    public void setupViews() {

        super.setupViews();
        setTitleText(getString(R.string.order_title_pay));

        TextView title = (TextView) findView(R.id.tv_order_trade_name);
        // A package order shows the package info, or an empty title if no package matched; a
        // magazine order shows a count, for example 3 goods ids give the string formatted with 3.
        if (isPackageOrder()) {
            this.title = buyPackageItem != null ? buyPackageItem.getPackageinfo() : "";
        } else {
            this.title = getString(R.string.order_item_name_kind_magzine, goodsIds.length);
        }

        // orderItem is only filled in initArgs for an existing order, so for a new order it is
        // still null at this point.
        if (!newOrder) {
            showMoney(orderItem.getMoney());
        }

        title.setText(this.title);
    }

    @Override
    public void onNetworkRetry() {

        super.onNetworkRetry();
        // A retry resends the whole order request.
        submitOrder();
    }

    @Override
    public void initData() {

        if (newOrder) {
            submitOrder();
        }
    }

    @Override
    public int getPageId() {
        return 32;
    }

    @Override
    public void initArgs() {

        super.initArgs();

        goodsIds = getIntent().getIntArrayExtra(EXTRA_GOODS_ID_LIST);

        if (getIntent().hasExtra(EXTRA_ORDER_RECORD)) {
            newOrder = false;
            // The record supplies the order number and fee, so the existing order can be paid
            // without creating a new one.
            orderRecord = getIntent().getParcelableExtra(EXTRA_ORDER_RECORD);
            orderItem = new OrderItemModel();
            orderItem.setOrderno(orderRecord.orderno);
            orderItem.setMoney(orderRecord.fee);
        }

        // Started for a result (trolley, order list, super VIP), the result goes back to the
        // caller; otherwise the page returns to the home screen.
        returnToMain = getCallingActivity() == null;

        // This runs last because the choice depends on goodsIds, read above.
        selectPackageItem();
    }

    @Override
    public void finish() {
        // The outcome is logged under 32, the same value getPageId returns, but only once an order
        // number exists.
        String pageAction = paid ? "order_done" : "order_cancel";

        if (orderItem != null) {
            EventLogger.log(32, pageAction, orderItem.getOrderno());
        }

        Intent intent = new Intent();
        // 返回到首页
        if (returnToMain) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(currentActivity, MainActivity.class);
            startActivity(intent);
        } else if (!isPackageOrder()) {
            intent.putExtra(EXTRA_PAY_STATE, paid);
            setResult(RESULT_OK, intent);
        } else {
            if (paid) {
                // A package purchase marks the user as super VIP locally, and the account is
                // refreshed whether or not payment happened.
                AppPrefs.setSuperVip(1);
            }
            AccountManager.getInstance().refresh();
            navigateTo(MainActivity.class);
        }
        super.finish();
    }

    /**
     * Starts as true and is overwritten in initArgs, so before that runs, finish would route to
     * the main screen.
     */
    boolean returnToMain = true;

    @Override
    public void onBackPressed() {
        // 未支付时先确认是否放弃
        if (!paid && returnToMain) {
            confirmGiveUp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCustomEmptyClick(View view) {

        super.onCustomEmptyClick(view);
        // Tapping the empty view submits the order again.
        submitOrder();
    }

    private void confirmGiveUp() {
        DialogHelper.getInstance().showMessageWithListener(currentActivity, getString(R.string.dialog_title_tips), getString(R.string.order_pay_giveup), new FinishOrderCheckClickListener(OrderCheckActivity.this));
    }

    final void showSuccess() {
        // The empty-state layout is reused as the result screen: its button is hidden and its icon
        // replaced.
        View dialogContent = LayoutInflater.from(OrderCheckActivity.this).inflate(R.layout.item_base_empty, null);

        TextView tv = (TextView) dialogContent.findViewById(R.id.tv_empty);
        tv.setText("购买成功, 单号:" + orderItem.getOrderno());

        Button rightButton = (Button) dialogContent.findViewById(R.id.view_custom_empty);
        rightButton.setVisibility(View.GONE);

        ImageView leftImage = (ImageView) dialogContent.findViewById(R.id.iv_empty);
        leftImage.setImageResource(R.mipmap.btn_selecte_pressed);

        showCustomEmpty(dialogContent);
    }

    final void showFailure() {
        View dialogContent = LayoutInflater.from(OrderCheckActivity.this).inflate(R.layout.item_base_empty, null);

        TextView tv = (TextView) dialogContent.findViewById(R.id.tv_empty);
        tv.setText(getString(R.string.info_error_orderonfirm));

        Button rightButton = (Button) dialogContent.findViewById(R.id.view_custom_empty);
        rightButton.setVisibility(View.GONE);

        ImageView leftImage = (ImageView) dialogContent.findViewById(R.id.iv_empty);
        leftImage.setImageResource(R.mipmap.btn_cancel_pressed);

        showCustomEmpty(dialogContent);
    }

    final void confirmPayment(int mPayChannel) {

        // The second argument is false here, unlike the other showLoading calls.
        showLoading(getString(R.string.info_message_orderconfirming), false);

        PayConfirmRequestModel request = new PayConfirmRequestModel();
        request.setUserhash(AppPrefs.getUserHash());
        request.setOrderno(orderItem.getOrderno());
        request.setPaychannel(mPayChannel);
        request.setUserid(AppPrefs.getUserId());
        request.setPaystatus(PAY_STATUS_PAID);
        // The request goes out serialised through toString; PayResultCallback receives the
        // server's answer.
        BusinessApi.getInstance().confirmPayment(request.toString(), new PayResultCallback(OrderCheckActivity.this));
    }

    final void startPayment() {

        if (buyPackageItem != null) {
            // Logged only when a package entry was selected, using its package id.
            EventLogger.log(32, "order_submit", buyPackageItem.getPackageid());
        }

        PayChannel mPayChannel;
        if (payChannel == PAY_CHANNEL_ALI) {
            mPayChannel = new AliPayChannel(currentActivity);
        } else {
            // Only WeChat Pay shows a loading message before the channel opens.
            showLoading(getString(R.string.info_message_open_wxpay));
            mPayChannel = new WxPayChannel(currentActivity);
        }
        // The amount is the order's money divided by 100 and turned into a string; the order
        // number is what ties the payment to the order.
        mPayChannel.pay(this.title, "示例杂志购买服务", "" + orderItem.money / 100, orderItem.getOrderno(), new OrderPayResultListener(OrderCheckActivity.this));
    }

    private void selectPackageItem() {
        if (isPackageOrder()) {
            if (AppPrefs.buyPackages != null) {
                // The first entry with ordertype 3 wins; if there is no list or no match,
                // buyPackageItem stays null and submitOrder shows the failure view.
                for (BuypackageItemModel packets : AppPrefs.buyPackages) {
                    if (packets.getOrdertype() == ORDER_TYPE_PACKAGE) {
                        buyPackageItem = packets;
                        break;
                    }
                }
            }
        } else {
            if (AppPrefs.buyPackages != null) {
                for (BuypackageItemModel packets : AppPrefs.buyPackages) {
                    // select the first
                    if (packets.getOrdertype() == ORDER_TYPE_MAGAZINE) {
                        buyPackageItem = packets;
                        break;
                    }
                }
            }
        }
    }

    final void submitOrder() {

        // Without a matching package entry no request is sent, and the failure view is shown
        // instead.
        if (buyPackageItem == null) {
            showFailure();
            return;
        }

        showLoading(getString(R.string.order_process_generating));

        OrderRequestModel request = new OrderRequestModel();
        request.setUserid(AppPrefs.getUserId());
        request.setUserhash(AppPrefs.getUserHash());
        request.setUsertoken(AppPrefs.getUserToken());
        // The amount is always sent as 0.
        request.setAmount(0);

        List<IOrderMagzine> agList = new ArrayList<IOrderMagzine>();

        if (isPackageOrder()) {
            IOrderMagzine id = new IOrderMagzine();
            id.setBuypackageid(buyPackageItem.getPackageid());
            id.setQuantity(1);
            // A package order sends one entry with magazine id -1.
            id.setMagazineid(-1);

            agList.add(id);
        } else {
            // Each magazine becomes its own entry with quantity 1 that shares the package id; for
            // example, goodsIds {5, 9} give two entries, for magazines 5 and 9.
            for (int goodsId : goodsIds) {
                IOrderMagzine id = new IOrderMagzine();
                id.setBuypackageid(buyPackageItem.getPackageid());
                id.setQuantity(1);
                id.setMagazineid(goodsId);

                agList.add(id);
            }
        }

        request.setOrdertype(getOrderType());
        request.setMagdata(agList);
        BusinessApi.getInstance().createOrder(request.toString(), new OrderCreateCallback(OrderCheckActivity.this));
    }

    private int getOrderType() {
        return isPackageOrder() ? ORDER_TYPE_PACKAGE : ORDER_TYPE_MAGAZINE;
    }

    final boolean isPackageOrder() {
        // Both a missing extra and an empty array count as a package order.
        return goodsIds == null || goodsIds.length == 0;
    }

    final void showMoney(float money) {
        TextView priceView = (TextView) findView(R.id.tv_order_item_money);
        // The value is divided by 100.0 before the unit string is added; for example, 1250 is
        // shown as 12.5 followed by the unit.
        priceView.setText((money / 100.0) + getString(R.string.order_money_unit_rmb));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any loading indicator left open while the page is stopped, for example when a
        // payment screen takes over.
        hideLoading();
    }
}
