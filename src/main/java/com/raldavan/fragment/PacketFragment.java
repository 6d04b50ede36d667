/*
 * Shows red packets in an auto-fitting grid of 70dp columns, with the adapter and item click
 * listener both bound to this fragment. loadData fills packets with twenty locally built models,
 * each given a release date from the loop counter, and then attaches the adapter. initViews must
 * already have found the grid, since loadData uses it.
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
import com.raldavan.components.DataLoader;
import com.raldavan.model.RedPacketModel;
import com.raldavan.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PacketFragment extends BaseFragment {
	private GridView gridView;

	/**
	 * Filled by loadData; it is null before loadData runs.
	 */
	List<RedPacketModel> packets;
	
	private DataLoader loader;
	private BaseAdapter adapter = new PacketGridAdapter(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void initViews() {
		gridView = (GridView) getView().findViewById(R.id.mGridView);
		gridView.setColumnWidth(DensityUtil.dpToPx(getActivity(),70));
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setHorizontalSpacing(DensityUtil.dpToPx(getActivity(), 10));
		gridView.setVerticalSpacing(DensityUtil.dpToPx(getActivity(), 10));
		gridView.setOnItemClickListener(new PacketItemClickListener(this));
	}

	@Override
	public void loadData() {
		packets = new ArrayList<RedPacketModel>();
		for(int i = 1;i<=20;i++){
			RedPacketModel packet = new RedPacketModel();
			packet.setReleaseDate("2015-7-"+i);
			packets.add(packet);
		}
		
		
		// The list is complete before the adapter is notified and attached, so the grid shows all
		// twenty entries at once.
		adapter.notifyDataSetChanged();
		gridView.setAdapter(adapter);
		// loader.load is called only when a loader has been set; otherwise the grid shows only the
		// locally built list.
		if (loader != null) {
			loader.load(0, 20, null);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gridview, container, false);
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public int getPageType() {
		return 0;
	}
}
