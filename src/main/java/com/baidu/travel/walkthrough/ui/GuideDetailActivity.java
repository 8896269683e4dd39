/*
 * Shows a detail page as a StreamFragment for the "data_source" intent extra. Its title is the
 * name PageTypeLookup gives for the page type that DataModelCache reads for that source. Content
 * is set up only on a fresh start; after re-creation the fragment manager restores it. A title bar
 * back event, received only while the activity is resumed, closes it like plain Back.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.PageTypeLookup;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.ui.detail.StreamFragment;
import com.baidu.travel.walkthrough.ui.event.BackActionType;
import com.baidu.travel.walkthrough.ui.event.BackClickEvent;
import com.baidu.travel.walkthrough.ui.event.RightActionType;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.Logger;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.xiamen.R;
import com.squareup.otto.Subscribe;

// 以 StreamFragment 展示的详情页
public class GuideDetailActivity extends BaseFragmentActivity {
	private static final String TAG = Logger.makeTag(GuideDetailActivity.class);
	private TitleBarFragment titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		Logger.debug(TAG, "onCreate() : " + getIntent().getStringExtra("data_source"));
		FragmentManager fm = getSupportFragmentManager();
		titleBar = (TitleBarFragment) fm.findFragmentById(R.id.titlebar);

		if (savedInstanceState == null) {
			if (getIntent().getExtras() != null) {
				String dataSource = getIntent().getStringExtra("data_source");
				// The type and title are set before the empty check below, so the title bar is
				// filled even when no fragment gets added.
				PageType type = DataModelCache.loadDataType(dataSource, getAssets());
				String title = PageTypeLookup.findName(type);
				titleBar.setTitleBar(title, BackActionType.LIST_BACK, RightActionType.NONE, null);
				if (!TextUtils.isEmpty(dataSource)) {
					StreamFragment frag = StreamFragment.newInstance(dataSource, type);
					// A fragment is added only when dataSource is non-empty; otherwise the
					// container stays empty.
					if (frag != null) {
						fm.beginTransaction().replace(R.id.container, frag).commit();
					}
				}
			}
		}

	}

	@Override
	protected void onPause() {
		StatHelper.endPageStat(this);
		super.onPause();
		// Pairs with the register call in onResume, so the back handler runs only while the
		// activity is resumed.
		EventBus.getInstance().unregister(this);
	}

	@Override
	protected void onResume() {
		StatHelper.startPageStat(this);
		super.onResume();
		
		EventBus.getInstance().register(this);
	}

	/**
	 * This activity pushes nothing on the back stack, so the title bar back simply acts as the
	 * activity's Back.
	 */
	@Subscribe
	public void onTitleBarBackSelected(BackClickEvent event) {
		// 点左上角返回按钮时
		super.onBackPressed();
	}
}
