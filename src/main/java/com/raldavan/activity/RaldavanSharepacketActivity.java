/*
 * Hosts the red-packet sharing screen. initViews sets up the title bar, turns the right-hand title
 * button into a "my red packets" button with a count badge, and places a RedpacketShareFragment in
 * frag_content. The fragment reports back through two listeners: a refresh callback that updates
 * the badge count, and a cash-out callback that opens RaldavanMypacketActivity. The badge field is
 * created inside styleBonusButton, so that call must run before the fragment is committed and can
 * call onRefresh.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.fragment.RedpacketShareFragment;
import com.raldavan.listener.BonusListener;
import com.raldavan.listener.RefreshDataCallBack;
import com.raldavan.utils.Prefs;
import com.raldavan.widget.MyBadgeView;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * @ClassName: RaldavanSharepacketActivity
 * @Description: 红包分享activity
 */

public class RaldavanSharepacketActivity extends BaseActivity {

	/**
	 * Created in styleBonusButton. onRefresh dereferences it, so it must be set before the
	 * fragment reports a count.
	 */
	MyBadgeView badgeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_demo);
		initViews();
		initData();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public void initData() {
	}

	@Override
	public int getTypeId() {
		return 39;
	}

	public void initViews() {
		findViewById(R.id.base_btn_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
		TextView mTitle = (TextView) findViewById(R.id.base_tv_title);
		mTitle.setText(getString(R.string.magzine_redpacket));

		Button mBtnMyBouns = (Button) findViewById(R.id.base_tv_config);
		styleBonusButton(mBtnMyBouns);

		mBtnMyBouns.setVisibility(View.VISIBLE);
		mBtnMyBouns.setTextColor(Color.WHITE);
		mBtnMyBouns.setText(getString(R.string.my_redpacket));
		mBtnMyBouns.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击我的红包
				Bundle bundle = new Bundle();
				bundle.putBoolean("flag", true);
				// The "flag" extra is true here, and request code 291 is matched again in
				// onActivityResult.
				gotoActivityForResultWithBundle(RaldavanMypacketActivity.class,
						291, bundle);
			}
		});

		// The tip is shown only on the first visit: the preference defaults to false and is set to
		// true right after the tip is scheduled, so later visits skip it.
		boolean isFirstIn = Prefs.getBoolean("first_bonus_enter", false);
		if (!isFirstIn) {
			showTipDelayed(3000);
			Prefs.putBoolean("first_bonus_enter", true);
		}

		RedpacketShareFragment mRedpacketShareFragment = new RedpacketShareFragment();

		// refresh bonusCount
		mRedpacketShareFragment.setListener(new RefreshDataCallBack() {

			@Override
			public void onRefresh(int mRequestId, Object mResult) {
				// mResult must be a non-null Integer, or the cast or unboxing throws. A count of 0
				// hides the badge, while a count of 3, for example, shows it with the text "3".
				int mMybonusCount = (Integer) mResult;
				if (mMybonusCount == 0) {
					badgeView.setVisibility(View.INVISIBLE);
				} else {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setText(mMybonusCount + "");
				}
			}
		});

		mRedpacketShareFragment.setBonusListener(new BonusListener() {
			@Override
			public void onBonusencashed() {
				gotoActivity(RaldavanMypacketActivity.class);
			}
		});
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.frag_content, mRedpacketShareFragment);
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the my-packets screen returns RESULT_OK, it is opened again through gotoActivity,
		// with no bundle passed.
		if (requestCode == 291 && resultCode == RESULT_OK) {
			gotoActivity(RaldavanMypacketActivity.class);
		}
		// 执行第三方登录验证回调
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 设计 我的红包 button样式 */
	private void styleBonusButton(View btnPocket) {
		btnPocket.setBackgroundColor(Color.TRANSPARENT);
		// The cast requires the button's parent to be a RelativeLayout. The width is then switched
		// to wrap the button's content.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnPocket
				.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		btnPocket.setLayoutParams(lp);

		badgeView = new MyBadgeView(this);
		badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
		badgeView.setTargetView(btnPocket);
		badgeView.setText("0");
	}

}
