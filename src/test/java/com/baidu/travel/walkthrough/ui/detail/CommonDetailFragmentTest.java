package com.baidu.travel.walkthrough.ui.detail;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travel.walkthrough.ui.DetailActivity;
import com.baidu.travel.walkthrough.ui.widget.MoreButtonSpan;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonDetailFragmentTest {

    private static TextView cell(CommonDetailFragment f, String text) {
        TextView view = new TextView(f.getActivity());
        view.setText(text);
        ((ViewGroup) f.getView().findViewById(R.id.body)).addView(view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LineCountListener(f, view, text));
        return view;
    }

    @Test
    public void textCollapsesOnlyPastSevenLinesToThreeEndingInMore() {
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("data_source", "scene_nanputuo.json")).setup().get();
        CommonDetailFragment f = (CommonDetailFragment) d.getSupportFragmentManager().findFragmentById(R.id.container);
        String seven = "1\n2\n3\n4\n5\n6\n7", eight = seven + "\n8";
        TextView shortText = cell(f, seven), longText = cell(f, eight);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seven, shortText.getText().toString());
        assertEquals("1\n2\n3myhdl", longText.getText().toString());
        assertEquals(1, ((Spanned) longText.getText()).getSpans(6, 11, MoreButtonSpan.class).length);
        longText.performClick();
        assertEquals(eight, longText.getText().toString());
    }
}
