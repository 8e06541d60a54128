/*
 * Pager adapter for the riders section, where each page shows one portal as a round icon, a title
 * and a description. instantiateItem inflates and fills a page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes it again. Page clicks go through RidersItemClickListener to the listener
 * HomeAdapter sets.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.HomeViewModel;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.ui.home.callback.HomeViewClickListener;
import com.galmevio.oneday.widget.CircleImageView;

import java.util.List;

public class RidersPagerAdapter extends PagerAdapter {

	// 移除对应页面的视图
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the page view that instantiateItem returned, so it can be removed directly.
		View view = (View) object;
		container.removeView(view);
	}

	private Context context;
	// 保存所有卡片
	private List<HomeViewModel> portals;

	/**
	 * Package-private so each page's click listener can read the current value when clicked.
	 */
	HomeViewClickListener listener;

	public RidersPagerAdapter(Context context, List<HomeViewModel> portals) {
		this.context = context;
		this.portals = portals;
	}

	private void bindClickListener(View view, HomeViewModel model) {
		view.setOnClickListener(new RidersItemClickListener(this, model));
	}

	@Override
	public int getCount() {
		// A null portal list counts as zero pages.
		return portals == null ? 0 : portals.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 创建加载View
		View view = LayoutInflater.from(context).inflate(
				R.layout.home_riders_item_layout, null);
		// 获取数据
		HomeViewModel model = portals.get(position);
		// 获取控件
		CircleImageView imageView = (CircleImageView) view
				.findViewById(R.id.home_riders_icon_view);
		TextView titleView = (TextView) view
				.findViewById(R.id.home_riders_title_view);
		TextView descView = (TextView) view
				.findViewById(R.id.home_riders_desc_view);

		// 框架加载图片
		ImageLoader.create(context).load(model.getImgUrl())
				.into(imageView).execute();

		// 设置数据
		titleView.setText(model.getTitle());
		descView.setText(model.getDescription());
		// 设置点击监听
		bindClickListener(view, model);
		// 加载视图到ViewGroup
		container.addView(view);
		// 最后必须返回view对象
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (view == object) {
			return true;
		} else {
			return false;
		}
	}

	public void setHomeViewClickListener(HomeViewClickListener clickListener) {
		listener = clickListener;
	}
}
