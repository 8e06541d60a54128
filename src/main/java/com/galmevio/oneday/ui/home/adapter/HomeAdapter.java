/*
 * Drives the home screen list by mapping a fixed sequence of sections to RecyclerView rows: ad
 * carousel, reminder strip, function entries, welfare pager, one row per recommend portal, riders
 * pager and insurance companies. getItemCount walks the stored models in that order, counts rows
 * and records each row's view type in viewTypes, which getItemViewType reads back.
 * onCreateViewHolder inflates one holder class per type, and onBindViewHolder dispatches by holder
 * class to a bind method. The update methods replace one section and send fine-grained
 * notifications at row indices worked out from the sections above it.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.bean.HomeUIModel;
import com.galmevio.oneday.bean.HomeViewModel;
import com.galmevio.oneday.bean.RemindCommonText;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.ui.home.callback.HomeViewClickListener;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.IconView;
import com.galmevio.oneday.widget.cycleviewpager.ImageClickListener;
import com.galmevio.oneday.widget.cycleviewpager.ImageViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	// 轮播图
	private List<AdvertisementModel> advertisements;
	// 提醒条
	RemindCommonText remindText;
	// 功能入口
	private HomeUIModel funcModel;
	// 福利
	private HomeUIModel welfareModel;
	// 推荐列表
	private HomeUIModel recommendModel;
	// 骑手
	private HomeUIModel ridersModel;
	// 保险公司
	private HomeUIModel compModel;

	// 列表位置 -> 视图类型
	private HashMap<Integer, Integer> viewTypes = new HashMap<Integer, Integer>();

	/**
	 * Read by PortalClickListener at click time and handed to each pager adapter when its row
	 * binds.
	 */
	HomeViewClickListener viewClickListener;
	private ImageClickListener cycleListener;

	Context context;

	public HomeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the first row of the section with the given type, counting the ad and function rows
	 * as always present. The base is 2, or 3 with a reminder, plus 1 for welfare. Types other than
	 * 4 add the recommend rows, and types other than 4 and 5 also add the riders row. Example:
	 * reminder, welfare, three recommend portals and riders give 4 for type 4, 7 for type 5 and 8
	 * for type 6.
	 */
	private int countItems(int viewType) {
		int countItemNum;
		if (remindText == null) {
			countItemNum = 2;
		} else {
			countItemNum = 3;
		}
		if (hasPortals(welfareModel)) {
			countItemNum++;
		}
		if (viewType != 4) {
			if (hasPortals(recommendModel)) {
				countItemNum += recommendModel.getPortals().size();
			}
			if (viewType != 5 && hasPortals(ridersModel)) {
				countItemNum++;
			}
		}
		return countItemNum;
	}

	/**
	 * The last argument is a source code passed on to the home click callback: 2 for function
	 * cells, 4 for recommend rows and insurance images.
	 */
	private void setItemClick(View view, HomeViewModel model, int from) {
		view.setOnClickListener(new PortalClickListener(this, model, from));
	}

	/**
	 * Any status above zero shows the badge; zero or less hides it with GONE, so it takes no
	 * space.
	 */
	private void setRedDotVisible(ImageView imageView, int redDotStatus) {
		if (redDotStatus > 0) {
			ViewUtils.viewVisible(imageView, View.VISIBLE);
		} else {
			ViewUtils.viewVisible(imageView, View.GONE);
		}
	}

	private void bindAd(AdViewHolder holder, int position) {
		// A null or empty list binds nothing, so the pager keeps whatever pages it already had.
		if (AppUtils.listIsEmpty(advertisements)) {
			return;
		}
		holder.pager.pause();
		ArrayList<ImageView> views = new ArrayList<ImageView>();

		// 当且仅当轮播图数量大于1的时候才进行轮播
		if (advertisements.size() > 1) {
			// With ads A, B, C the page list becomes C, A, B, C, A. A copy of the last ad goes in
			// front and a copy of the first ad at the end, giving the cycling pager a neighbour
			// beyond each end.
			views.add(ImageViewFactory.getImageView(context,
					advertisements.get(advertisements.size() - 1).getImgUrl(),
					advertisements.get(advertisements.size() - 1)
							.getLocalImgId()));

			for (int i = 0; i < advertisements.size(); i++) {
				views.add(ImageViewFactory.getImageView(context,
						advertisements.get(i).getImgUrl(), advertisements.get(i)
								.getLocalImgId()));
			}

			views.add(ImageViewFactory.getImageView(context,
					advertisements.get(0).getImgUrl(), advertisements.get(0)
							.getLocalImgId()));

			// Cycling and wheel rotation are turned on only for more than one ad. The ads list
			// itself is passed unpadded alongside the padded views.
			holder.pager.setCycle(true);

			holder.pager.setData(views, advertisements, cycleListener);
			holder.pager.setWheel(true);
		} else {
			views.add(ImageViewFactory.getImageView(context,
					advertisements.get(0).getImgUrl(), advertisements.get(0)
							.getLocalImgId()));
			holder.pager.setCycle(false);
			holder.pager.setData(views, advertisements, cycleListener);
		}
	}

	private void bindFunction(FunctionViewHolder holder, int position) {
		HomeViewModel leftModel = null;
		HomeViewModel rightTopModel = null;
		HomeViewModel rightBottomModel = null;

		// Cells are filled only when there are exactly three portals; any other count leaves all
		// three models null.
		if (hasPortals(funcModel) && funcModel.getPortals().size() == 3) {
			leftModel = funcModel.getPortals().get(0);
			holder.leftTitle.setText(leftModel.getTitle());
			holder.leftDesc.setText(leftModel.getDescription());
			setRedDotVisible(holder.leftRedDot, leftModel.getRedDot());
			loadIcon(leftModel.getImgUrl(), holder.leftIcon);
			rightTopModel = funcModel.getPortals().get(1);
			holder.rightTopTitle.setText(rightTopModel.getTitle());
			holder.rightTopDesc.setText(rightTopModel.getDescription());
			setRedDotVisible(holder.rightTopRedDot,
					rightTopModel.getRedDot());
			loadIcon(rightTopModel.getImgUrl(), holder.rightTopIcon);
			rightBottomModel = funcModel.getPortals().get(2);
			holder.rightBottomTitle.setText(rightBottomModel.getTitle());
			holder.rightBottomDesc
					.setText(rightBottomModel.getDescription());
			setRedDotVisible(holder.rightBottomRedDot,
					rightBottomModel.getRedDot());
			loadIcon(rightBottomModel.getImgUrl(), holder.rightBottomIcon);
		} else {
			// 隐藏所有的红点
			ViewUtils.viewVisible(holder.leftRedDot, View.GONE);
			ViewUtils.viewVisible(holder.rightTopRedDot, View.GONE);
			ViewUtils.viewVisible(holder.rightBottomRedDot, View.GONE);
		}
		// Listeners are attached even with null models; a click then shows the page-error toast
		// instead of calling back.
		setItemClick(holder.leftLayout, leftModel, 2);
		setItemClick(holder.rightTopLayout, rightTopModel, 2);
		setItemClick(holder.rightBottomLayout, rightBottomModel, 2);
	}

	/**
	 * 设置保险公司模块UI
	 */
	private void bindInsComp(InsCompViewHolder holder, int position) {
		if (!hasPortals(compModel)) {
			return;
		}
		holder.title.setText(compModel.getTitle());
		// Clearing the old images first keeps a rebound holder from piling up duplicates.
		if (holder.container.getChildCount() > 0) {
			holder.container.removeAllViews();
		}
		for (HomeViewModel model : compModel.getPortals()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 10;
			params.rightMargin = 10;
			// Each portal gets a new WRAP_CONTENT ImageView whose final size is set by
			// ScaledImageDisplay.
			ImageView imageView = new ImageView(context);
			// 图片保持原比例
			ImageLoader.create(context).display(new ScaledImageDisplay(this))
					.load(model.getImgUrl()).into(imageView).execute();
			// 设置点击监听
			setItemClick(imageView, model, 4);
			holder.container.addView(imageView, params);
		}
	}

	private void bindRecommend(RecommendViewHolder holder, int position) {
		if (!hasPortals(recommendModel)) {
			return;
		}
		// Example: with ad, reminder, function and welfare rows present the offset is 4, so list
		// row 4 maps to portal 0 and row 6 to portal 2.
		position = toPortalPosition(position);
		// Only the first recommend row shows the section title; later rows hide its layout.
		if (position == 0) {
			holder.title.setText(recommendModel.getTitle());
			ViewUtils.viewVisible(holder.titleLayout, View.VISIBLE);
		} else {
			ViewUtils.viewVisible(holder.titleLayout, View.GONE);
		}
		HomeViewModel model = recommendModel.getPortals().get(position);
		holder.titleView.setText(model.getTitle());
		holder.descView.setText(model.getDescription());
		// 图片等比例
		ImageLoader.create(context).load(model.getImgUrl())
				.display(new FullWidthImageDisplay(this)).into(holder.imageView)
				.execute();
		setItemClick(holder.itemView, model, 4);
	}

	private void bindRemind(RemindViewHolder holder, int position) {
		if (remindText == null) {
			return;
		}
		// The content is parsed as HTML, so any markup in it is rendered.
		holder.content.setText(Html.fromHtml(remindText.getContent()));
		// 是否允许跳转
		if (remindText.getJumpType() == 1 || remindText.getJumpType() == 2) {
			// Only jump types 1 and 2 get the click handler and the arrow.
			holder.itemView.setOnClickListener(new HomeAdClickListener(this));
			ViewUtils.viewVisible(holder.arrow, View.VISIBLE);
		} else {
			ViewUtils.viewVisible(holder.arrow, View.GONE);
		}
	}

	private void bindRiders(RidersViewHolder holder, int position) {
		if (!hasPortals(ridersModel)) {
			return;
		}
		holder.title.setText(ridersModel.getTitle());
		// A new pager adapter is built on every bind and given the current click listener. The
		// pager's data length comes from that adapter's page count.
		RidersPagerAdapter adapter = new RidersPagerAdapter(context,
				ridersModel.getPortals());
		adapter.setHomeViewClickListener(viewClickListener);
		holder.pager.setAdapter(adapter);
		holder.pager.setDataLength(adapter.getCount());
	}

	private void bindWelfare(WelfareViewHolder holder, int position) {
		if (!hasPortals(welfareModel)) {
			return;
		}
		holder.title.setText(welfareModel.getTitle());
		WelfarePagerAdapter adapter = new WelfarePagerAdapter(context,
				welfareModel.getPortals());
		adapter.setHomeViewClickListener(viewClickListener);
		holder.pager.setAdapter(adapter);
		holder.pager.setDataLength(adapter.getCount());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 重设新图片，地址未变时不重新加载
	 */
	private void loadIcon(String imgUrl, IconView iconView) {
		if (TextUtils.isEmpty(imgUrl)) {
			ViewUtils.viewVisible(iconView, View.GONE);
			return;
		}
		ViewUtils.viewVisible(iconView, View.VISIBLE);
		// The stored URL is keyed by icon type, so icons of one type share it. When the new URL
		// matches the stored one, the method returns before loading.
		String cachedUrl = PreferenceStore.getStringFixedExtra(iconView
				.getIconType());
		if (imgUrl.equals(cachedUrl)) {
			return;
		}
		ImageLoader.create(context).load(imgUrl).into(iconView).execute();
		PreferenceStore.setStringFixedExtra(iconView.getIconType(), imgUrl);
	}

	/**
	 * True only for a non-null model with a non-empty portal list. Sections without portals get no
	 * row at all.
	 */
	private boolean hasPortals(HomeUIModel homeModel) {
		if (homeModel != null && !AppUtils.listIsEmpty(homeModel.getPortals())) {
			return true;
		}
		return false;
	}

	/**
	 * 将Item Position转换为 portal position
	 */
	private int toPortalPosition(int position) {
		// Counts the rows above the recommend block under the same conditions getItemCount uses
		// for them.
		int rightPosition = 0;
		if (advertisements != null) {
			rightPosition++;
		}
		if (remindText != null) {
			rightPosition++;
		}
		if (funcModel != null) {
			rightPosition++;
		}
		if (hasPortals(welfareModel)) {
			rightPosition++;
		}
		return position - rightPosition;
	}

	@Override
	public int getItemCount() {
		// Refills the position-to-type map while counting. Types 0 to 6 are also the cases of
		// onCreateViewHolder, and 2 to 6 the codes of update. Example: ads, no reminder, function,
		// no welfare, two recommend portals and insurance give types 0, 2, 4, 4, 6 at rows 0 to 4,
		// for a count of 5.
		int position = 0;
		// The ad list and function model count when non-null, even if empty.
		if (advertisements != null) {
			viewTypes.put(position, 0);
			position++;
		}
		if (remindText != null) {
			viewTypes.put(position, 1);
			position++;
		}
		if (funcModel != null) {
			viewTypes.put(position, 2);
			position++;
		}
		if (hasPortals(welfareModel)) {
			viewTypes.put(position, 3);
			position++;
		}
		if (hasPortals(recommendModel)) {
			int count = recommendModel.getPortals().size();
			for (int i = 0; i < count; i++) {
				viewTypes.put(position, 4);
				position++;
			}
		}
		if (hasPortals(ridersModel)) {
			viewTypes.put(position, 5);
			position++;
		}
		if (hasPortals(compModel)) {
			viewTypes.put(position, 6);
			position++;
		}
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Relies on getItemCount having mapped this position.
		return viewTypes.get(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Dispatch goes by holder class; onCreateViewHolder creates each class for exactly one
		// type.
		if (viewHolder instanceof AdViewHolder) {
			bindAd((AdViewHolder) viewHolder, position);
		} else if (viewHolder instanceof RemindViewHolder) {
			bindRemind((RemindViewHolder) viewHolder, position);
		} else if (viewHolder instanceof FunctionViewHolder) {
			bindFunction((FunctionViewHolder) viewHolder, position);
		} else if (viewHolder instanceof WelfareViewHolder) {
			bindWelfare((WelfareViewHolder) viewHolder, position);
		} else if (viewHolder instanceof RecommendViewHolder) {
			bindRecommend((RecommendViewHolder) viewHolder, position);
		} else if (viewHolder instanceof RidersViewHolder) {
			bindRiders((RidersViewHolder) viewHolder, position);
		} else if (viewHolder instanceof InsCompViewHolder) {
			bindInsComp((InsCompViewHolder) viewHolder, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// An unknown type returns null.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case 0:
			View adView = LayoutInflater.from(context).inflate(
					R.layout.home_ad_layout, viewGroup, false);
			holder = new AdViewHolder(adView);
			break;
		case 1:
			View remindView = LayoutInflater.from(context).inflate(
					R.layout.home_remind_layout, viewGroup, false);
			holder = new RemindViewHolder(remindView);
			break;
		case 2:
			View functionView = LayoutInflater.from(context).inflate(
					R.layout.home_function_layout, viewGroup, false);
			holder = new FunctionViewHolder(functionView);
			break;
		case 3:
			View welfareView = LayoutInflater.from(context).inflate(
					R.layout.home_welfare_layout, viewGroup, false);
			holder = new WelfareViewHolder(welfareView);
			break;
		case 4:
			View recommendView = LayoutInflater.from(context).inflate(
					R.layout.home_recommend_item_new_layout, viewGroup, false);
			holder = new RecommendViewHolder(recommendView);
			break;
		case 5:
			View ridersView = LayoutInflater.from(context).inflate(
					R.layout.home_riders_layout, viewGroup, false);
			holder = new RidersViewHolder(ridersView);
			break;
		case 6:
			View compView = LayoutInflater.from(context).inflate(
					R.layout.home_ins_comp_layout, viewGroup, false);
			holder = new InsCompViewHolder(compView);
			break;
		}
		return holder;
	}

	public void setCycleViewListener(ImageClickListener listener) {
		cycleListener = listener;
	}

	/**
	 * Stores all seven sections without sending any change notification; the list redraws only
	 * when the caller notifies it.
	 */
	public void setData(List<AdvertisementModel> ads, RemindCommonText msg,
			HomeUIModel funcModel, HomeUIModel welfareModel,
			HomeUIModel recommendModel, HomeUIModel ridersModel,
			HomeUIModel compModel) {
		this.advertisements = ads;
		this.remindText = msg;
		this.funcModel = funcModel;
		this.welfareModel = welfareModel;
		this.recommendModel = recommendModel;
		this.ridersModel = ridersModel;
		this.compModel = compModel;
	}

	public void setHomeViewClickListener(HomeViewClickListener clickListener) {
		viewClickListener = clickListener;
	}

	/**
	 * 更新对应的模块
	 */
	public void update(HomeUIModel homeUIModel, int updateType) {
		// Uses the view-type numbers. Ads and the reminder have their own update methods, and any
		// other value is ignored.
		switch (updateType) {
		case 2:
			updateFunc(homeUIModel);
			break;
		case 3:
			updateWelfare(homeUIModel);
			break;
		case 4:
			updateRecommend(homeUIModel);
			break;
		case 5:
			updateRiders(homeUIModel);
			break;
		case 6:
			updateComp(homeUIModel);
			break;
		}
	}

	/*---------------------------------------局部更新cell时使用----------------------------------------*/

	public void updateAd(List<AdvertisementModel> advertisements) {
		this.advertisements = advertisements;
		notifyItemChanged(0);
	}

	public void updateComp(HomeUIModel compModel) {
		// The row is inserted when no insurance section was shown before, and changed otherwise.
		int countItem = countItems(6);
		HomeUIModel previous = this.compModel;
		this.compModel = compModel;
		notifySectionUpdate(previous, compModel, countItem);
	}

	public void updateFunc() {
		// The function row is row 1 without a reminder and row 2 with one, counting the ad row as
		// row 0. This overload only redraws it with the current model.
		notifyItemChanged(remindText == null ? 1 : 2);
	}

	public void updateFunc(HomeUIModel funcModel) {
		this.funcModel = funcModel;
		notifyItemChanged(remindText == null ? 1 : 2);
	}

	public void updateRecommend(HomeUIModel recommendModel) {
		// This is the start of the recommend block, computed from sections this method does not
		// change.
		int countItem = countItems(4);
		if (this.recommendModel != null) {
			// Example: with the block starting at row 4 and 3 old portals, rows 4 to 6 are
			// removed, then the new portals are inserted from row 4.
			int count = this.recommendModel.getPortals().size();
			this.recommendModel = null;
			notifyItemRangeRemoved(countItem, count);
		}
		// The field was cleared just above whenever it was set, so the new block is always
		// inserted here.
		if (this.recommendModel == null) {
			this.recommendModel = recommendModel;
			notifyItemRangeInserted(countItem, recommendModel.getPortals()
					.size());
		}
	}

	public void updateRemind(RemindCommonText remindText) {
		// A first reminder inserts row 1 after the ad row and shifts every later row down; a
		// replacement only redraws row 1.
		if (this.remindText == null) {
			this.remindText = remindText;
			notifyItemInserted(1);
		} else {
			this.remindText = remindText;
			notifyItemChanged(1);
		}
	}

	public void updateRiders(HomeUIModel ridersModel) {
		int countItem = countItems(5);
		HomeUIModel previous = this.ridersModel;
		this.ridersModel = ridersModel;
		notifySectionUpdate(previous, ridersModel, countItem);
	}

	public void updateWelfare(HomeUIModel welfareModel) {
		// Welfare follows the ad row, the optional reminder and the function row, so it sits at
		// row 2 or 3.
		int listPosition = remindText == null ? 2 : 3;
		HomeUIModel previous = this.welfareModel;
		this.welfareModel = welfareModel;
		notifySectionUpdate(previous, welfareModel, listPosition);
	}

	/**
	 * A section's row is counted only while it has portals: it is changed when it was shown
	 * before, inserted when it shows now for the first time, and left alone otherwise.
	 */
	private void notifySectionUpdate(HomeUIModel previous, HomeUIModel next, int position) {
		if (hasPortals(previous)) {
			notifyItemChanged(position);
		} else if (hasPortals(next)) {
			notifyItemInserted(position);
		}
	}
}
