package com.evlator.castingcallsnew.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlator.castingcallsnew.R;
import com.evlator.castingcallsnew.entities.ItemDetailsInfo;
import com.evlator.castingcallsnew.fragments.DetailFragment;
import com.evlator.castingcallsnew.utilities.Utility;

import java.util.ArrayList;

/**
 * Holds the caller's list itself, not a copy. Any change to that list outside remove() needs a
 * matching notify call.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private ArrayList<ItemDetailsInfo> values;
    String like = "0", likeid = "0";
    Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public MyAdapter(Context context,ArrayList<ItemDetailsInfo> myDataset) {
        values = myDataset;
        this.context=context;
    }

    /**
     * The item is removed from the caller's list too. position must be within range, or ArrayList
     * throws IndexOutOfBoundsException. notifyItemRemoved updates only that row.
     */
    public void remove(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        ImageButton btn_likes;
        public TextView txtFooter;
        public TextView txt_comment;
        public TextView txt_likes;
        int commentcount = 0, likecount = 0;
        LinearLayout lyt_support;
        LinearLayout lyt_remove;
        public View layout;
        ImageView imageView;
        private ImageView img_troll;
        TextView txt_Heading;
        TextView txt_more;
        ProgressBar pg_load;
        CardView cv;
        ImageButton btn_Karaoke;
        ImageButton btn_Video;
        ImageButton btn_Info;
        ImageButton btn_Share;
        TextView txt_Description;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            img_troll = (ImageView) v.findViewById(R.id.img_troll);
            btn_Karaoke = (ImageButton) v.findViewById(R.id.btn_Karaoke);
            btn_Video = (ImageButton) v.findViewById(R.id.btn_Video);
            btn_Info = (ImageButton) v.findViewById(R.id.btn_Info);
            btn_Share = (ImageButton) v.findViewById(R.id.btn_Share);
            txt_Heading = (TextView) v.findViewById(R.id.txt_Heading);
            txt_Description = (TextView) v.findViewById(R.id.txt_applied);
            txt_more = (TextView) v.findViewById(R.id.txt_more);
            pg_load = (ProgressBar) v.findViewById(R.id.pg_load);
            cv = (CardView) v.findViewById(R.id.cv);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imagegrid, parent, false);

        // Views are looked up once per holder, so binding does not repeat findViewById.
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String txtheading = values.get(position).getItemName();
        holder.txt_Heading.setText(txtheading);
        // An empty image string hides the image view, and a null one throws. A recycled holder may
        // come with the image view hidden, so it is shown again for an image. pg_load is hidden as
        // soon as the branch is done, whether or not a Glide request went out, and does not wait
        // for the image to finish loading.
        if (values.get(position).getItemImage().length() > 0) {
            holder.img_troll.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(values.get(position).getItemImage())
                    .into(holder.img_troll);
        } else {
            holder.img_troll.setVisibility(View.GONE);

        }
        holder.pg_load.setVisibility(View.GONE);
        // The holder's current position is read from values when the card is tapped, as a
        // remove() above it moves the row without binding it again.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", values.get(holder.getAdapterPosition()).getId());
                DetailFragment fragment = new DetailFragment();

                // context must be an Activity, or this cast throws ClassCastException. The detail
                // screen receives only the item id, under the key "id".
                Utility.commitFragment((Activity) context, fragment, bundle, "AddCallsImage");
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return values.size();
    }

}
