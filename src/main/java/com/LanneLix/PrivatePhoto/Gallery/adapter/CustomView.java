/*
 * Shows a grid of media files in two row layouts, chosen by each TypeModel's type. Binding loads
 * the file with Glide, shows a check overlay when the model is marked by long-click, and wires tap
 * and long-press listeners that report the bound position to three callbacks. A tap also saves the
 * position of a tapped image in the "abc" preferences under "imgClick". Rows slide in only the
 * first time a further position is reached.
 */
package com.LanneLix.PrivatePhoto.Gallery.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickIntent;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickSeclect;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnLongClick;
import com.LanneLix.PrivatePhoto.Gallery.model.TypeModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class CustomView extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<TypeModel> typeModels;
    Context context;
    IOnLongClick iOnLongClick;
    IOnClickIntent iOnClickIntent;
    IOnClickSeclect iOnClickSeclect;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastPosition=-1;
    /**
     * Preferences and editor are fetched again on every bind, and click listeners use whatever
     * editor is current when they fire.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    public CustomView(List<TypeModel> typeModels,Context context,IOnLongClick iOnLongClick,IOnClickIntent iOnClickIntent,IOnClickSeclect iOnClickSeclect){
        this.typeModels=typeModels;
        this.context=context;
        this.iOnLongClick=iOnLongClick;
        this.iOnClickIntent=iOnClickIntent;
        this.iOnClickSeclect=iOnClickSeclect;
    }

    /**
     * A null model maps to type 0; a non-null model supplies its own type, which
     * onCreateViewHolder turns into a layout.
     */
    @Override
    public int getItemViewType(int position) {
      TypeModel model=typeModels.get(position);
      if(model!=null)
      {
          return model.getType();
      }
      return 0;
    }

    @Override
    public int getItemCount() {
        return typeModels.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Each known type inflates its own layout; any other type value returns null rather than a
        // holder.
        switch (type){
            case TypeModel.ONE_TYPE:
                View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animal,parent,false);
                return new ViewHolder0(v);
            case TypeModel.TWO_TYPE:
                View v2= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animal_2,parent,false);
                return new ViewHolder2(v2);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        sharedPreferences=context.getSharedPreferences("abc",Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        // The type is read again from the model, and the casts below rely on it matching the type
        // given by getItemViewType for the same position.
        final int type=typeModels.get(position).getType();
        switch (type){
            case TypeModel.ONE_TYPE:
                RequestBuilder<Drawable> requestBuilder0=Glide.with(context).load(typeModels.get(position).getUrl());
                ViewHolder0 viewHolder0= (ViewHolder0) holder;
                requestBuilder0.into(viewHolder0.imgImage);
                // Both branches are needed, because a reused holder may still show the overlay
                // from an earlier row.
                if(typeModels.get(position).isCheckLongClick()==true){
                    viewHolder0.layoutCheckt.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder0.layoutCheckt.setVisibility(View.GONE);
                }
                viewHolder0.imgImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press, so releasing it does not
                        // also fire the tap handler.
                        iOnLongClick.onlongClick(position);
                        return true;
                    }
                });
                viewHolder0.imgImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extension test includes the dot, in any letter case. Matching
                        // images report kind 1 and save this position; everything else reports
                        // kind 2.
                        String url = typeModels.get(position).getUrl().toLowerCase();
                        if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".gif") || url.endsWith(".tiff") || url.endsWith(".bmp")) {
                            iOnClickIntent.iOnClickIntent(position,1);
                            iOnClickSeclect.seleckFile(position);

                            // commit writes synchronously, so the saved position is stored before
                            // the tap handler returns; videos leave the value unchanged.
                            editor.putInt("imgClick",position);
                            editor.commit();
                        }
                        else {
                            iOnClickIntent.iOnClickIntent(position,2);
                            iOnClickSeclect.seleckFile(position);
                        }
                    }
                });
                break;
                // Mirrors the first type with the second layout; only the order of binding the
                // long-press and the overlay differs.
                case TypeModel.TWO_TYPE:
                    RequestBuilder<Drawable> requestBuilder1=Glide.with(context).load(typeModels.get(position).getUrl());
                    ViewHolder2 viewHolder2= (ViewHolder2) holder;
                    requestBuilder1.into(viewHolder2.imgImage);
                    viewHolder2.imgImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            iOnLongClick.onlongClick(position);
                            return true;
                        }
                    });
                    if(typeModels.get(position).isCheckLongClick()==true){
                        viewHolder2.layoutCheckt.setVisibility(View.VISIBLE);
                    }
                    else {
                        viewHolder2.layoutCheckt.setVisibility(View.GONE);

                    }
                    viewHolder2.imgImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = typeModels.get(position).getUrl().toLowerCase();
                            if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".gif") || url.endsWith(".tiff") || url.endsWith(".bmp")) {
                                iOnClickIntent.iOnClickIntent(position,1);
                                iOnClickSeclect.seleckFile(position);

                                editor.putInt("imgClick",position);
                                editor.commit();
                            }
                            else {
                                iOnClickIntent.iOnClickIntent(position,2);
                                iOnClickSeclect.seleckFile(position);
                            }
                        }
                    });
                    break;

        }
        // Scrolling back up does not replay the animation, because lastPosition only grows.
        if(position>lastPosition){
            Animation animation= AnimationUtils.loadAnimation(context, R.anim.animvideo);
            holder.itemView.startAnimation(animation);
            lastPosition=position;
        }
    }

    /**
     * Holder for the first row type; its view ids match the second holder's, but it is inflated
     * from item_animal.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder{
        public ImageView imgImage;
        public LinearLayout layoutCheckt;
        public ViewHolder0(View itemView) {
            super(itemView);
            imgImage=itemView.findViewById(R.id.imgImage);
            layoutCheckt=itemView.findViewById(R.id.layoutCheckt);
        }
    }
   /**
    * Holder for the second row type, inflated from item_animal_2.
    */
   class ViewHolder2 extends RecyclerView.ViewHolder{
       public ImageView imgImage;
       public LinearLayout layoutCheckt;
       public ViewHolder2(View itemView) {
           super(itemView);
           imgImage=itemView.findViewById(R.id.imgImage);
           layoutCheckt=itemView.findViewById(R.id.layoutCheckt);
       }
   }
}
