/*
 * Binds a list of font asset paths to rows of the item_font layout. Each row's TextView shows the
 * path without its last extension and is drawn in the typeface loaded from that same asset path. A
 * tap hands the full path, extension included, to IOnClickSetFont, so the listener gets a value it
 * can load from assets again.
 */
package com.LanneLix.PrivatePhoto.Gallery.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickSetFont;

import java.util.List;

/**
 * Shows each asset font's name, drawn in that font. Tapping a row passes the name to the
 * listener.
 */
public class AdapterFont extends RecyclerView.Adapter<AdapterFont.Viewholor> {
    private List<String> list;
    private Context context;
    private IOnClickSetFont iOnClickSetFont;

    public AdapterFont(List<String> list, Context context, IOnClickSetFont iOnClickSetFont) {
        this.list = list;
        this.context = context;
        this.iOnClickSetFont = iOnClickSetFont;
    }

    @NonNull
    @Override
    public Viewholor onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new Viewholor(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholor holder, final int position) {
        // The regex drops the final dot and what follows it: "Roboto.ttf" becomes "Roboto" and
        // "a.b.ttf" becomes "a.b". A name with no dot, or one ending in a dot, stays as it is.
        holder.txtFont.setText(list.get(position).replaceFirst("\\.[^.]+$", ""));
        holder.txtFont.setTypeface(Typeface.createFromAsset(context.getAssets(), list.get(position)));
        holder.txtFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iOnClickSetFont.clickSetFont(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Viewholor extends RecyclerView.ViewHolder {
        TextView txtFont;

        public Viewholor(View itemView) {
            super(itemView);
            txtFont = itemView.findViewById(R.id.txtFont);
        }
    }
}
