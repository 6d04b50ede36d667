/*
 * Shows a grid of share platforms for the red packet page, and sends item clicks to
 * ShareItemClickListener. Each resume rebuilds the platform list from AppConfig.sharePlatforms,
 * then either loads the share configuration or, if AppSession already holds it, refreshes bonuses.
 * Bonuses come from ExchangeManager's cache or from a load. applyBonuses passes them to
 * bonusListener and marks platforms that have a MUTEX bonus. doShare builds a share link from
 * session values plus a fresh token and hands it to ShareHelper, and requestShare sends a link to
 * the server as a ShareTask.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.raldavan.R;
import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppConfig;
import com.raldavan.config.AppSession;
import com.raldavan.config.ScreenUtils;
import com.raldavan.config.ShareState;
import com.raldavan.event.BonusRefreshEvent;
import com.raldavan.manager.ExchangeManager;
import com.raldavan.manager.RequestManager;
import com.raldavan.model.BonusModel;
import com.raldavan.model.ShareItemModel;
import com.raldavan.model.beans.serversent.BaseBean;
import com.raldavan.model.beans.serversent.ShareTask;
import com.raldavan.util.DensityUtil;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.Md5Util;
import com.social.share.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedpacketShareFragment extends BaseFragment{
	List<ShareItemModel> shareItems;
	
	public ShareResultListener listener;
	
	
	//注册分享结果的回调
	public static interface ShareResultListener{
		void onResult(Object obj);
	}
	
	//供监听器类调用私有方法
	static void startShare(RedpacketShareFragment fragment, SHARE_MEDIA media){
		// A static bridge that lets the listener classes reach the private doShare; showBonuses
		// below does the same for applyBonuses.
		fragment.doShare(media);
	}
	
	static void showBonuses(RedpacketShareFragment fragment, List outs, List ins){
		fragment.applyBonuses(outs, ins);
	}
	
	
	private void loadShareItems(){
		if(shareItems == null){
			shareItems = new ArrayList<ShareItemModel>();
		}
		shareItems.clear();
		// Tablets start at index 1, so the first configured platform is left out. Every item
		// starts with state 0, and icon_id must parse as an int.
		for(int i =ScreenUtils.isTablet()?1:0 ;i<AppConfig.sharePlatforms.size();i++){
			ShareItemModel item = new ShareItemModel(1, "",
					0,  AppConfig.sharePlatforms.get(i).get("platform_name").toString(),
					Integer.parseInt(AppConfig.sharePlatforms.get(i).get("icon_id").toString()));
			shareItems.add(item);
		}
		
		shareAdapter.notifyDataSetChanged(); //通知更新
		// The adapter is attached again after the list changes.
		gridView.setAdapter(shareAdapter); 
		
	}
	
	private ShareHelper shareHelper = null; //分享工具
	


	public void onEventMainThread(BonusRefreshEvent evt){
		refreshBonus();
	}
	
	final void refreshBonus(){
		// Nothing happens for a signed-out user.
		if(AppSession.isLoggedIn()){

			// If there are no cached outgoing bonuses, they are loaded behind a progress dialog
			// with BonusLoadListener; otherwise both cached lists are reused.
			if(ExchangeManager.getInstance().getOutBonuses() == null){
				showProgress(getString(R.string.loading_message));
				ExchangeManager.getInstance().loadBonuses(AppSession.getUserId(), new BonusLoadListener(this));
			}
			else{
				applyBonuses(ExchangeManager.getInstance().getOutBonuses(), ExchangeManager.getInstance().getInBonuses());
			}			
			
		}	
	}
	
	
	
	//根据奖励刷新分享列表
    private void applyBonuses(final List<BonusModel> outs,final List<BonusModel> ins){

    	//无奖励返回
		if(outs == null || ins == null){
			// If either list is missing, neither the listener nor the grid is updated.
			return;
		}
		
		//回调 奖励变化
		if(bonusListener != null){
    		// The listener is told about the bonuses even when outs is empty, which returns just
    		// after this.
    		bonusListener.onBonusesLoaded(outs, ins);
    	}
		
		if(outs.size()==0){
			return;
		}

		//新建SHARE分享列表
		List<ShareItemModel> tempShareList = new ArrayList<ShareItemModel>();
		// Collects, as keys, the platform_src of every bonus whose type is MUTEX.
		HashMap<Object,Integer> map = new HashMap<Object,Integer>();
		for(int i = 0;i<outs.size();i++){
			if(outs.get(i).getBonustype() != null&&outs.get(i).getBonustype().equals("MUTEX")){
				map.put(outs.get(i).getPlatform_src(), 1);
			}
		}
		for(int i =ScreenUtils.isTablet()?1:0 ;i<AppConfig.sharePlatforms.size();i++){
			// A platform gets state 1 only when a key equals Integer i, its index in
			// sharePlatforms. For example, a MUTEX bonus with platform_src 2 stored as an Integer
			// marks the third configured platform; keys of any other type never match.
			ShareItemModel item = new ShareItemModel(1, "",
					map.containsKey(Integer.valueOf(i))?1:0,  AppConfig.sharePlatforms.get(i).get("platform_name").toString(),
					Integer.parseInt(AppConfig.sharePlatforms.get(i).get("icon_id").toString()));
			tempShareList.add(item);
		}
		// The list is replaced rather than cleared before the adapter is attached again.
		this.shareItems = tempShareList;
		shareAdapter.notifyDataSetChanged(); //通知更新
		gridView.setAdapter(shareAdapter); 
		
    }
    
	/**
	 * 重载
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.share_redpacket,container, false);
	}
	 
    @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
    
	@Override
	public void onDestroy(){
		super.onDestroy();
		// ShareState.closed is set when the fragment is destroyed, before it unregisters from
		// EventBus.
		ShareState.closed = true;
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 绑定GridView
	 */
	private GridView gridView;//分享
	
	private ExchangeManager.BonusListener bonusListener;
	
	/**
	 * 重载视图初始化
	 */
	@Override
	public void initViews() {
		gridView = (GridView) getView().findViewById(R.id.redPacketGridView);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setColumnWidth(DensityUtil.dpToPx(getActivity(), 130));
		gridView.setHorizontalSpacing(DensityUtil.dpToPx(getActivity(), 10));
		gridView.setVerticalSpacing(DensityUtil.dpToPx(getActivity(), 10));
		gridView.setOnItemClickListener(new ShareItemClickListener(this));

		
	}
	@Override
	public void loadData() {

	}
	
	private BaseAdapter shareAdapter = new ShareGridAdapter(this);

	/*
	 * 依次尝试获取最新邀请红包活动数据。
	 */
	@Override
	public void onResume(){
		super.onResume();
		// The platform list is rebuilt on every resume before bonuses arrive, so unmarked items
		// show first.
		loadShareItems();
		if(AppSession.shareConfig == null){
			// Without a share configuration, the config request goes out and ShareConfigListener
			// handles the reply; with one, bonuses are refreshed right away.
			RequestManager.getInstance().loadConfig(JsonUtil.toJson(new BaseBean()), new ShareConfigListener(this));
		}
		else{
			refreshBonus();
		}
	}
	
	/**
	 * Put into the share link's platform parameter; it starts at -1.
	 */
	int platformId = -1;

    


	
	private void doShare(final SHARE_MEDIA shareMedia){
		shareHelper = new ShareHelper(getActivity(),shareMedia);
		
		String shareUrl = "{shareserver}/BonusShare/index.html?type={type}&uid={uid}&platform={platform}&urlid={urlid}";
		// Fills the link's placeholders from the session: share server, type 0, user id,
		// platformId and a new token.
		shareUrl = shareUrl.replace("{shareserver}", AppSession.getShareServer()).replace("{type}", "0").
				replace("{uid}", AppSession.getUserId()+"").replace("{platform}", platformId+"").replace("{urlid}", createShareToken());
				
		final String shareTitle = getString(R.string.bonus_exchange_sns);
		
		 // ShareAuthListener receives the media and the built link along with the fragment.
		 shareHelper.share(shareMedia, getString(R.string.app_name), shareTitle , shareUrl
									, R.drawable.bonus_share, new ShareAuthListener(this, shareMedia, shareUrl));
	}
    
	public void setBonusListener(ExchangeManager.BonusListener listener){
		this.bonusListener = listener; 
	}
	
	/**
	 * 请求分享
	 */
	final void requestShare(final String shareUrl){

		// Shows a progress dialog, then submits the link as a JSON ShareTask; ShareTaskListener
		// receives the reply.
		showProgress(getString(R.string.loading_message));
		ShareTask task  = new ShareTask();
		task.setShareurl(shareUrl);
		RequestManager.getInstance().submitShareTask(JsonUtil.toJson(task), new ShareTaskListener(this));
		
		
		
	}
	
	private String createShareToken(){
		// MD5 of the current time in milliseconds followed by AppSession.tokenSeed, so shares made
		// in different milliseconds get different urlid values.
		return Md5Util.md5(System.currentTimeMillis() + AppSession.tokenSeed);
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public int getPageType() {
		return 0;
	}

	public void setListener(ShareResultListener sharelistener) {
		this.listener = sharelistener;
		
	}

}
