/*
 * Feeds a ViewPager one child fragment per page source of its GuidePagerFragment and gives every
 * page the same indicator icon.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.baidu.travel.walkthrough.xiamen.R;

import java.util.ArrayList;

class GuidePagerAdapter extends FragmentStatePagerAdapter implements
		com.viewpagerindicator.IconPagerAdapter {

	final GuidePagerFragment fragment;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	public GuidePagerAdapter(GuidePagerFragment fragment,FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
		// All page fragments are built up front from the data sources, so getItem returns these
		// same instances rather than creating new ones on each call.
		for(String source : fragment.pageSources){
			fragments.add(FragmentFactory.createFragment(source,fragment.getActivity().getAssets()));
		}
	}

	@Override
	public int getIconCount() {
		return fragment.pageSources.length;
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.pager_view_indicator;
	}

	@Override
	public int getCount() {
		// The page count comes from pageSources, the same array the fragments list was filled
		// from.
		return fragment.pageSources.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
