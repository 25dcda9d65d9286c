/*
 * Binds a list of Effect items to item_filter_view rows: thumbnail, name and a selection mark. The
 * adapter keeps no selection of its own; the mark follows each Effect's isCheckSelectEffect flag,
 * so moving it means changing those flags and rebinding the rows. Clicks report the Effect's photo
 * filter and the row's position through IOnClickSelectEffect.
 */
package com.LanneLix.PrivatePhoto.Gallery.test;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.children.Effect;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickSelectEffect;

import java.util.List;

/**
 * The effect strip: each effect's thumbnail and name, with a mark under the selected one. Tapping
 * an item passes its filter and position to the listener.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {
    private IOnClickSelectEffect iOnClickSelectEffect;
    private List<Effect> list;

    public FilterViewAdapter(IOnClickSelectEffect iOnClickSelectEffect, List<Effect> list) {
        this.iOnClickSelectEffect = iOnClickSelectEffect;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The effect and position are captured at bind time, so a click reports the values from
        // this row's last bind.
        final Effect effect = list.get(position);
        holder.imgFilterView.setImageResource(effect.getImage());
        holder.txtFilterName.setText(effect.getNameEffect());
        // GONE rather than INVISIBLE, so an unselected item's mark takes no layout space.
        holder.viewFilterSelected.setVisibility(effect.isCheckSelectEffect() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iOnClickSelectEffect.iOnClickSelectEffect(effect.getPhotoFilter(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's three views once per inflated row, so binding does no searching.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFilterView;
        TextView txtFilterName;
        View viewFilterSelected;

        ViewHolder(View itemView) {
            super(itemView);
            imgFilterView = itemView.findViewById(R.id.imgFilterView);
            txtFilterName = itemView.findViewById(R.id.txtFilterName);
            viewFilterSelected = itemView.findViewById(R.id.viewFilterSelected);
        }
    }
}
