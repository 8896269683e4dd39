/*
 * Shows a detail page for one item whose model DataModelCache loads from the assets, using the
 * datasource and datatype arguments written by newInstance. onCreate loads the model.
 * onViewCreated binds the name, level icon, introduction, cover image, favourite state and one
 * cell per ExtraInfo, and onResume posts a title event and records a page-view statistic.
 * Extra-info cells get click listeners that call back into onAddressClick or onLinkTextClick, or a
 * layout listener that later calls collapseText for long text. Favourites go through a
 * FavoritesStore created in onAttach, which must therefore run before onViewCreated and onClick.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.CommonDetailModel;
import com.baidu.travel.walkthrough.io.model.CommonDetailModel.ExtraInfo;
import com.baidu.travel.walkthrough.io.model.Location;
import com.baidu.travel.walkthrough.ui.BaseFragmentActivity;
import com.baidu.travel.walkthrough.ui.Favorite;
import com.baidu.travel.walkthrough.ui.FavoritesStore;
import com.baidu.travel.walkthrough.ui.event.BackActionType;
import com.baidu.travel.walkthrough.ui.event.OpenMapEvent;
import com.baidu.travel.walkthrough.ui.event.PhoneCallEvent;
import com.baidu.travel.walkthrough.ui.event.RightActionType;
import com.baidu.travel.walkthrough.ui.event.TitleChangedEvent;
import com.baidu.travel.walkthrough.ui.widget.MoreButtonSpan;
import com.baidu.travel.walkthrough.util.AppLauncher;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.StartupTimer;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.util.StringJoiner;
import com.baidu.travel.walkthrough.util.TextUtil;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScale;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * 展示一个通用的详情页面
 * 
 */
public class CommonDetailFragment extends Fragment implements View.OnClickListener {

	/**
	 * Starts as an empty model and is replaced in onCreate only by a successfully loaded one, so
	 * later steps always have an object to read.
	 */
	private CommonDetailModel model = new CommonDetailModel();
	private ImageView coverImage;//封面
	private View favoriteButton;//添加or取消收藏按钮
	
	private FavoritesStore favoriteStore;//'收藏'本地存储
	/**
	 * Holds the last toast shown so that it can be cancelled before the next favourite toggle and
	 * when the fragment pauses.
	 */
	private Toast toast;
	
	/**
	 * 设置展示项目数据源和页面类型
	 * @param dataSource 项目的数据源
	 * @param pageType 页面类型,用以区分不同类型的内容,比如酒店详细与吃详细页等
	 */
	public static CommonDetailFragment newInstance(String dataSource, PageType pageType) {
		CommonDetailFragment fragment = new CommonDetailFragment();
		Bundle args = new Bundle();
		args.putString("datasource", dataSource);
		// The type is stored by enum name, so getDataType, toFavoriteItem and onResume can rebuild
		// it with PageType.valueOf. Both keys must match the ones read in onCreate.
		args.putString("datatype", pageType.name());
		fragment.setArguments(args);
		return fragment;
	}

	private void setLevelIcon(Resources res, TextView levelText, int level) {
		int levelIcon = -1;
		// Buckets the level into five icons, with anything at or below 1, zero and negatives
		// included, using lv1, and anything above 4 using lv5. For example, 3 maps to lv3 and 9 to
		// lv5. The icon is drawn at the left of the text.
		if (level<=1) {
			levelIcon = R.drawable.img_suggestion_lv1;
		} else if (level <= 2) {
			levelIcon = R.drawable.img_suggestion_lv2;
		} else if (level<=3) {
			levelIcon = R.drawable.img_suggestion_lv3;
		} else if (level <= 4) {
			levelIcon = R.drawable.img_suggestion_lv4;
		} else {
			levelIcon = R.drawable.img_suggestion_lv5;
		}
		if (levelIcon > 0) {
			levelText.setCompoundDrawablesWithIntrinsicBounds(
					res.getDrawable(levelIcon), null, null, null);
		}
	}
	
	/**
	 * 点击电话按钮
	 * @param textView
	 */
	final void onLinkTextClick(TextView textView) {
		String text = textView.getText().toString();
		// Only text containing at least one recognised number posts a call event, so a click on a
		// cell without numbers does nothing.
		String[] phones = TextUtil.findPhoneNumbers(text);
		if (phones.length > 0) {
			//拨打电话事件
			EventBus.getInstance().post(new PhoneCallEvent(phones));
		}
	}
	
	/**
	 * 文字折叠,只显示前三行并在末尾加上"更多"按钮,点击后展开
	 * @param textView
	 * @param text
	 */
	void collapseText(TextView textView, String text) {
		// Character offset just past the third visible line. It needs a finished layout, which is
		// why this runs from LineCountListener after a global layout.
		int posi = textView.getLayout().getLineEnd(2);
		int paddingLeft = (int) getResources().getDimension(R.dimen.common_detail_info_drawable_more_padding);//more padding left
		int drawablePadding = (int) getResources().getDimension(R.dimen.common_paragraph_linespacing);
		Drawable drawable = getResources().getDrawable(R.drawable.btn_more);
		drawable.setBounds(paddingLeft, 0, paddingLeft + drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		MoreButtonSpan aSpan = new MoreButtonSpan(drawable, 88, drawablePadding, 3);
		CharSequence subSeq = textView.getText().subSequence(0, posi);
		// When the third line ends in a newline, the newline is dropped and the five-character
		// literal is appended, so the five characters covered by the span are that filler rather
		// than real text.
		if (subSeq.toString().endsWith("\n")) {
			int index = subSeq.toString().lastIndexOf("\n");
			subSeq = subSeq.subSequence(0, index).toString() + "myhdl";
		}
		// 最后5个字符替换为"更多"按钮
		SpannableString spannableString = new SpannableString(subSeq);
		// The span replaces the last five characters of the excerpt. A 120-character excerpt, for
		// instance, gets the button over offsets 115 to 120, so the excerpt must be at least five
		// characters long.
		spannableString.setSpan(aSpan, subSeq.length() - 5, subSeq.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
		// Clicking the collapsed text restores the full original string held by
		// ExpandClickListener.
		textView.setOnClickListener(new ExpandClickListener(this, textView, text));

	}

	/**
	 * 往body里面添加扩展信息字段
	 * @param item
	 * @param body
	 * @param inflater
	 */
	private void addInfoCell(ExtraInfo item, ViewGroup body,
			LayoutInflater inflater) {
		
		final View view = inflater.inflate(R.layout.common_details_cell, null);
		final TextView t = (TextView) view.findViewById(R.id.title);
		t.setText(item.Title);
		// Multiple content entries become one text, one entry per line.
		String content = StringJoiner.join(item.Contents, "\n");
		final TextView c = (TextView) view.findViewById(R.id.content);
		c.setText(content);
		Drawable drawable = null;
		int dimens = (int) getResources().getDimension(R.dimen.common_paragraph_linespacing);
		// Typed cells get a right-hand icon and, for address and phone, a tap action. Untyped
		// cells are instead measured after layout and collapsed when long.
		if (item.getExtraInfoDataType() != null) {
			switch (item.getExtraInfoDataType()) {
				case Address:		//联系地址 + 定位按钮
					drawable = getResources().getDrawable(R.drawable.common_info_btn_dw);
					c.setLineSpacing(0.0f, 1.0f);
					// Line spacing is reset to normal, and the paragraph spacing dimension is
					// added to the bottom padding while the other paddings are zeroed.
					c.setPadding(0, 0, 0, c.getPaddingBottom()+dimens);
					// The listener sits on the whole cell, so a tap anywhere on it opens the map.
					view.setOnClickListener(new AddressClickListener(this, c));
					break;
				case Phone:			//联系电话 + 拨号按钮
					drawable = getResources().getDrawable(R.drawable.common_info_btn_tel);
					c.setLineSpacing(0.0f, 1.0f);
					c.setPadding(0, 0, 0, c.getPaddingBottom() + dimens);
					view.setOnClickListener(new LinkClickListener(this, c));
					break;
				case Website:		//联系网址 显示网址url
					// The trimmed text is both the visible label and the link target, and
					// LinkMovementMethod makes the URLSpan react to taps.
					String urlLink = content.trim();//去除字符串起始和终止空格
					SpannableString  urlSpan = SpannableString.valueOf(urlLink);
					urlSpan.setSpan(new URLSpan(urlLink), 0, urlLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText(urlSpan);
					c.setMovementMethod(LinkMovementMethod.getInstance());
					c.setLineSpacing(0.0f, 1.0f);
					c.setPadding(0, 0, 0, c.getPaddingBottom() + dimens);
					break;
				default:
					break;
			}

			// Only the address and phone cases set an icon, so website and other typed cells show
			// none.
			if (drawable != null) {
				int drawablePadding = (int) getResources().getDimension(R.dimen.common_text_left_drawable_padding);
				c.setCompoundDrawablePadding(drawablePadding);
				c.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			}
		} else {
			// The listener removes itself after its first callback, so the line-count check runs
			// once per cell.
			c.getViewTreeObserver().addOnGlobalLayoutListener(
					new LineCountListener(this, c, content));
		}

		body.addView(view);
	}

	/**
	 * 点击地址栏
	 * @param v
	 */
	final void onAddressClick(TextView v) {
		// Posts an empty OpenMapEvent, and the passed view is not read.
		EventBus.getInstance().post(new OpenMapEvent());
	}
	
	/**
	 * 将类型转化为Favorite数据类型
	 * @return
	 */
	private Favorite toFavoriteItem() {
		// Builds a fresh item on each call, keyed by the data source, with the current time as
		// timestamp. PageType.valueOf throws unless dataType holds a constant name, as set in
		// onCreate.
		Favorite favorite = new Favorite();
		favorite.title = model.Name;
		favorite.id = model.dataSource;
		favorite.setType(PageType.valueOf(model.dataType));
		favorite.timestamp = System.currentTimeMillis();
		return favorite;
	}

	/**
	 * @return get location
	 */
	public Location getLocation() {
		return model.Location;
	}

	/**
	 * @return get data type
	 */
	public PageType getDataType() {
		return PageType.valueOf(model.dataType);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The store is built from the application context and must exist before onViewCreated and
		// onClick use it.
		favoriteStore = new FavoritesStore(activity.getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_favorite) {// 点击收藏按钮
			
			// Cancelling first keeps rapid taps from stacking toasts.
			if (toast != null) {
				toast.cancel();
			}
			
			// The button's selected state mirrors the stored favourite state: selected means
			// remove, unselected means add, and the state then flips to match.
			if (favoriteButton.isSelected()) {
				favoriteStore.removeFavorite(toFavoriteItem());
				toast = Toast.makeText(getActivity(), getString(R.string.remove_favorite_success), Toast.LENGTH_SHORT);
			} else {
				favoriteStore.addFavorite(toFavoriteItem());
				toast = Toast.makeText(getActivity(), getString(R.string.add_favorite_success), Toast.LENGTH_SHORT);
			}
			
			toast.show();
			favoriteButton.setSelected(!favoriteButton.isSelected()); // 点击后改变选中状态变成收藏或已收藏
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartupTimer.markStart("scene detail");
		
		if (getArguments() != null) {
			String dataSource = getArguments().getString("datasource");
			String type = getArguments().getString("datatype");
			if (!TextUtils.isEmpty(dataSource) && !TextUtils.isEmpty(type)) {
				// When loading fails, the default empty model stays and still receives the source
				// and type below.
				CommonDetailModel cdm = DataModelCache.loadModelAs(dataSource, getActivity().getAssets(), CommonDetailModel.class);
				// If loading fails, the default empty model stays, with the source and type given.
				if (cdm != null) {
					model = cdm;
				}
				model.dataSource = dataSource;
				model.dataType = type;
			}
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root's layout parameters from the XML are not applied.
		View v = inflater.inflate(R.layout.fragment_common_details, null);

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (model != null) {
			EventBus.getInstance().post(new TitleChangedEvent(model.Name, BackActionType.LIST_BACK, RightActionType.LOCATE));
			// PageType.valueOf needs dataType to hold a constant name. Only the four detail types
			// record a statistic, and other types post just the title event.
			switch (PageType.valueOf(model.dataType)) {
			case SCENE_DETAIL:
				StatHelper.onEvent(getActivity(), "page_view", "景点详情页PV");
				break;
			case RESTAURANT_DETAIL:
				StatHelper.onEvent(getActivity(), "page_view", "餐馆详情页PV");
				break;
			case SHOPPING_DETAIL:
				StatHelper.onEvent(getActivity(), "page_view", "购物点详情页PV");
				break;
			case HOTEL_DETAIL:
				StatHelper.onEvent(getActivity(), "page_view", "酒店详情页PV");
				break;
			default:
				break;
			}
		}
		
		StartupTimer.logElapsed("scene detail");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		LinearLayout body = (LinearLayout) view.findViewById(R.id.body);
		coverImage = (ImageView) view.findViewById(R.id.cover);

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView introduce = (TextView) view.findViewById(R.id.introduce);

		favoriteButton = view.findViewById(R.id.btn_favorite);//收藏按钮
		favoriteButton.setOnClickListener(this);

		TextView level = (TextView) view.findViewById(R.id.suggestion);

		if (model != null) {
			try {
				// A non-numeric or missing level throws and falls back to the level 1 icon.
				int levelNum = Integer.parseInt(model.Level);
				setLevelIcon(getResources(), level, levelNum);
			} catch(Exception e) {
				setLevelIcon(getResources(), level, 1);
			}
			level.setText(model.LevelDesc);
			title.setText(model.Name);
			introduce.setText(model.Introduce);

			// With no cover path the image view is removed from layout instead of being left
			// empty.
			if (TextUtils.isEmpty(model.Cover)) {
				coverImage.setVisibility(View.GONE);
			} else {
				// Requests the cover from the assets, at the content width minus the list padding
				// and at the fixed detail height.
				ImageRequest req = new ImageRequest("asset:"
				+ DataModelCache.toAttachPath(model.Cover),
				AppLauncher.getContentWidth(getActivity(), (int)
				getResources().getDimension(R.dimen.common_list_image_padding)),
				(int)
				getResources().getDimension(R.dimen.common_detail_image_height),
				ImageScale.NORMAL);
				((BaseFragmentActivity) getActivity()).getImageLoader().loadImage(req, coverImage, -1, -1);
			}

			// Syncs the button with the store so that onClick's toggle starts from the right
			// state.
			if (favoriteStore.isFavorite(toFavoriteItem())) {// 已收藏则默认选中此按钮
				favoriteButton.setSelected(true);
			} else {
				favoriteButton.setSelected(false);
			}

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// Cells are appended to the body in list order, below the header views.
			for (ExtraInfo info : model.ExtraInfos) {
				addInfoCell(info, body, inflater);
			}
		}
	}
}
