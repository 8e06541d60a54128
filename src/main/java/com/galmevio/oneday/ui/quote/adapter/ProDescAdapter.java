/*
 * Lists a product's insurance kinds, each with its name and amount. Rows for four specific kind
 * ids also show a replace button. Its ProDescClickListener forwards the tap to the registered
 * OnProItemClickListener and records the tapped position, which callers read back through
 * getClickedPosition.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class ProDescAdapter extends BaseAdapter {

    private Context context;
    private List<InsItemKind> kinds;
    OnProItemClickListener proItemClickListener;
    /**
     * Starts at minus one until a replace button is tapped, and is written by ProDescClickListener
     * rather than by this class.
     */
    int clickedPosition = -1;

    public ProDescAdapter(Context context, List<InsItemKind> kinds) {
        this.context = context;
        this.kinds = kinds;
    }

    @Override
    public int getCount() {
        return kinds == null ? 0 : kinds.size();
    }

    @Override
    public Object getItem(int i) {
        return kinds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ProDescViewHolder holder;
        if (convertView == null) {
            holder = new ProDescViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pro_desc_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.pro_desc_kind_name_tv);
            holder.descView = (TextView) convertView.findViewById(R.id.pro_desc_kind_desc_tv);
            holder.replaceView = (TextView) convertView.findViewById(R.id.pro_desc_kind_replace_tv);
            convertView.setTag(holder);
        } else {
            holder = (ProDescViewHolder) convertView.getTag();
        }
        InsItemKind kind = (InsItemKind) getItem(i);
        holder.nameView.setText(kind.getName());
        // Kind 0101004 gets the every_person string appended to its amount. The three ids below
        // show the bare amount. Both groups get a replace button.
        if ("0101004".equals(kind.getInsItemKindId())) {
            holder.descView.setText(StringUtils.concat(kind.getInsAmount(), context.getString(R.string.every_person)));
            bindReplaceButton(viewGroup, holder, i);
        } else if ("0101003".equals(kind.getInsItemKindId())
                || "0101002".equals(kind.getInsItemKindId())
                || "0101006".equals(kind.getInsItemKindId())) {
            holder.descView.setText(kind.getInsAmount());
            bindReplaceButton(viewGroup, holder, i);
        } else {
            holder.descView.setText(kind.getInsAmount());
            // The button has to be hidden explicitly here, because a recycled row may have shown
            // it for a replaceable kind.
            ViewUtils.viewVisible(holder.replaceView, View.GONE);
        }
        return convertView;
    }

    private void bindReplaceButton(ViewGroup parent, ProDescViewHolder holder, int position) {
        ViewUtils.viewVisible(holder.replaceView, View.VISIBLE);
        // A new listener is attached on every bind, so the captured position always matches the
        // row's current item.
        holder.replaceView.setOnClickListener(new ProDescClickListener(this, parent, position));
    }

    public void setData(List<InsItemKind> kinds) {
        // Unlike the other list adapters here, null or empty input is accepted; a null list then
        // makes getCount return zero.
        this.kinds = kinds;
        notifyDataSetChanged();
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    public void setOnProItemClickListener(OnProItemClickListener listener) {
        this.proItemClickListener = listener;
    }
}
