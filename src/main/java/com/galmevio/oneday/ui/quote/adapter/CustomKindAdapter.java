/*
 * Sectioned RecyclerView adapter for choosing insurance kinds from three lists: main kinds, append
 * kinds, and non-deductible items shown two per row. Positions run: title, main rows, title,
 * append rows, append hint, title, non-deductible rows, non-deductible hint. getItemViewType, the
 * bind helpers and both notify methods all derive positions from that order, so they must change
 * together. Selection lives in four public maps keyed by insItemKindId, which survive rebinding
 * and setData. setAppendKindsChecked and setNonDeductibleChecked edit these maps and refresh only
 * the affected rows.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.util.ScreenUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价车险项目列表數據加载
 */
@Deprecated
public class CustomKindAdapter extends
		RecyclerView.Adapter<InsKindViewHolder> {
	
	/**
	 * setData stores all three lists by reference; getItemViewType and the bind helpers call
	 * size() on each, so all three must be set before the adapter is shown.
	 */
	List<InsItemKind> mainKinds;
	/** 附加险 */
	List<InsItemKind> appendKinds;
    /** 不计免赔 */
	List<InsItemKind> nonDeductibleKinds;
    /** 赔偿保险金额记录 */
	public Map<String, Boolean> checkedMainKinds = new HashMap<>();
	/** 选中的不计免赔知记录 */
	public Map<String, Boolean> checkedNonDeductibleItems = new HashMap<>();
	/**
	 * In all four maps a missing key counts as false; updateTextColor, setCheckBoxState and
	 * bindCheckBox each treat absence that way.
	 */
	public Map<String, Boolean> checkedAppendKinds = new HashMap<>();
    /** 主险勾选后，相应的不计免赔也被勾选的记录 */
	public Map<String, Boolean> enabledNonDeductibleItems = new HashMap<>();

	/**
	 * Read once in the constructor, so rows keep the width measured at that time.
	 */
	private int screenWidth;
	private Context context;
	OnInsItemKindListener listener;
    /** 标识当前是否正在加载布局 */
	boolean binding;
	
	public CustomKindAdapter(Context context) {
		this.context = context;
		this.screenWidth = ScreenUtils.getScreenWidth(this.context);
	}

    /**
     * 根据不计免赔的个数计算并获取每列item占用的格数
     */
	private int nonDeductibleRowCount() {
		// Rounds half the item count up: 5 items need 3 rows, and 4 items need 2.
		int nonDeductibleKindCount = nonDeductibleKinds.size();
		int multiple = nonDeductibleKindCount / 2;
		int rows = nonDeductibleKindCount % 2 == 0 ? multiple : multiple + 1;
		return rows;
	}
	
	private String getDisplayName(String insAmount){
		// An empty or null amount shows the no-insurance text instead.
		return TextUtils.isEmpty(insAmount) ? context.getString(R.string.no_insurance) : insAmount;
	}
	
	private void bindClickAction(View itemView, final InsItemKind kind, final int type, final int position){
		// A click handler is attached only for a non-null kind with a positive current item and
		// more than two amounts; every other case clears any handler left on a recycled view.
		if(kind == null || kind.getCurrentItem() == 0){
			itemView.setOnClickListener(null);
			return;
		}
		if(kind.getInsAmounts() == null || kind.getInsAmounts().length <= 2){
			itemView.setOnClickListener(null);
			return;
		}
		if(kind.getCurrentItem() > 0){
			itemView.setOnClickListener(new KindClickListener(this, type, position));
		}else{
			itemView.setOnClickListener(null);
		}
	}
	
	/**
	 * 根据选中状态设置图标的显示
	 * @param checkedKinds
	 * @param checkBox 底部icon图标
	 * @param kind
	 */
	private void updateCheckIcon(ImageView checkBox, Map<String, Boolean> checkedKinds, InsItemKind kind){
		// The icon shows only when a choice is made (current item not 0), more than two amounts
		// exist, and the map marks the kind true.
		if(kind.getCurrentItem() == 0){
			ViewUtils.viewVisible(checkBox, View.INVISIBLE);
			return;
		}
		if(kind.getInsAmounts() != null && kind.getInsAmounts().length > 2){
			if(checkedKinds.containsKey(kind.getInsItemKindId())){
				ViewUtils.viewVisible(checkBox, checkedKinds.get(kind.getInsItemKindId()) ? View.VISIBLE : View.INVISIBLE);
			}else{
				ViewUtils.viewVisible(checkBox, View.INVISIBLE);
			}
		}else {
			ViewUtils.viewVisible(checkBox, View.INVISIBLE);
		}
	}
	
	private void setHalfWidth(LinearLayout layout){
		// The cast requires the column to sit in a LinearLayout; for example, a 1080 px screen
		// gives each column 540 px.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		// 一行显示2项
		params.width = screenWidth / 2;
		layout.setLayoutParams(params);
	}
	
	private void updateTextColor(TextView tv, Map<String, Boolean> checkedKinds, String key){
		if(checkedKinds.containsKey(key)){
			setTextColorByState(tv, checkedKinds.get(key));
		}else {
			setTextColorByState(tv, false);
		}
	}

    /**
     * 根据选中或是未被选中的状态设置文字的颜色
     * @param textView
     * @param isChecked true表示被选中，反之则没被选中
     */
	private void setTextColorByState(TextView textView, boolean isChecked){
		// Blue marks a selected item and grey an unselected one.
		if(isChecked)
			textView.setTextColor(context.getResources().getColor(R.color.color_blue));
		else 
			textView.setTextColor(context.getResources().getColor(R.color.color_999999));
	}

    /**
     * 从旧车险项目中同步值到新项目中
     * @param from
     * @param to
     */
	private void copyKindState(InsItemKind from, InsItemKind to){
		// A null source leaves the target unchanged; otherwise only the current item and amount
		// are copied into the adapter's own element.
		if(from != null){
			to.setCurrentItem(from.getCurrentItem());
			to.setInsAmount(from.getInsAmount());
		}
	}
	
	private void bindAppendHint(InsKindViewHolder holder, int position){
		// Only two positions hold hints: mainKinds.size()+appendKinds.size()+2 under the append
		// kinds, and the last position under the non-deductible items.
		if (position == mainKinds.size() + appendKinds.size() + 2){// 附加险下方的提示
    		holder.contentView.setText(context.getString(R.string.custom_kind_append_hint));
    	}else{// 不计免赔下方的提示
    		holder.contentView.setText(context.getString(R.string.custom_kind_nonDeductible_hint));
    	}
	}
	
	/**
	 * Checks or unchecks every append kind whose parent id matches. Unchecking also resets that
	 * kind's choice and amount and drops it from checkedMainKinds. Only the append rows, starting
	 * at mainKinds.size()+2, are refreshed.
	 */
	void setAppendKindsChecked(String insItemKindId, boolean isChecked){
		boolean changed = false;
		for(InsItemKind kind : appendKinds){
			if(insItemKindId.equals(kind.getParentId())){
				checkedAppendKinds.put(kind.getInsItemKindId(), isChecked);
				changed = true;
				if(!isChecked){
					kind.setCurrentItem(0);
					kind.setInsAmount(null);
					checkedMainKinds.remove(kind.getInsItemKindId());
				}
			}
		}
		if(changed){
			notifyItemRangeChanged(mainKinds.size() + 2, appendKinds.size());
		}
	}
	
	void setNonDeductibleChecked(String insItemKindId, boolean isChecked, int type){
		boolean changed = false;
		for(int i = 0; i < nonDeductibleKinds.size(); i++){
			InsItemKind insItemKind = nonDeductibleKinds.get(i);
			// Checking puts true in both the checked and enabled maps; unchecking removes the id
			// from both.
			if(insItemKindId.equals(insItemKind.getInsItemKindId())){
				if(!isChecked){
					checkedNonDeductibleItems.remove(insItemKind.getInsItemKindId());
					enabledNonDeductibleItems.remove(insItemKind.getInsItemKindId());
				}else{
					enabledNonDeductibleItems.put(insItemKind.getInsItemKindId(), isChecked);
					checkedNonDeductibleItems.put(insItemKind.getInsItemKindId(), isChecked);
				}
				changed = true;
				break;
			}
		}
		
		// Type 1 is a main kind; unchecking one also clears every non-deductible item whose parent
		// id is that kind.
		if(type == 1 && !isChecked){
			for(InsItemKind kind : nonDeductibleKinds){
				if(insItemKindId.equals(kind.getParentId())){
					checkedNonDeductibleItems.remove(kind.getInsItemKindId());
					enabledNonDeductibleItems.remove(kind.getInsItemKindId());
					changed = true;
				}
			}
		}

		if(changed){
			// Example: with 3 main and 2 append kinds, the first non-deductible row is at position
			// 9.
			int from = mainKinds.size() + appendKinds.size() + 4;
			notifyItemRangeChanged(from, nonDeductibleRowCount());
		}
	}
	
	private void setCheckBoxState(Map<String, Boolean> checkedKinds, CheckBox checkBox, String key){
		// Sets only the checked state; enabling and the listener are handled by bindCheckBox.
		if(checkedKinds.containsKey(key)){
			checkBox.setChecked(checkedKinds.get(key));
		}else {
			checkBox.setChecked(false);
		}
	}
	
	private void bindCheckBox(Map<String, Boolean> checkedKinds, CheckBox checkBox, String key, int type, int position){
		// An absent key leaves the checkbox disabled and keeps whatever listener it already had. A
		// present key enables it by the map value and attaches a new listener for this type and
		// index.
		if(checkedKinds.containsKey(key)){
			checkBox.setEnabled(checkedKinds.get(key));
			checkBox.setOnCheckedChangeListener(new KindCheckedChangeListener(this, type, position));
		}else {
			checkBox.setEnabled(false);
		}
	}
	
	private void bindMainTitle(InsKindViewHolder holder, int position){
		// Title positions are 0 for main, mainKinds.size()+1 for append, and any other title
		// position for non-deductible.
		if(position == 0){
    		holder.contentView.setText(context.getString(R.string.custom_kind_main_ins));
    	}else if(position == mainKinds.size() + 1){
    		holder.contentView.setText(context.getString(R.string.custom_kind_append_ins));
    	}else{
    		holder.contentView.setText(context.getString(R.string.custom_kind_nonDeductible));
    	}
	}
	
	private void bindNonDeductibleRow(InsKindViewHolder holder, int position){
		// Each row shows two consecutive items: row 0 shows indices 0 and 1, and row 2 shows 4 and
		// 5.
		int index = (position - (mainKinds.size() + appendKinds.size() + 4)) * 2;
		// 第一列
		InsItemKind kind = nonDeductibleKinds.get(index);
		holder.leftNameView.setText(kind.getName());
		setCheckBoxState(checkedNonDeductibleItems, holder.leftCheckBox, kind.getInsItemKindId());
		bindCheckBox(enabledNonDeductibleItems, holder.leftCheckBox, kind.getInsItemKindId(), 3, index);
		updateTextColor(holder.leftNameView, enabledNonDeductibleItems, kind.getInsItemKindId());
		LinearLayout layout = (LinearLayout) holder.leftNameView.getParent();
		ViewUtils.viewVisible(layout,
				View.VISIBLE);
		setHalfWidth(layout);
		// 第二列
		index = ((index / 2) + 1) * 2 - 1;
		// The right index is always the left index plus one. With 5 items, row 2 asks for index 5,
		// which is out of range, so its right column is made invisible.
		layout = (LinearLayout) holder.rightNameView.getParent();
		if(index < nonDeductibleKinds.size()){
			kind = nonDeductibleKinds.get(index);
			holder.rightNameView.setText(kind.getName());
			setCheckBoxState(checkedNonDeductibleItems, holder.rightCheckBox, kind.getInsItemKindId());
			bindCheckBox(enabledNonDeductibleItems, holder.rightCheckBox, kind.getInsItemKindId(), 3, index);
			updateTextColor(holder.rightNameView, enabledNonDeductibleItems, kind.getInsItemKindId());
			ViewUtils.viewVisible(layout,
					View.VISIBLE);
			setHalfWidth(layout);
		}else{
			ViewUtils.viewVisible(layout,
					View.INVISIBLE);
		}
	}
	
	private void bindKindRow(InsKindViewHolder holder, int position){
		InsItemKind kind = null;
		// Positions 1 to mainKinds.size() are main kinds; later rows of this type are append
		// kinds, offset by the title, the main rows and the second title.
		if(position <= mainKinds.size()){
			int index = position - 1;
			kind = mainKinds.get(index);
			// Main kinds are always enabled and their names drawn in the selected colour; append
			// kinds take both from checkedAppendKinds.
			holder.kindCheckBox.setEnabled(true);
			holder.kindCheckBox.setOnCheckedChangeListener(new KindCheckedChangeListener(this, 1, index));
			setTextColorByState(holder.kindNameView, true);
			
			bindClickAction(holder.itemView, kind, 1, index);
		}else{//附加险
			int index = position - (mainKinds.size() + 2);
			kind = appendKinds.get(index);
			bindCheckBox(checkedAppendKinds, holder.kindCheckBox, kind.getInsItemKindId(), 2, index);
			updateTextColor(holder.kindNameView, checkedAppendKinds, kind.getInsItemKindId());
			
			bindClickAction(holder.itemView, kind, 2, index);
		}
		
		holder.kindNameView.setText(kind.getName());
		holder.contentView.setText(getDisplayName(kind.getInsAmount()));
		// In both sections the checked state, amount colour and check icon come from
		// checkedMainKinds.
		setCheckBoxState(checkedMainKinds, holder.kindCheckBox, kind.getInsItemKindId());
		updateTextColor(holder.contentView, checkedMainKinds, kind.getInsItemKindId());
		updateCheckIcon(holder.chooseIconView, checkedMainKinds, kind);
		
		RelativeLayout rl = (RelativeLayout) holder.kindNameView.getParent(); 
		// The row is stretched to the full screen width; the casts require a RelativeLayout parent
		// inside a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl.getLayoutParams();
		params.width = screenWidth;
		rl.setLayoutParams(params);
	}

	@Override
	public int getItemCount() {
		int count = 0;
		if(mainKinds != null){
			count += mainKinds.size();
		}
		if(appendKinds != null){
			count += appendKinds.size();
		}
		if(nonDeductibleKinds != null){
			count += nonDeductibleRowCount();
		}
		// The 5 extra rows are the three titles and two hints, added only when there is at least
		// one item, so with no items the list is empty. Example: 3 main, 2 append and 5
		// non-deductible items give 3+2+3+5=13 positions.
		if(count > 0){
			count += 5;
		}
		return count;
	}
	
	@Override
	public int getItemViewType(int position) {
		// item类型
		int mainKindsCount = mainKinds.size();
		int appendKindsCount = appendKinds.size();
		int type = 0;
		if(position == 0 || position == mainKindsCount + 1 || position == mainKindsCount + appendKindsCount + 3){
			return 0;// 三处主要险种的标题
		}
		// The main check is true for every position up to mainKinds.size(); the append check then
		// holds up to mainKinds.size()+appendKinds.size()+1.
		if(position - 1 < mainKindsCount || position - mainKindsCount - 2 < appendKindsCount){
			type = 1;
		}else{
			int nonDeductibleCount = nonDeductibleRowCount();
			// p is 1 for the first non-deductible row; p of 0 or less (the append hint) or beyond
			// the row count (the last hint) gives type 3.
			int p = position - (mainKindsCount + appendKindsCount + 3);
			if(p > 0 && p <= nonDeductibleCount){
				type = 2;
			}else {//附加险与不计免赔下面的保险说明
				type = 3;
			}
		}
		
		return type;
	}
	
	/**
	 * Maps a list index to its adapter position; for example, with 3 main and 2 append kinds,
	 * non-deductible index 3 sits at position 3+2+4+1=10.
	 */
	public void notifyItemChanged(InsItemKind kind, int type, int position){
		int index = 0;
		if(type == 1){// 主险项目
			InsItemKind oldKind = mainKinds.get(position);
			copyKindState(kind, oldKind);
			index = position + 1;
		}else if(type == 2){// 附加险项目
			InsItemKind oldKind = appendKinds.get(position);
			copyKindState(kind, oldKind);
			index = mainKinds.size() + 2 + position;
		}else{// 不计免赔项目
			InsItemKind oldKind = nonDeductibleKinds.get(position);
			copyKindState(kind, oldKind);
			index = mainKinds.size() + appendKinds.size() + 4 + position / 2;
		}
		
		// Calls RecyclerView's own notifyItemChanged(int) overload.
		notifyItemChanged(index);
	}

	@Override
	public void onBindViewHolder(InsKindViewHolder holder, int position) {
		// binding is true exactly while the bind helpers run, including every setChecked call they
		// make.
		binding = true;
		int type = getItemViewType(position);
		if(type == 1){
			bindKindRow(holder, position);
		} else if(type == 0){
			bindMainTitle(holder, position);
		} else if(type == 3){
			bindAppendHint(holder, position);
		} else {//不计免赔
			bindNonDeductibleRow(holder, position);
		}
		binding = false;
	}

	@Override
	public InsKindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = null;
    	// Types 0, 1 and 3 each have their own layout; any other type gets the non-deductible row
    	// layout.
    	if(viewType == 1){
    		convertView = LayoutInflater.from(context).inflate(R.layout.custom_kind_item, parent, false);// 主险与附加险项目
    	}else if(viewType == 0){//保险项目标题
    		convertView = LayoutInflater.from(context).inflate(R.layout.custom_kind_item_title, parent, false);
    	}else if(viewType == 3){
    		convertView = LayoutInflater.from(context).inflate(R.layout.custom_kind_item_desc, parent, false);// 附加险，不计免赔底部描述
    	}else{// 不计免赔
    		convertView = LayoutInflater.from(context).inflate(R.layout.custom_kind_item_nondedution, parent, false);
    	}
    	InsKindViewHolder viewHolder = new InsKindViewHolder(convertView, viewType);
    	
		return viewHolder;
	}

	public void setData(List<InsItemKind> mainKinds, List<InsItemKind> appendKinds, List<InsItemKind> nonDeductibleKinds) {
		this.mainKinds = mainKinds;
		this.appendKinds = appendKinds;
		this.nonDeductibleKinds = nonDeductibleKinds;
		// The check maps are not cleared here, so selections keyed by id carry over to the new
		// lists.
		notifyDataSetChanged();
	}
	
	public void setListener(OnInsItemKindListener listener){
		this.listener = listener;
	}
}
