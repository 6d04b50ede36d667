/*
 * Hosts the bonus share screen. setupViews sets the title, adds a text button with a badge to the
 * action bar and, on the first visit only, shows a tips dialog that closes itself after four
 * seconds. initData places a BonusShareFragment in frag_content and passes it a bonus callback and
 * a share callback, both bound to this activity. Any action bar button opens the bonus details
 * when the user is logged in, or the login screen otherwise.
 */
package com.raldavan.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coolv.base.MyBadgeView;
import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.fragment.BonusShareFragment;
import com.raldavan.util.Prefs;

public class BonusActivity extends RaldavanBaseActivity {
    /**
     * Badge pinned to the top-end corner of the action bar text button; it is created and attached
     * in setupViews.
     */
    MyBadgeView badgeView;
    
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bonus_share;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setupViews() {
        super.setupViews();

        setTitleText(getString(R.string.magzine_bonus));

        TextView textView = new TextView(currentActivity);
        textView.setText(getString(R.string.myself_bonus));
        // The right padding of 15 is in pixels.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 15, 0);
        addViews(new View[]{textView});
        badgeView=new MyBadgeView(currentActivity);
        badgeView.setBadgeGravity(Gravity.TOP| Gravity.END);
        badgeView.setTargetView(textView);


        // The flag defaults to false, so a missing preference counts as a first visit. It is
        // written true right after the dialog is shown, so every later visit skips the dialog.
        boolean isFirstBonus = Prefs.getBoolean("first_bonus_enter", false);
        if (!isFirstBonus) {
            BonusTipsDialog dialog = new BonusTipsDialog(currentActivity);
            dialog.show();
            // Dismissal is posted 4000 ms later through a Handler on the current thread, so the
            // dialog closes by itself even if the user never taps close.
            new Handler().postDelayed(new DismissDialogTask(this,dialog), 4000L);

            Prefs.putBoolean("first_bonus_enter", true);
        }

    }

    @Override
    public void initData() {
        BonusShareFragment fragment = new BonusShareFragment();
        fragment.setBonusListener(new BonusBadgeCallback(this));
        fragment.setShareListener(new BonusShareCallback(this));
        replaceFragment(fragment, R.id.frag_content);
    }

    @Override
    public int getPageId() {
        return 39;
    }

    /**
     * Called for any action bar button: the target depends only on the login state, not on which
     * view v is.
     */
    @Override
    public void onActionbarButtonClicked(View v) {
        super.onActionbarButtonClicked(v);
        if (AppPrefs.isLoggedIn()) {
            this.navigateTo(BonusDetailActivity.class);
        } else {
            this.navigateTo(LoginActivity.class);
        }
    }

    /**
     * 首次进入时显示的红包提示
     */
    public class BonusTipsDialog extends Dialog {

        public BonusTipsDialog(Context context) {
            super(context, R.style.BonusDialogStyle);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_bonus_tips);
            // The close button dismisses this dialog through DialogDismissClickListener, which is
            // given the dialog itself.
            this.findViewById(R.id.closeBtn).setOnClickListener(new DialogDismissClickListener(this));
        }

    }
}
