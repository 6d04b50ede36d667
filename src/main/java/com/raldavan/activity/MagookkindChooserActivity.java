/*
 * Lets the user spend red packets on magazines by keeping, per magazine id, the number of copies
 * chosen in magazineCounts, and passing that same map to each exchange fragment it creates. On
 * create it starts a cart load through CartManager when no magazine list is cached yet. It shows
 * the library fragment when the cart list is null or empty and the trolley fragment otherwise. The
 * available count is the red packet total from ExchangeManager minus the sum of selected copies.
 * submitExchange turns every positive count into an order line and sends them to
 * ExchangeManager.exchange.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.config.AppConfig2;
import com.raldavan.manager.CartManager;
import com.raldavan.manager.ExchangeManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.util.Prefs;
import com.raldavan.fragment.ExchangeFromMaglibFragment;
import com.raldavan.fragment.ExchangeFromTrolleyFragment;
import com.raldavan.model.beans.serversent.IOrderMagzine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagookkindChooserActivity extends BaseActivity {

	/**
	 * 保存选择信息
	 */
	Map<Integer, Integer> magazineCounts = new HashMap<Integer, Integer>();
	// 红包总数
	int redPacketTotal = 0;

	/**
	 * Set by loadFragments; true means the library fragment was chosen because the cart had no
	 * magazines.
	 */
	private boolean showMaglib = true;

	/**
	 * 选择确定按钮
	 */
	private TextView confirmView;
	/**
	 * 杂志选择
	 */
	private ExchangeFromTrolleyFragment trolleyFragment;

	/**
	 * 杂志库
	 */
	private ExchangeFromMaglibFragment maglibFragment;

	private boolean showGetBonus = false;

	boolean toHome = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kind_choose);
		toHome = getIntent().getBooleanExtra("to_home", true);

		setTitleText(getString(R.string.redpacket_exchange_magzine));
		// handleIntent runs before any content fragment is attached, so the bonus dialog can open
		// over an empty content area.
		handleIntent(getIntent());
		
		// The flag is written before bonusEnabled is checked, so the congratulation message is
		// tried only on the very first entry; if bonuses are off at that moment, it is not shown
		// on a later entry either.
		if (!Prefs.get("first_bonus_enter", false)) {
			Prefs.put("first_bonus_enter", true);
			if(AppConfig2.bonusEnabled){
				showMessage(3000L, getString(R.string.info_message_congratulation_getbonus));
			}
		}

		// A null list means the cart has not been loaded yet, so a load starts with
		// MagazineLoadListener; an empty but non-null list goes straight to loadFragments, which
		// then picks the library.
		if (CartManager.getInstance().getMagazines() == null) {
			showLoading(getString(R.string.loading_message));
			CartManager.getInstance().loadMagazines(new MagazineLoadListener(this));
		} else {
			loadFragments();
		}

		initViews();
		onViewsReady();
	}

	public void onViewsReady() {

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 41;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshRedPacket();
	}

	/**
	 * The label is drawn first even when no bonus info exists, then drawn again once
	 * redPacketTotal is the size of the red packet list; for example, 5 packets with 2 copies
	 * selected shows 2 less than the total.
	 */
	private void refreshRedPacket() {
		updateRedPacketView();
		if (ExchangeManager.getInstance().getBonusInfo() != null) {

			redPacketTotal = ExchangeManager.getInstance().getRedPackets().size();
			// 更新页面
			updateRedPacketView();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// State is cleared before the new intent is read, so its "show_getbonus" flag is handled
		// the same way as on create.
		clearState();
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// A missing extra counts as false, so the dialog opens only when the sender sets it to
		// true.
		showGetBonus = intent.getBooleanExtra("show_getbonus", false);
		if (showGetBonus) {
			showBonusDialog(new BonusShowListener(this),
					new BonusCancelListener(this));
		}

	}

	public void initViews() {
		View backBtn = findViewById(R.id.backBtn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new BackClickListener(this));

		View redPacketBtn = findViewById(R.id.redPacketBtn);
		redPacketBtn.setVisibility(View.GONE);

		confirmView = (TextView) findViewById(R.id.exchangeConfirView);
		confirmView.setOnClickListener(new ConfirmClickListener(this));

		findViewById(R.id.home_title_scan_iv).setOnClickListener(
				new ScanClickListener(this));
		findViewById(R.id.home_title_search_iv).setOnClickListener(
				new SearchClickListener(this));
	}

	/**
	 * Builds a new fragment on each call, sharing magazineCounts; clear only decides whether the
	 * replace goes on the back stack.
	 */
	private void showMaglibFragment(boolean clear) {

		maglibFragment = new ExchangeFromMaglibFragment(magazineCounts);
		maglibFragment.setListener(new MaglibChangeListener(this));
		replaceFragment(maglibFragment, R.id.frag_content, clear);
	}

	final void loadFragments() {
		// 是否显示选择
		showMaglib = hasNoMagazines();
		if (showMaglib) {
			showMaglibFragment(false);
		} else {
			showTrolleyFragment(false);
		}
	}

	/**
	 * With clear true, the replaced fragment is pushed on the back stack so Back returns to it;
	 * commitAllowingStateLoss lets the commit run even after state was saved, and the transaction
	 * can then be lost on restore.
	 */
	private void replaceFragment(Fragment fragment, int contentId, boolean clear) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(contentId, fragment);
		if (clear) {
			transaction.addToBackStack(null);
		}
		transaction.commitAllowingStateLoss();
	}

	private boolean hasNoMagazines() {
		// 是否显示选择
		return null == CartManager.getInstance().getMagazines()
				|| CartManager.getInstance().getMagazines().size() == 0;
	}

	/**
	 * Wires TrolleyExchangeListener to the fragment's add action and TrolleyChangeListener to its
	 * changes, then swaps it in without a back stack entry.
	 */
	private void showTrolleyFragment(boolean clear) {

		trolleyFragment = new ExchangeFromTrolleyFragment(magazineCounts);
		trolleyFragment.setAddClickListener(new TrolleyExchangeListener(this));
		trolleyFragment.setListener(new TrolleyChangeListener(this));
		replaceFragment(trolleyFragment, R.id.frag_content, false);
	}

	/**
	 * The message has redPacketTotal formatted into it, and GetMoreRedPacketListener receives the
	 * user's choice.
	 */
	final void showGetMoreRedPacketDialog() {
		showConfirmDialog(this, new GetMoreRedPacketListener(this),
				getString(R.string.prompt),
				String.format(getString(R.string.please_get_more_redpacket),
						redPacketTotal),
				getString(R.string.dialog_confirm_get_more_redpacket),
				getString(R.string.dialog_cancel_exchange));
	}

	/**
	 * Adds up every quantity, zeros included; an empty map gives 0, and {7:2, 9:1} gives 3.
	 */
	final  int sumSelected() {
		int total = 0;
		for (Map.Entry<Integer, Integer> entry : magazineCounts.entrySet()) {
			total += entry.getValue();
		}
		return total;
	}

	/**
	 * Shows redPacketTotal minus the selection, for example 5 - 3 = 2; the result is not clamped,
	 * so it goes negative if more copies are selected than packets held.
	 */
	final void updateRedPacketView() {
		int total = sumSelected();

		TextView redPacketView = (TextView) findViewById(R.id.redPacketView);
		redPacketView.setText(String.format(
				getString(R.string.red_packet_available), redPacketTotal - total));
	}

	final void updateConfirmButton() {
		int total = sumSelected();

		// With nothing selected the button is disabled and shows the plain prompt; otherwise it is
		// enabled with the count formatted in, for example 3.
		if (total == 0) {
			confirmView.setEnabled(false);
			confirmView.setText(getString(R.string.choose_magzine));
		} else {
			confirmView.setEnabled(true);
			confirmView.setText(String.format(
					getString(R.string.choose_magzine_confirm), total));
		}
	}

	/**
	 * Only positive counts become order lines, and each line gets the same package id parsed from
	 * AppConfig2.packageInfo; Integer.parseInt throws NumberFormatException if that string is not
	 * a decimal integer. For {7:2, 9:0} there is one line and total is 2.
	 */
	final  void submitExchange() {
		showLoading(getString(R.string.info_message_exchanging));

		List<IOrderMagzine> magazineList = new ArrayList<IOrderMagzine>();
		int total = 0;
		for (Map.Entry<Integer, Integer> entry : magazineCounts.entrySet()) {
			if (entry.getValue() > 0) {
				IOrderMagzine magazine = new IOrderMagzine();
				magazine.setMagazineid(entry.getKey());
				magazine.setQuantity(entry.getValue());
				magazine.setBuypackageid(Integer
						.parseInt(AppConfig2.packageInfo
								.getServicepackage()));
				magazineList.add(magazine);

				total += entry.getValue();
			}
		}
		ExchangeManager.getInstance().exchange(total, magazineList,
				new ExchangeResultListener(this));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a loading indicator started by showLoading from outliving the
		// activity.
		dismissLoading();
	}

}
