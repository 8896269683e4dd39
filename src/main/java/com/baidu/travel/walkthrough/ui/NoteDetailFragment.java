/*
 * Shows a travel note as a list. onCreate loads a NoteDetailModel from the datasource argument
 * through DataModelCache and merges its body items into display blocks; onCreateView inflates the
 * list layout plus separate header and footer views; onViewCreated wires the footer button;
 * onActivityCreated fills the header, attaches header and footer and sets the adapter. The model
 * and block list start as empty objects, so a missing or unloadable source still leaves both
 * non-null. The footer button opens the note's Url through AppLauncher.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.NoteDetailModel;
import com.baidu.travel.walkthrough.io.model.NoteDetailModel.ContentItem;
import com.baidu.travel.walkthrough.util.AppLauncher;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.StartupTimer;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.ui.event.BackActionType;
import com.baidu.travel.walkthrough.ui.event.RightActionType;
import com.baidu.travel.walkthrough.ui.event.TitleChangedEvent;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailFragment extends ListFragment implements View.OnClickListener {

    /**
     * Stores the source under the "datasource" argument key, which onCreate reads back and hands
     * to DataModelCache together with the app's assets.
     */
    public static NoteDetailFragment newInstance(String urlOrFileName) {
        NoteDetailFragment fragment = new NoteDetailFragment();

        Bundle args = new Bundle();
        args.putString("datasource", urlOrFileName);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Merges each run of consecutive text items into one block joined by newlines and gives each
     * image item its own block; for example Text A, Text B, Image X, Text C yields TEXT "A\nB",
     * IMAGE X, TEXT C. An empty input gives an empty list.
     */
    private List<NoteContentBlock> buildContentBlocks(List<ContentItem> contentItems) {
        // Each block comes from at least one item, so the item count is an upper bound for the
        // capacity.
        List<NoteContentBlock> contentBlocks = new ArrayList<NoteContentBlock>(contentItems.size());

        NoteContentBlock curBlock = new NoteContentBlock();

        for (ContentItem item : contentItems) {
            // Merging checks the item through fromDataType, while new blocks below are typed only
            // by the exact strings "Text" and "Image".
            if (curBlock.type == NoteContentType.TEXT && NoteContentType.fromDataType(item.DataType) == NoteContentType.TEXT) {
                curBlock.appendText("\n" + item.Content);
                curBlock.type = NoteContentType.TEXT;
            } else {
                // A block whose type is still null holds nothing, so it is reused instead of
                // added; an item of any other DataType therefore ends the current text run and
                // leaves an empty block for the next item to fill.
                if (curBlock.type != null) {
                    contentBlocks.add(curBlock);
                    curBlock = new NoteContentBlock();
                }

                if ("Text".equals(item.DataType)) {
                    curBlock.text = item.Content;
                    curBlock.type = NoteContentType.TEXT;
                } else if ("Image".equals(item.DataType)) {
                    curBlock.imageUrl = item.Content;
                    curBlock.type = NoteContentType.IMAGE;
                }
            }
        }
        // The loop adds a block only when a later item starts a new one, so the last block is
        // added here.
        if (curBlock.type != null) {
            contentBlocks.add(curBlock);
        }

        return contentBlocks;
    }

    /**
     * Defaults keep model and contentBlocks non-null for populateHeader, onClick and the adapter
     * when no note is loaded.
     */
    private NoteDetailModel model = new NoteDetailModel();
    private List<NoteContentBlock> contentBlocks = new ArrayList<NoteContentBlock>();

    /**
     * Inflated in onCreateView and attached to the list in onActivityCreated.
     */
    private View headerView, footerView;

    /**
     * Needs headerView from onCreateView; the description is the note_detail_desc format filled
     * with author, start year, start month and the day count as a string.
     */
    private void populateHeader() {
        TextView title = (TextView) headerView.findViewById(R.id.title);
        TextView desc = (TextView) headerView.findViewById(R.id.desc);

        title.setText(model.Name);

        String descText = String.format(getString(R.string.note_detail_desc),
                model.Author, model.getStartTimeYear(), model.getStartTimeMonth(), model.getTimeDurationDay() + "");
        desc.setText(descText);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Header and footer are added before setListAdapter because on older Android versions
        // ListView refuses header views added after an adapter is set.
        populateHeader();
        getListView().addHeaderView(headerView);
        getListView().addFooterView(footerView);

        // contentBlocks was built in onCreate, which runs before this callback.
        setListAdapter(new NoteContentAdapter(this, contentBlocks));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_see_detail) {
            AppLauncher.openUrl(model.Url, getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with logElapsed under the same key in onResume to time how long the screen takes
        // to show.
        StartupTimer.markStart("note detail");

        // The defaults are replaced only when an argument is present and the model loads; a null
        // MainBody leaves the block list empty.
        if (getArguments() != null) {
            String datasource = getArguments().getString("datasource");
            if (!TextUtils.isEmpty(datasource)) {
                NoteDetailModel m = DataModelCache.loadModelAs(
                        datasource, getActivity().getAssets(), NoteDetailModel.class);
                if (m != null) {
                    model = m;
                    if (model.MainBody != null) {
                        contentBlocks = buildContentBlocks(model.MainBody);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_detail_list, null);

        headerView = inflater.inflate(R.layout.note_detail_list_header, null);
        footerView = inflater.inflate(R.layout.note_detail_list_footer, null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posts the title-bar state for this screen on each resume: empty title, list-back button
        // and no right action, so coming back here restores it.
        EventBus.getInstance().post(new TitleChangedEvent("", BackActionType.LIST_BACK, RightActionType.NONE));

        StatHelper.onEvent(getActivity(), "page_view", "游记详情页PV");
        StartupTimer.logElapsed("note detail");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The footer exists once onCreateView has run, so its button can be wired here; clicks
        // reach onClick.
        footerView.findViewById(R.id.btn_see_detail).setOnClickListener(this);
    }

}
