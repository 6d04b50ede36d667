/*
 * Shows the super VIP purchase screen for the package passed in the "payindex" extra and forwards
 * it to checkout. onCreate reads the package, pay channel and magazine ids and fills in the price.
 * Tapping the settle area starts RaldavanCheckOrderActivity for result code 3. onActivityResult
 * then either finishes after payment or, when the red-packet switch is 1, opens the red-packet
 * dialog. Without a package, the price stays unset and settling does nothing.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig2;
import com.raldavan.model.BuypackageItemModel;
import com.umeng.message.PushAgent;

public final class RaldavanSuperVipActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = RaldavanSuperVipActivity.class
			.getSimpleName();

	private LinearLayout titleBar;// 标题区域
	private LinearLayout buyContainer;// 购买区域
	private TextView priceView, settleView;

	private BuypackageItemModel packageItem = null;
	/**
	 * Stays 1 when no package arrives, and falls back to 1 when the channel extra is absent.
	 */
	private int payChannel = 1;
	private int[] magazineIds = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervip);
		titleBar = (LinearLayout) findViewById(R.id.supervip_title);
		titleBar.findViewById(R.id.base_btn_back).setOnClickListener(this);
		((TextView) titleBar.findViewById(R.id.base_tv_title))
				.setText(getString(R.string.supervip));

		buyContainer = (LinearLayout) findViewById(R.id.supervip_buy_container);
		priceView = (TextView) buyContainer
				.findViewById(R.id.supervip_pacakge_price);
		settleView = (TextView) buyContainer
				.findViewById(R.id.supervip_settle_accounts);
		findViewById(R.id.supervip_settle_accounts_container)
				.setOnClickListener(this);

		packageItem = getIntent().getParcelableExtra("payindex");
		if (packageItem != null) {
			payChannel = getIntent().getIntExtra("paychannel", 1);
			magazineIds = getIntent().getIntArrayExtra("magazineidList");
			// fee is divided by 100 with integer division, so a fee of 1999 shows as "19".
			priceView.setText(String.format(getString(R.string.trolly_pacakge_price), packageItem.name, String.valueOf(packageItem.fee/100)));
		}
		PushAgent.getInstance(this).onAppStart();

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getTypeId() {
		return 24;
	}

	// 返回键功能
	@Override
	public void onBackPressed() {
		// The title back button calls this too, so both exits use the slide-right transition.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.supervip_settle_accounts_container:// 去结算
			if (packageItem != null) {
				Intent intent = new Intent(RaldavanSuperVipActivity.this,
						RaldavanCheckOrderActivity.class);
				intent.putExtra("payindex", packageItem);
				intent.putExtra("paychannel", payChannel);
				// The magazine list extra is sent as an empty array, not magazineIds.
				intent.putExtra("magazineidList", new int[] {});
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.base_btn_back:// 返回
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// data must be non-null on RESULT_OK. A missing pay_state reads as false, so the
			// result counts as unpaid and may show the red packet.
			boolean pay_state = data.getBooleanExtra("pay_state", false);
			if (pay_state) {
				finish();
			} else {
				if (AppConfig2.redpacketSwitch == 1) {
					// 未支付返回，弹红包
					Intent intent = new Intent(RaldavanSuperVipActivity.this,RaldavanRedpacketDialogActivity.class);
					startActivity(intent);
				}
			}
		}
	}
}
