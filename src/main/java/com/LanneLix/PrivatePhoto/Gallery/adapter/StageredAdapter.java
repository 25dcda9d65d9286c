/*
 * Feeds a RecyclerView whose rows are cards of up to nine image slots, each filled by Glide from a
 * list of path strings. getItemCount makes one row per path, but onBindViewHolder shows a card
 * only on rows that start a group. With one to nine paths that is row 0 alone; with more it is
 * rows 0, 9, 18 and so on, and every other row is hidden with GONE. For the larger lists each card
 * reads its paths through image(), so a short last group leaves its extra slots empty. Each bind
 * also sets click listeners on three slots that show a toast.
 */
package com.LanneLix.PrivatePhoto.Gallery.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StageredAdapter extends RecyclerView.Adapter<StageredAdapter.ViewHodel> {
    /**
     * Used for every Glide load and every toast; it is set once by the constructor.
     */
    Context context;

    private static final String tag = "tesst";
    private int lastPosition = -1;
    /**
     * Holds the caller's list itself, since the constructor assigns it without copying. Changes
     * the caller makes to that list change getItemCount and what each row binds. The empty list
     * created here is replaced at once.
     */
    ArrayList<String> images = new ArrayList<>();

    public StageredAdapter(Context context, ArrayList<String> dataModelArrayList) {
        this.images = dataModelArrayList;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates item_image without attaching it, because RecyclerView attaches the row itself.
        // Every row uses this one layout, so hidden rows still build a full card view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image, viewGroup, false);
        return new ViewHodel(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHodel holder, int position) {
        // Every branch below ends by setting the card's visibility. This matters because holders
        // are reused: a holder last shown as a card must be hidden again when it is bound to a row
        // that does not start a group.
        int size = images.size();
        // For one to nine paths, all of them fit in one card. Positions run from 0 to size - 1, so
        // each test position % size == 0 holds only at position 0, as do the extra position < size
        // checks for sizes three and below. For example, with size 6, row 0 shows paths 0 to 5 and
        // rows 1 to 5 are GONE.
        if (size <= 9) {

            if (size == 9 && position % 9 == 0) {
                Glide.with(context).load(images.get(0)).into(holder.imgImage);
                Glide.with(context).load(images.get(1)).into(holder.imgImage2);
                Glide.with(context).load(images.get(2)).into(holder.imgImage3);
                Glide.with(context).load(images.get(3)).into(holder.imgImage4);
                Glide.with(context).load(images.get(4)).into(holder.imgImage5);
                Glide.with(context).load(images.get(5)).into(holder.imgImage6);
                Glide.with(context).load(images.get(6)).into(holder.imgImage7);
                Glide.with(context).load(images.get(7)).into(holder.imgImage8);
                Glide.with(context).load(images.get(8)).into(holder.imgImage9);
                holder.cardView.setVisibility(View.VISIBLE);
            } else if (size == 8 && position % 8 == 0) {
                Glide.with(context).load(images.get(0)).into(holder.imgImage);
                Glide.with(context).load(images.get(1)).into(holder.imgImage2);
                Glide.with(context).load(images.get(2)).into(holder.imgImage3);
                Glide.with(context).load(images.get(3)).into(holder.imgImage4);
                Glide.with(context).load(images.get(4)).into(holder.imgImage5);
                Glide.with(context).load(images.get(5)).into(holder.imgImage6);
                Glide.with(context).load(images.get(6)).into(holder.imgImage7);
                Glide.with(context).load(images.get(7)).into(holder.imgImage8);
                holder.cardView.setVisibility(View.VISIBLE);
            } else if (size == 7 && position % 7 == 0) {
                Glide.with(context).load(images.get(0)).into(holder.imgImage);
                Glide.with(context).load(images.get(1)).into(holder.imgImage2);
                Glide.with(context).load(images.get(2)).into(holder.imgImage3);
                Glide.with(context).load(images.get(3)).into(holder.imgImage4);
                Glide.with(context).load(images.get(4)).into(holder.imgImage5);
                Glide.with(context).load(images.get(5)).into(holder.imgImage6);
                Glide.with(context).load(images.get(6)).into(holder.imgImage7);
                holder.cardView.setVisibility(View.VISIBLE);
            } else if (size == 6 && position % 6 == 0) {
                Glide.with(context).load(images.get(0)).into(holder.imgImage);
                Glide.with(context).load(images.get(1)).into(holder.imgImage2);
                Glide.with(context).load(images.get(2)).into(holder.imgImage3);
                Glide.with(context).load(images.get(3)).into(holder.imgImage4);
                Glide.with(context).load(images.get(4)).into(holder.imgImage5);
                Glide.with(context).load(images.get(5)).into(holder.imgImage6);
                holder.cardView.setVisibility(View.VISIBLE);
            } else if (size == 5 && position % 5 == 0) {
                Glide.with(context).load(images.get(0)).into(holder.imgImage);
                Glide.with(context).load(images.get(1)).into(holder.imgImage2);
                Glide.with(context).load(images.get(2)).into(holder.imgImage3);
                Glide.with(context).load(images.get(3)).into(holder.imgImage4);
                Glide.with(context).load(images.get(4)).into(holder.imgImage5);
                holder.cardView.setVisibility(View.VISIBLE);
            } else if (size == 4 && position % 4 == 0) {
                Glide.with(context).load(images.get(0)).into(holder.imgImage);
                Glide.with(context).load(images.get(1)).into(holder.imgImage2);
                Glide.with(context).load(images.get(2)).into(holder.imgImage3);
                Glide.with(context).load(images.get(3)).into(holder.imgImage4);
                holder.cardView.setVisibility(View.VISIBLE);
            } else if (size == 3 && position % 3 == 0 && position < 3) {
                Glide.with(context).load(images.get(0)).into(holder.imgImage);
                Glide.with(context).load(images.get(1)).into(holder.imgImage2);
                Glide.with(context).load(images.get(2)).into(holder.imgImage3);
                holder.cardView.setVisibility(View.VISIBLE);
            } else if (size == 2 && position % 2 == 0 && position < 2) {
                Glide.with(context).load(images.get(0)).into(holder.imgImage);
                Glide.with(context).load(images.get(1)).into(holder.imgImage2);
                holder.cardView.setVisibility(View.VISIBLE);
            } else if (size == 1 && position % 1 == 0 && position < 1) {
                Glide.with(context).load(images.get(0)).into(holder.imgImage);
                holder.cardView.setVisibility(View.VISIBLE);
            } else {
                // Reached for every row other than 0 when the list holds one to nine paths.
                holder.cardView.setVisibility(View.GONE);
            }
        } else {
            // Example with size 20: num = 2, groupedNum = 18, leftNum = 2. Rows 0 and 9 show full
            // groups, and row 18 shows the last two images.
            int num = size / 9;
            int groupedNum = num * 9;
            int leftNum = size - groupedNum;

            if (num % 1 == 0) {
                // Rows 0, 9, 18 and so on show a card, each with the group that starts at its own
                // position. The slots past the end of the list are cleared.
                if (position % 9 == 0) {
                    // Here position is a multiple of 9, so i * 9 equals position and the card
                    // shows paths position to position + 8. With size 20 and position 9, i is 1
                    // and the slots load paths 9 to 17.
                    int i = position / 9;
                    Glide.with(context).load(image((i * 9) + 0)).into(holder.imgImage);
                    Glide.with(context).load(image((i * 9) + 1)).into(holder.imgImage2);
                    Glide.with(context).load(image((i * 9) + 2)).into(holder.imgImage3);
                    Glide.with(context).load(image((i * 9) + 3)).into(holder.imgImage4);
                    Glide.with(context).load(image((i * 9) + 4)).into(holder.imgImage5);
                    Glide.with(context).load(image((i * 9) + 5)).into(holder.imgImage6);
                    Glide.with(context).load(image((i * 9) + 6)).into(holder.imgImage7);
                    Glide.with(context).load(image((i * 9) + 7)).into(holder.imgImage8);
                    Glide.with(context).load(image((i * 9) + 8)).into(holder.imgImage9);
                    holder.cardView.setVisibility(View.VISIBLE);
                } else {
                    // Rows 1 to 8, 10 to 17 and so on are hidden; their paths appear in the card
                    // of the row that starts their group.
                    holder.cardView.setVisibility(View.GONE);
                }
            }
        }


        // The listener captures the position of this bind. On every visible card that position is
        // the index of the path in the first slot, so the toast shows that path. A hidden row's
        // card is GONE and cannot be tapped.
        holder.imgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, images.get(position), Toast.LENGTH_SHORT).show();
            }
        });
        // The second and eighth slots show fixed text, not a path; the other slots get no listener
        // from this method.
        holder.imgImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "2", Toast.LENGTH_SHORT).show();
            }
        });
        holder.imgImage8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "8", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The path at index, or null past the end of the list, so that slot shows nothing.
     */
    private String image(int index) {
        return index < images.size() ? images.get(index) : null;
    }

    /**
     * Counts one row per path, not per card, so a list of 20 paths gives 20 rows of which 3 are
     * visible.
     */
    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Looks up the nine slots and the card once per inflated row so each bind can reuse them; in
     * the layout the card's id is carview.
     */
    public class ViewHodel extends RecyclerView.ViewHolder {
        public ImageView imgImage, imgImage2, imgImage3, imgImage4, imgImage5, imgImage6, imgImage7, imgImage8, imgImage9;
        public CardView cardView;

        public ViewHodel(@NonNull View itemView) {
            super(itemView);
            imgImage = itemView.findViewById(R.id.imgImage);
            imgImage2 = itemView.findViewById(R.id.imgImage2);
            imgImage3 = itemView.findViewById(R.id.imgImage3);
            imgImage4 = itemView.findViewById(R.id.imgImage4);
            imgImage5 = itemView.findViewById(R.id.imgImage5);
            imgImage6 = itemView.findViewById(R.id.imgImage6);
            imgImage7 = itemView.findViewById(R.id.imgImage7);
            imgImage8 = itemView.findViewById(R.id.imgImage8);
            imgImage9 = itemView.findViewById(R.id.imgImage9);
            cardView = itemView.findViewById(R.id.carview);
        }
    }

}
