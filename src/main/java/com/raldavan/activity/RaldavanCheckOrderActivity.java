/*
 * Confirms an order and takes payment for it through Alipay or WeChat. onCreate reads the pay
 * channel, order number, magazine id list and an optional existing order record from the intent,
 * then initViews wires the back, submit and pay-method buttons. initData registers this activity
 * with RequestManager as order, user-role and login listener; with a record it shows that order's
 * title and price and reuses its number, otherwise it picks a buy package and calls createOrder,
 * whose answer comes to onOrderCreated. submitOrder starts Alipay on a worker thread or asks for a
 * WeChat prepay; results come back through handler messages, onWechatPrepay and PayResultEvent,
 * leading to confirmPay and then onPayConfirmed. finish always returns "pay_state" to the caller.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.AlipayUtil;
import com.raldavan.R;
import com.raldavan.manager.CartManager;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.listener;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.base.BaseActivity;
import com.raldavan.data.PackageManager;
import com.raldavan.event.OrderDoneEvent;
import com.raldavan.event.PayResultEvent;
import com.raldavan.util.EventLogger;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.Logger;
import com.raldavan.model.BuypackageItemModel;
import com.raldavan.model.ConfirmItemModel;
import com.raldavan.model.OrderItemModel;
import com.raldavan.model.OrderRecordModel;
import com.raldavan.model.UserRoleModel;
import com.raldavan.model.beans.serverback.WechatPayBack;
import com.raldavan.model.beans.serversent.IOrderMagzine;
import com.raldavan.model.beans.serversent.RequestOrder;
import com.raldavan.model.beans.serversent.WechatPrepay;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认
 */

public class RaldavanCheckOrderActivity extends BaseActivity
  implements View.OnClickListener , listener.OrderListener , listener.UserRoleListener , listener.LoginListener,
        listener.WechatPayListener {

    static final String TAG = RaldavanCheckOrderActivity.class.getName();

    private ViewGroup alipayButton;
    private ViewGroup wechatButton;

    /**
     * Taken from the intent and replaced by the record's ids when an order record is given; an
     * empty array means a package order, and createOrder and initData read its length, so a new
     * order needs it non-null.
     */
    int[] magazineIds;
    /**
     * Holds the order being paid; it is replaced by the server's order in onOrderCreated or
     * rebuilt from the record. money is kept in hundredths and divided by 100 for display, e.g.
     * 1990 shows as 19.9.
     */
    OrderItemModel orderItem = new OrderItemModel();
    private BuypackageItemModel buyPackage = null;
    private OrderRecordModel orderRecord = null;
    private String orderNo = "";
    /**
     * Set in onPayConfirmed; it decides whether back asks for confirmation and is returned as
     * "pay_state" from finish.
     */
    private boolean paySuccess = false;
    private int payChannel = 1;
    /**
     * 1 means Alipay and 2 means WeChat; only selectPayMethod changes it, and submitOrder ignores
     * any other value.
     */
    private int payMethod = 1;

    private RelativeLayout orderIdContainer = null;
    RelativeLayout dateContainer = null;
    LinearLayout checkContainer = null;
    LinearLayout returnContainer = null;
    /**
     * Both dialogs are kept in fields so onDestroy can dismiss whichever one is still open.
     */
    private FailedDialog failedDialog = null;
    private RetryDialog retryDialog = null;

    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");
    private String[][] rows = null;

    private boolean pendingCheck = false;

    private float threshold = 30;

    /**
     * Shown as the order's type line and passed to Alipay as the order title.
     */
    private String orderTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getAppManager().addActivity(this);
        setContentView(R.layout.activity_checkorder);
        // Falls back to 1 when the launching intent has no "paychannel" extra.
        payChannel = getIntent().getIntExtra("paychannel" , 1);
        orderNo = getIntent().getStringExtra("orderno");
        magazineIds = getIntent().getIntArrayExtra("magazineidList");
        orderRecord = (OrderRecordModel) getIntent().getParcelableExtra("order_recode");
        initViews();
        initData();

        PushAgent.getInstance(this).onAppStart();
        //注册事件订阅者
        de.greenrobot.event.c.a().a(this);
    }

    @Override
    public Activity getActivity() {

        return this;
    }

    @Override
    public int getPageId() {

        return 32;
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Clears any loading indicator still showing when the user comes back to this screen, for
        // example from a payment app.
        hideLoading();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.base_btn_back:
                onBackPressed();
                break;

            case R.id.checkorder_payinfo_ok_container:
                submitOrder();
                break;

            case R.id.btn_paymethod_ali:
                selectPayMethod(1);
                break;
            case R.id.btn_paymethod_wechat:
                selectPayMethod(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        de.greenrobot.event.c.a().b(this);

        // Dialogs still open are dismissed and dropped here so they do not outlive the activity's
        // window.
        if (failedDialog != null) {
            failedDialog.dismiss();
            failedDialog = null;
        }
        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog = null;
        }
        hideLoading();
    }

    /**
     * Handles PayResultEvent: code 0 confirms the payment with status 1 and channel 4, codes -1
     * and -2 both open the failure dialog, and any other code is ignored.
     */
    public void onEventMainThread(PayResultEvent payResultEvent) {

        switch (payResultEvent.getCode()) {
            case 0:
                confirmPay(1 , 4);
                break;
            case -1:
                showPayFailed();
                break;
            case -2:
                showPayFailed();
                break;
        }
    }

    /**
     * Builds a RequestOrder from the stored user credentials. An empty magazineIds gives order
     * type 3 with one line for the package and magazine id -1; otherwise order type 1 with one
     * quantity-1 line per magazine, so ids {5, 9} give two lines. Amount is sent as 0 and the
     * price arrives in onOrderCreated. buyPackage must already be set.
     */
    private void createOrder(int channel) {

        showLoading("生成订单中...");
        Logger.log(TAG + " ,onCheckPay");

        RequestOrder orderRequest = new RequestOrder();
        orderRequest.setUserid(AppConfig2.getUserId());
        orderRequest.setUserhash(AppConfig2.getUserHash());

        orderRequest.setUsertoken(AppConfig2.getUserToken(AppConfig2.getUserId()));
        List<IOrderMagzine> magzines = new ArrayList<IOrderMagzine>();
        if (magazineIds.length == 0) {
            orderRequest.setOrdertype(3);
            IOrderMagzine magzine = new IOrderMagzine();
            magzine.setBuypackageid(buyPackage.packageid);
            magzine.setQuantity(1);
            magzine.setMagazineid(-1);
            magzines.add(magzine);
        } else {
            for (int mgzId : magazineIds) {
                IOrderMagzine magzine = new IOrderMagzine();
                magzine.setBuypackageid(buyPackage.packageid);
                magzine.setQuantity(1);
                magzine.setMagazineid(mgzId);
                magzines.add(magzine);
            }
            orderRequest.setOrdertype(1);
        }
        orderRequest.setAmount(0);
        orderRequest.setMagdata(magzines);

        // The template's "{purchaseServer}/" including its slash is replaced, so the value from
        // AppConfig2 has to supply its own trailing separator.
        RequestManager.getInstance().requestOrderAdd(
                "{purchaseServer}/order/add"
                        .replace("{purchaseServer}/" , AppConfig2.getPurchaseServer()) ,
                JsonUtil.toJson(orderRequest)
        );
    }

    /**
     * Posts the payment result for the current order number together with user id, hash and
     * device. The loading indicator appears only once the JSON is built; on JSONException the
     * trace is printed and no request is sent.
     */
    private void confirmPay(int result , int payChannle) {

        Logger.log(TAG + " ,onConfirmPay");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid" , AppConfig2.getUserId());
            jsonObject.put("userhash" , AppConfig2.getUserHash());
            jsonObject.put("orderno" , orderItem.orderno);
            jsonObject.put("paystatus" , result);
            jsonObject.put("paychannel" , payChannle);
            jsonObject.put("device" , AppConfig2.getDevice(this));

            showLoading(getString(R.string.loading));

            RequestManager.getInstance().requestPaymentConfirm(
                    "{purchaseServer}/payment/confirm"
                            .replace("{purchaseServer}/" , AppConfig2.getPurchaseServer()) , jsonObject
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void initViews() {

        Logger.log(TAG + " ,initViews");

        findViewById(R.id.base_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.base_tv_title)).setText(getString(R.string.vipstore_order));

        orderIdContainer = (RelativeLayout) findViewById(R.id.checkorder_payinfo_id_container);
        orderIdContainer.setVisibility(View.GONE);
        dateContainer = (RelativeLayout) findViewById(R.id.checkorder_payinfo_date_container);
        dateContainer.setVisibility(View.GONE);

        checkContainer = (LinearLayout) findViewById(R.id.checkorder_payinfo_check_container);
        returnContainer = (LinearLayout) findViewById(R.id.checkorder_payinfo_return_container);
        returnContainer.setVisibility(View.GONE);

        findViewById(R.id.checkorder_payinfo_ok_container).setOnClickListener(this);

        alipayButton = (ViewGroup) findViewById(R.id.btn_paymethod_ali);
        wechatButton = (ViewGroup) findViewById(R.id.btn_paymethod_wechat);

        alipayButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
    }

    final int getPayMethod() {

        return payMethod;
    }

    /**
     * Each pay-method container is expected to hold a CheckBox as its third child (index 2);
     * ticking one unticks the other. Values other than 1 and 2 are stored without touching either
     * box.
     */
    private void selectPayMethod(int method) {

        if (method == 1) {
            ((CheckBox) ((ViewGroup) alipayButton).getChildAt(2)).setChecked(true);
            ((CheckBox) ((ViewGroup) wechatButton).getChildAt(2)).setChecked(false);
        } else if (method == 2) {
            ((CheckBox) ((ViewGroup) wechatButton).getChildAt(2)).setChecked(true);
            ((CheckBox) ((ViewGroup) alipayButton).getChildAt(2)).setChecked(false);
        }
        payMethod = method;
    }

    public void initData() {

        RequestManager.getInstance().setUserRoleListener((listener.UserRoleListener) this);
        RequestManager.getInstance().setOrderListener((listener.OrderListener) this);
        RequestManager.getInstance().setLoginListener((listener.LoginListener) this);
        buyPackage = (BuypackageItemModel) getIntent().getParcelableExtra("payindex");
        // An existing record means the order already exists on the server, so no createOrder call
        // is made on this path.
        if (orderRecord != null) {
            magazineIds = orderRecord.magazineid;
            if (orderRecord.ordertype == 3)
                orderTitle = getString(R.string.package_name_supervip);
            else
                orderTitle = String.format(getString(R.string.order_info_name) , orderRecord.magazineid.length);
            ((TextView) findViewById(R.id.checkorder_payinfo_id_type)).setText(orderTitle);

            // fee is in hundredths, e.g. 2500 becomes "25.0" before the unit string is appended.
            String price = String.valueOf(orderRecord.fee / 100.0);
            ((TextView) findViewById(R.id.checkorder_payinfo_id_money)).setText(
                    price + getString(R.string.vipstore_unit)
            );

            orderItem = new OrderItemModel();
            orderItem.money = orderRecord.fee;
            orderItem.orderno = orderRecord.orderno;
        } else {
            // With no package in the intent, the first entry from PackageManager.getPackages(1, 1)
            // is used; that list must not be empty.
            if (buyPackage == null)
                buyPackage = (BuypackageItemModel) PackageManager.getInstance().getPackages(1, 1).get(0);

            // Magazine orders are titled with the magazine count, package orders with the
            // package's packageinfo text.
            if (magazineIds.length > 0)
                orderTitle = String.format(getString(R.string.order_info_name) , magazineIds.length);
            else
                orderTitle = buyPackage.packageinfo;
            ((TextView) findViewById(R.id.checkorder_payinfo_id_type)).setText(orderTitle);
            createOrder(1);
        }
    }

    /**
     * Builds the Alipay order string, signs it, URL-encodes the signature as UTF-8 and appends it
     * with the sign type. PayTask.pay blocks until the payment ends, so it runs on a new thread
     * and its raw result is sent to the handler as message 1.
     */
    private void startAlipay(String title , String detail , String total_fee , String orderno) {

        String orderInfo = AlipayUtil.getInstance().getOrderInfo(title , detail , total_fee, orderno);

        String sign = AlipayUtil.getInstance().sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign , "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayUtil.getInstance().getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(RaldavanCheckOrderActivity.this);
                // 调用支付接口，获取支付结果
                final String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                if (handler != null)
                    handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends a prepay request with an empty openid, the current order number and trade type "APP";
     * the answer comes back to onWechatPrepay on this activity.
     */
    private void startWechatPay() {

        showLoading(getString(R.string.info_message_open_wx));
        WechatPrepay order = new WechatPrepay();
        order.setOpenid("");
        order.setOrderno(orderItem.orderno);
        order.setTrade_type("APP");
        RequestManager.getInstance().requestWechatPrepay(
                JsonUtil.toJson(order) , RaldavanCheckOrderActivity.this
        );
    }

    @Override
    protected void onStop() {

        super.onStop();
        hideLoading();
    }

    /**
     * 提交订单
     */
    final void submitOrder() {

        // The logged package id comes from buyPackage, or from the order record when no package
        // was given.
        EventLogger
                .log(32 , "order_submit" , buyPackage == null ? orderRecord.buypackageid : buyPackage.packageid);
        MobclickAgent.onEvent(this , "order_submit");

        // The Alipay branch passes the current orderTitle and order number. The WeChat branch
        // calls startWechatPay only when the helper's check with SHARE_MEDIA.WEIXIN returns true,
        // and otherwise shows the info_message_uninstall_wx toast.
        if (orderItem != null) {
            if (getPayMethod() == 1) {
                startAlipay(orderTitle , "示例杂志购买服务" , "" + orderItem.money / 100 , orderItem.orderno);
            } else if (getPayMethod() == 2) {
                com.f.a.a_2 shareHelper = new com.f.a.a_2(this);
                if(shareHelper.a(SHARE_MEDIA.WEIXIN)) startWechatPay();
                else showToast(getString(R.string.info_message_uninstall_wx));
            }
        }
    }

    /**
     * Receives message 1 with the Alipay result string and message 2 with a UserRoleModel from
     * onUserRoleResult.
     */
    Handler handler = new CheckOrderHandler(this);

    /**
     * Reveals the order-number row, hides the submit button so the same order cannot be submitted
     * again, and switches the type and price text to the normal context colour.
     */
    final void showPaySuccess() {

        Toast.makeText(this , getString(R.string.buy_record_success) , Toast.LENGTH_SHORT)
                .show();
        orderIdContainer.setVisibility(View.VISIBLE);
        if (orderItem != null)
            ((TextView) findViewById(R.id.checkorder_payinfo_id_text)).setText(orderItem.orderno);
        findViewById(R.id.checkorder_payinfo_ok_container).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.checkorder_payinfo_id_type)).setTextColor(getResources()
                                                                                        .getColor(R.color.front_context));
        ((TextView)  findViewById(R.id.checkorder_payinfo_id_money)).setTextColor(getResources()
                                                                                          .getColor(R.color.front_context));
    }

    final void showPayFailed() {

        Toast.makeText(this , getString(R.string.buy_record_failed) , Toast.LENGTH_SHORT)
                .show();
        // A new dialog is built on every failure; the field keeps only the latest one for
        // onDestroy.
        failedDialog = new FailedDialog(this);
        failedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        failedDialog.show();
    }

    /**
     * Acts only when state is 1: the payment request is filled from the server's prepay reply,
     * with the fixed value "Sign=WXPay", and handed to the WeChat API after it is set up with the
     * app id from ScreenUtils; any other state does nothing.
     */
    @Override
    public void onWechatPrepay(int state, WechatPayBack wechatOrder, String orderno) {

        if (state == 1) {
            com.tencent.mm.sdk.e.a_2 wxPayRequest = new com.tencent.mm.sdk.e.a_2();
            wxPayRequest.c = wechatOrder.getAppid();
            wxPayRequest.f = wechatOrder.getNoncestr();
            wxPayRequest.g = wechatOrder.getTimestamp();
            wxPayRequest.e = wechatOrder.getPrepayid();
            wxPayRequest.d = wechatOrder.getPartnerid();
            wxPayRequest.h = "Sign=WXPay";
            wxPayRequest.i = wechatOrder.getSign();

            com.tencent.mm.sdk.f.a_2 wxapi = com.tencent.mm.sdk.f.c.a(this , null);
            wxapi.a(ScreenUtils.getWechatAppId());
            wxapi.a(wxPayRequest);
        }
    }

    @Override
    public void onUserRoleResult(int state , UserRoleModel item , String err) {

        // Failure only shows the error text; success is forwarded as message 2, with the model in
        // obj and the state in arg1, so the handler does the rest.
        if (state != 1) {
            showToast(err);
        } else {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = item;
            msg.arg1 = state;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onOrderCreated(int state , String orderno , OrderItemModel item) {

        // On success the server's order replaces orderItem and its price is shown. On failure the
        // orderno argument carries the error text, which is toasted when present, and the retry
        // dialog opens.
        hideLoading();
        if (state == 1) {
            orderItem = item;
            String price = String.valueOf(orderItem.money / 100.0);
            ((TextView) findViewById(R.id.checkorder_payinfo_id_money)).setText(
                    price + getString(R.string.vipstore_unit));
        } else {
            if (orderno != null)
                showToast(orderno);

            retryDialog = new RetryDialog(this);
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            retryDialog.show();
        }
    }

    @Override
    public void onPayConfirmed(int state , String orderno , ConfirmItemModel item) {

        // paySuccess becomes true whatever the state. The cart is emptied and the home badge reset
        // only when magazines were bought, and an OrderDoneEvent is raised for every confirmation.
        paySuccess = true;
        hideLoading();
        if (magazineIds != null && magazineIds.length > 0) {
            CartManager.getInstance().clear();
            com.raldavan.activity.RaldavanHomeActivity.badgeView.setBadgeCount(0);
        }
        de.greenrobot.event.c.a().c(new OrderDoneEvent());
        // State 1 runs a guest login task for the "VIP" group, asks again for the user role and
        // logs the completed order; any other state opens ConfirmDialog.
        if (state == 1) {
            ScreenUtils.GuestLoginTask task = new ScreenUtils.GuestLoginTask("VIP" , "RALDAVAN_USERGROUP") ;
            task.execute() ;
            RequestManager.getInstance().requestUserRole();
            EventLogger.log(32 , "order_done" , orderItem.orderno);
            MobclickAgent.onEvent(this , "order_done");
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.show();
        }
    }

    @Override
    public void finish() {

        // Every exit, including back and the dialog buttons, returns result code -1 with
        // "pay_state" so the caller can tell whether payment went through.
        Intent intent = new Intent();
        intent.putExtra("pay_state" , paySuccess);
        this.setResult(-1 , intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {

        // Before payment the user must confirm leaving; after payment back works as usual.
        if (!paySuccess)
            showConfirmDialog(
                    this , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog , int which) {

                    finish();
                }
            } , "提示" , "确定放弃支付吗" , "确定" , "取消"
            );
        else
            super.onBackPressed();
    }

    /**
     * Shown when order creation fails. The button with the confirm id is labelled repay and calls
     * finish, clears retryDialog and calls createOrder(1); the one with the cancel id is labelled
     * cancel and just clears the field and finishes.
     */
    class RetryDialog extends Dialog {

        public RetryDialog(Context context) {

            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.item_dialog_defineself);

            setCanceledOnTouchOutside(false);

            Button cancel = (Button) findViewById(R.id.clear_cache_dialog_confirm);
            Button confirm = (Button) findViewById(R.id.clear_cache_dialog_cancel);
            TextView message = (TextView) findViewById(R.id.clear_cache_dialog_notice);
            TextView title = (TextView) findViewById(R.id.clear_cache_dialog_title);
            title.setText(getString(R.string.order_pay_failed));
            message.setText(getString(R.string.order_checkpay_failed_info));
            cancel.setText(getString(R.string.order_pay_repay));
            confirm.setText(getString(R.string.order_pay_cancel));
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    finish();
                    retryDialog = null;
                    createOrder(1);
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    retryDialog = null;
                    finish();
                }
            });
        }
    }

    /**
     * Same layout and button wiring as RetryDialog, with the payment-failed message; it is opened
     * from showPayFailed.
     */
    class FailedDialog extends Dialog {

        public FailedDialog(Context context) {

            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.item_dialog_defineself);

            setCanceledOnTouchOutside(false);

            Button cancel = (Button) findViewById(R.id.clear_cache_dialog_confirm);
            Button confirm = (Button) findViewById(R.id.clear_cache_dialog_cancel);
            TextView message = (TextView) findViewById(R.id.clear_cache_dialog_notice);
            TextView title = (TextView) findViewById(R.id.clear_cache_dialog_title);
            title.setText(getString(R.string.order_pay_failed));
            message.setText(getString(R.string.order_pay_failed_info));
            cancel.setText(getString(R.string.order_pay_repay));
            confirm.setText(getString(R.string.order_pay_cancel));
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    finish();
                    failedDialog = null;
                    createOrder(1);
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    failedDialog = null;
                    finish();
                }
            });
        }
    }

    /**
     * Opened when payment confirmation does not return state 1; its one button finishes, which
     * returns "pay_state" as true because paySuccess is already set.
     */
    class ConfirmDialog extends Dialog {

        public ConfirmDialog(Context context) {

            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.item_dialog_no_update);
            ((TextView) findViewById(R.id.item_dialog_noupdate_title))
                    .setText(getString(R.string.order_pay_confirm_title));
            ((TextView) findViewById(R.id.item_dialog_noupdate_notice))
                    .setText(getString(R.string.order_pay_confirm_context));
            setCanceledOnTouchOutside(false);
            findViewById(R.id.item_dialog_noupdate_cancle).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            finish();
                        }
                    }
            );
        }
    }
}
