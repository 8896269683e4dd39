/*
 * Shows one list page whose content comes from a data source name passed in the arguments.
 * onCreate loads the page type and model through DataModelCache, turns question models into list
 * form, and picks a matching cell renderer; if anything is missing or fails to cast, the empty
 * CommonListModel and PlaceholderListCell defaults stay. onActivityCreated lets the renderer set
 * up the ListView and then installs a CommonListAdapter, which reads listModel and renderer from
 * this fragment. Item clicks are posted on the EventBus as AttachClickEvent.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.AbsBaseListModel;
import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.io.model.CommonListModel;
import com.baidu.travel.walkthrough.io.model.QuestionModel;
import com.baidu.travel.walkthrough.ui.adapter.AttachListCell;
import com.baidu.travel.walkthrough.ui.adapter.BaseListCell;
import com.baidu.travel.walkthrough.ui.adapter.CellBinder;
import com.baidu.travel.walkthrough.ui.adapter.NoteListCell;
import com.baidu.travel.walkthrough.ui.adapter.PlaceholderListCell;
import com.baidu.travel.walkthrough.ui.adapter.QuestionListCell;
import com.baidu.travel.walkthrough.ui.adapter.RouteListCell;
import com.baidu.travel.walkthrough.ui.adapter.SceneCellBinder;
import com.baidu.travel.walkthrough.ui.adapter.SuggestionListCell;
import com.baidu.travel.walkthrough.ui.event.AttachClickEvent;
import com.baidu.travel.walkthrough.util.AppLauncher;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.StartupTimer;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * 通用列表页，根据数据源类型选择单元格渲染器
 */
public class CommonListFragment extends ListFragment {

	/**
	 * Package-visible so CommonListAdapter can read it; replaced in onCreate when a model loads.
	 */
	AbsBaseListModel<CommonListEntry> listModel = new CommonListModel();
	/**
	 * Default renderer, used when no type-specific cell is created.
	 */
	BaseListCell<CommonListEntry> renderer = new PlaceholderListCell();
	private PageType contentType;

	public static CommonListFragment newInstance(String source) {
		CommonListFragment f = new CommonListFragment();
		Bundle args = new Bundle();
		args.putString("datasource", source);
		f.setArguments(args);
		return f;
	}

	/**
	 * Maps a page type to its cell; any type not listed yields null, and onCreate then keeps the
	 * placeholder renderer.
	 */
	private CellBinder createRenderer(PageType contentType) {
		BaseListCell cell = null;
		switch (contentType) {
		case NOTE:
			cell = new NoteListCell();
			break;
		case SCENE:
			cell = new SceneCellBinder();
			break;
		case SNACK:
			cell = new AttachListCell(PageType.SNACK);
			break;
		case SHOPPING:
			cell = new SuggestionListCell<>(PageType.SHOPPING);
			break;
		case RESTAURANT:
			cell = new SuggestionListCell<>(PageType.RESTAURANT);
			break;
		case SPECIALTY:
			cell = new AttachListCell(PageType.SPECIALTY);
			break;
		case HOTEL:
			cell = new SuggestionListCell<>(PageType.HOTEL);
			break;
		case QUESTION:
			cell = new QuestionListCell();
			break;
		case ROUTE:
			cell = new RouteListCell();
			break;

		default:
			break;
		}
		return cell;
	}
	
	private Object convertData(PageType contentType, Object model){
		// Question models are turned into a list by convertToList so they pass the list-model cast
		// in onCreate; every other model is used as loaded.
		if(contentType == PageType.QUESTION){
			return ((QuestionModel)model).convertToList();
		}else{
			return model;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Non-clickable renderers get a transparent selector so rows show no press highlight.
		if(!renderer.isClickable()){
			getListView().setSelector(android.R.color.transparent);
		}
		renderer.onAttachList(getActivity(), getListView());
		renderer.onListAttach(getActivity(), getListView());
		renderer.onListResume(getActivity(), getListView());
		// Footer and header are added before the adapter is set, which older ListView versions
		// require.
		renderer.onAddFooter(getActivity(), getListView());
		renderer.onAddHeader(getActivity(), getListView());
		if(isAdded()){
			setListAdapter(new CommonListAdapter(this));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			String source = getArguments().getString("datasource");
			if (!TextUtils.isEmpty(source)) {
				contentType = DataModelCache.loadDataType(source, getActivity()
						.getAssets());
				Object model = DataModelCache.loadModel(source, getActivity()
						.getAssets());
				
				if(model != null){
					model = convertData(contentType, model);
				}
				// Starts a named timer for scene, note and snack pages; onResume logs the elapsed
				// time under the same key.
				if (contentType == PageType.SCENE) {
					StartupTimer.markStart("scene");
				} else if (contentType == PageType.NOTE) {
					StartupTimer.markStart("note");
				} else if (contentType == PageType.SNACK) {
					StartupTimer.markStart("food");
				}
				// A model or binder of the wrong type raises ClassCastException, which is only
				// printed; if the model cast fails, the renderer step is skipped as well, so both
				// defaults remain.
				try {
					if (model != null) {
						listModel = (AbsBaseListModel<CommonListEntry>) model;
					}
					CellBinder binder = createRenderer(contentType);
					if (binder != null) {
						// The renderer is given the full screen width before it draws any row.
						binder.setWidth(AppLauncher.getScreenWidth(getActivity()));
						renderer = (BaseListCell<CommonListEntry>) binder;
					}
				} catch (ClassCastException cce) {
					cce.printStackTrace();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_common_list, null);
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// ListView positions count header rows, so they are subtracted: with one header, a click
		// at position 3 maps to entry 2.
		position -= l.getHeaderViewsCount();
		// Header and footer clicks fall outside this range and post nothing.
		if (position >= 0 && position < listModel.Infolist.size()) {
			EventBus.getInstance().post(new AttachClickEvent(listModel.getItemSource(position), listModel.getItemId(position)));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (contentType == PageType.SCENE) {
			StartupTimer.logElapsed("scene");
		} else if (contentType == PageType.NOTE) {
			StartupTimer.logElapsed("note");
		} else if (contentType == PageType.SNACK) {
			StartupTimer.logElapsed("food");
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Sets an adapter only if onActivityCreated did not, so an existing adapter is never
		// replaced.
		if(isAdded() && getListAdapter() == null){
			setListAdapter(new CommonListAdapter(this));
		}
	}
}
