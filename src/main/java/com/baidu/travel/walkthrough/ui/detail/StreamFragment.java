/*
 * Shows a vertical stream of title, subtitle, text, phone and image cells read from an asset data
 * source. onCreate reads the source and type from the arguments that newInstance stores, loads a
 * StreamInfoModel and keeps its streamers. onViewCreated then finds the body layout and progress
 * bar, and populateStreamers appends one cell per streamer in order. Phone cells get a trailing
 * icon span and a click listener that posts a PhoneCallEvent with the numbers found in their text.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.StreamInfoModel;
import com.baidu.travel.walkthrough.io.model.Streamer;
import com.baidu.travel.walkthrough.ui.BaseFragmentActivity;
import com.baidu.travel.walkthrough.ui.event.PhoneCallEvent;
import com.baidu.travel.walkthrough.ui.widget.MoreButtonSpan;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.TextUtil;
import com.baidu.travel.walkthrough.util.AppLauncher;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScale;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.ArrayList;
import java.util.List;

public class StreamFragment extends Fragment {
    /**
     * Starts non-null and empty, so populateStreamers simply adds nothing when the arguments, the
     * load or Infos are missing.
     */
    private StreamInfoModel streamInfo=new StreamInfoModel();
    private List<Streamer> streamers=new ArrayList<Streamer>();
    private LinearLayout contentLayout;
    private View progressBar;
    /**
     * Stays null when arguments are missing, in which case every title uses the standard layout.
     */
    private PageType streamType;

    public static StreamFragment newInstance(String datasource,PageType type) {
        StreamFragment fragment=new StreamFragment();

        Bundle args=new Bundle();
        args.putString("datasource", datasource);
        // The enum name is stored so onCreate can rebuild the type with PageType.valueOf; a null
        // type throws here.
        args.putString("datatype", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * cellIndex counts every streamer, including ones whose dataType adds no view, so only a Title
     * that is the very first streamer loses its divider.
     */
    private void populateStreamers() {
        int cellIndex=0;
        LayoutInflater inflater=LayoutInflater.from(getActivity());
        for (Streamer streamer:streamers) {
            addStreamerCell(streamer, cellIndex, inflater);
            cellIndex++;
        }

        // Cells are inflated synchronously, so the progress bar is hidden once all views are in
        // place; image loading may still be pending.
        progressBar.setVisibility(View.GONE);
    }

    private void linkifyPhone(TextView view) {
        Drawable drawable=getResources().getDrawable(R.drawable.common_info_btn_tel);
        view.setOnClickListener(new PhoneClickListener(this,view));

        // the five trailing placeholder characters are covered by the phone icon span
        String text=view.getText().toString()+"myhdl";
        int paddingLeft=(int)getResources().getDimension(R.dimen.common_text_left_drawable_padding);
        int alignBottom=(int)getResources().getDimension(R.dimen.common_paragraph_linespacing);
        // The icon is shifted right by paddingLeft, which keeps a gap between the number and the
        // icon.
        drawable.setBounds(paddingLeft, 0, paddingLeft+drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        MoreButtonSpan moreButtonSpan=new MoreButtonSpan(drawable, 0x58, alignBottom, 1);
        SpannableString span=new SpannableString(text);
        span.setSpan(moreButtonSpan, text.length()-5, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        view.setText(span);
    }

    /**
     * dataType is matched by exact, case-sensitive string; an unknown or null dataType produces no
     * view. Image loading casts the host activity to BaseFragmentActivity, so the fragment must be
     * hosted by one.
     */
    private void addStreamerCell(Streamer streamer,int cellIndex,LayoutInflater inflater) {
        View view=null;
        if ("Title".equals(streamer.dataType)) {
            // TRAFFIC and REACHANDLEAVE pages use their own title layout; every other type uses
            // the standard one.
            if (streamType==PageType.TRAFFIC||streamType==PageType.REACHANDLEAVE) {
                view=inflater.inflate(R.layout.stream_title_cell_traffic, null);
            } else {
                view=inflater.inflate(R.layout.stream_title_cell, null);
            }
            TextView titleView=(TextView)view.findViewById(R.id.title);
            if (cellIndex==0) {
                view.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            titleView.setText(streamer.text);
        } else if ("Image".equals(streamer.dataType)) {
            view=inflater.inflate(R.layout.stream_image_cell, null);
            ImageView imageView=(ImageView)view.findViewById(R.id.image);
            // A cell with an empty image path is still added, but hidden with GONE.
            if (TextUtils.isEmpty(streamer.text)) {
                view.setVisibility(View.GONE);
            } else {
                final int padding = (int) getResources().getDimension(R.dimen.common_list_image_padding);
                ImageRequest request = new ImageRequest("asset:" + DataModelCache.toAttachPath(streamer.text),
                        AppLauncher.getContentWidth(getActivity(),padding),
                        (int) getResources().getDimension(R.dimen.common_list_image_height), ImageScale.NORMAL);
                ((BaseFragmentActivity)getActivity()).getImageLoader().loadImage(request, imageView, -1,
                        -1);
            }
        } else if ("SubTitle".equals(streamer.dataType)) {
            view=inflater.inflate(R.layout.stream_subtitle_cell, null);
            ((TextView)view).setText(streamer.text);
        } else if ("Text".equals(streamer.dataType)) {
            view=inflater.inflate(R.layout.stream_text_cell, null);

            TextView textView=(TextView)view;
            textView.setText(streamer.text);
        } else if ("Phone".equals(streamer.dataType)) {
            view=inflater.inflate(R.layout.stream_text_cell, null);
            ((TextView)view).setText(String.format(getString(R.string.phone_prefix), streamer.text));

            linkifyPhone((TextView)view);
        }

        if (view!=null) {
            contentLayout.addView(view);
        }
    }

    /**
     * Reached through PhoneClickListener. The extracted text includes the appended icon
     * characters; if no numbers are found, no event is posted.
     */
    final void dialPhone(TextView tv) {
        String[] phones = TextUtil.findPhoneNumbers(tv.getText().toString());
        if (phones.length > 0) {
            EventBus.getInstance().post(new PhoneCallEvent(phones));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments()!=null) {
            String source=getArguments().getString("datasource");
            String datatype=getArguments().getString("datatype");
            // A missing source or type keeps the empty defaults. valueOf would throw on an unknown
            // name, but newInstance always stores a real enum name.
            if (!TextUtils.isEmpty(source)&&!TextUtils.isEmpty(datatype)) {
                streamType=PageType.valueOf(datatype);
                StreamInfoModel obj=DataModelCache.loadModelAs(source,getActivity().getAssets(), StreamInfoModel.class);
                if (obj!=null) {
                    streamInfo=obj;
                    if(streamInfo.Infos!=null){
                        // TIPS pages use the plain list and every other type uses the combined
                        // list, both built by StreamInfoModel.
                        if (streamType==PageType.TIPS) {
                            streamers=streamInfo.getPlainList();
                        } else {
                            streamers=streamInfo.getCombinedList();
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_stream, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view reference is dropped. The streamers loaded in onCreate survive, so a
        // recreated view is repopulated from the same list.
        contentLayout=null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout=(LinearLayout)view.findViewById(R.id.body);
        progressBar=view.findViewById(R.id.progress_bar);
        // Must follow both lookups, because populateStreamers writes into contentLayout and then
        // hides progressBar.
        populateStreamers();
    }
}
