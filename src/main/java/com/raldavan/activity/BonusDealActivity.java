/*
 * Lets the user exchange bonuses for magazines by switching one content area between an editable
 * deal list and a library view. initData asks TrollyManager to load the current user's trolley,
 * and BonusTrollyCallback receives the result. showDealFragment and showLibraryFragment replace
 * the fragment in fl_fragment_content and record which one is visible in inLibrary. Both fragments
 * receive the same quantities object, so quantities set in one are still there after switching to
 * the other. Back from the library reloads the trolley while it holds items, and every new intent
 * reloads it too.
 */
package com.raldavan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.fragment.BonusDealFragment;
import com.raldavan.fragment.BonusDealLibraryFragment;
import com.raldavan.business.TrollyManager;

import java.util.List;

public class BonusDealActivity extends RaldavanBaseActivity {
    
    /**
     * Intent extra; when it is true, setupViews opens the get-bonus dialog at once. It defaults to
     * false.
     */
    public static final String GET_BONUS_EXTRA = "get_bonus";
    private ImageView scanButton;
    private ImageView searchButton;
    /**
     * Passed by reference to both fragments, so it keeps their shared selection for the whole life
     * of the activity.
     */
    private SparseIntArray quantities = new SparseIntArray();
    /**
     * True while the library fragment is shown; onBackPressed reads it to decide whether back
     * reloads or closes.
     */
    private boolean inLibrary = false;

    
    /**
     * Returns the button unchanged when it already exists. Otherwise it makes a new ImageView
     * showing resId, so the image is set only on creation.
     */
    private ImageView getOrCreateButton(ImageView button, int resId) {
        if (button == null) {
            button = createButton();
            button.setImageResource(resId);
        }
        
        return button;
    }
    
    /**
     * Clears inLibrary, then builds an editable deal fragment over items that shares the
     * quantities object.
     */
    final void showDealFragment(List<ClassContextItemModel> items) {

        inLibrary = false;

        BonusDealFragment.BonusDealFragmentBuilder builder = new BonusDealFragment.BonusDealFragmentBuilder();
        builder.itemClickListener(new BonusDealItemClickListener(this))
            .dataChangeListener(new BonusDealNoopCallback(this))
            .quantities(quantities)
            .dataSource(items)
            .editable(true);

        replaceFragment(builder.build(), R.id.fl_fragment_content);
    }
    final void showLibraryFragment() {
        inLibrary = true;
        BonusDealLibraryFragment.BonusDealLibraryFragmentBuilder builder = new BonusDealLibraryFragment.BonusDealLibraryFragmentBuilder();
        builder.quantities(quantities)
                .dataChangeListener(new BonusDealEmptyCallback(this));
        replaceFragment(builder.build(), R.id.fl_fragment_content);
    }

    /**
     * Reads the trolley through getOrLoadItems; a size of zero means empty.
     */
    private boolean isTrolleyEmpty() {
        return TrollyManager.getInstance().getOrLoadItems().size() <= 0;
    }
    
    private ImageView createButton() {
        return new ImageView(this);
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
        setTitleText(getString(R.string.redpacket_exchange_magzine));

        scanButton = getOrCreateButton(scanButton, R.drawable.button_selector_scan);
        searchButton = getOrCreateButton(searchButton, R.drawable.button_selector_search);

        addViews(new View[]{scanButton,searchButton});
        if (getIntent().getBooleanExtra(GET_BONUS_EXTRA, false)) {
            showGetBonusDialog();
        }

    }
    
    @Override
    public void initData() {
        TrollyManager.getInstance().loadItems(new BonusTrollyCallback(this), AppPrefs.getUserId());
    }

    @Override
    public void onActionbarButtonClicked(View v) {
        super.onActionbarButtonClicked(v);

        // The exchange flag is set for every action bar button, before the code checks which
        // button was pressed.
        AppUtils.exchangeMode = true;
        
        if (v == scanButton) {
            this.navigateTo(ScanerActivity.class);
        } else if (v == searchButton) {
            this.navigateTo(SearchActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // From the library with a non-empty trolley, back reloads the trolley through initData
        // instead of closing. In every other case the activity closes as usual.
        if (inLibrary && !isTrolleyEmpty()) {
            initData();
        } else {
            super.onBackPressed();
        }
        
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    private void showGetBonusDialog(){
        GetBonusDialog dialog = new GetBonusDialog(currentActivity);
        dialog.show();
    }

    public class GetBonusDialog extends Dialog {

        /**
         * Direct handle to the enclosing activity instance.
         */
        final BonusDealActivity activity = BonusDealActivity.this;

        public GetBonusDialog(Context context) {
            super(context, R.style.BonusDialogStyle);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_getbonus);

            // Each of the three buttons gets a listener built with this dialog.
            this.findViewById(R.id.getBonusBtn).setOnClickListener(new BonusShareClickListener(this));
            this.findViewById(R.id.exchangeBtn).setOnClickListener(new BonusDialogDismissListener(this));
            this.findViewById(R.id.closeBtn).setOnClickListener(new BonusDialogCloseListener(this));
        }

    }
}
