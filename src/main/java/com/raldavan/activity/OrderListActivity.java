/*
 * Fetches the user's orders through BusinessApi, with the response going to an
 * OrderListLoadCallback, and shows them as rows in a LinearLayoutForListView through
 * OrderRecordAdapter. Each row shows the order number, date, a name chosen by order type and
 * either a status text or a buy button, and it carries a GridView for the ordered issues, which
 * configureGrid sets up and MagazineGridAdapter fills with cover thumbnails. initData computes the
 * cover cell size before the first load, so every later grid and cover uses it. Opening an order
 * starts OrderCheckActivity for a result, and onActivityResult marks the chosen row as paid in
 * place. If there are no orders, an empty view is shown, and tapping it switches to the bookstore
 * tab and closes this page.
 */
package com.raldavan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.business.BusinessApi;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.model.MagazineDataModel;
import com.raldavan.model.MagazineDataResponeModel;
import com.raldavan.model.OrderRecordModel;
import com.raldavan.model.beans.serversent.GetOrderRequestModel;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.util.StringUtil;
import com.raldavan.views.ImageLoader;
import com.raldavan.widget.LinearLayoutForListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class OrderListActivity extends RaldavanBaseActivity {

    /**
     * Both sizes are computed once in initData and reused by configureGrid and by every cover
     * view.
     */
    private float columnWidth;//格子宽度
    private float columnHeight;//格子高度

    OrderRecordAdapter orderAdapter = null;

    List<OrderRecordModel> orderRecords;

    LinearLayoutForListView listView = null;

    /**
     * Grids kept by row position; getView puts a stored grid into the row's holder when one exists
     * for that position.
     */
    Map<Integer, GridView> gridViews = new HashMap<Integer, GridView>();

    /**
     * Landscape uses 6 columns and portrait uses 4, all with the same column width; the
     * transparent selector hides the tap highlight.
     */
    final GridView configureGrid(GridView gridview) {

        int imgWidth = (int) columnWidth;

        gridview.setColumnWidth(imgWidth);
        if (AppUtils.getOrientationValue() == AppUtils.landscapeValue) {
            gridview.setNumColumns(6);
        } else {
            gridview.setNumColumns(4);
        }
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return gridview;
    }

    final void openOrderCheck(OrderRecordModel item) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(OrderCheckActivity.EXTRA_ORDER_RECORD, item);
        // A package order (type 3) is sent without goods ids, which makes OrderCheckActivity treat
        // it as a package purchase.
        if (item.ordertype != 3) {
            bundle.putIntArray(OrderCheckActivity.EXTRA_GOODS_ID_LIST, item.magazineid);
        }
        // The record is always attached, so OrderCheckActivity opens it as an existing order
        // rather than creating a new one.
        navigateForResult(OrderCheckActivity.class, REQUEST_PAY, bundle);
    }

    final void showOrdersEmpty() {
        View emptyView = LayoutInflater.from(currentActivity).inflate(R.layout.item_base_empty, null);

        TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv.setText(R.string.info_message_order_empty);

        showCustomEmpty(emptyView);
    }

    /**
     * Feeds one grid: one cell for each magazine in the response, each showing the cover and title
     * of its first issue.
     */
    class MagazineGridAdapter extends BaseAdapter {

        MagazineDataResponeModel data;

        MagazineGridAdapter(MagazineDataResponeModel data) {

            this.data = data;
        }

        @Override
        public int getCount() {
            return data.data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            MagazineViewHolder viewHolder = null;
            if (v == null) {
                v = LayoutInflater.from(currentActivity).inflate(R.layout.item_buyrecord, null);
                viewHolder = new MagazineViewHolder();
                viewHolder.coverView = (ImageView) v.findViewById(R.id.iv_gridview_item_cover);
                viewHolder.titleView = (TextView) v.findViewById(R.id.tv_gridview_item_name);
                v.setTag(viewHolder);
            } else {
                viewHolder = (MagazineViewHolder) v.getTag();
            }

            // cover
            viewHolder.coverView.setLayoutParams(new RelativeLayout.LayoutParams((int) columnWidth, (int) columnHeight));

            MagazineDataModel mag = data.data.get(i);
            // Only the first issue is used; a magazine with no issues gets only the cover size.
            if (mag.issueinfo.size() > 0) {
                int issueId = mag.issueinfo.get(0).getIssueid();
                String title = mag.issueinfo.get(0).getMagazinename();
                String zipPath = mag.issueinfo.get(0).getPath();
                int magzaineId = mag.issueinfo.get(0).getMagazineid();

                if (StringUtil.isBlank(title)) {
                    title = "";
                }

                // Titles longer than 6 characters are cut to 6 and followed by "...", so an
                // 8-character title shows its first 6 characters.
                if (title.length() > 6) {
                    title = title.substring(0, 6).concat("...");
                }

                viewHolder.titleView.setText(title);

                // String.replace swaps every occurrence, so both {magazineid} slots get the same
                // value; for example, magazine 12 and issue 34 give
                // {pageServer}/{path}/12/12-34/cover_small.mg.
                String url = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg"
                        .replace("{pageServer}", AppPrefs.getPageUrl()).replace("{path}", zipPath)
                        .replace("{magazineid}", String.valueOf(magzaineId))
                        .replace("{issueid}", String.valueOf(issueId));
                ImageLoader.getInstance().loadCover(viewHolder.coverView, url);
            }
            return v;
        }
    }

    class MagazineViewHolder {
        public ImageView coverView;
        public TextView titleView;

    }

    /**
     * The constructor is private, so create is the only way to build a holder; it looks up every
     * row view once, so recycled rows can skip findViewById.
     */
    public final static class BuyRecordViewHolder {
        public TextView packetName;
        public TextView orderNumber;
        public TextView orderState;
        public TextView orderTime;
        public GridView issueGrid;
        public RelativeLayout container;
        public TextView buyButton;
        public TextView loadingView;
        public View contentView;

        private BuyRecordViewHolder(TextView packetName, TextView orderNumber, TextView orderState, TextView orderTime,
                                    GridView issueGrid, RelativeLayout container, TextView buyButton, TextView loadingView,
                                    View contentView) {
            this.packetName = packetName;
            this.orderNumber = orderNumber;
            this.orderState = orderState;
            this.orderTime = orderTime;
            this.issueGrid = issueGrid;
            this.container = container;
            this.buyButton = buyButton;
            this.loadingView = loadingView;
            this.contentView = contentView;
        }

        public static BuyRecordViewHolder create(View view) {
            // 套餐名称 、订单号、订单状态、订单时间

            TextView packetName = (TextView) view.findViewById(R.id.tv_packet_name);
            TextView orderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            TextView orderState = (TextView) view.findViewById(R.id.tv_order_state);
            TextView orderTime = (TextView) view.findViewById(R.id.tv_order_time);
            GridView issueGrid = (GridView) view.findViewById(R.id.gridview_issus);
            RelativeLayout container = (RelativeLayout) view.findViewById(R.id.rl_buyrecorder_container);
            TextView buyButton = (TextView) view.findViewById(R.id.btn_do_buy);

            TextView loadingView = (TextView) view.findViewById(R.id.tv_loading);
            View contentView = view.findViewById(R.id.ll_content_container);

            return new BuyRecordViewHolder(packetName, orderNumber, orderState, orderTime, issueGrid, container,
                    buyButton, loadingView, contentView);
        }
    }

    public class OrderRecordAdapter extends BaseAdapter {

        final OrderListActivity activity = OrderListActivity.this;

        private Context context;

        public OrderRecordAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            // orderRecords is read directly, so it must be set before this adapter is attached.
            return orderRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return orderRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BuyRecordViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_buyrecord_row, null);

                viewHolder = BuyRecordViewHolder.create(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BuyRecordViewHolder) convertView.getTag();
            }

            // Rows past the end of the list are returned without binding.
            if (position < orderRecords.size()) {
                OrderRecordModel item = orderRecords.get(position);
                viewHolder.container.setBackgroundColor(getResources().getColor(R.color.most_light_gray));
                // A fresh listener is attached on each bind, so it always holds the current
                // position and record.
                viewHolder.container.setOnClickListener(new OrderRecordClickListener(this, viewHolder, position, item));

                if (position == 0) {
                    // Binding row 0 fires its click listener programmatically, as if the first
                    // order had been tapped.
                    viewHolder.container.performClick();
                }

                viewHolder.orderNumber.setText(String.format(context.getString(R.string.buy_record_info), item.orderno));
                viewHolder.orderTime.setText(String.valueOf(item.submitdate));

                if (gridViews.containsKey(position)) {
                    viewHolder.issueGrid = gridViews.get(position);
                }

                int orderStatus = item.orderstatus;
                String packetName = "";
                // Types 0 to 3 each map to a name, and type 1 shows how many magazines the order
                // holds; any other type leaves the name empty.
                if (item.ordertype == 0) {
                    packetName = getString(R.string.order_type_name_1);
                } else if (item.ordertype == 1) {
                    packetName = String.format(getString(R.string.order_info_name), item.magazineid.length);
                } else if (item.ordertype == 2) {
                    packetName = getString(R.string.order_type_name_2);
                } else if (item.ordertype == 3) {
                    packetName = getString(R.string.order_type_name_3);
                }
                viewHolder.packetName.setText(packetName);

                viewHolder.orderState.setBackgroundColor(getResources().getColor(R.color.transparent));
                viewHolder.orderState.setTextColor(getResources().getColor(R.color.front_context));

                // Hidden first, so a recycled row doesn't keep a buy button from an unpaid order.
                viewHolder.buyButton.setVisibility(View.GONE);

                // Only status 0 offers the buy button, in place of the status text; statuses 1 to
                // 4 have their own texts, and any other value gets a shared fallback text.
                if (orderStatus == 0) {
                    viewHolder.orderState.setVisibility(View.GONE);
                    viewHolder.buyButton.setVisibility(View.VISIBLE);
                    viewHolder.buyButton.setOnClickListener(new OrderPayClickListener(this, position, item));
                } else if (1 == orderStatus) {
                    viewHolder.orderState.setText(context.getString(R.string.buy_record_order_status_1));
                } else if (2 == orderStatus) {
                    viewHolder.orderState.setText(context.getString(R.string.buy_record_order_status_2));
                } else if (3 == orderStatus) {
                    viewHolder.orderState.setText(context.getString(R.string.buy_record_order_status_3));
                } else if (4 == orderStatus) {
                    viewHolder.orderState.setText(context.getString(R.string.buy_record_order_status_4));
                } else {
                    viewHolder.orderState.setText(context.getString(R.string.buy_record_order_status_n));
                }
            }
            return convertView;
        }
    }

    private static final int REQUEST_PAY = 3;

    int selectedPosition = -1;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_orderlist;
    }

    @Override
    public void findViews() {
        listView = (LinearLayoutForListView) findView(R.id.expandableListView);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setTitleText(getString(R.string.order_all));
    }

    @Override
    public void onNetworkRetry() {
        super.onNetworkRetry();
        loadOrders();
    }

    @Override
    public void initData() {

        int mCols = getResources().getInteger(R.integer.main_fragment_type_weight);
        // The width left after (mCols + 2) gaps of 20 is shared across mCols + 1 cells; for
        // example, a 1080 screen with mCols 3 gives (1080 - 100) / 4 = 245, and a height of 245 ×
        // 1.38 = 338.1.
        columnWidth = (AppUtils.getScreenWidth(this) - ((mCols + 2) * 20)) / (1 + mCols * 1.0f);
        columnHeight = columnWidth * 1.38f;

        loadOrders();
    }

    @Override
    public int getPageId() {
        return 26;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            // The pay state comes from OrderCheckActivity.finish, which sets it for magazine
            // orders started for a result.
            boolean isPayed = data.getBooleanExtra(OrderCheckActivity.EXTRA_PAY_STATE, false);
            if (isPayed) {
                // selectedPosition serves both as the index into the records and as the child
                // index in the list; the row's views are changed directly instead of rebinding the
                // adapter.
                orderRecords.get(selectedPosition).orderstatus = 1;
                View selectedView = listView.getChildAt(selectedPosition);
                selectedView.findViewById(R.id.btn_do_buy).setVisibility(View.GONE);
                TextView orderStateView = (TextView) selectedView.findViewById(R.id.tv_order_state);
                orderStateView.setVisibility(View.VISIBLE);
                orderStateView.setText(getString(R.string.buy_record_order_status_1));
            } else if (AppPrefs.bonusStatus == 1) {
                navigateTo(BonusShareActivity.class);
            }
        }
    }

    private void loadOrders() {
        showProgressBar();

        GetOrderRequestModel request = new GetOrderRequestModel();
        request.setUserid(AppPrefs.getUserId());
        request.setUserhash(AppPrefs.getUserHash());
        request.setYear(0);
        // Fixed filters are sent: year 0 and status -1.
        request.setOrderstatus(-1);
        BusinessApi.getInstance().fetchOrders(request.toString(), new OrderListLoadCallback(OrderListActivity.this));
    }

    @Override
    public void onCustomEmptyClick(View view) {

        super.onCustomEmptyClick(view);
        // The tab change is posted before finishing, so whichever screen listens for it can switch
        // to the bookstore.
        EventBus.getDefault().post(new TabChangeEvent(TabChangeEvent.Tab.BOOKSTORE));
        finish();
    }
}
