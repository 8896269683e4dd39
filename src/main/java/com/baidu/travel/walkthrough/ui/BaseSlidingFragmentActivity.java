package com.baidu.travel.walkthrough.ui;

import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.baidu.travel.walkthrough.xiamen.R;

/**
 * Base of the main screen. Besides the image loader it owns the catalog menu: a panel over the
 * content, on the left, that hosts a MenuFragment (fed through SlidingMenuHolder). It is hidden
 * until shown through getMenu(); a tap beside the panel or the back key hides it again.
 */
public class BaseSlidingFragmentActivity extends BaseFragmentActivity {
    private SlidingMenu menu;
    private MenuFragment menuFragment;

    public SlidingMenu getMenu() {
        return menu;
    }

    /**
     * Lays the menu over the content. The MenuFragment is added once; a restored one is kept.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        getLayoutInflater().inflate(R.layout.sliding_menu_frame, content);
        menu = new SlidingMenu(content.getChildAt(content.getChildCount() - 1));

        FragmentManager fm = getSupportFragmentManager();
        menuFragment = (MenuFragment) fm.findFragmentById(R.id.sliding_menu_panel);
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            fm.beginTransaction().add(R.id.sliding_menu_panel, menuFragment).commit();
        }
        SlidingMenuHolder.menuFragment = menuFragment;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && menu != null && menu.isMenuShowing()) {
            menu.showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SlidingMenuHolder.menuFragment == menuFragment) {
            SlidingMenuHolder.menuFragment = null;
        }
    }

    /**
     * The menu panel and the dimmed frame around it: showMenu(true) slides it in, showContent()
     * hides it, open() brings the content back into view after a page is picked.
     */
    public static class SlidingMenu implements View.OnClickListener {
        private final View frame;

        SlidingMenu(View frame) {
            this.frame = frame;
            frame.setOnClickListener(this);
        }

        public void open() {
            showContent();
        }

        public void showMenu(boolean animate) {
            if (!isMenuShowing()) {
                frame.setVisibility(View.VISIBLE);
                if (animate) {
                    frame.findViewById(R.id.sliding_menu_panel).startAnimation(
                            AnimationUtils.loadAnimation(frame.getContext(), R.anim.view_leftin));
                }
            }
        }

        public void showContent() {
            frame.setVisibility(View.GONE);
        }

        public boolean isMenuShowing() {
            return frame.getVisibility() == View.VISIBLE;
        }

        @Override
        public void onClick(View v) {
            showContent();
        }
    }
}
