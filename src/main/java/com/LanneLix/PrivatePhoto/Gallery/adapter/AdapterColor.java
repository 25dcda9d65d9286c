/*
 * Shows a list of color swatches as round buttons and reports a tapped color to a callback. The
 * adapter inflates one item_color row per entry, tints its button with that entry's color
 * resource, and hands the same resource id to IOnClickSetColor when it is clicked. The list is
 * untyped, and every entry is cast to Integer, so it must hold color resource ids only.
 */
package com.LanneLix.PrivatePhoto.Gallery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickSetColor;

import java.util.List;

public class AdapterColor extends RecyclerView.Adapter<AdapterColor.Viewholor> {
    private IOnClickSetColor iOnClickSetColor;
    /**
     * Raw list whose entries are read as Integer color resource ids in both tinting and clicks;
     * any other element type fails the cast when bound.
     */
    private List list;
    private Context context;
    public AdapterColor(IOnClickSetColor iOnClickSetColor,List list,Context context){
        this.iOnClickSetColor=iOnClickSetColor;
        this.list=list;
        this.context=context;
    }

    @NonNull
    @Override
    public Viewholor onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color,parent,false);
        return  new Viewholor(v);
    }
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull Viewholor holder, final int position) {

                // The test is strictly greater than Lollipop, so API 21 itself takes the AppCompat
                // support tint path and only later versions use the platform call.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    holder.btnRound.setBackgroundTintList(context.getResources().getColorStateList((Integer) list.get(position)));
                } else {
                    holder.btnRound.setSupportBackgroundTintList(context.getResources().getColorStateList((Integer) list.get(position)));
                }
            // The listener captures the position at bind time, so a tap reports the color that was
            // bound into this row.
            holder.btnRound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOnClickSetColor.setColorText((Integer) list.get(position));
                }
            });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }



    public class Viewholor extends  RecyclerView.ViewHolder{
        AppCompatButton btnRound;
        public Viewholor(View itemView) {
            super(itemView);
            // The layoutRound view must be an AppCompatButton for the support tint call to work.
            btnRound=itemView.findViewById(R.id.layoutRound);

        }
    }
}
