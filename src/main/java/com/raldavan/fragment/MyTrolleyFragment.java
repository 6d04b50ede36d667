/*
 * Shows the shopping trolley. Cart items come from CartManager and package prices from
 * PackageManager, and the page is drawn only once both exist. onPackagesLoaded turns the filtered
 * packages into priceTable and unitFee, then loadPackages either fetches the cart or calls
 * refreshTrolley. refreshTrolley splits the item count into packages with computePrice, which
 * fills packCounts for rebuildFavourRows to read, so packCounts must be cleared before pricing.
 * Checkout needs a logged-in user; after a successful login, pendingRefresh makes the next
 * CartSyncedEvent open checkout instead of reloading the cart.
 */
package com.raldavan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.activity.RaldavanCheckOrderActivity;
import com.raldavan.activity.RaldavanHomeActivity;
import com.raldavan.activity.RaldavanLoginActivity_;
import com.raldavan.activity.RaldavanRedpacketDialogActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppSession;
import com.raldavan.config.ScreenUtils;
import com.raldavan.event.CartSyncedEvent;
import com.raldavan.event.ClassRefreshEvent;
import com.raldavan.event.TrolleyRefreshEvent;
import com.raldavan.manager.CartManager;
import com.raldavan.model.BuypackageItemModel;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.purchase.PackageManager;
import com.raldavan.purchase.TrolleyListeners.ActivityHost;
import com.raldavan.util.DensityUtil;
import com.raldavan.widget.ExpandableHeightGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 * 购物车Fragment。
 */
public class MyTrolleyFragment extends BaseFragment implements ActivityHost{
	
	/*
	 * 购物车回调接口。
	 */
	public static interface TrolleyCallback{
		void onCleared();
	}
	

	

	/**
	 * 回调监听器。
	 */
	 private TrolleyCallback callback;  
	 public void setCallback(TrolleyCallback cb){
		 this.callback = cb;
	 }

	  
	  /**
	   * 触发回调。
	   */
	  final void fireCallback(){
		  if(callback != null){
			  callback.onCleared();
		  }
	  }
	  
  /**
   * Packages kept after the filter in onPackagesLoaded. It is null until the first load, and
   * loadData asks for packages again unless this is an empty list.
   */
  private List<BuypackageItemModel> packageItems; //所有套餐Item
  /**
   * Cart items. Null means not loaded yet, which makes loadPackages ask CartManager; any list,
   * even an empty one, makes it redraw directly.
   */
  List<ClassContextItemModel> contextItems = null; //上下文项数据
  
  
  /**
   * One row per kept package, in the order received: quantity, fee in yuan (model fee divided by
   * 100) and name, all as text. It is built only on the first package load.
   */
  private String priceTable[][] = null; //价格表

	private LinearLayout gridContainer; //封装GridView的容器。

	private View footerView; //底部View
	private View noticeContainer;//提示信息View
	/**
	 * Price of a single item in yuan, taken from the package whose quantity is 1; it stays 0 if no
	 * such package arrives.
	 */
	private float unitFee = 0.0F; //每册费用。
	/**
	 * Maps a priceTable row index to how many of that package the current cart uses; computePrice
	 * writes it and rebuildFavourRows reads it.
	 */
	private SparseArray<Integer> packCounts = new SparseArray<Integer>(); //各套餐数量集合。
	
	boolean pendingRefresh = false; //登录后是否需要继续结账
	SparseBooleanArray checkedStates = new SparseBooleanArray();
	
	/**
	 * Does nothing until both the cart items and the price table exist, since the count needs the
	 * items and pricing needs the table.
	 */
	final void refreshTrolley(){
		
		if(contextItems == null || priceTable == null){
			return;
		}
		
		if(contextItems.size() > 0){

			// computePrice only adds entries, so counts from an earlier cart size must be cleared
			// first. updatePriceTexts runs computePrice, so it must come before rebuildFavourRows,
			// which reads the counts.
			packCounts.clear();
			updatePriceTexts();
			rebuildFavourRows();
			
			gridContainer.setVisibility(View.VISIBLE); //显示购物车内内容
			footerView.setVisibility(View.VISIBLE);
			noticeContainer.setVisibility(View.GONE);
			

			// rebuildFavourRows has already emptied the container and added the package row, so
			// the container ends up holding that row followed by this new grid.
			GridView gridView = createGridView();
			gridView.setAdapter(new TrolleyGridAdapter(this));
			
			gridContainer.addView(gridView);
		}
		
		
		else{
			//没有购物车数据，则显示提示并隐藏其他控件
			noticeContainer.setVisibility(View.VISIBLE);	
			gridContainer.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			// An empty cart also resets the count badge on the home activity to 0.
			RaldavanHomeActivity.badgeView.setBadgeCount(0);
		}

	}
	


	@Override
	  public void onResume(){
		  // Each resume redraws from the cached items, or fetches the cart if it was never loaded.
		  super.onResume();
		  //刷新套餐
		  loadPackages();
	  }
	  
	  /*
	   * 自定义GirdView
	   */
	 private GridView createGridView(){

		//外套容器
		 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 // All four margins are 8dp, converted to pixels for the current screen density.
		 lp.bottomMargin = DensityUtil.dpToPx(getActivity(), 8.0f);
		 lp.leftMargin = DensityUtil.dpToPx(getActivity(), 8.0F);
		 lp.topMargin = DensityUtil.dpToPx(getActivity(), 8.0f);
		 lp.rightMargin = DensityUtil.dpToPx(getActivity(), 8.0f);
		 
		 
		
		ExpandableHeightGridView gridView = new ExpandableHeightGridView(getActivity());
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setHorizontalSpacing(DensityUtil.dpToPx(getActivity(), 3));
		gridView.setVerticalSpacing(DensityUtil.dpToPx(getActivity(), 8.0f));
		// columnWidth is set in initViews, so initViews must run before the first grid is built;
		// with AUTO_FIT the number of columns follows from this width.
		gridView.setColumnWidth((int)columnWidth);
		gridView.setSelector(new ColorDrawable(0));
		
		gridView.setLayoutParams(lp);
		gridView.setExpanded(true);
		
		return gridView;
	}
	 
	 
	 
		/**
		 * 更新价格表文字描述。
		 */
		private void updatePriceTexts(){
			
			int count = contextItems.size();
			
			

			TextView totalPriceView = (TextView) getView().findViewById(R.id.totalpriceView);
			TextView recommendView = (TextView) getView().findViewById(R.id.recommendView);
			TextView gotoBuyView = (TextView) getView().findViewById(R.id.gotoBuyView);
			
			// Prices the whole cart starting from the last table row. For example, with unitFee 3
			// and rows (1, 3), (5, 12), (10, 20), 17 items cost 38, so the text below shows a
			// total of 51 and a discount of 13.
			float useFee = computePrice(count, priceTable.length - 1);
			
			totalPriceView.setText(String.format(getString(R.string.trolley_total), useFee));
			
			
			
			// The total is the count at the single-item rate; the discount is that total minus the
			// package price.
			recommendView.setText("总额: "+count*unitFee+"元   优惠："+(count*unitFee-useFee)+"元");
			
			gotoBuyView.setText(String.format(getString(R.string.trolley_goto_buy),count));
		}

		/**
		 * 计算所支付价格。
		 * 
		 * @param totalCount 总数量
		 * @param tableIdx 层
		 * @return 所支付价格
		 */
		private float computePrice(final int totalCount,final int tableIdx){
			float price = 0.0F;
			
			// Quantity of the first table row. A count smaller than it is charged at unitFee per
			// item. This branch also ends the recursion: at row 0 the remainder falls below that
			// quantity, so the following call with row index -1 returns here without reading the
			// table.
			int count = Integer.parseInt((priceTable[0][0]));
			Float.parseFloat(priceTable[0][1]);
			if( totalCount/count == 0){
				price = totalCount * unitFee;
			}
			else{
				// Otherwise takes as many whole packages of row tableIdx as fit, then prices the
				// rest with the rows below it. Quantities are never 0 here, because
				// onPackagesLoaded drops packages whose quantity is 0 or less.
				count = Integer.parseInt(priceTable[tableIdx][0]);//个数
				float fee = Float.parseFloat(priceTable[tableIdx][1]);//钱数
				
				//有几个 count
				int x = totalCount / count;
				// Trace for 17 with the rows above: row 2 takes 1 package for 20, row 1 takes 1
				// for 12 and row 0 takes 2 for 6, giving 38, with packCounts {2:1, 1:1, 0:2}.
				int y = totalCount % count; //剩余数量 
				
				if(x > 0){
					// Records the package count for this row, so rebuildFavourRows highlights the
					// row with its multiplier.
					packCounts.put(tableIdx, x);
					price = fee * x + computePrice(y,tableIdx - 1); //递归求剩余数量。
				}
				
				else{
					// The package is larger than the remaining count, so this moves to the next
					// lower row without recording anything.
					price = computePrice(totalCount,tableIdx - 1);
				}
				
			}
			
			return price;
		}
		
		 @Override
		public Fragment getFragment() {
			return this;
		}

		@Override
		public int getPageType() {
			return 34; //购物车
		}
		/**
		 * 重载
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			setOptionsEnabled(true);
			// Registration lasts until onDestroy; the onEventMainThread methods below are its
			// handlers and run on the main thread.
			EventBus.getDefault().register(this);
		}
		
		@Override
		public void onDestroy(){
			super.onDestroy();
			EventBus.getDefault().unregister(this);
		}
		
		
		public void onEventMainThread(ClassRefreshEvent event){
			refreshTrolley();
		}
		
		public void onEventMainThread(final CartSyncedEvent evt){
			
			

			//若登录后有需要支付的订单提示。
			if(pendingRefresh){
				// pendingRefresh is set only after a successful login result. The progress shown
				// then is hidden here, and checkout opens.
				hideProgress();
				startCheckOrder();
				pendingRefresh = false; //重置状态
			}
			else{
				// Any other sync replaces the cached items. If the returned list is not null,
				// loadPackages goes straight to refreshTrolley.
				contextItems = CartManager.getInstance().getItems();
				loadPackages(); //重新加载套餐
			}
		}
		 
		 public void onEventMainThread(TrolleyRefreshEvent evt){
			 refreshTrolley();
		 }

		 @Override
		 public void loadData(){
			 //增加套餐事件处理监听器
			 PackageManager.getInstance().addListener(this);
			 
			 //立即执行套餐查询
			 if(packageItems == null || packageItems.size() > 0){
				 // Requests packages unless an earlier load left an empty list. The current
				 // thread's Looper goes with the request, and this fragment, added as listener
				 // above, receives the result in onPackagesLoaded.
				 PackageManager.getInstance().requestPackages(Looper.myLooper());
			 }

			 
		 }
		
		private void loadPackages(){
			
			if(contextItems == null){
				// Items are not loaded yet, so this fetches the user's cart; TrolleyCartListener
				// receives the result.
				CartManager.getInstance().loadItems(new TrolleyCartListener(this), AppSession.getUserId());
			}
			else{
				refreshTrolley();
			}
		}
		
	    /*视图初始化*/
	    @Override
		public void initViews(){
	    	
	    	
	        //初始化部件
	        footerView = getView().findViewById(R.id.footWrap);
			gridContainer = (LinearLayout) getView().findViewById(R.id.favourWrap);
			noticeContainer = getView().findViewById(R.id.trolly_notice_container);
			// The button in the empty-cart notice gets its own listener bound to this fragment.
			noticeContainer.findViewById(R.id.trolly_notice_go_btn).setOnClickListener(new TrolleyNoticeClickListener(this));
	        
	        //去结账监听器
	        getView().findViewById(R.id.gotoBuyView).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// Logged-in users go to checkout; other users are sent to log in only when the
					// cart has items. Nothing happens before the cart has loaded.
					if(contextItems != null){
						if(AppSession.isLoggedIn()){
							startCheckOrder();
						}
						else if(contextItems.size() > 0){  //登录后重新刷新
							startLogin();
						}
					}
				}
	        	
			});
			
	        
	        
	        //根据列数权重计算列宽
			int col = getResources().getInteger(R.integer.main_fragment_type_weight);
			// Splits the screen width into col+1 columns after reserving 20 px for each of col+2
			// gutters. For example, width 1080 with col 3 gives (1080-100)/4 = 245 px, and
			// itemHeight is 245*1.38 = 338.1.
			columnWidth = (ScreenUtils.getScreenWidth(getActivity()) - (col+2)*20 ) / ((col)+1.0f);
			itemHeight = columnWidth * 1.38f;
	    }
	    
	    /**
	     * 启动去付款界面
	     */
	    final void startCheckOrder(){
			Intent intent = new Intent(getActivity(), RaldavanCheckOrderActivity.class);
			// Passes the magazine id of every cart item, in cart order, to the checkout page.
			// Request code 3 equals REQUEST_PAY, which onActivityResult handles.
			int ides[] = new int[contextItems.size()];
			for(int i = 0; i < contextItems.size(); i++){
				ides[i] = contextItems.get(i).magazineid;
			}
			intent.putExtra("magazineidList", ides);
			intent.putExtra("paychannel", 1);
			startActivityForResult(intent,3);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    }
	    
	    
	    final void startLogin(){

	    	Intent intent = new Intent(this.getActivity(),RaldavanLoginActivity_.class);
	    	// Request code 1 equals REQUEST_LOGIN, which lets onActivityResult recognise the login
	    	// result.
	    	startActivityForResult(intent, 1);
	    	getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			AppSession.loginFlag = 16;


	    }
	    
		private int REQUEST_LOGIN = 1;
		private int REQUEST_PAY = 3;
		@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data )
	    {
	    	super.onActivityResult(requestCode, resultCode, data);
			
			//从登陆界面返回
			if(requestCode == REQUEST_LOGIN){ 
				boolean isLogin = Activity.RESULT_OK == resultCode; //RESULT_OK实际上为-1
				if(isLogin){
					showProgress(getString(R.string.info_message_update_trolly));
					// Checkout does not start here. It waits for the CartSyncedEvent that follows
					// the login, and the progress stays up until then.
					pendingRefresh = true; //开始侦听事件
				}
			}
			else if(requestCode == REQUEST_PAY){
				boolean isPayed = Activity.RESULT_OK == resultCode;
				if(isPayed){
					// If pay_state is false, a red packet dialog opens when
					// AppSession.redPacketFlag is 1. If it is true, the home activity switches to
					// the bookshelf tab, and any other host activity closes.
					if(!data.getBooleanExtra("pay_state", false)){
						if(AppSession.redPacketFlag==1){
							Intent packetdialog = new Intent(getActivity(),RaldavanRedpacketDialogActivity.class);
							startActivity(packetdialog);
						}
					}else{
						if (getActivity() instanceof RaldavanHomeActivity) {
							RaldavanHomeActivity.selectBookshelfTab();
						}else {
							getActivity().finish();
						}
					}
					
				}
			}
	    }
		
		private TextView styleAsCell(TextView text2){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 with equal 2dp margins makes every cell in the row share the width evenly.
			lp.weight = 1.0f;
			lp.topMargin = DensityUtil.dpToPx(getActivity(), 2.0f);
			lp.bottomMargin = DensityUtil.dpToPx(getActivity(), 2.0f);
			lp.leftMargin = DensityUtil.dpToPx(getActivity(), 2.0f);
			lp.rightMargin = DensityUtil.dpToPx(getActivity(), 2.0f);
			text2.setLayoutParams(lp);
			
			return text2;
		}
	    
	    /*
	     * 重建选择行
	     */
	    private void rebuildFavourRows(){
	    	
	    	// Clears the previous row and grid, then builds one row with a cell for each table
	    	// row; each cell's index matches its packCounts key.
	    	gridContainer.removeAllViews();
	    	LinearLayout line = new LinearLayout(getActivity());
	    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	lp.topMargin = DensityUtil.dpToPx(getActivity(), 5.0f);
	    	
	    	line.setLayoutParams(lp);
	    	gridContainer.addView(line);
	    	
	    	int idx = 0;
	    	for(String[] item : priceTable){
	    		int scount = packCounts.get(idx, 0); //该档位的数量
	    		View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_buypackage_layout, null);
	    		TextView text = (TextView) v.findViewById(R.id.tv_buypackage);
	    		text = styleAsCell(text);
	    		// The label is the package name plus the fee cut to whole yuan, so a fee of 12.5
	    		// shows as ￥12.
	    		String msg = item[2]+"\n￥"+(int)Float.parseFloat(item[1]);
	    		// Rows used by the current price get the ×count suffix, a green border and the tab
	    		// colour; unused rows get a gray border.
	    		if(scount > 0){
	    			msg += "×"+scount;
	    			text.setBackgroundResource(R.drawable.number_view_border_shape_green);
	    			text.setTextColor(getResources().getColor(R.color.background_tab));
	    		}
	    		else{
					text.setBackgroundResource(R.drawable.number_view_border_shape_gray);
				}

	    		text.setText(msg);
	    		line.addView(text);
	    		idx ++;
	    	}
	    }


	 	/*
	 	 * 可移动元素的宽度。
	 	 */
	 	float columnWidth;
	 	
	 	/*
	 	 * 可移动元素的高度。
	 	 */
	 	float itemHeight;
	 	


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			 return inflater.inflate(R.layout.fragment_m_trolley ,container, false);
		}
		@Override
		public void onPackagesLoaded(int evt, List<BuypackageItemModel> models) {
			// An empty result leaves the previous packages and price table untouched.
			if(models.size() == 0){
				return;
			}
			
			if(packageItems == null){
				packageItems = new ArrayList<BuypackageItemModel>();
			}
			// Reuses the same list, dropping earlier packages before refilling it.
			packageItems.clear();
			
			for(BuypackageItemModel model : models){
				// Keeps only ordertype 1 with a positive quantity and duration; the positive
				// quantity is what keeps computePrice from dividing by zero.
				if(!(model.ordertype == 1)){
					continue;
				}
				if(model.quantity <= 0 || model.duration <= 0){
					continue;
				}
				packageItems.add(model);
			}
			// The table is built only on the first load. Later loads update packageItems but keep
			// the existing table and unitFee.
			if(priceTable == null){
				priceTable = new String[packageItems.size()][];
				for(int i = 0; i < packageItems.size(); i++){
					BuypackageItemModel model = packageItems.get(i);
					if(model.quantity == 1 && model.ordertype == 1){
						// fee is in hundredths of a yuan, so a fee of 300 gives a unitFee of 3.0.
						unitFee  = model.fee/100f;
					}
					priceTable[i] = new String[3];
					priceTable[i][0] = ""+model.quantity;
					priceTable[i][1] = ""+model.fee/100.0;
					priceTable[i][2] = model.name;
					
				}
			}
			
			// With prices known, this fetches the cart or redraws it.
			loadPackages();

		}
	 }
