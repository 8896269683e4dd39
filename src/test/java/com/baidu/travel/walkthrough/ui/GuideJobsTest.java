/*
 * Walks the guide sections from the main screen: the flipping home tiles, section pagers, the
 * catalog menu, list and stream pages, and the detail pages they open. Controllers sit in a list
 * whose last entry is the resumed top; start appends, follow checks the intent the top just fired
 * and starts it on top, and back removes the top and resumes the one below. A section is opened by
 * clicking a home tile and read from the second container, and leave presses back until that
 * container is empty. Time moves only through idle, which advances the main looper clock so
 * animations and delayed posts run, and after each test an empty AsyncTask is awaited.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.ui.detail.CommonDetailFragment;
import com.baidu.travel.walkthrough.ui.detail.GuidePagerFragment;
import com.baidu.travel.walkthrough.ui.widget.MoreButtonSpan;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The guide's jobs, walked as a new user from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {
    /**
     * The last entry is the top activity and the only resumed one.
     */
    private final List<ActivityController<?>> stack = new ArrayList<ActivityController<?>>();
    private MainActivity main;

    @Before
    public void startMain() throws Exception {
        // Every test starts on the main screen, which stays at the bottom of the stack.
        main = start(MainActivity.class, null);
    }

    @After
    public void finish() throws Exception {
        while (!stack.isEmpty()) back();
        // the fetches run one after another: once this one has run, theirs are done
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Does nothing; only its completion matters.
                return null;
            }
        }.execute().get(10, TimeUnit.SECONDS);
    }

    /**
     * Advances the main looper by the given milliseconds, running every task that falls due in
     * that span.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        // 100 ms lets posted setup run before the activity is used.
        idle(100);
        return c.get();
    }

    /** The activity that the last tap started comes to the front; back() closes it. */
    private <T extends Activity> T follow(Class<T> cls, String source) {
        // Reads the intent the current top started; the assertions fail at once if the tap opened
        // a different screen or source.
        Intent next = shadowOf(stack.get(stack.size() - 1).get()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(source, next.getStringExtra("data_source"));
        // Pauses the caller before starting the next activity, keeping one resumed activity.
        stack.get(stack.size() - 1).pause();
        return start(cls, next);
    }

    private void back() {
        stack.remove(stack.size() - 1).pause().stop().destroy();
        // Resumes only when something is left, so finish can empty the whole stack, main included.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).resume();
    }

    /** Back to the guide home; the first back only closes a fling tip that is showing. */
    private void leave() {
        main.onBackPressed();
        idle(300);
        // Recurses while a section is still shown: a press that only hides a tip leaves the
        // fragment in place, so another press follows.
        if (main.getSupportFragmentManager().findFragmentById(R.id.second_container) != null) leave();
    }

    private GuidePagerFragment open(int tile) {
        main.findViewById(tile).performClick();
        idle(300);
        // Returns null if the tile opened no section within 300 ms.
        return (GuidePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.second_container);
    }

    private static ViewPager pager(GuidePagerFragment f) {
        return (ViewPager) f.getView().findViewById(R.id.view_pager);
    }

    private static View page(GuidePagerFragment f, int i) {
        // Jumps without smooth scrolling, then idles so the page's fragment view exists before it
        // is read.
        pager(f).setCurrentItem(i, false);
        idle(100);
        return ((FragmentStatePagerAdapter) pager(f).getAdapter()).getItem(i).getView();
    }

    private static View row(View page, int position) {
        ListView l = (ListView) page.findViewById(android.R.id.list);
        // Builds a fresh row view from the adapter for the position, independent of what is on
        // screen.
        return l.getAdapter().getView(position, null, l);
    }

    private static void click(View page, int position) {
        ((ListView) page.findViewById(android.R.id.list)).performItemClick(row(page, position), position, position);
        idle(100);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View v, int id) {
        // Reads the resource id of the left compound drawable, which is where these rows carry
        // their icon.
        return shadowOf(((TextView) v.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static Fragment shown(FragmentActivity a) { // the page in a detail activity
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static ViewGroup body(View v) {
        return (ViewGroup) v.findViewById(R.id.body);
    }

    @Test
    public void guideHomeTilesFlipInTurnAndOpenTheirSection() {
        // After 2600 ms the first tile has flipped to its rear face and the second has not; 2000
        // ms more flips the second, so the tiles turn in sequence.
        idle(2600);
        assertEquals(1f, main.findViewById(R.id.scene_rear).getAlpha(), 0f);
        assertEquals(0f, main.findViewById(R.id.food_rear).getAlpha(), 0f);
        idle(2000);
        assertEquals(1f, main.findViewById(R.id.food_rear).getAlpha(), 0f);
        // The rear face is clickable too and opens the scene section.
        assertEquals(main.getString(R.string.guide_scene), open(R.id.scene_rear).getGuideName());
        leave();
        int[] tiles = {R.id.scene, R.id.food, R.id.shopping, R.id.hotel, R.id.note, R.id.tip, R.id.utility, R.id.route, R.id.traffic};
        for (int tile : tiles) {
            // Tile labels may wrap with newlines; with those stripped, each must match the guide
            // name of the section it opens.
            String name = ((Button) main.findViewById(tile)).getText().toString().replaceAll("\n", "");
            assertEquals(name, open(tile).getGuideName());
            leave();
        }
    }

    @Test
    public void sectionPagerShowsTipOnceAndCatalogMenuPicksAPage() {
        GuidePagerFragment f = open(R.id.shopping);
        // The shopping section has three pages, matching the three catalog menu rows checked
        // below.
        assertEquals(3, pager(f).getAdapter().getCount());
        // Dismisses the first-time tip and waits for it to go before the menu is used.
        main.tipsView.performClick();
        idle(1200);
        // Makes sure the menu is closed, so the right action is what opens it.
        main.getMenu().showContent();
        f.getView().findViewById(R.id.right_action).performClick();
        idle(100);
        assertTrue(main.getMenu().isMenuShowing());
        ListView menu = (ListView) main.findViewById(R.id.sliding_menu_panel).findViewById(android.R.id.list);
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals(R.drawable.sliding_menu_ic_specialty, icon(menu.getAdapter().getView(1, null, menu), R.id.row_title));
        // Picking row 2 moves the pager to page 2, updates the title and indicator, and closes the
        // menu.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        idle(200);
        assertEquals(2, pager(f).getCurrentItem());
        assertEquals("购物指南", text(f.getView(), R.id.title));
        assertTrue(((ViewGroup) f.getView().findViewById(R.id.indicator)).getChildAt(2).isSelected());
        assertFalse(main.getMenu().isMenuShowing());
        leave();
        open(R.id.food);
        // The tip was dismissed once, so opening another section keeps it gone.
        assertEquals(View.GONE, main.tipsView.getVisibility());
    }

    @Test
    public void listPagesRenderEachKindAndRowsOpenTheirDetail() {
        View scenes = page(open(R.id.scene), 0);
        // Recommended scenes carry a tag; row 2 does not.
        assertEquals(View.VISIBLE, row(scenes, 0).findViewById(R.id.tag_recommend).getVisibility());
        assertEquals(View.GONE, row(scenes, 2).findViewById(R.id.tag_recommend).getVisibility());
        assertEquals(R.drawable.img_suggestion_lv5, icon(row(scenes, 0), R.id.suggestion));
        leave();
        GuidePagerFragment food = open(R.id.food);
        assertEquals(R.drawable.ic_ct, icon(row(page(food, 0), 0), R.id.title));
        View snacks = page(food, 1);
        // A snack row without a linked shop hides its out-link, while row 1 links to a restaurant
        // detail.
        assertEquals(View.GONE, row(snacks, 0).findViewById(R.id.outlink).getVisibility());
        TextView link = (TextView) row(snacks, 1).findViewById(R.id.outlink);
        assertEquals("去黄则和花生汤店", link.getText().toString());
        link.performClick();
        follow(DetailActivity.class, "restaurant_huangzehe.json");
        back();
        leave();
        View notes = page(open(R.id.note), 0);
        assertEquals("作者：小鹭", text(row(notes, 1), R.id.avatar));
        // Rows 0 and 3 of the notes list start nothing, while row 2 opens a note detail.
        click(notes, 0);
        click(notes, 3);
        assertNull(shadowOf(main).getNextStartedActivity());
        click(notes, 2);
        follow(DetailActivity.class, "note_huandao.json");
        back();
        leave();
        // Page 5 of the tips section is a question list.
        View questions = page(open(R.id.tip), 5);
        assertEquals("不要，可免费入寺。", text(row(questions, 1), R.id.content));
        leave();
        click(page(open(R.id.route), 0), 1);
        follow(DetailActivity.class, "route_gulangyu.json");
    }

    @Test
    public void streamPagesShowTipsPlainAndOthersCombinedWithPhoneLines() {
        // Stream pages lay their content out as direct children of the body.
        ViewGroup tips = body(page(open(R.id.tip), 3));
        assertEquals(5, tips.getChildCount());
        leave();
        GuidePagerFragment traffic = open(R.id.traffic);
        ViewGroup reach = body(page(traffic, 0));
        assertEquals(5, reach.getChildCount());
        // Paragraphs are joined by a newline inside one text view rather than split into separate
        // views.
        assertTrue(((TextView) reach.getChildAt(1)).getText().toString().contains("10公里。\n可乘"));
        TextView phone = (TextView) reach.getChildAt(4);
        assertTrue(phone.getText().toString().startsWith("电话：12306"));
        // Tapping a phone line shows a dialog fragment tagged phone_dialog instead of dialing at
        // once.
        phone.performClick();
        idle(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("phone_dialog"));
        // Child 2 on the second traffic page is an image block.
        assertNotNull(body(page(traffic, 1)).getChildAt(2).findViewById(R.id.image));
    }

    @Test
    public void detailPageShowsCellsCollapsesLongTextAndTipsOnce() {
        View scenes = page(open(R.id.scene), 0);
        click(scenes, 0);
        DetailActivity d = follow(DetailActivity.class, "scene_gulangyu.json");
        // The first detail visit shows the tip and a tap hides it; the detail page opened next
        // starts with it gone.
        View tips = d.findViewById(R.id.detail_layout_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        tips.performClick();
        assertEquals(View.GONE, tips.getVisibility());
        View v = shown(d).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.cover).getVisibility());
        assertEquals("必去", text(v, R.id.suggestion));
        assertEquals("地址", text(body(v).getChildAt(0), R.id.title));
        assertEquals("0592-1234567", text(body(v).getChildAt(1), R.id.content));
        TextView longText = (TextView) body(v).getChildAt(2).findViewById(R.id.content);
        // Long text is cut to three lines with one more-button span, and tapping it expands to the
        // full text.
        assertEquals(3, longText.getLineCount());
        assertEquals(1, ((Spanned) longText.getText()).getSpans(0, longText.length(), MoreButtonSpan.class).length);
        longText.performClick();
        assertTrue(longText.getText().toString().endsWith("节假日游客多，宜早上岛。"));
        back();
        click(scenes, 1);
        DetailActivity next = follow(DetailActivity.class, "scene_nanputuo.json");
        assertEquals(View.GONE, next.findViewById(R.id.detail_layout_tips).getVisibility());
    }

    @Test
    public void noteRouteShoppingGuideAndWeatherPages() {
        click(page(open(R.id.note), 0), 1);
        DetailActivity d = follow(DetailActivity.class, "note_gulangyu.json");
        View note = shown(d).getView();
        assertEquals("作者：小鹭　出发：2013年5月　行程：2天", text(row(note, 0), R.id.desc));
        assertEquals(5, ((ListView) note.findViewById(android.R.id.list)).getAdapter().getCount());
        assertTrue(((TextView) row(note, 1)).getText().toString().contains("到了。\n先爬日光岩"));
        assertNotNull(row(note, 2).findViewById(R.id.image));
        d.findViewById(R.id.btn_see_detail).performClick();
        assertEquals("http://www.example.com/notes/gulangyu", shadowOf(d).getNextStartedActivity().getDataString());
        back();
        leave();

        click(page(open(R.id.route), 0), 0);
        d = follow(DetailActivity.class, "route_island.json");
        PreferenceManager.getDefaultSharedPreferences(d).edit().putBoolean("detail_first_tips", false).commit();
        // Route row 2 swaps in a common detail fragment within the same activity after a 600 ms
        // transition; back restores the route, and row 3 leaves the route in place.
        click(shown(d).getView(), 2);
        idle(600);
        assertTrue(shown(d) instanceof CommonDetailFragment);
        CharSequence site = ((TextView) body(shown(d).getView()).getChildAt(1).findViewById(R.id.content)).getText();
        // The site field is linkified, so its text carries a URLSpan holding the address.
        assertEquals("http://www.xmu.edu.cn", ((Spanned) site).getSpans(0, site.length(), URLSpan.class)[0].getURL());
        d.onBackPressed();
        idle(600);
        assertTrue(shown(d) instanceof RouteDetailFragment);
        click(shown(d).getView(), 3);
        assertTrue(shown(d) instanceof RouteDetailFragment);
        back();
        leave();

        click(page(open(R.id.shopping), 2), 0);
        // Row 0 of shopping page 2 opens a guide detail activity, not a DetailActivity.
        GuideDetailActivity g = follow(GuideDetailActivity.class, "shopping_guide_gift.json");
        assertEquals("购物指南详情", text(g.findViewById(R.id.titlebar), R.id.title));
        assertEquals("馅饼", ((TextView) body(shown(g).getView()).getChildAt(1)).getText().toString());
        back();
        leave();

        View weather = page(open(R.id.tip), 1);
        // The weather page shows three days, and day 1 uses the rain icon.
        ViewGroup days = (ViewGroup) weather.findViewById(R.id.weather_days);
        assertEquals(3, days.getChildCount());
        ImageView rain = (ImageView) days.getChildAt(1).findViewById(R.id.weather_icon);
        assertEquals(R.drawable.ui_weather_rain, shadowOf(rain.getDrawable()).getCreatedFromResId());
    }
}
