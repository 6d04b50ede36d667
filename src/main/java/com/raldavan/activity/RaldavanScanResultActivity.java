/*
 * Takes the string a QR scan produced, sends it to the server as a scan request, and shows the
 * first magazine returned as a cover with its name, above a grid of earlier viewed issues.
 * onCreate calls initView, which wires the views, sizes the cover, calls handleScanResult and then
 * asks ClassContextManager for history. The server's answer comes back through onScanResponse, and
 * the history list comes back through onHistoryLoaded, which feeds HistoryAdapter. currentItem,
 * historyItems and subscribedItems are shared by these callbacks and the click handlers. When
 * AppConfig.mode is MODE_EXCHANGE, per-magazine counts in selectedCounts drive the red-packet text
 * and the confirm button, submitExchange sends them, and onDestroy puts the mode back to normal.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.context.ClassContextManager;
import com.raldavan.context.ContextListeners;
import com.raldavan.manager.CartManager;
import com.raldavan.manager.ExchangeManager;
import com.raldavan.manager.Listener;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.callback.ScanCallback;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.GetMagazinesResp;
import com.raldavan.model.ScanResponseModel;
import com.raldavan.model.beans.serversent.IOrderMagzine;
import com.raldavan.util.EventLogger;
import com.raldavan.util.Logger;
import com.raldavan.util.StringUtil;
import com.raldavan.widget.MagCountView;
import com.raldavan.widget.MyBadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back and trolly buttons. As ScanCallback it receives
 * onScanResponse, and as ClassContextCallback it receives onHistoryLoaded, so it must be
 * registered with both managers before their requests run.
 */
public class RaldavanScanResultActivity extends BaseActivity implements View.OnClickListener, ScanCallback, ContextListeners.ClassContextCallback {
    
    private static final String TAG = RaldavanScanResultActivity.class.getName();
    private float columnWidth;//GridView的itemWidth
    private float itemHeight;//GridView的itemHeight
    /**
     * One instance serves the scanned cover and every grid cell. Its URL record is static, so a
     * cover fades in only the first time its URL finishes loading in the process, even across new
     * instances of this activity.
     */
    private ImageLoadingListener imageLoadingListener = new FadeInImageListener();
    
    private Button backButton = null;
    private ImageView trollyView = null;
    private ImageView coverImage = null;
    private TextView noticeView = null;
    private GridView historyGrid = null;
    private LinearLayout historyContainer = null;
    private RelativeLayout imageContainer = null;
    private TextView nameView = null;
    TextView joinTrollyView = null;
    /**
     * The item that the cover, its join button and the cover click act on. It is set from the
     * first scan result or from a tapped history cell, and stays null until then, so cover taps do
     * nothing before a result arrives.
     */
    ClassContextItemModel currentItem = null;
    private List<ClassContextItemModel> resultItems = null;
    /**
     * Starts empty so the adapter reports zero rows before loading. onHistoryLoaded replaces it
     * with the list it receives, and onScanResponse removes entries from it.
     */
    List<ClassContextItemModel> historyItems = new ArrayList<ClassContextItemModel>();
    private List<String> recentCodes = new ArrayList<String>();
    private HistoryAdapter historyAdapter = null;
    private String scanResult = null;
    private int gridPadding =  12;
    /**
     * Stays -1 until a history cell is tapped; after that it holds the tapped grid position.
     */
    private int selectedIndex = -1;
    private int pageIndex = 0;
    private int pageSize = 1;
    /**
     * Stays null until the cart load started in onResume returns. While it is null, onScanResponse
     * and the adapter leave the join buttons unstyled by cart state.
     */
    List<ClassContextItemModel> subscribedItems = null;
    
    /**
     * Read once from AppConfig.mode in initView. Other checks read AppConfig.mode directly, which
     * onDestroy sets back to normal.
     */
    private boolean exchangeMode = false;
    private TextView exchangeConfirmButton;
    
    /**
     * display options for loading cover image
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
        .b(false)
        .c(true)
        .d(true)
        .displayer(new RoundedBitmapDisplayer(0))
        .build();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with the activity manager supplied by BaseActivity.
        getActivityManager().addActivity(this);
        Logger.log(TAG + " [onCreate]");
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_scan_result);
        // initView also sends the scan request and starts the history load, so both go out during
        // onCreate.
        initView();
        initData();
        PushAgent.getInstance(this).onAppStart();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared mode is reset after teardown so that later screens do not keep exchange
        // behaviour.
        resetState();
        AppConfig.mode = AppConfig.AppMode.MODE_NORMAL;
    }
    
    /**
     * 初始化页面控件
     */
    public void initView() {
        Logger.log(TAG + " [initView]");
        // exchangeConfirmButton is assigned only on this branch. It is later used only in exchange
        // mode and from the count listener that is set up only in that mode.
        if (AppConfig.mode == AppConfig.AppMode.MODE_EXCHANGE) {
            exchangeMode = true;
            exchangeConfirmButton = (TextView)findViewById(R.id.exchangeConfirView);
            exchangeConfirmButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    submitExchange();
                }
            });
        }
        backButton = (Button) findViewById(R.id.scan_result_back);
        backButton.setOnClickListener(this);
        trollyView = (ImageView) findViewById(R.id.scan_result_trolly);
        trollyView.setOnClickListener(this);
        // When the cart is hidden by config, the trolly entry point is removed, and the join
        // button is hidden the same way below.
        if(AppConfig2.isCartHidden())
        {
        	trollyView.setVisibility(View.GONE);
        }
        imageContainer = (RelativeLayout) findViewById(R.id.scan_result_image_container);
        coverImage = (ImageView)findViewById(R.id.scan_result_image);
        nameView = (TextView)imageContainer.findViewById(R.id.scan_result_name);
        joinTrollyView = (TextView)imageContainer.findViewById(R.id.scan_result_jointrolly);
        
        int columns = getResources().getInteger(R.integer.main_fragment_type_weight);
        // The grid width is split into columns+1 cells after reserving columns+2 slots of 20 px.
        // Example: 3 columns on a 1080 px screen give (1080 - 100) / 4 = 245 px, and itemHeight is
        // then 245 × 1.38 = 338.1, which is cast to 338.
        columnWidth = (ScreenUtils.getScreenWidth(this) - (columns+2) * 20) / (columns + 1.0f);
        
        itemHeight = columnWidth * 1.38f;
        // The scanned cover gets exactly one cell's width and height.
        RelativeLayout.LayoutParams coverImageLp = new RelativeLayout.LayoutParams((int) columnWidth, (int) itemHeight);
        coverImage.setLayoutParams(coverImageLp);
        
        if(AppConfig2.isCartHidden())
        {
        	joinTrollyView.setVisibility(View.GONE);
        }
        
        // The badge sits on the trolly icon; onResume sets its count from the cart list.
        badgeView = new MyBadgeView(this);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        badgeView.setTargetView(trollyView);
        
        joinTrollyView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Adds to the cart only when the view has no tag or a false Boolean tag. A true
                // tag makes the click do nothing.
                if(v.getTag()==null || (Boolean) v.getTag() == false){
                    Logger.log(TAG + "[joinTrollyView.onClick]");
                    
                    CartManager.getInstance().addToCart(RaldavanScanResultActivity.this, currentItem, null, true);
                }
            }
        });
        
        historyContainer = (LinearLayout) findViewById(R.id.search_history_container);
        historyGrid = (GridView) findViewById(R.id.scan_history_record_gridview);
        // A transparent selector removes the grid's default press highlight on cells.
        historyGrid.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes historyItems directly. This works because the adapter reads the
                // same field, so grid positions and list indexes match.
                Logger.log(adapterView + "===position:" + position + "===" + historyItems.get(position).toString());
                selectedIndex = position;
                currentItem = historyItems.get(selectedIndex);
                if (currentItem != null) {
                    // Wraps the single item in a response model and saves it as the class context
                    // under its issue id. selectIssue runs before saveContext, the same order
                    // onScanResponse uses for a scanned item.
                    ClassContextResponeModel crm = new ClassContextResponeModel();
                    crm.data.add(currentItem);
                    ClassContextManager.getInstance().selectIssue(String.valueOf(currentItem.issueid));
                    ClassContextManager.getInstance().saveContext(crm, String.valueOf(currentItem.issueid));
                }
                nameView.setText(currentItem.magazinename);
                imageContainer.setVisibility(View.VISIBLE);
                // Each placeholder is replaced in full, and String.replace covers both
                // {magazineid} slots. Example: page server S, path p, magazine 12, issue 34 give
                // S/p/12/12-34/cover_small.mg.
                String url = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg".replace("{pageServer}", AppConfig2.getPageServer())
                        .replace("{path}", historyItems.get(selectedIndex).path)
                        .replace("{magazineid}", String.valueOf(historyItems.get(selectedIndex).magazineid))
                        .replace("{issueid}", String.valueOf(historyItems.get(selectedIndex).issueid));
                ImageLoader.getInstance().displayImage(url, coverImage, displayOptions, imageLoadingListener);
                // Only the in-cart case restyles the join button as selected, using the same three
                // calls as in onScanResponse.
                if(CartManager.getInstance().isInCart(currentItem.magazineid)){
                    joinTrollyView.setBackgroundResource(R.drawable.button_solid_selected);
                    joinTrollyView.setTextColor(getResources().getColor(R.color.mg_font_white));
                    joinTrollyView.setText(getResources().getString(R.string.bookstore_selected));
                }
            }
        });
        noticeView = (TextView) findViewById(R.id.scan_result_textview);
        
        coverImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // In exchange mode the cover is not a link. Otherwise it opens the magazine by id
                // once currentItem is set.
                if (AppConfig.mode == AppConfig.AppMode.MODE_EXCHANGE) {
                	return;
                }
                if (currentItem != null) {
                	openMagazine(RaldavanScanResultActivity.this, currentItem.magazineid);
                }
            }
        });
        // The progress dialog is shown just before the scan request goes out in handleScanResult.
        showProgressDialog(getResources().getString(R.string.scan_result_commit));
        
        
        // The raw scanned string comes in under the "result" extra. A missing extra gives null,
        // which handleScanResult treats as empty.
        scanResult = getIntent().getStringExtra("result");
        handleScanResult(scanResult);
        //get class context data
        ClassContextManager.getInstance().setCallback(this);
        ClassContextManager.getInstance().loadHistory();
    }

    /**
     * Shows the text with the current count first. If ExchangeManager has no red-packet data yet,
     * it loads it for the user and recounts in the listener; otherwise it recounts from the cached
     * list at once. onResume calls it only in exchange mode.
     */
    private void refreshRedPacket() {
        updateRedPacketText();    

        if (ExchangeManager.getInstance().getRedPacketData() == null) {
            ExchangeManager.getInstance().loadRedPackets(AppConfig2.getUserId(), new Listener<List<GetMagazinesResp>>() {

                @Override
                public void onResponse(List<GetMagazinesResp> response) {
                    availableRedPackets = ExchangeManager.getInstance().getRedPackets().size();
                    updateRedPacketText();
                }
            });      
        } else {   
			availableRedPackets = ExchangeManager.getInstance().getRedPackets().size();
			updateRedPacketText();
        }
    }

    /**
     * Builds one order entry for each magazine whose chosen count is above zero, all with the
     * package id parsed from the user's service package, and sums the counts. Example: counts
     * {12→2, 15→0, 20→1} give two entries and a total of 3. Whatever code the exchange listener
     * receives, it sets RESULT_OK and finishes.
     */
    final void submitExchange(){
        showProgressDialog(getString(R.string.info_message_exchanging));
        List<IOrderMagzine> list = new ArrayList<IOrderMagzine>(); 
        int total = 0;
        for (Map.Entry<Integer, Integer> entry: selectedCounts.entrySet()) {
            if (entry.getValue() > 0) {
                IOrderMagzine iOrderMagzine = new IOrderMagzine();
                iOrderMagzine.setMagazineid(entry.getKey());
                iOrderMagzine.setQuantity(entry.getValue());
                // Integer.parseInt needs the service package to be a decimal integer string.
                iOrderMagzine.setBuypackageid(Integer.parseInt(AppConfig2.userInfo.getServicepackage()));
                list.add(iOrderMagzine);
                total += entry.getValue();
            }
        }
        ExchangeManager.getInstance().exchange(total, list, new Listener<Integer>() {
            @Override
            public void onResponse(Integer code) {
                RaldavanScanResultActivity.this.setResult(RESULT_OK);
                RaldavanScanResultActivity.this.finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the cell size exactly as initView does.
        int columns = getResources().getInteger(R.integer.main_fragment_type_weight);
        columnWidth = (ScreenUtils.getScreenWidth(this) - (columns+2) * 20) / (columns + 1.0f);
        itemHeight = columnWidth * 1.38f;
        // Setting the adapter again makes the grid rebuild its cells at the new column width.
        historyGrid.setColumnWidth((int) columnWidth);
        if (historyAdapter != null) {
            historyGrid.setAdapter(historyAdapter);
        }
    }
    
    public void initData() {
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getPageId() {
        // The same 8 is passed as the page argument to EventLogger.logEvent in onScanResponse.
        return 8;
    }
    
    @Override
    public boolean isLoginRequired() {
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The cart is fetched only while no list is held. Later resumes reuse the stored list for
        // the badge count.
        if(subscribedItems == null){
            CartManager.getInstance().loadCart(
                    new Listener<List<ClassContextItemModel>>() {                        
                        @Override
                        public void onResponse(
                                List<ClassContextItemModel> result) {
                            subscribedItems = result;
                            badgeView.setBadgeCount(subscribedItems.size());                        
                        }
                    }, AppConfig2.getUserId());
        } else {
        	badgeView.setBadgeCount(subscribedItems.size());
        }
        
        // In exchange mode the available red packets are refreshed on every resume.
        if (AppConfig.mode == AppConfig.AppMode.MODE_EXCHANGE) {
            refreshRedPacket();
        }
    }
    
	@Override
    public void onClick(View v) {
        Logger.log(TAG + " [onClick],点击了" + v.getId());
        Intent intent = null;
        switch (v.getId()) {
        case R.id.scan_result_back:
            finish();
            // The slide animation is set right after finish so that it applies to this exit.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        case R.id.scan_result_trolly:
            // homeTab is set to 2 before the home activity starts. FLAG_ACTIVITY_CLEAR_TOP closes
            // any activities above an existing home instance in the task.
            AppConfig2.homeTab = 2;
            intent = new Intent();
            intent.setClass(this, RaldavanHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }
    }
    
    /**
     * There are three cases. An empty string shows the exception notice. The literal "result" only
     * resets and hides the notice, with no request. Any other string is parsed: without a '?' it
     * shows the notice, and with one it sends a scan request.
     */
    private void handleScanResult(String result) {
        com.d.a.b_2.a(result);
        if (TextUtils.isEmpty(result)) {
            resetState();
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setText(getResources().getString(R.string.scan_result_exception_notice));
        } else {
            if("result".equals(result)){
                resetState();
                noticeView.setVisibility(View.GONE);
            }
            else {
                // Example: "x?qrid=7&a=b" gives {qrid→"7", a→"b"}, so qrid is sent as the string
                // "7". With no qrid key, the integer 0 is sent instead.
                HashMap<String, String> map = parseQueryParams(result);
                if (map != null) {
                    JSONObject temp = new JSONObject();
                    try {
                        temp.put("userid", AppConfig2.getUserId());
                        temp.put("orgid", AppConfig2.getOrgId());
                        temp.put("qrstring", result);
                        if (map.containsKey("qrid")) {
                            temp.put("qrid", map.get("qrid"));
                        } else {
                            temp.put("qrid", 0);
                        }
                        temp.put("device", AppConfig2.getDevice(RaldavanScanResultActivity.this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The callback is set right before the request so that the answer arrives in
                    // onScanResponse.
                    RequestManager.getInstance().setScanCallback(this);
                    RequestManager.getInstance().requestScan(temp);
                } else {
                    resetState();
                    noticeView.setVisibility(View.VISIBLE);
                    noticeView.setText(getResources().getString(R.string.scan_result_exception_notice));
                }
            }
        }
    }
    
    /**
     * Parses the query part of a URL into key/value pairs; null when there is no query part.
     */
    private HashMap<String, String> parseQueryParams(String fullUrl) {
        // Only the text after the first '?' is read, and values are kept as written, with no
        // decoding. Example: "a?x=1&y=2=3&z" gives {x→1, y→2}. The extra "=3" is dropped, "z" has
        // no '=' and is skipped, and a repeated key keeps its last value. "a?" returns an empty
        // map, which is not null.
        String temp = null;
        HashMap<String, String> map = new HashMap<String, String>();
        if (fullUrl.contains("?")) {
            temp = fullUrl.substring(fullUrl.indexOf("?") + 1, fullUrl.length());
        } else {
            return null;
        }
        if (temp.contains("&")) {
            String[] arr = temp.split("&");
            for (int i = 0; i < arr.length; i++) {
                String[] pairs = arr[i].split("=");
                if (pairs.length >= 2) {
                    map.put(pairs[0], pairs[1]);
                }
            }
        } else {
            String[] pairs = temp.split("=");
            if (pairs.length >= 2) {
                map.put(pairs[0], pairs[1]);
            }
        }
        return map;
    }

    @Override
    public void onScanResponse(int requestCode, ScanResponseModel response, String msg) {
        // requestCode 1 means the server answered. A code of 1 with a null or empty data list
        // counts as failure, as does -1. Any other code shows msg as the notice.
        resetState();
        if (1 == requestCode) {
            if (response != null) {
                if (response.getData().size() > 0) {
                    EventLogger.logEvent(8, "scan_success", msg, requestCode);
                    resultItems = response.getData();
                    
                    if (resultItems.size() > 0) {
                        // Only the first returned item is shown; the rest stay in resultItems.
                        currentItem = resultItems.get(0);
                    }
                    
                    if (AppConfig.mode == AppConfig.AppMode.MODE_EXCHANGE) {
                        findViewById(R.id.redPacket_layout).setVisibility(View.VISIBLE);
                    } 

                    // The prompt appears only if the menu prompt is neither skipped nor disabled,
                    // the app is not in exchange mode, and the scanned magazine is not the current
                    // menu magazine. Choosing the positive button opens that magazine.
                    if(!ScreenUtils.isMenuPromptSkipped() && !ScreenUtils.isMenuPromptDisabled()){
                    	if (AppConfig.mode != AppConfig.AppMode.MODE_EXCHANGE && ScreenUtils.getMenuMagazineId() != currentItem.magazineid) {
                            showAlertDialog(RaldavanScanResultActivity.this, new AlertDialogCallback() {
                                @Override
                                public void onDialogClosed(int position) {
                                    if (position == AlertDialog.BUTTON_POSITIVE) {
                                        openMagazine(RaldavanScanResultActivity.this, currentItem.magazineid);
                                    }
                                }
                            }, getString(R.string.prompt), String.format(getString(R.string.info_message_collection_menu_magzine), currentItem.magazinename), getString(R.string.btn_text_confirm), getString(R.string.btn_text_cancel));
                        } 
                   }

                    // add the new scanned magzine to ClassContext
                    ClassContextResponeModel crm = new ClassContextResponeModel();
                    // Records the scanned issue as the selected class context, the same way a
                    // history tap does.
                    crm.data.add(currentItem);
                    ClassContextManager.getInstance().selectIssue(String.valueOf(currentItem.issueid));
                    ClassContextManager.getInstance().saveContext(crm, String.valueOf(currentItem.issueid));

                    String url = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg".replace("{pageServer}", AppConfig2.getPageServer())
                            .replace("{path}", currentItem.path)
                            .replace("{magazineid}", String.valueOf(currentItem.magazineid))
                            .replace("{issueid}", String.valueOf(currentItem.issueid));
                    nameView.setText(currentItem.magazinename);
                    imageContainer.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(url, coverImage, displayOptions, imageLoadingListener);

                    //remove currentItem from histroyItems
                    if(historyItems != null){
                        for(int i = 0; i < historyItems.size(); i++){
                            if(historyItems.get(i).magazineid == currentItem.magazineid){
                                historyItems.remove(i);
                            }
                        }
                    }
                    // Cart state is applied only once the cart list has loaded. If the magazine is
                    // not yet in the cart, performClick runs the join listener, which adds
                    // currentItem to the cart unless the view's tag blocks it.
                    if(subscribedItems != null){
                        if(currentItem != null){
                            if(CartManager.getInstance().isInCart(currentItem.magazineid)){
                                //将已经加入书车的期刊借阅按钮变化，保证UI统一和友好性
                                joinTrollyView.setBackgroundResource(R.drawable.button_solid_selected);
                                joinTrollyView.setTextColor(getResources().getColor(R.color.mg_font_white));
                                joinTrollyView.setText(getResources().getString(R.string.bookstore_selected));
                            } else {
                                //未加入过书车的点击加入书车
                                joinTrollyView.performClick();
                            }
                        }
                    }
                    // Refreshes the grid after the removals above, but only if history has already
                    // arrived.
                    if (historyAdapter != null) {
                        historyAdapter.notifyDataSetChanged();
                    }

                    // In exchange mode the join button gives way to the confirm button and a count
                    // picker for the current magazine.
                    if (exchangeMode) {
                        exchangeConfirmButton.setVisibility(View.VISIBLE);
                        joinTrollyView.setVisibility(View.GONE);

                        MagCountView magCountView = (MagCountView) findViewById(R.id.magCountView);
                        magCountView.setVisibility(View.VISIBLE);
                        magCountView.setOnNumberChangedListener(new MagCountView.NumberChangedListener() {

                            @Override
                            public void onChange(int number, int amount) {
                                // Each change overwrites the count stored for the current magazine
                                // id. Example: picking 2, then 1, leaves {id→1}, so the total
                                // counted is 1, not 3.
                                selectedCounts.put(currentItem.magazineid, number);
                                updateRedPacketText();
                                updateConfirmButton();
                            }
                        });
                    }

                } else {
                    EventLogger.logEvent(8, "scan_failure");
                    showError(getResources().getString(R.string.scan_request_failure));
                }
            } else {
                EventLogger.logEvent(8, "scan_failure");
                showError(getResources().getString(R.string.scan_request_failure));
            }

        } else if (-1 == requestCode) {
            EventLogger.logEvent(8, "scan_failure");
            showError(getResources().getString(R.string.scan_request_failure));
        } else {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setText(msg);
        }
    }
    
    /**
     * Hides the cover area so that only the message shows.
     */
    private void showError(String msg) {
        noticeView.setVisibility(View.VISIBLE);
        imageContainer.setVisibility(View.GONE);
        noticeView.setText(msg);
    }

    @Override
    public void onHistoryLoaded(int listSize, List<ClassContextItemModel> data) {
        if (data != null && data.size() > 0) {
            historyItems = data;
            historyAdapter = new HistoryAdapter();
            historyGrid.setVisibility(View.VISIBLE);
            historyGrid.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyContainer.setVisibility(View.GONE);
        }
    }

    MyBadgeView badgeView;

    /**
     * Maps magazine id to the chosen quantity. Entries set to 0 stay in the map but add nothing to
     * totals or orders.
     */
    Map<Integer, Integer> selectedCounts = new HashMap<Integer, Integer>();

    /**
     * The number of red packets reported by ExchangeManager; it stays 0 until refreshRedPacket
     * counts them.
     */
    int availableRedPackets = 0;
    
    final void updateRedPacketText() {
        int total = getSelectedTotal();
        TextView textView = (TextView) findViewById(R.id.redPacketView);
        // Shows the red packets left after the current selection. Example: 5 available with 3
        // selected shows 2.
        textView.setText(String.format(getString(R.string.red_packet_available), availableRedPackets - total));        
    }

    final int getSelectedTotal() {
        int total = 0;
        for (Map.Entry<Integer, Integer> entry: selectedCounts.entrySet()) {
            total += entry.getValue();
        }
        return total;
    }

    final void updateConfirmButton() {
        int total = getSelectedTotal();
        // A total of zero disables confirmation and shows the choose prompt. Otherwise the button
        // is enabled and its text includes the total.
        if (total == 0) {
            exchangeConfirmButton.setEnabled(false);
            exchangeConfirmButton.setText(getString(R.string.choose_magzine));
        } else {
            exchangeConfirmButton.setEnabled(true);
            exchangeConfirmButton.setText(String.format(getString(R.string.choose_magzine_confirm), total));
        }
    }
    
    /**
     * The positive button, which asks for more red packets, closes this activity; the cancel
     * button only closes the dialog.
     */
    final void showGetMoreDialog() {
        showAlertDialog(this, new AlertDialogCallback() {
            @Override
            public void onDialogClosed(int position) {
                if (position == AlertDialog.BUTTON_POSITIVE) {
                    RaldavanScanResultActivity.this.finish();
                }
            }
        }, getString(R.string.prompt), String.format(getString(R.string.please_get_more_redpacket), availableRedPackets), getString(R.string.dialog_confirm_get_more_redpacket), getString(R.string.dialog_cancel_exchange));
    }

    private static class FadeInImageListener extends SimpleImageLoadingListener {
        
        /**
         * Shared by all instances and never cleared, so it holds every distinct cover URL shown in
         * the process.
         */
        static final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            // A null bitmap ends the callback early, so no animation runs and the URL is not
            // recorded.
            if(loadedBitmap==null){
                return;
            }
            
            ImageView imageView = (ImageView) view;
            // The first completed load of a URL fades in over 500 ms. Later loads of the same URL
            // appear without animation.
            boolean firstDisplay = !shownUrls.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                shownUrls.add(imageUri);
            }
        }
    }
    
    /**
     * Every call reads the activity's historyItems field. A new list set in onHistoryLoaded, or
     * removals made in onScanResponse, therefore show up after notifyDataSetChanged.
     */
    public class HistoryAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return historyItems.size();
        }
        
        @Override
        public Object getItem(int position) {
            return historyItems.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            // A new row is inflated only when there is no recycled view. Its holder is kept in the
            // row's tag for reuse.
            if(convertView == null){
                convertView = LayoutInflater.from(RaldavanScanResultActivity.this).inflate(R.layout.item_search, null);
                holder = HistoryViewHolder.create(convertView);
                convertView.setTag(holder);
            }else{
                holder = (HistoryViewHolder) convertView.getTag();
            }
            String name = historyItems.get(position).magazinename;
            
            if(AppConfig2.isCartHidden()){
                holder.joinView.setVisibility(View.GONE);
            }
            // Both branches set all three properties because recycled rows may still carry another
            // item's selected style. The non-cart branch restores the defaults captured when the
            // holder was created.
            if (subscribedItems != null) {
                if(CartManager.getInstance().isInCart(historyItems.get(position).magazineid)){
                    //将已经加入书车中的期刊借阅按钮状态变化
                    holder.joinView.setBackgroundResource(R.drawable.button_solid_selected);
                    holder.joinView.setTextColor(getResources().getColor(R.color.mg_font_white));
                    holder.joinView.setText(getResources().getString(R.string.bookstore_selected));
                } else {
                    holder.joinView.setBackgroundDrawable(holder.defaultBackground);
                    holder.joinView.setTextColor(holder.defaultTextColor);
                    holder.joinView.setText(holder.defaultText);
                }
            }
            // A null or empty name becomes "". A name longer than 6 chars is cut to its first 6
            // plus "...", so "Readers Digest" becomes "Reader...".
            if(StringUtil.isEmpty(name)){
                name = "";
            }
            if(name.length() > 6){
                name = name.substring(0, 6) + "...";   
            }
            holder.nameView.setText(name);
            String url = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg".replace("{pageServer}", AppConfig2.getPageServer())
                    .replace("{path}", historyItems.get(position).path)
                    .replace("{magazineid}", String.valueOf(historyItems.get(position).magazineid))
                    .replace("{issueid}", String.valueOf(historyItems.get(position).issueid));
            ImageLoader.getInstance().displayImage(url, holder.coverView, displayOptions, imageLoadingListener);
            
            // A new listener is bound on every call, capturing this call's position, so a recycled
            // row adds the item it now shows.
            holder.joinView.setOnClickListener(new View.OnClickListener() {
                
				@Override
                public void onClick(View v) {
                    if(v.getTag()==null || (Boolean) v.getTag() == false){
                        Logger.log(TAG + "[initview.historyAdapter]");
                        CartManager.getInstance().addToCart(RaldavanScanResultActivity.this, historyItems.get(position), null, true);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's three views and the join button's layout-default background, text colour and
     * text, read from the freshly inflated row in the constructor. getView uses them to reset rows
     * whose item is not in the cart.
     */
    static final class HistoryViewHolder{

        public ImageView coverView;
        public TextView nameView;
        public TextView joinView;
        public Drawable defaultBackground;
        public ColorStateList defaultTextColor;
        public CharSequence defaultText;

        private HistoryViewHolder(ImageView coverView, TextView nameView, TextView joinView) {
            this.coverView = coverView;
            this.nameView = nameView;
            this.joinView = joinView;
            this.defaultBackground = joinView.getBackground();
            this.defaultTextColor = joinView.getTextColors();
            this.defaultText = joinView.getText();
        }

        /**
         * Finds the cover, name and join views by id in an inflated item_search row and builds the
         * holder from them.
         */
        public static HistoryViewHolder create(View parent) {
            ImageView coverView = (ImageView) parent.findViewById(R.id.iv_search_item);
            TextView nameView = (TextView) parent.findViewById(R.id.iv_search_name);
            TextView joinView = (TextView) parent.findViewById(R.id.iv_search_join);
            return new HistoryViewHolder(coverView, nameView, joinView);
        }
    }
}
