/*
 * Supplies the rows of a CommonListFragment's list: the fragment's list model holds the entries,
 * and its renderer creates and fills each row view.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.ui.BaseFragmentActivity;

 class CommonListAdapter extends ArrayAdapter<CommonListEntry>{

	final CommonListFragment fragment;
	
	public CommonListAdapter(CommonListFragment fragment){
		// The -1 layout id is never inflated because getView is overridden; the backing list is
		// read from listModel once, here.
		super(fragment.getActivity(), -1, fragment.listModel.getList());
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View oldview, ViewGroup parent) {
		// A fragment that is no longer added gets a blank View instead of having its resources and
		// renderer used.
		if(!fragment.isAdded()){
			return new View(getContext());
		}
		if(oldview == null){
			oldview = fragment.renderer.createView(fragment.getResources(), LayoutInflater.from(getContext()), parent);
		}
		// Assumes the host activity is a BaseFragmentActivity; any other host throws
		// ClassCastException.
		fragment.renderer.bindView(fragment.getResources(), oldview, getItem(position), ((BaseFragmentActivity)fragment.getActivity()).getImageLoader());
		return oldview;
	}
	
}
