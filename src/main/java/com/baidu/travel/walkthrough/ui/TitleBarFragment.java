/*
 * Title bar whose state is set through setTitleBar: the title text, which of the two back views is
 * visible, and the right-side image or text button. The view references are found in
 * onViewCreated, so getTitle and setTitleBar need the view to exist first. The right image's tag
 * holds its RightActionType, which onClick reads to choose between MenuClickEvent and
 * OpenMapEvent.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.ui.event.BackActionType;
import com.baidu.travel.walkthrough.ui.event.BackClickEvent;
import com.baidu.travel.walkthrough.ui.event.MenuClickEvent;
import com.baidu.travel.walkthrough.ui.event.OpenMapEvent;
import com.baidu.travel.walkthrough.ui.event.RightActionType;
import com.baidu.travel.walkthrough.ui.event.RightButtonClickEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.Logger;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * Shared title bar. Back and right-action clicks are not handled here; they are posted on EventBus
 * as events for whichever screen is listening.
 */
public class TitleBarFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = Logger.makeTag(TitleBarFragment.class);

	/**
	 * Read from the "title" argument and used only as the initial text; null falls back to the app
	 * name.
	 */
	private String title;
	private TextView titleView;
	private View backToCoverView, listBackView;
	private ImageView rightActionImage;
	private Button rightActionButton;

    /**
     * Reads the view, so it returns whatever setTitleBar last set, not the argument.
     */
    public String getTitle() {
    	return titleView.getText().toString();
    }
	
	public void setTitleBar(String title, BackActionType backAction, RightActionType rightAction, String rightButtonTitle) {
		Logger.debug(TAG, "title : " + title + ", back action : " + backAction + ", right action : "
				+ rightAction);
		
		titleView.setText(title);
		
		// Back actions only toggle visibility; both views post the same event when clicked.
		switch (backAction) {
		case NONE:
			backToCoverView.setVisibility(View.INVISIBLE);
			listBackView.setVisibility(View.INVISIBLE);
			break;
		case LIST_BACK:
			listBackView.setVisibility(View.VISIBLE);
			backToCoverView.setVisibility(View.INVISIBLE);
			break;
		case COVER_BACK:
			backToCoverView.setVisibility(View.VISIBLE);
			listBackView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		
		// The image cases leave the text button's visibility as it was, and BUTTON leaves the
		// image and its tag as they were.
		switch (rightAction) {
		case NONE:
			// Clears the image and tags it NONE, so onClick ignores a tap on it.
			rightActionImage.setImageBitmap(null);
			rightActionImage.setTag(rightAction);
			break;
		case MENU:
			rightActionImage.setImageResource(R.drawable.title_bar_btn_menu);
			rightActionImage.setTag(rightAction);
			break;
		case LOCATE:
			rightActionImage.setImageResource(R.drawable.title_bar_btn_locate);
			rightActionImage.setTag(rightAction);
			break;
		case BUTTON:
			rightActionButton.setVisibility(View.VISIBLE);
			rightActionButton.setText(rightButtonTitle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The null check lets this be called before onViewCreated has found the button.
	 */
	public void setRightButtonEnabled(boolean enabled) {
		if (rightActionButton != null) {
			rightActionButton.setEnabled(enabled);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		// Both back views post the same BackClickEvent; they differ only in how they look.
		if (v.getId() == R.id.back_to_cover || v.getId() == R.id.list_back) {
			EventBus.getInstance().post(new BackClickEvent());
		} else if (v.getId() == R.id.right_action) {
			// The tag is set only by setTitleBar, so before the first call it is null and the tap
			// is ignored; NONE falls through to the default case.
			Object rightAction = v.getTag();
			if (rightAction != null) {
				switch ((RightActionType) rightAction) {
				case MENU:
					EventBus.getInstance().post(new MenuClickEvent());
					break;
				case LOCATE:
					EventBus.getInstance().post(new OpenMapEvent());
					break;
				default:
					break;
				}
			}
		} else if (v.getId() == R.id.right_action_button) {
			EventBus.getInstance().post(new RightButtonClickEvent());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fragment created without arguments has null arguments, which leaves title null.
		title = getArguments() != null ? getArguments().getString("title") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.title_bar, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		titleView = (TextView) view.findViewById(R.id.title);
		if (title != null) {
			titleView.setText(title);
		} else {
			// Without a title argument the app name is shown until setTitleBar sets another title.
			titleView.setText(getString(R.string.app_name));
		}
		
		backToCoverView = view.findViewById(R.id.back_to_cover);
		backToCoverView.setOnClickListener(this);
		
		listBackView = view.findViewById(R.id.list_back);
		listBackView.setOnClickListener(this);
		
		rightActionImage = (ImageView) view.findViewById(R.id.right_action);
		rightActionImage.setOnClickListener(this);
		
		rightActionButton = (Button) view.findViewById(R.id.right_action_button);
		// Every clickable view routes to this fragment's onClick, which tells them apart by id.
		rightActionButton.setOnClickListener(this);
	}

}
