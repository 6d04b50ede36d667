/*
 * Shows the user's trolley as a grid of issue covers followed by an add tile, together with a
 * notice area, a progress area and a buy area. onCreateView binds the views, sizes the grid
 * columns from the screen width and a resource weight, and may show a one-time notice dialog. Each
 * onResume registers this fragment with both managers and asks them for data. Their callbacks
 * store results in classList and packageList and post message 0, 1 or 2 to the handler, so the
 * view work is done there rather than inside the callback. TrolleyAdapter reads classList,
 * columnWidth and itemHeight directly, so these fields must be set before the grid draws.
 */
package com.raldavan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.download.DownloadManager;
import com.raldavan.base.BaseFragment;
import com.raldavan.util.AppConfig2;
import com.raldavan.util.ScreenUtils;
import com.raldavan.manager.PackageDataManager;
import com.raldavan.manager.PackageManager;
import com.raldavan.manager.TrolleyListeners;
import com.raldavan.log.Logger;
import com.raldavan.model.BuypackageItemModel;
import com.raldavan.model.ClassContextItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the host and the result listener for the trolley managers; registerListeners
 * hands this instance to each of them.
 */
public class TrolleyFragment extends BaseFragment implements TrolleyListeners.ActivityHost, TrolleyListeners.ResultListener {

    private static final String TAG = TrolleyFragment.class.getSimpleName();
    //通知层
    LinearLayout noticeContainer = null;

    private Button goButton;
    //内容显示
    GridView gridView = null;
    /**
     * Items for the grid. After a non-empty load, its last element is a blank model that the
     * adapter draws as the add tile.
     */
    List<ClassContextItemModel> classList = new ArrayList<>();
    /**
     * onConfigurationChanged reattaches this adapter only when it is not null.
     */
    TrolleyAdapter adapter = null;
    FrameLayout progressContainer = null;
    //控制层
    ProgressBar progressBar;
    TextView progressLabel1;
    TextView progressLabel2;
    TextView progressLabel3;
    TextView progressLabel4;
    LinearLayout buyContainer;
    TextView packagePrice;
    private TextView settleAccounts;

    /**
     * 展示的图片的宽度
     */
    private float columnWidth;
    //显示的图片的高度
    private float itemHeight;

    /**
     * Receives the what codes 0, 1 and 2 that the two load callbacks post.
     */
    Handler handler = new TrolleyHandler(this);

    public TrolleyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout_ attributes on its root view are not
        // applied.
        View contentView = inflater.inflate(R.layout.fragment_trolley, null);

        noticeContainer = (LinearLayout) contentView.findViewById(R.id.trolly_notice_container);
        goButton = (Button) noticeContainer.findViewById(R.id.trolly_notice_go_btn);
        goButton.setOnClickListener(new GoClickListener(this));
        gridView = (GridView) contentView.findViewById(R.id.trolly_gridview);
        progressContainer = (FrameLayout) contentView.findViewById(R.id.trolly_progressbar_container);
        progressBar = (ProgressBar) contentView.findViewById(R.id.trolly_progressbar);
        progressLabel1 = (TextView) contentView.findViewById(R.id.trolly_tv_progressbar_1);
        progressLabel2 = (TextView) contentView.findViewById(R.id.trolly_tv_progressbar_2);
        progressLabel3 = (TextView) contentView.findViewById(R.id.trolly_tv_progressbar_3);
        progressLabel4 = (TextView) contentView.findViewById(R.id.trolly_tv_progressbar_4);
        buyContainer = (LinearLayout) contentView.findViewById(R.id.trolly_buy_container);
        packagePrice = (TextView) buyContainer.findViewById(R.id.trolly_pacakge_price);
        settleAccounts = (TextView) buyContainer.findViewById(R.id.trolly_settle_accounts);
        settleAccounts.setOnClickListener(new SettleClickListener(this));

        // This resource weight sets how many columns the width formula plans for, and it is read
        // again after a configuration change.
        int stretchNum = getResources()
                .getInteger(R.integer.main_fragment_type_weight);

        // The screen width loses stretchNum + 2 gaps of 20 and the rest is split into stretchNum +
        // 1 columns. For example, width 1080 and stretchNum 2 give (1080 - 80) / 3 ≈ 333.3. The
        // 1.0f divisor keeps the result fractional.
        columnWidth = (ScreenUtils.getScreenWidth(getActivity()) - (stretchNum + 2)
                * (int)20)
                / (stretchNum + 1.0f);

        // Covers keep a 1.38 height-to-width ratio, so a width of 333.3 gives a height of about
        // 460.
        itemHeight = columnWidth * 1.38f;
        gridView.setColumnWidth((int) columnWidth);
        // A transparent drawable removes the grid's default pressed highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new ItemClickListener(this));


        // NoticeDialog clears this flag in its constructor, so the notice shows once until the
        // flag is set again.
        if (AppConfig2.isShowTrolleyNotice()) {
            showNoticeDialog(getActivity());
        }
        return contentView;
    }

    /**
     * This runs on every onResume, so data is requested each time the fragment returns. Each
     * listener is set before its request so the callbacks reach this instance.
     */
    private void registerListeners() {
        PackageManager.getInstance().setListener(this);
        PackageManager.getInstance().requestData();
        PackageDataManager.getInstance().setListener(this);
        PackageDataManager.getInstance().requestData(AppConfig2.getUserId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
    }


    /**
     * Recomputes the column sizes with the same formula as onCreateView. Setting the adapter again
     * makes the grid rebuild its cells with the new columnWidth and itemHeight.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int stretchNum = getResources()
                .getInteger(R.integer.main_fragment_type_weight);

        columnWidth = (ScreenUtils.getScreenWidth(getActivity()) - (stretchNum + 2)
                * (int)20)
                / (stretchNum + 1.0f);

        itemHeight = columnWidth * 1.38f;
        gridView.setColumnWidth((int) columnWidth);

        if (adapter != null) {
            gridView.setAdapter(adapter);
        }
    }

    /**
     * On a non-empty result, classList becomes the caller's own list and a blank model is appended
     * to it, so the caller's list grows by one. For example, 3 issues give 4 cells, the fourth
     * being the add tile. A null or empty result leaves classList empty and posts 2 instead of 0.
     */
    @Override
    public void onTrolleyItemsLoaded(int position, List<ClassContextItemModel> result) {
        classList.clear();
        if (null != result && result.size() > 0) {
            classList = result;
            classList.add(new ClassContextItemModel());
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    List<BuypackageItemModel> packageList = new ArrayList<>();

    /**
     * Keeps the given reference as it is, null included, and posts 1 in every case.
     */
    @Override
    public void onPackagesLoaded(int position, List<BuypackageItemModel> result) {
        packageList = result;
        handler.sendEmptyMessage(1);
    }


    /**
     * FEATURE_NO_TITLE is requested before show() because the dialog's onCreate calls
     * setContentView, and a window feature has to be requested before that happens.
     */
    public void showNoticeDialog(Context context) {
        Dialog dialog = new NoticeDialog(context, R.style.Translucent_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * An inner, non-static dialog, so it holds a reference to the enclosing fragment.
     */
    class NoticeDialog extends Dialog {

        public NoticeDialog(Context context, int theme) {
            super(context, theme);

            //用完就把状态改成false
            AppConfig2.setShowTrolleyNotice(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.item_show_notice_trolly);
            // Taps outside the dialog do not close it.
            setCanceledOnTouchOutside(false);

            findViewById(R.id.trolly_notice_cancel).setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * Draws classList in order and treats the last position as the add tile, whatever model that
     * position holds.
     */
    class TrolleyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classList.size();
        }

        @Override
        public Object getItem(int position) {
            return classList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused, so each cell
            // is built from scratch.
            View view = LayoutInflater.from(
                    getActivity()).inflate(R.layout.item_trolly, null);
            ViewHolder holder = new ViewHolder();
            holder.cover = (ImageView) view.findViewById(R.id.item_trolly_conver);
            holder.deleteButton = (ImageView) view.findViewById(R.id.item_trolly_delete);
            holder.name = (TextView) view.findViewById(R.id.item_trolly_name);
            holder.coverContainer = (RelativeLayout) view.findViewById(R.id.item_trolly_cover_contain);
            holder.addButton = (ImageView) view.findViewById(R.id.item_trolly_add);
            // Sizes the cover to the computed column width and its 1.38-ratio height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) columnWidth, (int) itemHeight);
            holder.cover.setLayoutParams(params);
            view.setTag(holder);

            ClassContextItemModel model = classList.get(position);
            //最后一个设置为添加按钮
            if (position >= classList.size() - 1) {
                // For the add tile, the name, delete button and cover are hidden. The container
                // gets a gray background and the same size as a cover.
                holder.name.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.cover.setVisibility(View.GONE);
                holder.coverContainer.setBackgroundResource(R.color.mg_bg_gray);
                holder.addButton.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams((int) columnWidth, (int) itemHeight);
                holder.coverContainer.setLayoutParams(addParams);

                holder.addButton.setOnClickListener(new AddClickListener(this));

            } else {
                //书名太长只显示6个字加...
                String magazinename = model.magazinename;

                Logger.log("model.magazinename:" + model.magazinename);

                // Names longer than 6 characters are cut to their first 6 characters plus "...".
                // For example, a 9-character name shows its first 6 characters and then the
                // ellipsis.
                magazinename = magazinename.length() > 6 ? magazinename.substring(0, 6).concat("...") : magazinename;
                holder.name.setText(magazinename);
                // Fills the template placeholders. With path p, magazineid 12 and issueid 34, the
                // part after the page server becomes /p/12/12-34/cover_small.mg.
                String coverPath = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg".replace("{pageServer}", AppConfig2.getPageServer()).replace("{path}", model.path).replace("{magazineid}", String.valueOf(model.magazineid)).replace("{issueid}", String.valueOf(model.issueid));

                //更新view
                DownloadManager.getInstance().loadCover(coverPath, model.issueid, holder.cover);

                // The listener receives both the position and the model, so a delete can tell
                // which cell and item it acts on.
                holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position, model));
            }
            return view;
        }

    }

    /**
     * Holds a row's view references; getView fills a new holder for each view and stores it as the
     * view's tag.
     */
    final class ViewHolder {
        public ImageView cover;
        public ImageView deleteButton;
        public TextView name;
        public RelativeLayout coverContainer;
        public ImageView addButton;
    }
}
