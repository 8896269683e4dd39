/*
 * Shows a travel note's content blocks as a list with two row layouts. Text blocks become TextView
 * rows. Image blocks become image rows whose bitmap is loaded from bundled assets, at the list's
 * content width, by the hosting BaseFragmentActivity's image loader. The fragment reference
 * supplies the activity, the resources and the loader.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.util.AppLauncher;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScale;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.List;

/**
 * The body of a travel note: one row per block, a paragraph of text or a bundled image loaded
 * through the host activity's image loader.
 */
class NoteContentAdapter extends ArrayAdapter<NoteContentBlock> {
    final NoteDetailFragment fragment;

    NoteContentAdapter(NoteDetailFragment fragment, List<NoteContentBlock> blocks) {
        super(fragment.getActivity(), 0, blocks);
        this.fragment = fragment;
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types so that a recycled text row is never handed to an image block,
        // and the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only IMAGE maps to type 1; TEXT and a null type, which fromDataType gives for an unknown
        // DataType, both use the text row.
        return getItem(position).type == NoteContentType.IMAGE ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteContentBlock block = getItem(position);
        if (block.type == NoteContentType.IMAGE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.note_content_image_cell, parent, false);
            }
            // The padding is passed to getContentWidth, which sizes the request to the row's
            // content width.
            int padding = (int) fragment.getResources().getDimension(R.dimen.common_list_image_padding);
            // The asset path comes from DataModelCache.toAttachPath with an "asset:" prefix, so
            // the image is read from the app's assets rather than the network.
            ImageRequest request = new ImageRequest("asset:" + DataModelCache.toAttachPath(block.imageUrl),
                    AppLauncher.getContentWidth(fragment.getActivity(), padding),
                    (int) fragment.getResources().getDimension(R.dimen.common_list_image_height), ImageScale.NORMAL);
            ((BaseFragmentActivity) fragment.getActivity()).getImageLoader().loadImage(request,
                    (ImageView) convertView.findViewById(R.id.image), -1, -1);
        } else {
            // The text cell's root view must itself be a TextView, because convertView is cast to
            // one directly.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.note_content_text_cell, parent, false);
            }
            ((TextView) convertView).setText(block.text);
        }
        return convertView;
    }
}
