/*
 * Runs the app's main screen, which switches between a guide tab, a favorites tab, a "more" tab
 * and a second container that holds a guide pager, and hands tab 1 to NearByMapActivity. Event-bus
 * handlers are registered in onResume and unregistered in onPause, so subscribed events reach this
 * activity only while it is in the foreground. currentTab records the visible tab, and pendingTab
 * holds a tab from saved state or an intent extra until the next onResume passes it to the
 * navigator. showFragment does the container swap and records a page view. The track helpers match
 * guide names or page types to statistics labels.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.PageTypeLookup;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.ui.detail.GuidePagerFragment;
import com.baidu.travel.walkthrough.ui.event.AddFeedbackEvent;
import com.baidu.travel.walkthrough.ui.event.AttachClickEvent;
import com.baidu.travel.walkthrough.ui.event.BackClickEvent;
import com.baidu.travel.walkthrough.ui.event.EntryGroup;
import com.baidu.travel.walkthrough.ui.event.GotVersionEvent;
import com.baidu.travel.walkthrough.ui.event.GuideItemSelectedEvent;
import com.baidu.travel.walkthrough.ui.event.IndexHolder;
import com.baidu.travel.walkthrough.ui.event.IndexedItem;
import com.baidu.travel.walkthrough.ui.event.MenuClickEvent;
import com.baidu.travel.walkthrough.ui.event.PageSelectedEvent;
import com.baidu.travel.walkthrough.ui.event.PhoneCallConfirmedEvent;
import com.baidu.travel.walkthrough.ui.event.PhoneCallEvent;
import com.baidu.travel.walkthrough.ui.event.ShowAboutEvent;
import com.baidu.travel.walkthrough.ui.event.VersionUpdateChoosedEvent;
import com.baidu.travel.walkthrough.util.AppLauncher;
import com.baidu.travel.walkthrough.util.AppVersionUtil;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.Logger;
import com.baidu.travel.walkthrough.util.PhoneUtil;
import com.baidu.travel.walkthrough.util.StartupTimer;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a back-stack listener in onCreate, though its callback body is empty; the
 * sliding-menu behaviour comes from the base class.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements OnBackStackChangedListener {

    private static final String TAG = Logger.makeTag(MainActivity.class);
    private static final String TAG_PHONE_DIALOG = "phone_dialog";
    private static final String TAG_VERSION_DIALOG = "version_dialog";

    private static final String STATE_TAB = "state_tab";
    private NavigatorFragment navigator;
    /**
     * Tab index: 0 is the guide (with or without the second container), 1 the map, 2 favorites and
     * 3 more; -1 until a tab is first shown. onSaveInstanceState saves it.
     */
    private int currentTab = -1;
    /**
     * Tab to select on the next onResume, or -1 when nothing is pending; onResume resets it to -1
     * after use.
     */
    private int pendingTab = -1;
    /**
     * Static, so it outlives recreation of this activity within the same process: once the user
     * declines an update, onGotVersion shows no further version dialog in that process.
     */
    private static boolean versionDismissed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	System.out.println("MainActivity.onCreate()");
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main);
        final FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(this);

        // The navigator comes from the layout and must be found before showFragment runs just
        // below, since showFragment calls navigator.updateSelection.
        navigator = (NavigatorFragment) fm.findFragmentById(R.id.navigator);
        // Only a fresh start builds the guide fragment; on restore the fragment manager brings
        // back the fragments itself, and the saved tab is applied later through pendingTab.
        if(savedInstanceState == null) {
        	showFragment(R.id.container, null);
        	currentTab = 0;
        } else {
        	int value = savedInstanceState.getInt(STATE_TAB, -1);
            Logger.debug(TAG, "restore instance state : " + value);
            // A saved -1 (no tab was ever shown) leaves pendingTab untouched.
            if (value >= 0) pendingTab = value;
        }
        
        // Read after the saved state, so the intent extra wins: a saved tab of 2 with an extra of
        // 3 gives pendingTab 3.
        final Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null) {
        	final int value = intent.getIntExtra("navigator_value", -1);
        	if(value != -1) pendingTab = value;
        }
        DataModelCache.preload(getApplicationContext()); 
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	System.out.println("MainActivity.onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // If the map tab was current, the saved value 1 becomes pendingTab on restore.
        outState.putInt(STATE_TAB, currentTab);
    }


    @Override
    protected void onPause() {
        StatHelper.endPageStat(this);
        super.onPause();
        // Unregistering here pairs with register in onResume, so no bus handler runs while the
        // activity is paused.
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        StartupTimer.logElapsed("app");
        StatHelper.startPageStat(this);
        super.onResume();
        EventBus.getInstance().register(this);

        // A pending tab is handed to the navigator for selection; only when none is pending does
        // this method record the page view of the current tab itself.
        if (pendingTab >= 0) {
            Logger.debug(TAG, "switch to tab : " + pendingTab);
            navigator.selectTab(pendingTab);
            pendingTab = -1;
        } else {
            trackCurrentPageView();
        }
    	// While the map tab is current, coming back to this activity reopens NearByMapActivity at
    	// once, with its transition suppressed by overridePendingTransition(0, 0).
    	if(currentTab == 1) {
    		startActivity(new Intent(this, NearByMapActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    		overridePendingTransition(0, 0);
    	}
    }

    @Override
	protected void onNewIntent(Intent intent) {
    	overridePendingTransition(0, 0);
    	System.out.println("MainActivity.onNewIntent()");
		// Unlike onCreate, an extra of -1 here overwrites pendingTab, clearing any pending tab;
		// the value is applied in the onResume that follows.
		if(intent != null && intent.getExtras() != null) {
			pendingTab = intent.getIntExtra("navigator_value", -1);
		}
		super.onNewIntent(intent);
	}

	/**
	 * Shows one of the four containers and hides the others, then records the page view and syncs
	 * the navigator highlight. Tab indices are 0 for the guide and its second container, 2 for
	 * favorites and 3 for more. For R.id.container the second container is removed rather than
	 * hidden, so going back to the guide drops the open guide pager. Only the
	 * R.id.second_container case uses fragment, and there it must be non-null. An unknown id
	 * does nothing, and the transaction is never committed in that case.
	 */
	void showFragment(int containerId, Fragment fragment) {
    	final FragmentManager fm = getSupportFragmentManager();
    	final FragmentTransaction ft = fm.beginTransaction();
    	// All four containers are looked up before the switch so each case can hide or remove
    	// whichever ones exist.
    	final Fragment guide = fm.findFragmentById(R.id.container);
        final Fragment more = fm.findFragmentById(R.id.more_container);
        final Fragment second = fm.findFragmentById(R.id.second_container);
        final Fragment notitle = fm.findFragmentById(R.id.notitle_container);
        switch (containerId) {
        case R.id.container:
        	Logger.debug(TAG,"showFragment() : container ");
        	if(more != null) ft.hide(more);
        	if(second != null) {
        		Logger.debug(TAG,"showFragment() : remove " + second);
        		ft.remove(second);
        	}
        	if(notitle != null) ft.hide(notitle);
        	// The guide fragment is created only the first time; later visits show the existing
        	// one and keep its state.
        	if(guide == null) ft.replace(R.id.container, new TravelGuideFragment());
        	else ft.show(guide);
	        ft.commit();
        	StatHelper.onEvent(this, "page_view", "导游页PV");
        	currentTab = 0;
        	navigator.updateSelection(currentTab);
        	break;
        case R.id.second_container:
        	Logger.debug(TAG,"showFragment() : second container ");
        	if(more != null) ft.hide(more);
        	if(guide != null) ft.hide(guide);
        	if(notitle != null) ft.hide(notitle);
        	if(second == null) {
        		// When no second fragment exists yet, the given fragment is placed and tracked.
        		// Otherwise the existing one is shown, and the argument is ignored.
        		ft.replace(R.id.second_container, fragment);
        		trackSecondContainerPage(fragment);
        	} else {
        		ft.show(second);
        		trackSecondContainerPage(second);
        	}
	        ft.commit();
	        // The second container belongs to the guide tab, so the navigator highlights tab 0
	        // here.
	        currentTab = 0;
        	navigator.updateSelection(currentTab);
	        break;
        case R.id.more_container:
        	Logger.debug(TAG,"showFragment() : more container ");
        	if(second != null) ft.hide(second);
        	if(guide != null) ft.hide(guide);
        	if(notitle != null) ft.hide(notitle);
        	// The more and favorites fragments are likewise created on first use and afterwards
        	// only shown.
        	if(more == null) ft.replace(R.id.more_container, new MoreFragment());
        	else ft.show(more);
	        ft.commit();
        	StatHelper.onEvent(this, "page_view", "更多页PV");
        	currentTab = 3;
        	navigator.updateSelection(currentTab);
        	break;
        case R.id.notitle_container:
        	Logger.debug(TAG,"showFragment() : notitle container ");
        	if(more != null) ft.hide(more);
        	if(second != null) ft.hide(second);
        	if(guide != null) ft.hide(guide);
        	if(notitle == null) ft.replace(R.id.notitle_container, new FavoriteFragment());
        	else ft.show(notitle);
	        ft.commit();
        	StatHelper.onEvent(this, "page_view", "收藏页PV");
        	currentTab = 2;
        	navigator.updateSelection(currentTab);
        	break;
        }
	}

	/**
	 * Casts to GuidePagerFragment, so any other fragment type in the second container throws
	 * ClassCastException. Each resource label has "\n" removed before comparison, so a multi-line
	 * label matches a name without line breaks. A name that matches none of the nine guides
	 * records no event.
	 */
	private void trackSecondContainerPage(final Fragment fragment2) {
		final String name = ((GuidePagerFragment) fragment2).getGuideName();
		if(getString(R.string.guide_food).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "page_view", "美食页PV");
    	} else if(getString(R.string.guide_hotel).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "page_view", "酒店列表页PV");
    	} else if(getString(R.string.guide_note).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "page_view", "游记列表页PV");
    	} else if(getString(R.string.guide_route).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "page_view", "路线推荐页PV");
    	} else if(getString(R.string.guide_scene).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "page_view", "景点列表页PV");
    	} else if(getString(R.string.guide_shopping).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "page_view", "购物页PV");
    	} else if(getString(R.string.guide_tip).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "page_view", "行前必读页PV");
    	} else if(getString(R.string.guide_travel).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "page_view", "交通页PV");
    	} else if(getString(R.string.guide_utility).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "page_view", "实用信息页PV");
    	}
	}
	
	/**
	 * Uses the same name matching as trackSecondContainerPage but records a click under the
	 * "travel_guide" category instead of a page view.
	 */
	private void trackGuideClick(String name) {
		if(getString(R.string.guide_food).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "travel_guide", "美食点击数");
    	} else if(getString(R.string.guide_hotel).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "travel_guide", "住宿点击数");
    	} else if(getString(R.string.guide_note).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "travel_guide", "游记点击数");
    	} else if(getString(R.string.guide_route).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "travel_guide", "路线推荐点击数");
    	} else if(getString(R.string.guide_scene).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "travel_guide", "景点点击数");
    	} else if(getString(R.string.guide_shopping).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "travel_guide", "购物点击数");
    	} else if(getString(R.string.guide_tip).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "travel_guide", "行前必读点击数");
    	} else if(getString(R.string.guide_travel).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "travel_guide", "交通点击数");
    	} else if(getString(R.string.guide_utility).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "travel_guide", "实用信息点击数");
    	}
	}
	
	/**
	 * The page type is resolved from the url through DataModelCache and the assets; only the five
	 * detail types listed record an event, each under its own category.
	 */
	private void trackDetailClick(String url) {
		final PageType pageType = DataModelCache.loadDataType(url, getAssets());
		switch (pageType) {
		case SCENE_DETAIL:
    		StatHelper.onEvent(this, "scene_list", "点击进入景点详情次数");
			break;
		case RESTAURANT_DETAIL:
    		StatHelper.onEvent(this, "food", "点击进入餐馆详情次数");
			break;
		case SHOPPING_DETAIL:
    		StatHelper.onEvent(this, "shopping", "点击进入购物点详情次数");
			break;
		case HOTEL_DETAIL:
    		StatHelper.onEvent(this, "hotel_list", "点击进入酒店详情次数");
			break;
		case ROUTE_DETAIL:
    		StatHelper.onEvent(this, "recommended_routes", "点击进入路线详情次数");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Only five guides have a catalog button statistic; for any other name nothing is recorded.
	 */
	private void trackCatalogClick(String name) {
		if(getString(R.string.guide_tip).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "read_before_trip", "目录按钮点击数");
    	} else if(getString(R.string.guide_shopping).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "shopping", "目录按钮点击数");
    	} else if(getString(R.string.guide_food).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "food", "目录按钮点击数");
    	} else if(getString(R.string.guide_travel).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "traffic", "目录按钮点击数");
    	} else if(getString(R.string.guide_utility).replaceAll("\n", "").equals(name)) {
    		StatHelper.onEvent(this, "utility", "目录按钮点击数");
    	}
	}


	/**
	 * For tab 0 the open guide pager takes precedence over the guide page; tab 1 and -1 record
	 * nothing.
	 */
	private void trackCurrentPageView() {
		switch (currentTab) {
		case 0:
			final Fragment fragment2 = getSupportFragmentManager().findFragmentById(R.id.second_container);
			if(fragment2 != null) {
				trackSecondContainerPage(fragment2);
			} else {
				StatHelper.onEvent(this, "page_view", "导游页PV");
			}
			break;
		case 2:
	        StatHelper.onEvent(this, "page_view", "收藏页PV");
			break;
		case 3:
	        StatHelper.onEvent(this, "page_view", "更多页PV");
			break;

		default:
			break;
		}
	}


	@Override
    public void onBackPressed() {
		View view = tipsView;
        // A visible tips overlay absorbs the back press: its click listener runs instead of any
        // navigation.
        if(view != null && view.getVisibility() == View.VISIBLE) {
        	view.performClick();
        } else {
        	final Fragment fragment2 = getSupportFragmentManager().findFragmentById(R.id.second_container);
        	// Back from an open guide pager returns to the guide, and showFragment removes the
        	// pager; in every other case the activity is left running and the home screen is
        	// shown.
        	if(currentTab == 0 && fragment2 != null) {
        		showFragment(R.id.container, null);
        	} else {
        		// Go to the home screen instead of finishing the activity
        		Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
        	}
        }
    }
    
    @com.squareup.otto.Subscribe
    public void onNavigate(IndexHolder holder) {
        final int value = holder.index;
        // Selecting the tab that is already current does nothing, which also avoids recording a
        // second page view.
        if(value == currentTab) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (value) {
		case 0:
			final Fragment fragment2 = fragmentManager.findFragmentById(R.id.second_container);
			// Returning to tab 0 reshows an open guide pager rather than the guide list.
			if(fragment2 != null) showFragment(R.id.second_container, fragment2);
			else showFragment(R.id.container, null);
			break;
		case 1:
			// REORDER_TO_FRONT brings an existing map activity forward instead of stacking a new
			// one; currentTab becomes 1, which makes onResume reopen the map when this activity
			// resumes.
			startActivity(new Intent(this, NearByMapActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
			overridePendingTransition(0, 0);
			currentTab = 1;
        	navigator.updateSelection(currentTab);
			break;
		case 2:
			showFragment(R.id.notitle_container, null);
			break;
		case 3:
			showFragment(R.id.more_container, null);
			break;

		default:
			break;
		}
    }

    @com.squareup.otto.Subscribe
    public void onSlidingMenuItemSelected(IndexedItem ii) {
    	final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.second_container);
    	// Ignored unless the second container holds a guide pager; the page is switched first and
    	// the runnable is posted 50 ms later.
    	if(fragment instanceof GuidePagerFragment) {
    		((GuidePagerFragment)fragment).showPage(ii.index);
    		new Handler().postDelayed(new OpenMenuRunnable(this), 50);
    	}
    }

    @com.squareup.otto.Subscribe
    public void onNewMenu(EntryGroup group) {
		// The group is added to the sliding menu even when no pager is open; with a pager open,
		// its current page is marked selected, and a null event from selectPage skips that step.
		SlidingMenuHolder.addGroup(group.title, group.entries);
		final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.second_container);
		if(fragment != null && fragment instanceof GuidePagerFragment) {
			final PageSelectedEvent evt = ((GuidePagerFragment)fragment).selectPage();
    		if(evt != null) onPageViewSelected(evt);
		}
    }
    
    @com.squareup.otto.Subscribe
    public void onPageViewSelected(PageSelectedEvent evt) {
    	SlidingMenuHolder.selectItem(evt.page);
    }
    
    @com.squareup.otto.Subscribe
    public void onTitleMenuOpened(MenuClickEvent evt) {
    	final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.second_container);
    	// Acts only on tab 0 with a guide pager open, posting the menu runnable after 50 ms and
    	// counting a catalog click for that guide.
    	if(fragment instanceof GuidePagerFragment && currentTab == 0) {
    		new Handler().postDelayed(new ShowMenuRunnable(this), 50);
    		trackCatalogClick(((GuidePagerFragment)fragment).getGuideName());
    	}
    }
    
    @com.squareup.otto.Subscribe
    public void onTitleBarBackSelected(BackClickEvent evt) {
    	final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.second_container);
    	// With no pager open, the title-bar back leaves this activity for CoverActivity, finishes
    	// it and plays a slide animation; with a pager open it only returns to the guide.
    	if(fragment == null) {
    		StatHelper.onEvent(this, "travel_guide", "返回引导页按钮点击数");
    		startActivity(new Intent(this, CoverActivity.class));
			finish();
			overridePendingTransition(R.anim.view_leftin, R.anim.view_rightout);
    	} else {
    		showFragment(R.id.container, null);
    	}
    }

    /**
     * Null until showTips first runs; onBackPressed checks for null before using it.
     */
    View tipsView;
    
    public void showTips(final boolean visible, final String guideName) {
    	// The view is looked up on each call, and each call installs a new click listener bound to
    	// the given guide name.
    	tipsView = findViewById(R.id.pagerview_layout_tips);
    	tipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    	tipsView.setOnClickListener(new FlingTipClickListener(this, guideName));
    }
    
    @com.squareup.otto.Subscribe
    public void onAddFeedback(AddFeedbackEvent evt) {
        startActivity(new Intent(this, FeedbackActivity.class));
    }


    @com.squareup.otto.Subscribe
    public void onShowAbout(ShowAboutEvent evt) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @com.squareup.otto.Subscribe
    public void onPhoneCallClicked(PhoneCallEvent evt) {
        final String[] numbers = evt.phoneNumbers;
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // An existing dialog under this tag blocks a second one. show(ft, tag) commits the
        // transaction, and addToBackStack lets back dismiss the dialog.
        Fragment prevFrag = fm.findFragmentByTag(TAG_PHONE_DIALOG);
        if (prevFrag == null) {
            ft.addToBackStack(null);
            DialogFragment f = PhoneDialog.newInstance(numbers);
            f.show(ft, TAG_PHONE_DIALOG);
        }
    }

    @com.squareup.otto.Subscribe
    public void onPhoneCallConfirmed(PhoneCallConfirmedEvent evt) {
        // When dialNumber reports failure, the user sees a long toast with the error text instead.
        boolean ok = PhoneUtil.dialNumber(this, evt.phoneNumber);
        if (!ok) {
            Toast.makeText(this, getString(R.string.err_tip_tel_net_exists), Toast.LENGTH_LONG).show();
        }
    }

    @com.squareup.otto.Subscribe
    public void onVersionUpdateChoosed(VersionUpdateChoosedEvent evt) {
        if (evt.confirmed) {
            // The download url is read from the static VersionResponse.sVersion; declining sets
            // versionDismissed instead.
            AppLauncher.launch(VersionResponse.sVersion.data.url, this);
        } else {
            versionDismissed = true;
        }
    }

    @com.squareup.otto.Subscribe
    public void onGotVersion(GotVersionEvent evt) {
        // Versions are compared part by part as numbers: "1.10" is newer than "1.9".
        if (evt.response != null && AppVersionUtil.isNewer(evt.response.ver, AppVersionUtil.getVersionName(this)) && !versionDismissed) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            Fragment prevFrag = fm.findFragmentByTag(TAG_VERSION_DIALOG);
            // As with the phone dialog, the tag check prevents stacking a second version dialog.
            if (prevFrag == null) {
                ft.addToBackStack(null);
                DialogFragment f = new VersionDialog();
                f.show(ft, TAG_VERSION_DIALOG);
            }
        }
    }


    @Override
    public void onBackStackChanged() {
    }

    @com.squareup.otto.Subscribe
    public void onGuideItemSelected(GuideItemSelectedEvent evt) {
        final String[] urls = evt.guide.DataSource;
        GuidePagerFragment guideFragment = null;
        // One name is derived per url from its page type, in the same order. For example, three
        // urls give three names at indices 0 to 2. An empty DataSource builds no fragment, so
        // nothing is tracked or shown.
        if (urls.length > 0) {
        	final List<String> names = new ArrayList<String>(urls.length);
        	for(String url : urls) {
        		names.add(PageTypeLookup.findName(DataModelCache.loadDataType(url, getAssets())));
        	}
        	guideFragment = GuidePagerFragment.newInstance(evt.guide.Name, urls, names);
        }
        if(guideFragment != null) {
        	trackGuideClick(evt.guide.Name);
        	// The pager is shown through a runnable posted 150 ms later rather than immediately.
        	new Handler().postDelayed(new ShowFragmentRunnable(this, guideFragment), 150);
        }
    }
    
    @com.squareup.otto.Subscribe
    public void onCommonListItemClicked(final AttachClickEvent aEvt) {
    	final String url = aEvt.attachSource;
    	// A null or empty attachment url is ignored.
    	if(!TextUtils.isEmpty(url)) {
	    	final PageType pageType = DataModelCache.loadDataType(url, getAssets());
	    	// The shopping-guide check comes first, so a type that passes both checks opens
	    	// GuideDetailActivity. Only the DetailActivity path records a detail click, and other
	    	// page types open nothing.
	    	if(PageType.isShoppingGuideDetail(pageType)) {
	    		startActivity(new Intent(this, GuideDetailActivity.class).putExtra("data_source", url));
	    	} else if(PageType.isDetailPage(pageType)) {
	    		startActivity(new Intent(this, DetailActivity.class).putExtra("data_source", url));
	    		trackDetailClick(url);
	    	}
    	}
    }

}
