/*
 * Hosts a detail screen whose content fragment FragmentFactory builds from the "data_source"
 * intent extra. Further detail fragments are swapped in as AttachClickEvent posts arrive on the
 * event bus, and each one is pushed on the back stack. The first time a CommonDetailFragment
 * appears, a tips overlay covers the screen. Which of two overlays is used depends on whether the
 * loaded CommonDetailModel has a Cover, and dismissing either one writes false to the shared
 * "detail_first_tips" preference. Other bus handlers open the map for the current fragment's
 * location, show a phone dialog and dial, and update the title bar; they receive events only
 * between onResume and onPause.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.CommonDetailModel;
import com.baidu.travel.walkthrough.io.model.Location;
import com.baidu.travel.walkthrough.ui.detail.CommonDetailFragment;
import com.baidu.travel.walkthrough.ui.detail.FragmentFactory;
import com.baidu.travel.walkthrough.ui.event.AttachClickEvent;
import com.baidu.travel.walkthrough.ui.event.BackClickEvent;
import com.baidu.travel.walkthrough.ui.event.OpenMapEvent;
import com.baidu.travel.walkthrough.ui.event.PhoneCallConfirmedEvent;
import com.baidu.travel.walkthrough.ui.event.PhoneCallEvent;
import com.baidu.travel.walkthrough.ui.event.TitleChangedEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.Logger;
import com.baidu.travel.walkthrough.util.PhoneUtil;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.xiamen.R;
import com.squareup.otto.Subscribe;

public class DetailActivity extends BaseFragmentActivity {
    private static final String TAG = Logger.makeTag(DetailActivity.class);
    private TitleBarFragment titleBar;

    /**
     * The two overlays. showFirstTips makes at most one of them visible, and onBackPressed checks
     * both to decide whether Back should dismiss an overlay instead of navigating.
     */
    View tipsLayout, tipsNoImageLayout;
    /**
     * Hides the no-cover overlay and stores false under "detail_first_tips", so the checks in
     * onCreate and onDetailItemClicked skip tips from then on.
     */
    private static class NoImageTipsClickListener implements View.OnClickListener {
        private final DetailActivity mActivity;

        public NoImageTipsClickListener(DetailActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            mActivity.tipsNoImageLayout.setVisibility(View.GONE);
            // 去掉出现的遮罩
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                    .putBoolean("detail_first_tips", false).commit();
        }
        
    }
    
    /**
     * Counterpart of NoImageTipsClickListener for the overlay used when the model has a cover
     * image. Both share one preference key, so dismissing either turns tips off for both.
     */
    private static class CoverTipsClickListener implements View.OnClickListener {
        private final DetailActivity mActivity;

        public CoverTipsClickListener(DetailActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            mActivity.tipsLayout.setVisibility(View.GONE);
            // 去掉出现的遮罩
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                    .putBoolean("detail_first_tips", false).commit();
        }
        
    }
    
    /**
     * Runs showFirstTips for the event's attach source later instead of at once, so the overlay
     * comes up after the fragment replacement posted with it.
     */
    private static class DetailFirstTipsRunnable implements Runnable {
        private final DetailActivity mActivity;
        private final AttachClickEvent mEvent;

        public DetailFirstTipsRunnable(DetailActivity activity, AttachClickEvent attachClickEvent) {
            mActivity = activity;
            mEvent = attachClickEvent;
        }

        @Override
        public void run() {
           mActivity.showFirstTips(mEvent.attachSource);
        }
        
    }
    
    /**
     * Loads the model for attachSource from assets only to read its Cover. A non-empty Cover picks
     * tipsLayout; a null or empty one picks tipsNoImageLayout. The dismiss listener is attached
     * here, so an overlay can be closed only after this method has run.
     */
    final void showFirstTips(String attachSource) {
        String cover = DataModelCache.loadModelAs(attachSource, getAssets(), CommonDetailModel.class).Cover;
        if (!TextUtils.isEmpty(cover)) {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsLayout.setOnClickListener(new CoverTipsClickListener(this));
        } else {
            tipsNoImageLayout.setVisibility(View.VISIBLE);
            tipsNoImageLayout.setOnClickListener(new NoImageTipsClickListener(this));
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back first closes a visible overlay by simulating its click, which also clears the
        // preference. Only when no overlay is showing does Back fall through to the normal
        // behaviour.
        if (tipsLayout.getVisibility() == View.VISIBLE) {
            tipsLayout.performClick();
        } else if (tipsNoImageLayout.getVisibility() == View.VISIBLE) {
            tipsNoImageLayout.performClick();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Logger.debug(TAG, "onCreate() : " + getIntent().getStringExtra("data_source"));
        FragmentManager fm = getSupportFragmentManager();
        // titleBar is a layout-declared fragment; onOpenMapSelected and onTitleChanged both use it
        // without checking.
        titleBar = (TitleBarFragment) fm.findFragmentById(R.id.titlebar);
        
        tipsLayout = findViewById(R.id.detail_layout_tips);
        tipsNoImageLayout = findViewById(R.id.detail_layout_tips_no_image);

        // After re-creation the fragment manager restores the content fragment itself, so building
        // it again here would add a second one; tips are not re-shown in that case either.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                String dataSource = getIntent().getStringExtra("data_source");
                if (!TextUtils.isEmpty(dataSource)) {
                    Fragment frag = FragmentFactory.createFragment(dataSource, getAssets());
                    // The factory may return null for a source it does not handle. In that case
                    // nothing is added, and because instanceof is false for null, no tips are
                    // shown either.
                    if (frag != null) {
                        fm.beginTransaction().replace(R.id.container, frag).commit();
                    }
                    // 第一次进入详情页时显示tips
                    if (frag instanceof CommonDetailFragment 
                            && PreferenceManager.getDefaultSharedPreferences(this)
                            .getBoolean("detail_first_tips", true)) {
                        // Shown immediately here, unlike the attach-click path, which waits 500
                        // ms.
                        showFirstTips(dataSource);
                    }
                }
            }
        }

    }
    
    @Subscribe
    public void onDetailItemClicked(AttachClickEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        // An event with a null or empty attachSource is ignored.
        if (!TextUtils.isEmpty(event.attachSource)) {
            Fragment fragment = FragmentFactory.createFragment(event.attachSource, getAssets());
            if (fragment != null) {
                // Pushed on the back stack so that Back or the title bar back button returns to
                // the previous detail. The four animations are, in order, enter, exit, pop-enter
                // and pop-exit.
                fm.beginTransaction()
                .setCustomAnimations(R.anim.anime_fadein, R.anim.anime_fadeout, 
                        R.anim.anime_fadein, R.anim.anime_fadeout)
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
                // 500毫秒后显示tips
                if (fragment instanceof CommonDetailFragment 
                        && PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean("detail_first_tips", true)) {
                    // commit() only schedules the transaction, so the tips are posted 500 ms later
                    // to let the new fragment appear first.
                    new Handler().postDelayed(new DetailFirstTipsRunnable(this, event), 500);
                }
            }
        }
    }

    @Subscribe
    public void onOpenMapSelected(OpenMapEvent event) {
        String tag;
        FragmentManager fm = getSupportFragmentManager();
        // The map opens only when the container currently holds a CommonDetailFragment, and the
        // current title bar text becomes the site name.
        Fragment fragment = fm.findFragmentById(R.id.container);
        if (fragment instanceof CommonDetailFragment) {
            Location location = ((CommonDetailFragment) fragment).getLocation();
            // When there is no location, no map opens, but the click is still counted below.
            if (location != null) {
                Intent intent = new Intent();
                intent.setClass(this, SiteMapActivity.class);
                intent.putExtra("site_name", titleBar.getTitle());
                intent.putExtra("latitude", location.lat);
                intent.putExtra("longitude", location.lng);
                intent.putExtra("city_name", WalkThroughConfig.CITY_NAME);
                startActivity(intent);
            }
            // 地图按钮点击数量统计
            PageType pageType = ((CommonDetailFragment) fragment).getDataType();
            // Each of the four detail types gets its own stat tag with the same event label; any
            // other page type matches no case and is not counted.
            switch (pageType) {
            case SCENE_DETAIL:
                tag = "scene_detail";
                StatHelper.onEvent(this, tag, "\u8fdb\u5165\u5730\u56fe\u9875\u9762\u6b21\u6570");
                break;
            case RESTAURANT_DETAIL:
                tag = "restaurant_detail";
                StatHelper.onEvent(this, tag, "\u8fdb\u5165\u5730\u56fe\u9875\u9762\u6b21\u6570");
                break;
            case SHOPPING_DETAIL:
                tag = "market_detail";
                StatHelper.onEvent(this, tag, "\u8fdb\u5165\u5730\u56fe\u9875\u9762\u6b21\u6570");
                break;
            case HOTEL_DETAIL:
                tag = "hotel_detail";
                StatHelper.onEvent(this, tag, "\u8fdb\u5165\u5730\u56fe\u9875\u9762\u6b21\u6570");
                break;
            }
        }

    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the register call in onResume, so bus handlers never run
        // while the activity is paused.
        StatHelper.endPageStat(this);
        super.onPause();
        EventBus.getInstance().unregister(this);
    }
    
    @Subscribe
    public void onPhoneCallClicked(PhoneCallEvent event) {
        String[] phoneNumbers = event.phoneNumbers;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // An existing fragment tagged "dialog" means a dialog is already open, so a repeated event
        // leaves the new transaction unused instead of stacking a second dialog.
        Fragment prev = manager.findFragmentByTag("dialog");
        if (prev == null) {
            // The back stack entry lets Back dismiss the dialog by popping it.
            transaction.addToBackStack(null);
            PhoneDialog dialog = PhoneDialog.newInstance(phoneNumbers);
            dialog.show(transaction, "dialog");
        }
    }
    
    @Subscribe
    public void onPhoneCallConfirmed(PhoneCallConfirmedEvent event) {
        // dialNumber reports failure by returning false, and that triggers the long toast.
        if(!PhoneUtil.dialNumber(this, event.phoneNumber)){
            Toast.makeText(this, getString(R.string.err_tip_tel_net_exists), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        StatHelper.startPageStat(this);
        super.onResume();

        EventBus.getInstance().register(this);

    }

    @Subscribe
    public void onTitleBarBackSelected(BackClickEvent event) {
        // 点左上角返回按钮时
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onTitleChanged(TitleChangedEvent event) {
        // Title, back action and right action come from the event; no right-button text is passed.
        titleBar.setTitleBar(event.name, event.backAction, event.rightAction, null);
    }
}
