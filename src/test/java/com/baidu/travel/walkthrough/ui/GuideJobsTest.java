package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.ui.detail.CommonDetailFragment;
import com.baidu.travel.walkthrough.ui.detail.GuidePagerFragment;
import com.baidu.travel.walkthrough.ui.detail.StreamFragment;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The guide's jobs, walked as a new user from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    private final Set<Activity> paused = new HashSet<Activity>();
    private MainActivity main;

    @Before
    public void startMain() {
        main = start(MainActivity.class, null);
    }

    @After
    public void finish() {
        for (ActivityController<?> c : started) {
            if (!paused.contains(c.get())) c.pause();
            c.stop().destroy();
        }
    }

    static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        idle(100);
        return c.get();
    }

    private ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : started) if (c.get() == a) return c;
        return null;
    }

    /** The activity that the tap started comes to the front. */
    private <T extends Activity> T follow(Activity from, Class<T> cls, String source) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(source, next.getStringExtra("data_source"));
        controller(from).pause();
        paused.add(from);
        return start(cls, next);
    }

    /** Back from a started activity to the section it came from. */
    private void back(Activity top) {
        controller(top).pause();
        paused.add(top);
        controller(main).resume();
        paused.remove(main);
    }

    /** ... and on to the guide home. */
    private void leave(Activity top) {
        back(top);
        leave();
    }

    private void leave() {
        main.onBackPressed(); // the first back only closes a fling tip that is showing
        idle(300);
        if (main.getSupportFragmentManager().findFragmentById(R.id.second_container) != null) {
            leave();
        }
    }

    private GuidePagerFragment open(int tile) {
        main.findViewById(tile).performClick();
        idle(300);
        return (GuidePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.second_container);
    }

    private static ViewPager pager(GuidePagerFragment f) {
        return (ViewPager) f.getView().findViewById(R.id.view_pager);
    }

    private static View page(GuidePagerFragment f, int i) {
        pager(f).setCurrentItem(i, false);
        idle(100);
        return ((FragmentStatePagerAdapter) pager(f).getAdapter()).getItem(i).getView();
    }

    private static View row(View page, int position) {
        ListView l = (ListView) page.findViewById(android.R.id.list);
        return l.getAdapter().getView(position, null, l);
    }

    private static void click(View page, int position) {
        ListView l = (ListView) page.findViewById(android.R.id.list);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        idle(100);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View v, int id) {
        return shadowOf(((TextView) v.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static View container(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void guideHomeTilesFlipInTurnAndOpenTheirSection() {
        View scene = main.findViewById(R.id.scene), sceneRear = main.findViewById(R.id.scene_rear);
        View food = main.findViewById(R.id.food), foodRear = main.findViewById(R.id.food_rear);
        idle(2600);
        assertEquals(1f, sceneRear.getAlpha(), 0f);
        assertEquals(0f, scene.getAlpha(), 0f);
        assertEquals(1f, food.getAlpha(), 0f);
        idle(2000);
        assertEquals(1f, foodRear.getAlpha(), 0f);
        assertEquals(0f, food.getAlpha(), 0f);
        int[] tiles = {R.id.scene, R.id.food, R.id.shopping, R.id.hotel, R.id.note, R.id.tip, R.id.utility, R.id.route, R.id.traffic};
        for (int tile : tiles) {
            String name = ((Button) main.findViewById(tile)).getText().toString().replaceAll("\n", "");
            assertEquals(name, open(tile).getGuideName());
            leave();
        }
    }

    @Test
    public void sectionPagerTitlesPagesShowsTipOnceAndCatalogMenuPicksAPage() {
        GuidePagerFragment f = open(R.id.shopping);
        assertEquals(3, pager(f).getAdapter().getCount());
        assertEquals("购物", text(f.getView(), R.id.title));
        assertEquals(View.VISIBLE, main.tipsView.getVisibility());
        main.tipsView.performClick();
        idle(1200);
        assertEquals(View.GONE, main.tipsView.getVisibility());
        main.getMenu().showContent();
        f.getView().findViewById(R.id.right_action).performClick();
        idle(100);
        assertTrue(main.getMenu().isMenuShowing());
        ListView menu = (ListView) main.findViewById(R.id.sliding_menu_panel).findViewById(android.R.id.list);
        assertEquals(3, menu.getAdapter().getCount());
        View specialty = menu.getAdapter().getView(1, null, menu);
        assertEquals("特产", text(specialty, R.id.row_title));
        assertEquals(R.drawable.sliding_menu_ic_specialty, icon(specialty, R.id.row_title));
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        idle(200);
        assertEquals(2, pager(f).getCurrentItem());
        assertEquals("购物指南", text(f.getView(), R.id.title));
        assertTrue(((ViewGroup) f.getView().findViewById(R.id.indicator)).getChildAt(2).isSelected());
        main.getMenu().showContent();
        leave();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.second_container));
        open(R.id.food);
        assertEquals(View.GONE, main.tipsView.getVisibility());
    }

    @Test
    public void listPagesRenderEachKindAndRowsOpenTheirDetail() {
        View scenes = page(open(R.id.scene), 0);
        assertEquals(View.VISIBLE, row(scenes, 0).findViewById(R.id.tag_recommend).getVisibility());
        assertEquals(View.GONE, row(scenes, 2).findViewById(R.id.tag_recommend).getVisibility());
        assertEquals(R.drawable.img_suggestion_lv5, icon(row(scenes, 0), R.id.suggestion));
        leave();
        GuidePagerFragment food = open(R.id.food);
        assertEquals(R.drawable.ic_ct, icon(row(page(food, 0), 0), R.id.title));
        assertEquals(R.drawable.img_suggestion_lv3, icon(row(page(food, 0), 1), R.id.suggestion));
        View snacks = page(food, 1);
        assertEquals(View.GONE, row(snacks, 0).findViewById(R.id.outlink).getVisibility());
        TextView link = (TextView) row(snacks, 1).findViewById(R.id.outlink);
        assertEquals("去黄则和花生汤店", link.getText().toString());
        link.performClick();
        leave(follow(main, DetailActivity.class, "restaurant_huangzehe.json"));
        assertEquals(R.drawable.ic_gw, icon(row(page(open(R.id.shopping), 0), 0), R.id.title));
        leave();
        View hotels = page(open(R.id.hotel), 0);
        assertEquals(R.drawable.ic_zs, icon(row(hotels, 0), R.id.title));
        click(hotels, 1);
        leave(follow(main, DetailActivity.class, "hotel_zengcuoan.json"));
        View notes = page(open(R.id.note), 0);
        assertEquals("作者：小鹭", text(row(notes, 1), R.id.avatar));
        click(notes, 0);
        click(notes, 3);
        assertNull(shadowOf(main).getNextStartedActivity());
        click(notes, 2);
        leave(follow(main, DetailActivity.class, "note_huandao.json"));
        View questions = page(open(R.id.tip), 5);
        assertEquals("南普陀寺要门票吗？", text(row(questions, 1), R.id.title));
        assertEquals("不要，可免费入寺。", text(row(questions, 1), R.id.content));
        leave();
        click(page(open(R.id.route), 0), 1);
        follow(main, DetailActivity.class, "route_gulangyu.json");
    }

    @Test
    public void streamPagesShowTipsPlainAndOthersCombinedWithPhoneLines() {
        ViewGroup tips = (ViewGroup) page(open(R.id.tip), 3).findViewById(R.id.body);
        assertEquals(5, tips.getChildCount());
        assertEquals("台风天轮渡可能停航。", ((TextView) tips.getChildAt(4)).getText().toString());
        leave();
        ViewGroup reach = (ViewGroup) page(open(R.id.traffic), 0).findViewById(R.id.body);
        assertEquals(5, reach.getChildCount());
        assertEquals("飞机", text(reach.getChildAt(0), R.id.title));
        assertTrue(((TextView) reach.getChildAt(1)).getText().toString().contains("10公里。\n可乘"));
        TextView phone = (TextView) reach.getChildAt(4);
        assertTrue(phone.getText().toString().startsWith("电话：12306"));
        phone.performClick();
        idle(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("phone_dialog"));
        ViewGroup traffic = (ViewGroup) page((GuidePagerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.second_container), 1).findViewById(R.id.body);
        assertNotNull(traffic.getChildAt(2).findViewById(R.id.image));
        assertEquals("快速公交", text(traffic.getChildAt(0), R.id.title));
    }

    @Test
    public void detailPageShowsCellsCollapsesLongTextAndTipsOnce() {
        View scenes = page(open(R.id.scene), 0);
        click(scenes, 0);
        DetailActivity d = follow(main, DetailActivity.class, "scene_gulangyu.json");
        View tips = d.findViewById(R.id.detail_layout_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        tips.performClick();
        assertEquals(View.GONE, tips.getVisibility());
        View v = container(d);
        assertEquals(View.VISIBLE, v.findViewById(R.id.cover).getVisibility());
        assertEquals("必去", text(v, R.id.suggestion));
        assertTrue(text(v, R.id.introduce).startsWith("鼓浪屿与厦门岛隔鹭江相望"));
        ViewGroup body = (ViewGroup) v.findViewById(R.id.body);
        assertEquals("地址", text(body.getChildAt(0), R.id.title));
        assertEquals("0592-1234567", text(body.getChildAt(1), R.id.content));
        TextView longText = (TextView) body.getChildAt(2).findViewById(R.id.content);
        assertEquals(3, longText.getLineCount());
        longText.performClick();
        assertTrue(longText.getText().toString().endsWith("节假日游客多，宜早上岛。"));
        back(d);
        click(scenes, 1);
        DetailActivity next = follow(main, DetailActivity.class, "scene_nanputuo.json");
        assertEquals(View.GONE, next.findViewById(R.id.detail_layout_tips).getVisibility());
        body = (ViewGroup) container(next).findViewById(R.id.body);
        assertEquals("免费", text(body.getChildAt(1), R.id.content));
    }

    @Test
    public void noteDetailMergesTextAndOpensItsUrl() {
        click(page(open(R.id.note), 0), 1);
        DetailActivity d = follow(main, DetailActivity.class, "note_gulangyu.json");
        ListView l = (ListView) container(d).findViewById(android.R.id.list);
        assertEquals("作者：小鹭　出发：2013年5月　行程：2天", text(l.getAdapter().getView(0, null, l), R.id.desc));
        assertEquals(5, l.getAdapter().getCount());
        assertEquals("第一天一早从厦鼓码头坐船上岛，二十分钟就到了。\n先爬日光岩，山顶能看到整个鼓浪屿和对岸的厦门岛。",
                ((TextView) l.getAdapter().getView(1, null, l)).getText().toString());
        assertNotNull(l.getAdapter().getView(2, null, l).findViewById(R.id.image));
        d.findViewById(R.id.btn_see_detail).performClick();
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/notes/gulangyu", view.getDataString());
    }

    @Test
    public void routeStopOpensTheNextDetailAndBackReturns() {
        click(page(open(R.id.route), 0), 0);
        DetailActivity d = follow(main, DetailActivity.class, "route_island.json");
        PreferenceManager.getDefaultSharedPreferences(d).edit().putBoolean("detail_first_tips", false).commit();
        ListView stops = (ListView) container(d).findViewById(android.R.id.list);
        assertEquals("厦门岛一日游", text(stops.getAdapter().getView(0, null, stops), R.id.title));
        click(container(d), 2);
        idle(600);
        Fragment top = d.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof CommonDetailFragment);
        ViewGroup body = (ViewGroup) top.getView().findViewById(R.id.body);
        CharSequence site = ((TextView) body.getChildAt(1).findViewById(R.id.content)).getText();
        assertEquals("http://www.xmu.edu.cn", ((android.text.Spanned) site).getSpans(0, site.length(), URLSpan.class)[0].getURL());
        d.onBackPressed();
        idle(600);
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RouteDetailFragment);
        click(container(d), 3);
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RouteDetailFragment);
    }

    @Test
    public void shoppingGuideItemOpensGuideDetail() {
        click(page(open(R.id.shopping), 2), 0);
        GuideDetailActivity g = follow(main, GuideDetailActivity.class, "shopping_guide_gift.json");
        assertEquals("购物指南详情", text(g.findViewById(R.id.titlebar), R.id.title));
        Fragment f = g.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(f instanceof StreamFragment);
        assertEquals("馅饼", ((TextView) ((ViewGroup) f.getView().findViewById(R.id.body)).getChildAt(1)).getText().toString());
    }

    @Test
    public void weatherPageShowsItsAssetForecast() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            View weather = page(open(R.id.tip), 1);
            assertEquals("厦门", text(weather, R.id.weather_city));
            ViewGroup days = (ViewGroup) weather.findViewById(R.id.weather_days);
            assertEquals(3, days.getChildCount());
            assertEquals("阵雨", text(days.getChildAt(1), R.id.weather_desc));
            ImageView rain = (ImageView) days.getChildAt(1).findViewById(R.id.weather_icon);
            assertEquals(R.drawable.ui_weather_rain, shadowOf(rain.getDrawable()).getCreatedFromResId());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
