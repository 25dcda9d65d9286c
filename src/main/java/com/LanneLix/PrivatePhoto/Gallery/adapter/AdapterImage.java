/*
 * Lists media folders as rows with a thumbnail, a folder name, a file count and a video badge.
 * Each Folder supplies a name and a list of file paths, and its first path is the only one read.
 * That path sets the thumbnail, decides between image and video counting, and gives the parent
 * directory whose files are counted from disk at bind time. A tap passes the first path of the
 * tapped folder to IOnClick, and rows slide in only the first time a position further down is
 * reached.
 */
package com.LanneLix.PrivatePhoto.Gallery.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.children.Folder;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClick;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class AdapterImage extends RecyclerView.Adapter<AdapterImage.ViewHolder> {
    private List<Folder> list;
    private Context context;
    private IOnClick ionClick;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition=-1;

    public AdapterImage(List<Folder> list, Context context, IOnClick ionClick) {
        this.list = list;
        this.context = context;
        this.ionClick = ionClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main,parent,false);
        return  new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        int tag=0;
        // Each folder's path list must hold at least one entry, since get(0) below throws on an
        // empty list.
        List<String> list1 = list.get(position).getListImageFolder();

        // The first file alone decides whether this row counts images or videos. An image hides
        // the video badge and a video shows it, since holders are reused across rows.
        String first = list1.get(0).toLowerCase();
        if (first.endsWith("jpg") || first.endsWith("png") || first.endsWith("jpeg") || first.endsWith("gif") || first.endsWith("tiff") || first.endsWith("bmp")) {
            tag = 1;
            holder.img_item_main_video.setVisibility(View.GONE);
        } else {
            holder.img_item_main_video.setVisibility(View.VISIBLE);
        }
        // Glide loads the first file as the row thumbnail, asynchronously into the reused
        // ImageView.
        Glide.with(this.context).load(this.list.get(position).getListImageFolder().get(0)).into(holder.img);
        Log.e("ACD",""+this.list.get(position).getListImageFolder().get(0));
        // Rebuilds the parent directory by joining every segment except the last;
        // "/storage/emulated/0/DCIM/a.jpg" splits into "", "storage", "emulated", "0", "DCIM",
        // "a.jpg", the leading "" keeps the root slash, and the result is
        // "/storage/emulated/0/DCIM". A path with no slash leaves file empty.
        String[] parts=this.list.get(position).getListImageFolder().get(0).split("/");
        String file="";
        for(int i=0;i<parts.length-1;i++)
        {
            if(i==0)
            {
                file=parts[0];
            }
            else
            {
                file+="/"+parts[i];
            }
        }
        // The directory is listed on every bind, on the calling thread, so counts follow the disk
        // as it is at bind time.
        File folder = new File(file);
        File[] listOfFiles = folder.listFiles();
        int countImage=0;
        int countVideo=0;
        // Files are matched by suffix without the dot, in any letter case. A folder that is gone
        // or cannot be read lists nothing and counts 0.
        for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
            String name = listOfFiles[i].toString().toLowerCase();
            if (name.endsWith("jpg") || name.endsWith("png") || name.endsWith("jpeg") || name.endsWith("gif") || name.endsWith("tiff") || name.endsWith("bmp")) {
                countImage++;
            }
            else if (name.endsWith("mp4") || name.endsWith("3gp") || name.endsWith("avi") || name.endsWith("mov") || name.endsWith("wmv")) {
                countVideo++;
            }
        }
        // A folder holding both kinds shows only one count, the kind chosen by its first file.
        if (tag == 1) {
            holder.txt_number_file.setText("(" + countImage + ")");
        } else
            holder.txt_number_file.setText("(" + countVideo + ")");

        holder.txt_name_folder.setText(list.get(position).getNameFolder());
        // Scrolling back to an earlier position does not replay the animation, because
        // lastPosition only grows.
        if(position>lastPosition){
            Animation animation= AnimationUtils.loadAnimation(context,R.anim.animvideo);
            holder.itemView.startAnimation(animation);
            lastPosition=position;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView txt_name_folder;
        private TextView txt_number_file;
        private ImageView img_item_main_video;
        public ViewHolder(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            txt_name_folder=itemView.findViewById(R.id.txt_name_folder);
            txt_number_file=itemView.findViewById(R.id.txt_number_img);
            img_item_main_video=itemView.findViewById(R.id.img_item_main_video);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when clicked, not captured at bind time, so the
                    // callback gets the first path of whichever folder the holder shows then.
                    ionClick.onclick(list.get(getPosition()).getListImageFolder().get(0));
                }
            });
        }
    }
}
