/*
 * Shows the VIP store: a list of purchasable packages with struck-through and current prices,
 * loaded from the server through RequestManager while a loading dialog is shown. onCreate builds
 * the views, then initDatas registers this activity as the message listener and requests pay info.
 * onResume re-checks login and, when logged in, asks for the user role. Server callbacks forward
 * their results to PayInfoHandler as messages 1 (user role), 2 (package list from the database)
 * and 3 (pay info stored). Starting an order or viewing the buy record sends a logged-out user to
 * the login screen instead.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.request.RequestManager;
import com.raldavan.request.listener.LoginListener;
import com.raldavan.request.listener.MessageListener;
import com.raldavan.common.AppConfig2;
import com.raldavan.common.ScreenUtils;
import com.raldavan.base.BaseActivity;
import com.raldavan.manager.PackageManager;
import com.raldavan.manager.TrolleyListeners.ActivityHost;
import com.raldavan.util.Logger;
import com.raldavan.model.BuypackageItemModel;
import com.raldavan.model.PayChannelItemModel;
import com.raldavan.model.UserRoleModel;
import com.raldavan.widget.LoadingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class MagookkindVipStoreActivity extends BaseActivity implements View.OnClickListener, MessageListener, LoginListener,ActivityHost {

	private final static String		TAG						= MagookkindVipStoreActivity.class.getName();

	private Button					configButton			= null;
	/**
	 * Shown only while the user is logged out (see refreshPayInfo); its text shows a count taken
	 * from AppConfig2.
	 */
	private RelativeLayout payInfoNullContainer = null;
	private TextView                payInfoNullCount        = null;

	TextView payInfoTipText = null;
	RelativeLayout payInfoTipContainer = null;

	/**
	 * Replaced by reference in onHttpPayInfoCallback; the adapter reads this field on every call,
	 * so it always sees the current list.
	 */
	public List<BuypackageItemModel> buyPackages = new ArrayList<>();
	public List<PayChannelItemModel> payChannels = new ArrayList<>();

	/**
	 * Read from the "vipfrom" extra; a value of 1 makes generateOrder close the store after
	 * opening checkout.
	 */
	private int vipFrom = 0; // 支付来源

	private ListView listView = null;
	PayInfoAdapter adapter = null;

	private LoadingDialog loadingDialog = null;

	/**
	 * Receives the messages that the request callbacks post: 1 carries a UserRoleModel, 2 a
	 * package list and 3 only the status code.
	 */
	private Handler handler = new PayInfoHandler(this);

	/**
	 * Caches the three text views of one list row so recycled rows skip findViewById.
	 */
	public static final class ViewHolder{
		public  TextView       packageName;
		public  TextView oldPriceText;
		public  TextView priceText;

		private ViewHolder(TextView packageName, TextView oldprice,TextView price)
		{
			this.packageName = packageName;
			this.oldPriceText = oldprice;
			this.priceText = price;

		}

		public static ViewHolder create(View view)
		{
			TextView packageName = (TextView) view.findViewById(R.id.item_pay_info_package);
			TextView oldPrice = (TextView) view.findViewById(R.id.item_pay_info_text);
			TextView price = (TextView) view.findViewById(R.id.item_pay_text);

			return new ViewHolder(packageName, oldPrice, price);

		}
	}


	public class PayInfoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return buyPackages.size();
		}

		@Override
		public Object getItem(int position) {
			return buyPackages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and tagged with its holder only when there is no recycled
			// view; otherwise the holder is read back from the tag.
			ViewHolder holder = null;

			if (convertView == null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_pay_info, null);
				holder = ViewHolder.create(convertView);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The bounds check and null check leave a recycled row's old text in place if the list
			// shrank or holds a null entry.
			if (position < buyPackages.size()){
				BuypackageItemModel packageItem = buyPackages.get(position);
				if (packageItem != null){
					holder.packageName.setText(packageItem.name);
					holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					int vipPrice = AppConfig2.getVipPrice();
					holder.oldPriceText.setText(getString(R.string.rmb_symbol)+String.valueOf(vipPrice));

					// Prices are stored in units of 1/10000 yuan; for example paperprice 98000
					// gives 98000 / 10000f = 9.8, shown as the symbol plus "9.8".
					holder.oldPriceText.setText(String.valueOf((getString(R.string.rmb_symbol))+(packageItem.paperprice / 10000f)));
					// fee_cny is divided the same way but as a double, for example 128000 becomes
					// "12.8"; a whole amount such as 10000 prints as "1.0".
					double fee_cny = packageItem.fee_cny / 10000d;
					String priceStr = String.valueOf(fee_cny);
					holder.priceText.setText(getString(R.string.rmb_symbol)+priceStr);
				}
			}

			return convertView;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivityRegistry().register(this);

		Logger.log(TAG + " onCreate");
		setContentView(R.layout.activity_vipstore);

		initViews();
		initDatas();

		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void initViews() {
		Logger.log(TAG + " initViews");

		/********************* 标题控件 *************************/
		findViewById(R.id.base_btn_back).setOnClickListener(this);
		((TextView)findViewById(R.id.base_tv_title)).setText(getString(R.string.vipstore));

		configButton = (Button)findViewById(R.id.base_tv_config);
		configButton.setBackgroundResource(R.drawable.button_selector_buy);
		configButton.setVisibility(View.VISIBLE);
		configButton.setOnClickListener(this);

		/********************* 其他控件 *************************/
		payInfoNullContainer = (RelativeLayout) findViewById(R.id.vipstore_payinfo_null_container);
		payInfoNullCount = (TextView) findViewById(R.id.vipstore_payinfo_null_text_count);
		payInfoNullCount.setText(String.valueOf(AppConfig2.getCount(ScreenUtils.getAppContext())));

		payInfoTipContainer = (RelativeLayout) findViewById(R.id.vipstore_payinfo_tipcontainer);
		payInfoTipContainer.setVisibility(View.GONE);
		payInfoTipText = (TextView) findViewById(R.id.vipstore_payinfo_tip_text2);

		listView = (ListView) findViewById(R.id.vipstore_payinfo_listview);
		// The adapter is created once and kept if initViews runs again, so it stays bound to this
		// activity's fields.
		if (adapter == null){
			adapter = new PayInfoAdapter();
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PayInfoItemClickListener(this));
	}

	public void initDatas() {
		Logger.log(TAG + " initDatas");

		// Defaults to 0 when the extra is missing.
		vipFrom = getIntent().getIntExtra("vipfrom", 0);

		// Dismissed and cleared in onHttpPayInfoCallback or onDestroy, whichever runs first.
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.setMessage(getString(R.string.loading));
		loadingDialog.show();

		// The cast selects the MessageListener overload, so the pay-info result comes back through
		// onHttpPayInfoCallback.
		RequestManager.getInstance().setListener((MessageListener)this);
		RequestManager.getInstance().loadPayInfo(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 24;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so login done in RaldavanLoginActivity takes effect
		// here.
		refreshPayInfo();
	}

	private void refreshPayInfo(){
		if (AppConfig2.isLoggedIn()) { // 已登录
			payInfoNullContainer.setVisibility(View.GONE);
			// The LoginListener overload routes the role reply to onHttpUserRoleCallback.
			RequestManager.getInstance().setListener((LoginListener)this);
			RequestManager.getInstance().requestUserRole();
		}
		else {
			// 未登录
			payInfoNullContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Logger.log(TAG + " onClick");

		switch (v.getId()) {
			case R.id.base_btn_back:
				finish();
				break;
			case R.id.base_tv_config:
				gotoBuyRecord();
				break;
			default:
				break;
		}
	}

	private void gotoBuyRecord(){
		if (!AppConfig2.isLoggedIn()) { // 未登录
			Intent iLogin = new Intent(MagookkindVipStoreActivity.this, RaldavanLoginActivity.class);
			startActivityForResult(iLogin, 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		else {
			openActivity(RaldavanBuyRecordActivity.class);
		}
	}

	/**
	 * index must be a valid position in buyPackages, and payChannels must hold at least one entry,
	 * because its first channel is always the one passed.
	 */
	private void generateOrder(int index){
		Logger.log(TAG + " onGenerateOrder");

		if (!AppConfig2.isLoggedIn()){ // 未登录
			Intent iLogin = new Intent(MagookkindVipStoreActivity.this, RaldavanLoginActivity.class);
			// Request code 1 marks the login screen; request code 3 below marks the order check
			// screen.
			startActivityForResult(iLogin, 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		else {
			Intent i = new Intent(MagookkindVipStoreActivity.this, RaldavanCheckOrderActivity.class);
			i.putExtra("payindex", buyPackages.get(index));
			i.putExtra("paychannel", payChannels.get(0).itemid);
			startActivityForResult(i, 3);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			// For a store opened with vipfrom 1, the store closes right after checkout opens.
			if (vipFrom ==  1){
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
			default:
				break;
		}
	}


	// 登录监听时回调
	@Override
	public void onHttpUserRoleCallback(int errorno, UserRoleModel model,
									   String errormessage) {
		// 1 is the success code for this call; any other value only shows the server's error
		// message.
		if (errorno != 1) {
			showError(errormessage);
		}
		else {
			Logger.log(TAG + " ,onHttpUserRoleCallback");
			Message message = handler.obtainMessage(1);
			message.arg1 = errorno;
			message.obj = model;
			handler.sendMessage(message);
		}
	}


	@Override
	public void onDBBuypackageCallback(int errorno,
									   List<BuypackageItemModel> list) {
		Logger.log(TAG + " ,onDBBuypackageCallback");
		Message message = handler.obtainMessage(2);
		message.arg1 = errorno;
		message.obj = list;
		handler.sendMessage(message);
	}


	// 支付信息回调
	@Override
	public void onHttpPayInfoCallback(int errorno,
									  List<BuypackageItemModel> buypackagelist,
									  List<PayChannelItemModel> paychannellist) {
		Logger.log(TAG + " ,onHttpPayInfoCallback");
		if (loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// Here 200 means success. On failure, a toast is shown and PackageManager is started with
		// this activity as its host.
		if (errorno != 200) {
			ScreenUtils.showToast(getString(R.string.buy_payinfo_failed));
			PackageManager.getInstance().setActivityHost(this);
			PackageManager.getInstance().start();
		}
		else {
			// If either list is null on success, nothing is posted and the old lists stay in
			// place.
			if (buypackagelist != null && paychannellist != null) {

				buyPackages = buypackagelist;
				payChannels = paychannellist;
				Message message = handler.obtainMessage(3);
				message.arg1 = errorno;
				handler.sendMessage(message);
			}
		}
	}
}
