/*
 * Tests of the features that call remote servers, run against a LocalServer rule that serves and
 * records stub files. Tests stop and start that server, or rewrite its files, and then simulate a
 * new app start with start(). The `shown` field tracks the last activity built through show() so
 * it can be paused before the next one is shown and after each test. Asynchronous results are
 * checked through Callables passed to await, which re-evaluate their view or server state on each
 * call.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.LocalServer;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.io.network.FeedbackSender;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.baidu.travel.walkthrough.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that talk to the app's server and the weather server (the replacement, stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Only activities built through show() are tracked here. The splash built in start() never is,
     * so it is never paused by after().
     */
    private ActivityController<? extends FragmentActivity> shown;

    /** A new start: the splash, then the main screen. */
    private MainActivity start() throws Exception {
        // LocalServer.newProcess runs before the splash, so each start begins from whatever state
        // that call leaves.
        LocalServer.newProcess();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return (MainActivity) show(MainActivity.class);
    }

    private FragmentActivity show(Class<? extends FragmentActivity> type) {
        // The previous activity is paused first, so at most one tracked activity is resumed at a
        // time.
        after();
        shown = Robolectric.buildActivity(type).setup();
        return shown.get();
    }

    @After
    public void after() {
        if (shown != null) {
            shown.pause();
        }
    }

    /**
     * Visibility is read each time call() runs, so await sees changes made after the Callable was
     * created.
     */
    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static View navigatorBadge(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.navigator).getView().findViewById(R.id.img_icon_new);
    }

    private static GridView openMore(MainActivity main) {
        main.findViewById(R.id.more).performClick();
        // Idling lets the work posted by the click run before the grid is looked up.
        ShadowLooper.idleMainLooper();
        return (GridView) main.findViewById(R.id.city_grid);
    }

    private static int badge(GridView grid, int position) {
        // Builds a fresh cell with no view to reuse and returns its badge visibility as a View
        // constant.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.img_icon_new).getVisibility();
    }

    @Test
    public void appListFillsMoreWithNewBadgesUntilMoreIsOpened() throws Exception {
        MainActivity main = start();
        // The badge appears once the app list has arrived, which happens asynchronously after
        // start.
        await(visible(navigatorBadge(main)));
        GridView grid = openMore(main);
        assertEquals(View.GONE, navigatorBadge(main).getVisibility());
        // The stub list holds three guides. Opening More clears the bar's badge, while the first
        // cell still shows its own badge.
        assertEquals(3, grid.getAdapter().getCount());
        final View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_icon_new).getVisibility());
        // The icon is loaded separately and later than the list, so it is awaited before the cell
        // is clicked.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) cell.findViewById(R.id.img_icon)).getDrawable() != null;
            }
        });
        grid.performItemClick(cell, 0, 0);
        assertEquals(server.url("/download/quanzhou.apk"), shadowOf(main).getNextStartedActivity().getDataString());

        // unreachable server: the saved list stays, the bar's badge stays cleared
        server.stop();
        main = start();
        assertEquals(View.GONE, navigatorBadge(main).getVisibility());
        assertEquals(3, openMore(main).getAdapter().getCount());

        // one more guide on the server: only it is new
        server.write("applist/xiamen.json", server.read("applist/xiamen.json").replaceFirst("\\[",
                "[{\"app_name\": \"漳州攻略\", \"icon_url\": \"/icons/fuzhou.png\", \"android\": \"/download/zhangzhou.apk\"},"));
        server.start();
        main = start();
        await(visible(navigatorBadge(main)));
        grid = openMore(main);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, badge(grid, 0));
        assertEquals(View.GONE, badge(grid, 1));
    }

    private static Callable<Boolean> versionDialog(final MainActivity main) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("version_dialog") != null;
            }
        };
    }

    private static void answer(MainActivity main, int button) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("version_dialog");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newerVersionOffersTheUpdateUntilDeclined() throws Exception {
        MainActivity main = start();
        await(versionDialog(main));
        // Accepting opens the download URL. The offer returns after a pause and resume because it
        // was not declined.
        answer(main, DialogInterface.BUTTON_POSITIVE);
        assertEquals(server.url("/download/xiamen.apk"), shadowOf(main).getNextStartedActivity().getDataString());

        shown.pause().resume();
        await(versionDialog(main));
        // After the neutral answer, a later pause and resume no longer shows the dialog.
        answer(main, DialogInterface.BUTTON_NEUTRAL);
        shown.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(versionDialog(main).call());

        // a new start offers it again; versions compare as numbers: 1.10 is newer than 1.9
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.9";
        server.write("version/xiamen.json", "{\"ver\": \"1.10\", \"url\": \"/download/xiamen.apk\"}");
        await(versionDialog(start()));
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        // The server reports the same version the app has, "1.0" as shown by the about screen.
        server.write("version/xiamen.json", "{\"ver\": \"1.0\", \"url\": \"/download/xiamen.apk\"}");
        MainActivity main = start();
        // The check waits until the version answer has arrived, so a missing dialog cannot just
        // mean the answer is still pending.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return VersionResponse.sVersion.data != null;
            }
        });
        assertFalse(versionDialog(main).call());
    }

    private FeedbackActivity write(String text) {
        FeedbackActivity feedback = (FeedbackActivity) show(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
        return feedback;
    }

    @Test
    public void feedbackIsSentOrKeptForTheNextStart() throws Exception {
        // Two spaces show a count of 2/140, so the hint counts raw characters, yet send stays
        // disabled for blank text. Back then finishes without asking.
        FeedbackActivity feedback = write("  ");
        assertEquals("2/140", ((TextView) feedback.findViewById(R.id.feedback_hint)).getText().toString());
        assertFalse(feedback.findViewById(R.id.right_action_button).isEnabled());
        feedback.onBackPressed();
        assertTrue(feedback.isFinishing());

        // With real text, back asks through the "dialog" fragment, and the positive button
        // discards the text and finishes.
        feedback = write("路牌");
        assertTrue(feedback.findViewById(R.id.right_action_button).isEnabled());
        feedback.onBackPressed();
        ShadowLooper.idleMainLooper();
        DialogFragment discard = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) discard.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(feedback.isFinishing());

        // Sending shows the thanks toast and finishes at once, while the server receives the text
        // afterwards.
        feedback = write("鼓浪屿的路牌太少");
        feedback.findViewById(R.id.right_action_button).performClick();
        assertEquals(feedback.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        await(stored("鼓浪屿的路牌太少"));

        // With the server down, the text is kept (hasFeedback becomes true). The next start sends
        // it.
        server.stop();
        write("轮渡码头在哪").findViewById(R.id.right_action_button).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return FeedbackSender.hasFeedback();
            }
        });
        server.start();
        start();
        await(stored("轮渡码头在哪"));
    }

    /** The server has stored the text, and the app keeps none to send. */
    private Callable<Boolean> stored(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Matches the exact JSON fragment with no space after the colon, and also requires
                // that nothing is left queued to send.
                return server.read("feedback.log").contains("\"content\":\"" + text + "\"") && !FeedbackSender.hasFeedback();
            }
        };
    }

    @Test
    public void weatherShowsThePageThenTheLiveForecast() throws Exception {
        // A plain FragmentActivity hosts the fragment. executePendingTransactions commits it
        // synchronously, so its views exist for the first assertion.
        final FragmentActivity host = show(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WeatherFragment.newInstance("weather.json")).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The first description comes from the named page, and is later replaced by the live
        // forecast from the server.
        assertEquals("多云转晴", ((TextView) host.findViewById(R.id.weather_desc)).getText().toString());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "雷阵雨".equals(((TextView) host.findViewById(R.id.weather_desc)).getText().toString());
            }
        });
        ImageView icon = (ImageView) host.findViewById(R.id.weather_icon);
        // The icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.ui_weather_thunderstorms, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aboutShowsTheNameAndVersion() throws Exception {
        MainActivity main = (MainActivity) show(MainActivity.class);
        openMore(main);
        main.findViewById(R.id.btn_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // innerText gathers the text of every view in the window, so the name and version may sit
        // in any view.
        String text = shadowOf(about.getWindow().getDecorView()).innerText();
        assertTrue(text, text.contains("厦门攻略") && text.contains("版本 1.0"));
    }
}
