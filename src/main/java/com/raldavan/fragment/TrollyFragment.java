/*
 * The trolley screen. It loads the user's trolley items and prices them against the payable
 * packages, shows which packages the price uses, and opens the super VIP screen when the total
 * changes to at least the VIP fee. loadData gets the packages first, from the cache or the server,
 * and only then loads the trolley, because pricing needs packages and singlePrice. Login and
 * trolley-change events trigger a reload, and buyCounts is cleared first so the package badges
 * start fresh.
 */
package com.raldavan.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.activity.BonusShareActivity;
import com.raldavan.activity.MainActivity;
import com.raldavan.activity.SuperVipActivity;
import com.raldavan.adapter.TrollyAdapter;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.business.BusinessApi;
import com.raldavan.business.TrollyManager;
import com.raldavan.components.SpacingItemDecoration;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.BuypackageItemModel;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.model.event.TrollyChangedEvent;
import com.raldavan.util.DensityUtil;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class TrollyFragment extends RaldavanBaseFragment {

    /**
     * Request code for the pay screen; onActivityResult only handles results with this code.
     */
    static final int REQUEST_CODE_PAY = 1;

    SuperRecyclerView recyclerView;

    private LinearLayout favourLayout;
    private GridLayoutManager layoutManager;

    private View.OnClickListener onCompleteListener;
    private TrollyAdapter adapter;


    List<TrollyItemModel> trolleyItems;

    /**
     * Maps a package index to how many of that package the last total used; renderFavours reads it
     * to mark packages.
     */
    private SparseArray<Integer> buyCounts = new SparseArray<>();

    /**
     * 0:期数
     * 1:价格
     * 2:套餐名称
     */
    private String[][] packages = null;

    /**
     * Price in yuan of the quantity-1, ordertype-1 package; it stays 0 if no such package exists.
     */
    private float singlePrice = 0;


    private void loadTrolleyItems() {

        TrollyManager.getInstance().loadItems(new TrollyLoadCallback(this), AppPrefs.getUserId());
    }


    final void callCompleteListener() {
        // The bookstore is selected only when the host is MainActivity; other hosts just get the
        // optional listener.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectBookstore();
        }

        if (onCompleteListener != null) {
            // The listener is called with a null view, so it must not depend on its argument.
            onCompleteListener.onClick(null);
        }
    }

    public void setOnCompleteListener(View.OnClickListener listener) {
        onCompleteListener = listener;
    }

    private View.OnClickListener buyClickListener = new TrollyGotoBuyListener(this);

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        callCompleteListener();
    }

    /**
     * Greedy pricing: from the package at index downward, it takes as many of each package as fit
     * and prices the rest with lower packages. For example, with packages quantity 1 at 3.0 and
     * quantity 12 at 30.0, singlePrice 3 and 14 items, index 1 takes one 12-pack (30) and leaves
     * 2, index 0 takes two singles (6) and leaves 0, so the total is 36. It also writes the counts
     * {1:1, 0:2}.
     */
    private float computeTotal(int count, int index) {
        float sum = 0;
        // Base case: once fewer items are left than the first package holds, the rest are priced
        // one by one. Index 0 always leaves fewer than its own quantity, so index -1 is never
        // read.
        if (count / Integer.parseInt(packages[0][0]) == 0) {
            sum = count * singlePrice;
        } else {
            String[] pack = packages[index];
            int num = Integer.parseInt(pack[0]);
            float price = Float.parseFloat(pack[1]);
            int mul = count / num;
            int left = count % num;

            if (mul > 0) {
                // Entries are only added, never removed here; counts from an earlier call stay
                // until reloadTrolley clears them.
                buyCounts.put(index, mul);
                sum = price * mul + computeTotal(left, index - 1);
            } else {
                sum = computeTotal(count, index - 1);
            }
        }
        return sum;
    }

    @Override
    public void setupViews() {
        setupLayoutManager();
        // The spacing of 10 goes to SpacingItemDecoration for every grid item.
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        findView(R.id.gotoBuyView).setOnClickListener(buyClickListener);
    }

    @Override
    public void loadData() {
        showProgress();
        // Only the packages are loaded here; loadPackages goes on to the trolley itself.
        loadPackages();
    }

    private TextView styleItemView(TextView textView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        // Each package label gets 2dp on every side and equal weight, so the labels share one row
        // evenly.
        params.topMargin = DensityUtil.dpToPx(getActivity(), 2f);
        params.bottomMargin = DensityUtil.dpToPx(getActivity(), 2f);
        params.leftMargin = DensityUtil.dpToPx(getActivity(), 2f);
        params.rightMargin = DensityUtil.dpToPx(getActivity(), 2f);

        textView.setLayoutParams(params);

        return textView;
    }

    @Override
    public int getPageId() {
        return 34;
    }

    /**
     * Keeps packages with ordertype 1 and positive quantity and duration. The first time it runs,
     * it also builds the packages table and singlePrice from them. Later calls only filter,
     * because the table is built only while it is still null.
     */
    List<BuypackageItemModel> filterPackages(final List<BuypackageItemModel> buyItemModels) {
        List<BuypackageItemModel> filterItems = new ArrayList<BuypackageItemModel>();
        for (BuypackageItemModel item : buyItemModels) {
            if (item.getOrdertype().intValue() == 1 && item.getQuantity().intValue() > 0
                    && item.getDuration().intValue() > 0) {
                filterItems.add(item);
            }
        }
        if (packages == null) {
            packages = new String[filterItems.size()][];

            for (int i = 0; i < filterItems.size(); i++) {
                BuypackageItemModel model = filterItems.get(i);

                if (model.getQuantity().intValue() == 1 && model.getOrdertype().intValue() == 1) {
                    // The fee is in cents; 300 gives 3.0 yuan.
                    singlePrice = model.getFee().intValue() / 100f;
                }

                packages[i] = new String[3];
                packages[i][0] = "" + model.getQuantity();
                // Stored as a string in yuan with a decimal, such as "3.0" for a fee of 300;
                // computeTotal parses it back as a float.
                packages[i][1] = "" + model.getFee().intValue() / 100.0;
                packages[i][2] = model.getName();
            }
        }
        return filterItems;
    }

    /**
     * Total from the previous summary; 0 means no summary has been shown yet.
     */
    private float lastTotal = 0f;

    private int findVipFee() {
        // Integer.MAX_VALUE is the result when there is no VIP package, so the VIP check in
        // updateSummary can never pass.
        int result = Integer.MAX_VALUE;
        if (AppPrefs.buyPackages != null) {
            for (BuypackageItemModel model : AppPrefs.buyPackages) {
                if (model.getQuantity().intValue() == 1 && model.getOrdertype().intValue() == 3) {
                    // The quantity-1, ordertype-3 package is taken as the VIP one; integer
                    // division drops the cents, so 19990 gives 199.
                    result = model.getFee().intValue() / 100;
                    break;
                }
            }
        }
        return result;
    }


    void updateAdapter(List<TrollyItemModel> items) {
        if (adapter == null) {
            // The adapter is made once with the current trolleyItems; later calls only swap its
            // items.
            adapter = new TrollyAdapter(trolleyItems, getActivity());
            adapter.setCallback(new TrollyItemActionListener(this));
        }

        adapter.setItems(items);

        recyclerView.setAdapter(adapter);
    }

    private void setupLayoutManager() {
        // The landscape layout uses 6 columns and any other orientation uses 4; it is rebuilt on
        // configuration changes.
        if (AppUtils.getOrientationValue() == AppUtils.landscapeValue) {
            layoutManager = new GridLayoutManager(getActivity(), 6);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 4);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    final void reloadTrolley() {
        // Clearing here is the only reset of buyCounts, so any stale package badges go away before
        // the trolley is reloaded.
        buyCounts.clear();
        loadTrolleyItems();
    }

    /**
     * 加载支付信息
     */
    private void loadPackages() {
        if (AppPrefs.buyPackages == null) {
            // The server path goes through TrollyPayInfoCallback; the cached path filters the
            // packages and reloads the trolley right away.
            BusinessApi.getInstance().fetchPayInfo(new TrollyPayInfoCallback(this));
        } else {
            filterPackages(AppPrefs.buyPackages);
            reloadTrolley();
        }
    }

    final void renderFavours() {
        favourLayout.removeAllViews();
        LinearLayout line = new LinearLayout(getActivity());
        LinearLayout.LayoutParams linePms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linePms.topMargin = DensityUtil.dpToPx(getActivity(), 5f);
        line.setLayoutParams(linePms);

        favourLayout.addView(line);
        int index = 0;
        // Each package gets one label on one line, named by its name and its price cut to whole
        // yuan. Packages used by the current total are shown green with their count, for example
        // "×2".
        for (String[] item : packages) {
            int buyCount = buyCounts.get(index, 0);
            TextView vi = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_buypackage, null)
                    .findViewById(R.id.tv_buypackage);
            vi = styleItemView(vi);
            // The cast to int drops the decimals: a price string of "29.9" is shown as 29.
            String display = item[2] + "\n￥" + (int) Float.parseFloat(item[1]);

            if (buyCount > 0) {
                display += ("×" + buyCount);
                vi.setBackgroundResource(R.drawable.number_view_border_shape_green);
                vi.setTextColor(getResources().getColor(R.color.background_tab));
            } else {
                vi.setBackgroundResource(R.drawable.number_view_border_shape_gray);
            }
            vi.setText(display);
            line.addView(vi);
            index++;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trolley;
    }

    final void updateSummary() {
        TextView totalPriceView = (TextView) findView(R.id.totalpriceView);
        TextView recommendView = (TextView) findView(R.id.recommendView);
        TextView gotoBuyView = (TextView) findView(R.id.gotoBuyView);

        int totalCount = trolleyItems.size();
        // Pricing starts from the last package index. This assumes the table is built and the
        // trolley list is loaded.
        float total = computeTotal(totalCount, packages.length - 1);
        totalPriceView.setText(String.format(getString(R.string.trolley_total), total));
        // The full price counts every item at singlePrice, and the discount is the full price
        // minus the package total. For 14 items at 3 this is 42, so with a total of 36 the
        // discount is 6.
        recommendView.setText("总额: " + totalCount * singlePrice + "元   优惠：" + (totalCount * singlePrice - total) + "元");
        gotoBuyView.setText(String.format(getString(R.string.trolley_goto_buy), totalCount));

        // The VIP screen opens only when the total reaches the VIP fee, the total differs from the
        // last summary, and an earlier summary exists, so first display alone never triggers it.
        if (total >= findVipFee() && lastTotal != total && lastTotal != 0f) {
            navigateTo(SuperVipActivity.class);
        }

        lastTotal = total;
    }

    final void showTrolleyEmpty() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_base_empty, null);
        // Only when the inflated view is present are the trolley image and text set and the view
        // shown.
        if (emptyView != null) {
            ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty);
            emptyImage.setImageResource(R.mipmap.ic_trolly_null);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
            emptyText.setText(R.string.info_message_trolly_empty);
            showEmptyView(emptyView);
        }
    }


    @Override
    public void findViews() {
        recyclerView = (SuperRecyclerView) findView(R.id.rc_magitem);
        favourLayout = (LinearLayout) findView(R.id.favourWrap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. A failed payment opens the bonus share screen only
        // while bonusStatus is 1.
        if (requestCode == REQUEST_CODE_PAY && data != null) {
            boolean payResult = data.getBooleanExtra("pay_state", false);
            if (!payResult && AppPrefs.bonusStatus == 1) {
                navigateTo(BonusShareActivity.class);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid is rebuilt with the column count for the new orientation.
        setupLayoutManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bound the time the fragment receives
        // events; the onEventMainThread handlers run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent event) {
        // Only a login event reloads; a logout event is ignored.
        if (event.isLogin()) {
            reloadTrolley();
        }
    }

    public void onEventMainThread(TrollyChangedEvent event) {
        // Every trolley change, such as one posted by the bookstore's trolley button, reloads the
        // whole trolley whatever the event carries.
        reloadTrolley();
    }

}
