/*
 * Hosts a guide of several list pages in a ViewPager, with a title bar, page indicator and menu
 * button. Its arguments give the guide name, one data source and one title per page; onCreate
 * reads them and posts an EntryGroup so the menu can list the pages. onViewCreated wires the pager
 * and buttons, after which page changes and clicks become EventBus posts. While resumed it is
 * registered on the bus, where two producer methods hand the current page and menu entries to new
 * subscribers.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.ui.MainActivity;
import com.baidu.travel.walkthrough.ui.MenuItem;
import com.baidu.travel.walkthrough.ui.event.BackClickEvent;
import com.baidu.travel.walkthrough.ui.event.EntryGroup;
import com.baidu.travel.walkthrough.ui.event.MenuClickEvent;
import com.baidu.travel.walkthrough.ui.event.PageSelectedEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.xiamen.R;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页形式的页面创建Fragment
 */
public class GuidePagerFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Parallel arrays: index i of pageSources and of pageTitles describe the same page.
	 */
	String[] pageSources = new String[0];
	private String[] pageTitles = new String[0];
	String guideName = "";
	private ViewPager pager;
	private IconPageIndicator indicator;
	private TextView titleView;
	/**
	 * Holds the stored show_fling_tip preference once onViewCreated reads it.
	 */
	private boolean flingTipShown = false;

	/**
	 * title must not be null; its entries become the page titles, in the same order as source.
	 */
	public static GuidePagerFragment newInstance(String name, String[] source,
			List<String> title) {

		GuidePagerFragment f = new GuidePagerFragment();
		Bundle args = new Bundle();
		args.putStringArray("datasource", source);
		args.putStringArray("typename", title.toArray(new String[] {}));
		args.putString("name", name);
		f.setArguments(args);
		// The name is set directly as well as in the arguments, so it is available before onCreate
		// runs.
		f.setGuideName(name);
		return f;
	}

	private List<MenuItem> buildPageList() {
		// Each menu item carries its page index, e.g. titles A, B give items (A,0) and (B,1).
		int i = 0;
		List<MenuItem> list = new ArrayList<MenuItem>();
		for (String title : pageTitles) {
			list.add(new MenuItem(title, i));
			i++;
		}
		return list;
	}

	private void reportSwipeBrowse() {
		// The guide name is matched against string resources with line breaks removed to pick the
		// statistics category; an unmatched name reports nothing.
		if (getString(R.string.guide_tip).replaceAll("\n", "").equals(guideName)) {
			StatHelper.onEvent(getActivity(), "read_before_trip", "划屏浏览次数");
		} else if (getString(R.string.guide_shopping).replaceAll("\n", "").equals(
				guideName)) {
			StatHelper.onEvent(getActivity(), "shopping", "划屏浏览次数");
		} else if (getString(R.string.guide_food).replaceAll("\n", "").equals(guideName)) {
			StatHelper.onEvent(getActivity(), "food", "划屏浏览次数");
		} else if (getString(R.string.guide_travel).replaceAll("\n", "").equals(
				guideName)) {
			StatHelper.onEvent(getActivity(), "traffic", "划屏浏览次数");
		} else if (getString(R.string.guide_utility).replaceAll("\n", "").equals(
				guideName)) {
			StatHelper.onEvent(getActivity(), "utility", "划屏浏览次数");
		}
	}

	public String getGuideName() {
		return guideName;
	}

	public void showPage(int i) {
		// Indices at or past the page count are ignored; the switch is not animated.
		if (i < pageSources.length) {
			pager.setCurrentItem(i, false);
		}
	}

	public void setGuideName(String guideName) {
		this.guideName = guideName;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_action) {
			EventBus.getInstance().post(new MenuClickEvent());
		} else if (v.getId() == R.id.list_back) {
			EventBus.getInstance().post(new BackClickEvent());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			String[] sources = getArguments().getStringArray("datasource");
			if (sources != null) {
				this.pageSources = sources;
			}
			sources = getArguments().getStringArray("typename");
			if (sources != null) {
				this.pageTitles = sources;
			}
			String mainTitle = getArguments().getString("name");
			if (!TextUtils.isEmpty(mainTitle)) {
				guideName = mainTitle;
			}

			EventBus.getInstance().post(new EntryGroup(guideName, buildPageList()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A guide with one page or none uses the single-page layout.
		return pageSources.length > 1 ? inflater.inflate(
				R.layout.fragment_pagerview, null) : inflater.inflate(
				R.layout.fragment_pagerview_single, null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Counts a swipe each time the user starts dragging, not each time a page settles.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			reportSwipeBrowse();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Subscribers get the new index, the total page count and the title, and the header title
		// follows the page.
		EventBus.getInstance().post(
				new PageSelectedEvent(position, pager.getAdapter().getCount(),
						pageTitles[position]));
		titleView.setText(pageTitles[position]);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairing unregister on pause with register on resume limits events and producers to the
		// resumed state.
		EventBus.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getInstance().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pager = (ViewPager) view.findViewById(R.id.view_pager);
		// Keeps two pages on each side alive, so nearby list pages are not rebuilt while swiping.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new GuidePagerAdapter(this, getChildFragmentManager()));
		titleView = (TextView) view.findViewById(R.id.title);
		// Requires at least one page title.
		titleView.setText(pageTitles[0]);
		View coverBackBtn = view
				.findViewById(R.id.back_to_cover);
		coverBackBtn.setVisibility(View.GONE);
		View backBtn = view.findViewById(R.id.list_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		// Announces page 0 because ViewPager does not call onPageSelected for the initial page.
		EventBus.getInstance()
				.post(new PageSelectedEvent(0, pageTitles.length, pageTitles[0]));
		indicator = (IconPageIndicator) view.findViewById(R.id.indicator);
		// The menu button and the first-run tips are only set up when the inflated layout has an
		// indicator.
		if (indicator != null) {
			indicator.setViewPager(pager);
			// The indicator forwards the pager's page changes to this fragment.
			indicator.setOnPageChangeListener(this);

			ImageView menuBtn = (ImageView) view.findViewById(R.id.right_action);
			menuBtn.setImageResource(R.drawable.title_bar_btn_menu);
			menuBtn.setOnClickListener(this);

			flingTipShown = PreferenceManager.getDefaultSharedPreferences(
					getActivity()).getBoolean("show_fling_tip", true);
			// While show_fling_tip is true the activity shows the fling tip; otherwise a guide
			// whose open_menu_ flag is still true gets its menu opened after one second by
			// MenuTipRunnable, which then clears that flag.
			if (flingTipShown) {
				((MainActivity) getActivity()).showTips(true, guideName);
			} else if (PreferenceManager.getDefaultSharedPreferences(
					getActivity()).getBoolean("open_menu_" + guideName, true)) {
				//如果当前页没有被展现过，打开菜单栏。
				new Handler().postDelayed(new MenuTipRunnable(this), 1000);
			}
		}
	}

	/*
	 * 提供当前选中页
	 */
	@com.squareup.otto.Produce
	public PageSelectedEvent selectPage() {
		// Returns null until the pager has created page views, so no page event is produced before
		// that.
		return pager != null && pager.getChildCount() > 0 ? new PageSelectedEvent(
				pager.getCurrentItem(), pageTitles.length,
				pageTitles[pager.getCurrentItem()]) : null;
	}

	/*
	 * 提供当前菜单项
	 */
	@com.squareup.otto.Produce
	public EntryGroup updateMenu() {
		// Rebuilds the same group posted in onCreate, for subscribers that register later.
		return new EntryGroup(guideName, buildPageList());
	}

}
