/*
 * Walks favourites, phone dialing and the site map through detail pages, keeping a hand-made back
 * stack of Robolectric activity controllers. start pauses the current top, builds and sets up the
 * next activity and pushes it; back pops and destroys the top and resumes the one beneath; close
 * tears down whatever remains after each test. Detail pages are chosen by the asset name passed as
 * the data_source extra, and assertions read toasts, dialogs and started intents from Robolectric
 * shadows. The favourites store outlives a single activity, so a star set on one page shows on the
 * next page opened for the same source.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.CommonDetailModel;
import com.baidu.travel.walkthrough.io.model.Location;
import com.baidu.travel.walkthrough.ui.detail.CommonDetailFragment;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, phone calls and the map from a detail page, walked as a new user. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJobsTest {
    /**
     * The most recent controller is at the head: push and peek act on the front, and the loop in
     * close runs from top to bottom.
     */
    private final LinkedList<ActivityController<?>> stack = new LinkedList<ActivityController<?>>();

    @After
    public void close() {
        // Only the head is resumed, so it alone is paused before every controller is stopped and
        // destroyed.
        if (!stack.isEmpty()) stack.peek().pause();
        for (ActivityController<?> c : stack) c.stop().destroy();
    }

    /** Only the top activity is resumed, so only it is on the bus. */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Pausing the old top first keeps exactly one resumed activity, as when the platform moves
        // between screens.
        if (!stack.isEmpty()) stack.peek().pause();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.push(c);
        // Runs posted work such as deferred fragment setup, so the returned activity is fully
        // built.
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private void back() {
        stack.pop().pause().stop().destroy();
        // Precondition: at least two controllers are on the stack, since the one left below is
        // resumed.
        stack.peek().resume();
        ShadowLooper.idleMainLooper();
    }

    private DetailActivity detail(String source) {
        return start(DetailActivity.class, new Intent().putExtra("data_source", source));
    }

    private static View cell(Activity a, int i) {
        // Returns the i-th child of the detail body; on the pages used here, cell 0 is the address
        // row and cell 1 the phone row.
        return ((ViewGroup) a.findViewById(R.id.body)).getChildAt(i);
    }

    @Test
    public void starAddsThePageShowsItAndRemovesItOnTheNextTap() {
        // Each call to detail opens a new activity over the previous one, so later stars are read
        // from fresh pages that load the stored state.
        View star = detail("scene_gulangyu.json").findViewById(R.id.btn_favorite);
        assertFalse(star.isSelected());
        star.performClick();
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(star.isSelected());
        // A new page for the same source starts selected, which shows that the favourite was
        // stored and not just held in the first page's view.
        star = detail("scene_gulangyu.json").findViewById(R.id.btn_favorite);
        assertTrue(star.isSelected());
        star.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(star.isSelected());
        // The removal persists as well: a third fresh page starts unselected.
        assertFalse(detail("scene_gulangyu.json").findViewById(R.id.btn_favorite).isSelected());
    }

    @Test
    public void aPageWhoseDataFailsToLoadShowsEmptyAndOpensNoMap() {
        // A null intent carries no data source, so the container is filled by hand with a fragment
        // for an asset that does not exist.
        DetailActivity d = start(DetailActivity.class, null);
        d.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CommonDetailFragment.newInstance("missing.json", PageType.SCENE_DETAIL)).commit();
        // Executing pending transactions runs the fragment's view creation now, before the body is
        // inspected.
        d.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, ((ViewGroup) d.findViewById(R.id.body)).getChildCount());
        assertFalse(d.findViewById(R.id.btn_favorite).isSelected());
        // With no loaded location, the locate button starts nothing.
        d.findViewById(R.id.right_action).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void favouritesTabListsNewestFirstOpensAndDeletesAfterAsking() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.favorite).performClick();
        ShadowLooper.idleMainLooper();
        // The favourites tab lives in the untitled container, and its adapter is read directly
        // instead of through on-screen rows.
        FavoriteFragment tab = (FavoriteFragment) main.getSupportFragmentManager().findFragmentById(R.id.notitle_container);
        ListView list = tab.getListView();
        assertEquals(0, list.getAdapter().getCount());
        String[] pages = { "scene_gulangyu.json", "hotel_gulangyu.json", "restaurant_huangzehe.json", "shopping_zhongshan.json" };
        // Each page is starred and closed in turn, so the list gains four entries in this order.
        for (String page : pages) {
            detail(page).findViewById(R.id.btn_favorite).performClick();
            back();
        }
        // Expected rows run in the reverse of the add order, newest first, each with the icon for
        // its page kind.
        String[] titles = { "中山路步行街", "黄则和花生汤店", "鼓浪屿家庭旅馆", "鼓浪屿" };
        int[] icons = { R.drawable.favorites_list_item_icon_market, R.drawable.favorites_list_item_icon_restaurant,
                R.drawable.favorites_list_item_icon_hotel, R.drawable.favorites_list_item_icon_scene };
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.favorites_list_item_text)).getText().toString());
            ImageView icon = (ImageView) row.findViewById(R.id.favorites_list_item_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Delete buttons stay invisible until edit mode is switched on.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.favorites_list_item_btn_delete).getVisibility());
        }
        // Tapping row 1, the second newest, opens the restaurant page that was added third.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("restaurant_huangzehe.json", shadowOf(main).getNextStartedActivity().getStringExtra("data_source"));

        TextView edit = (TextView) tab.getView().findViewById(R.id.right_action_button);
        // Edit mode flips the button label and reveals the delete button on rows built afterwards.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.favorites_list_item_btn_delete).getVisibility());
        row.findViewById(R.id.favorites_list_item_btn_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这条收藏吗？", shadowOf(ask).getMessage().toString());
        // Confirming the dialog removes the row; the store is checked too, so the deletion is
        // persisted and not only hidden in the adapter.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, new FavoritesStore(main).getFavorites(0).size());
    }

    /**
     * Taps a phone view, checks that the chooser dialog lists the given number first and picks it;
     * idling after each step lets the dialog appear and the choice be handled.
     */
    private static void pick(View phone, String number) {
        phone.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(number, dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void phoneCellAndPhoneLineOfferTheirNumbersAndDial() {
        MainActivity main = start(MainActivity.class, null);
        DetailActivity d = detail("scene_gulangyu.json");
        // With no activity registered for dialing, picking the number starts nothing and shows the
        // cannot-dial toast.
        pick(cell(d, 1), "0592-1234567");
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals("无法拨打电话，请检查本机是否能打电话", ShadowToast.getTextOfLatestToast());

        // Registering a dialer that accepts ACTION_DIAL with the default category and the tel
        // scheme makes the intent resolvable, so the same pick now starts it.
        ComponentName dialer = new ComponentName("dialer", "dialer.Dial");
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(d.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(d.getPackageManager()).addIntentFilterForActivity(dialer, filter);
        pick(cell(d, 1), "0592-1234567");
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0592-1234567", dial.getDataString());
        // Closing the detail resumes the main screen beneath it, which was started first for this
        // step.
        back();
        main.findViewById(R.id.utility).performClick();
        // The utility section opens after a delay, so the clock is advanced 300 ms before its body
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Child 2 of the utility page body is a phone line whose number is offered the same way.
        pick(((ViewGroup) main.findViewById(R.id.body)).getChildAt(2), "110");
        assertEquals("tel:110", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void locateButtonAndAddressCellOpenTheSiteMapOnlyWithALocation() {
        DetailActivity d = detail("scene_gulangyu.json");
        // The title-bar locate button and the address cell must each start the same map intent
        // with name, coordinates and city.
        for (View tap : new View[] { d.findViewById(R.id.right_action), cell(d, 0) }) {
            tap.performClick();
            Intent map = shadowOf(d).getNextStartedActivity();
            assertEquals(SiteMapActivity.class.getName(), map.getComponent().getClassName());
            assertEquals("鼓浪屿", map.getStringExtra("site_name"));
            // The doubles are compared within 1e-9 rather than exactly.
            assertEquals(24.4475, map.getDoubleExtra("latitude", 0), 1e-9);
            assertEquals(118.0669, map.getDoubleExtra("longitude", 0), 1e-9);
            assertEquals("厦门", map.getStringExtra("city_name"));
        }
        // The model comes from the shared cache, so clearing its Location here changes what the
        // next page for this asset sees.
        CommonDetailModel xmu = DataModelCache.loadModelAs("scene_xmu.json", d.getAssets(), CommonDetailModel.class);
        Location at = xmu.Location;
        xmu.Location = null;
        try {
            d = detail("scene_xmu.json");
            d.findViewById(R.id.right_action).performClick();
            cell(d, 0).performClick();
            assertNull(shadowOf(d).getNextStartedActivity());
        } finally {
            xmu.Location = at;
        }
    }
}
