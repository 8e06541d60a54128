/*
 * Shows a list of RegionModel entries as single text rows and passes row taps to one registered
 * RecyclerClickListener. Each bind attaches a CityItemClickListener that holds the adapter and the
 * bound position. That listener reads the adapter's listener field at tap time, so setting or
 * replacing the listener later still takes effect.
 */
package com.galmevio.oneday.ui.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {
    private List<RegionModel> data;
    private Context context;
    /**
     * Package-private so CityItemClickListener can read it when a row is tapped; while it is null,
     * taps are ignored.
     */
    RecyclerClickListener recyclerClickListener;

    public CityAdapter(Context context) {
        this.context = context;
    }

    public List<RegionModel> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // Until setData runs, the list is null and the adapter reports no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        holder.titleView.setText(data.get(position).getRegionName());
        // A new listener on each bind captures this row's position, so a recycled view reports the
        // row it now shows.
        holder.itemView.setOnClickListener(new CityItemClickListener(this, position));
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_text_1, viewGroup, false);
        return new CityViewHolder(this, view);
    }

    public void setData(List<RegionModel> data) {
        // Keeps the caller's list itself, so later changes to that list only show after another
        // setData or notify call.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnRecyclerClickListener(RecyclerClickListener listener) {
        this.recyclerClickListener = listener;
    }
}
