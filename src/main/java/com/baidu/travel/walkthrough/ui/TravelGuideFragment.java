/*
 * Shows the travel guide's cover of buttons. onCreate loads the TravelGuide model from assets and
 * keeps an empty guide if loading yields null. onViewCreated wires every Button under the root to
 * onClick and groups each page's front and rear views. A section tap looks up the guide entry by
 * the button's text and posts a GuideItemSelectedEvent, while the back-to-cover control posts a
 * BackClickEvent. selectedButton lets one section through and blocks further section taps until
 * onResume or being shown again clears it.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.TravelGuide;
import com.baidu.travel.walkthrough.io.model.TravelEntry;
import com.baidu.travel.walkthrough.ui.animation.FlipAnimation;
import com.baidu.travel.walkthrough.ui.animation.FlipCallback;
import com.baidu.travel.walkthrough.ui.event.BackClickEvent;
import com.baidu.travel.walkthrough.ui.event.GuideItemSelectedEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.ArrayList;

/**
 * 攻略的主视图帧
 * 
 */
public class TravelGuideFragment extends Fragment implements View.OnClickListener, FlipCallback {
    /**
     * Starts as an empty guide so onClick has a model to query even when loading returns null.
     */
    private TravelGuide guide = new TravelGuide();
    /**
     * Maps page index 0 to 4 (scene, food, shopping, hotel, note) to a two-view list; flipPage
     * swaps the order on each flip.
     */
    SparseArray<ArrayList<View>> pageViews;
    /**
     * Index of the current page; reset to 0 each time the view is created.
     */
    int currentPage = 0;
    /**
     * Built with a reference to this fragment; message 0 is queued on each resume and removed on
     * pause.
     */
    Handler handler = new PageRotateHandler(this);

    /**
     * 收集每一页的正反两面View
     * 
     * @param root
     */
    private void collectPageViews(View root) {
        // The capacity of 4 is only an initial size; five pages, 0 to 4, are stored.
        pageViews = new SparseArray<ArrayList<View>>(4);
        ArrayList<View> sceneView = new ArrayList<View>();
        sceneView.add(root.findViewById(R.id.scene));
        sceneView.add(root.findViewById(R.id.scene_rear));
        pageViews.put(0, sceneView);
        ArrayList<View> foodView = new ArrayList<View>();
        foodView.add(root.findViewById(R.id.food));
        foodView.add(root.findViewById(R.id.food_rear));
        pageViews.put(1, foodView);
        ArrayList<View> shoppingView = new ArrayList<View>();
        shoppingView.add(root.findViewById(R.id.shopping));
        shoppingView.add(root.findViewById(R.id.shopping_rear));
        pageViews.put(2, shoppingView);
        ArrayList<View> hotelView = new ArrayList<View>();
        hotelView.add(root.findViewById(R.id.hotel));
        hotelView.add(root.findViewById(R.id.hotel_rear));
        pageViews.put(3, hotelView);
        ArrayList<View> noteView = new ArrayList<View>();
        noteView.add(root.findViewById(R.id.note));
        noteView.add(root.findViewById(R.id.note_rear));
        pageViews.put(4, noteView);
    }

    /**
     * 为所有按钮注册onclick监听器
     * 
     * @param group
     */
    private void bindClickListeners(ViewGroup group) {
        // Recurses depth-first, so Buttons nested at any depth get this listener; other leaf views
        // are skipped.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup)
                bindClickListeners((ViewGroup) child);
            else if (child instanceof Button)
                child.setOnClickListener(this);
        }
    }

    void flipPage(ArrayList<View> page) {
        // The list is reordered before animating so the next flip of this page goes the other way;
        // e.g. [scene, scene_rear] becomes [scene_rear, scene].
        View front = page.get(0), back = page.get(1);
        page.clear();
        page.add(back);
        page.add(front);
        // This fragment is passed as the callback, and its callback methods are empty.
        FlipAnimation.flip(back, front, this, 500);
    }

    /**
     * The section button currently marked selected, or null; while set, further section taps are
     * ignored.
     */
    private View selectedButton = null;

    private void clearSelection() {
        // Does nothing when no button is selected.
        if (this.selectedButton != null) {
            this.selectedButton.setSelected(false);
            this.selectedButton = null;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (guide == null) // 保险起见
            return;
        TravelEntry entry = null;
        switch (v.getId()) {
        case R.id.scene:
        case R.id.scene_rear:
        case R.id.food:
        case R.id.food_rear:
        case R.id.shopping:
        case R.id.shopping_rear:
        case R.id.hotel:
        case R.id.hotel_rear:
        case R.id.note:
        case R.id.note_rear:
        case R.id.tip:
        case R.id.utility:
        case R.id.route:
        case R.id.traffic:
            // Only the first tap counts until the selection is cleared, so repeated taps post at
            // most one event per selection.
            if (this.selectedButton == null) {
                Button button = (Button) v;
                // Newlines that wrap the label are removed so the text can match an entry name;
                // e.g. a label Local\nFood is looked up as LocalFood.
                String title = button.getText().toString().replaceAll("\n", "");
                // If getEntryByName returns null, the button is still marked selected but nothing
                // is posted.
                entry = guide.getEntryByName(title);
                v.setSelected(true);
                this.selectedButton = v;
            }
            break;
        case R.id.back_to_cover:
            EventBus.getInstance().post(new BackClickEvent());
            break;
        default:
            break;
        }
        if (entry != null) {
            EventBus.getInstance().post(
                    new GuideItemSelectedEvent(entry));
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null result keeps the empty default guide; getActivity() is non-null here because
        // onCreate follows onAttach.
        TravelGuide g = DataModelCache.loadModelAs(
                WalkThroughConfig.TRAVEL_GUIDE_JSON_PATH, getActivity().getAssets(),
                TravelGuide.class);
        if (g != null) {
            guide = g;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
     * , android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_travel_guide, null);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onHiddenChanged(boolean)
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The selection is cleared when the fragment is shown again, so a section can be picked
        // after coming back.
        if (!hidden) {
            clearSelection();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending message 0 so the page rotation does not fire while paused.
        handler.removeMessages(0);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        clearSelection();
        // Each resume queues message 0 to run 2000 ms later.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationCancel() {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onAnimationRepeat() {
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.app_name));

        // 隐藏返回按钮
        view.findViewById(R.id.list_back).setVisibility(View.GONE);

        // The cover back control is shown and bound here; bindClickListeners below also reaches it
        // if it is a Button.
        View back = view.findViewById(R.id.back_to_cover);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        // Runs after the title and back views are set up, so every Button in the layout, page
        // faces included, goes to onClick.
        bindClickListeners((ViewGroup) view);
        collectPageViews(view);
        // Each new view starts again at page 0.
        currentPage = 0;
    }

}
