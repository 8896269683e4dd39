/*
 * Shows one image as a page, with an optional cover title and description. newInstance packs the
 * image source into the arguments Bundle, along with size and scale type; the source is a String,
 * Bitmap, Integer or ImageItem. onCreate unpacks them, onCreateView inflates the cell, wires
 * clicks and creates an ImageLoader, and onActivityCreated fills the texts and starts the load.
 * releaseImage and onDestroyView free the shown bitmap and the loader.
 */
package com.baidu.travel.walkthrough.ui.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.baidu.travel.walkthrough.util.image.ImageLoader;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScale;
import com.baidu.travel.walkthrough.xiamen.R;

public class ImageCellFragment extends Fragment {

    /**
     * Image source read back from the arguments: a String, an Integer or a Parcelable. An
     * ImageItem arrives here only as its image String.
     */
    private Object data;
    private ImageView imageView;
    private TextView coverTitleView;
    private TextView coverDescView;
    private int imageWidth;
    private int imageHeight;
    private String scaleTypeName;
    private String title;
    private String description;
    private ImageLoader imageLoader;

    /**
     * The source goes under the single key "image_data", and its value type follows the type of
     * data. Any other type stores nothing there, and the fragment then shows no image. A null
     * scaleType leaves "image_scale" unset.
     */
    public static ImageCellFragment newInstance(final Object data, final int width, final int height, final ScaleType scaleType) {
        final ImageCellFragment fragment = new ImageCellFragment();
        final Bundle args = new Bundle();

        args.putInt("image_width", width);
        args.putInt("image_height", height);

        if (scaleType != null) {
            args.putString("image_scale", scaleType.name());
        }

        if (data instanceof String) {
            args.putString("image_data", (String) data);
        } else if (data instanceof Bitmap) {
            args.putParcelable("image_data", (Bitmap) data);
        } else if (data instanceof Integer) {
            // onCreate reads this value with a default of -1, so a stored -1 is treated as absent
            // and gives no image.
            args.putInt("image_data", (Integer) data);
        } else if (data instanceof ImageItem) {
            args.putString("image_data", ((ImageItem) data).image);
            args.putString("image_title", ((ImageItem) data).title);
            args.putString("image_desc", ((ImageItem) data).desc);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the displayed bitmap and drops the view reference. ImagePagerAdapter.destroyItem
     * calls this when the pager discards the page.
     */
    public void releaseImage() {
        imageView.setImageBitmap(null);
        imageView = null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // This runs after onCreate and onCreateView, so the argument fields and the views are
        // already set.
        super.onActivityCreated(savedInstanceState);

        if (!TextUtils.isEmpty(title)) {
            coverTitleView.setText(title);
        }
        if (!TextUtils.isEmpty(description)) {
            coverDescView.setText(description);
        }

        // A String or Integer source is loaded only when both sizes are positive. onCreate sets -1
        // when arguments are missing, which skips the load. A Bitmap is shown directly, with no
        // size check.
        if ((data instanceof String) && (imageWidth > 0) && (imageHeight > 0)) {
            final ImageRequest request = new ImageRequest((String) data, imageWidth, imageHeight, ImageScale.NORMAL);
            imageLoader.loadImage(request, imageView, -1, -1);
        } else if ((data instanceof Integer) && (imageWidth > 0) && (imageHeight > 0)) {
            // With no URL, the request carries only the size, and the Integer goes in as
            // loadImage's third argument.
            final ImageRequest request = new ImageRequest(null, imageWidth, imageHeight, ImageScale.NORMAL);
            imageLoader.loadImage(request, imageView, (Integer) data, -1);
        } else if (data instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give sizes of -1, which onActivityCreated treats as a reason not to
        // load.
        imageWidth = (getArguments() != null) ? getArguments().getInt("image_width", -1) : -1;
        imageHeight = (getArguments() != null) ? getArguments().getInt("image_height", -1) : -1;
        // A missing scale type makes ScaleType.valueOf throw in onCreateView. The exception is
        // caught there, and the layout's own scale type stays.
        scaleTypeName = (getArguments() != null) ? getArguments().getString("image_scale") : "";
        title = (getArguments() != null) ? getArguments().getString("image_title") : "";
        description = (getArguments() != null) ? getArguments().getString("image_desc") : "";

        // Tries the stored types in turn: a String, then an int other than -1, then a Parcelable
        // such as a Bitmap. A Bundle key holds one value, so at most one branch matches.
        if (getArguments() != null) {
            if (getArguments().getString("image_data") != null) {
                data = getArguments().getString("image_data");
            } else if (getArguments().getInt("image_data", -1) != -1) {
                data = getArguments().getInt("image_data");
            } else if (getArguments().getParcelable("image_data") != null) {
                data = getArguments().getParcelable("image_data");
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View imageCell = inflater.inflate(R.layout.image_cell, container, false);
        imageView = (ImageView) imageCell.findViewById(R.id.exclusive_image_cell);

        // Taps on the image go to the parent fragment if it implements OnClickListener, otherwise
        // to the activity if that does. With neither, the image has no click listener.
        if (OnClickListener.class.isInstance(getParentFragment())) {
            imageView.setOnClickListener((OnClickListener) getParentFragment());
        } else if (OnClickListener.class.isInstance(getActivity())) {
            imageView.setOnClickListener((OnClickListener) getActivity());
        }

        try {
            // valueOf throws for a null or unknown name; the catch prints it and keeps the scale
            // type set in the layout.
            final ScaleType scaleType = ScaleType.valueOf(scaleTypeName);
            if (scaleType != null) {
                imageView.setScaleType(scaleType);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        coverTitleView = (TextView) imageCell.findViewById(R.id.cover_title);
        coverDescView = (TextView) imageCell.findViewById(R.id.cover_desc);

        // One loader per created view; onActivityCreated loads through it and onDestroyView
        // releases it.
        imageLoader = new ImageLoader(getActivity());

        return imageCell;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放ImageCellFragment使用的内存
        imageLoader.release();
    }

}
