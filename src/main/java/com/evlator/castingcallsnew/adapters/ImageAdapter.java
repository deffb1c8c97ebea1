/*
 * RecyclerView adapter that inflates the imagegrid layout for each row and fills only its heading
 * and description from a list of ItemDetailsInfo. The constructor keeps the caller's list itself,
 * so the caller's later edits to it show once the adapter is notified. Each holder looks up its
 * image view and buttons, but binding sets only the two texts. getimg_troll exposes the image view
 * of whichever holder was created most recently.
 */
package com.evlator.castingcallsnew.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlator.castingcallsnew.R;
import com.evlator.castingcallsnew.entities.ItemDetailsInfo;
import com.evlator.castingcallsnew.fragments.HomeFragment;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    public static ArrayList<ItemDetailsInfo> Temp=new ArrayList<>();
    ArrayList<ItemDetailsInfo> itemArrayList = new ArrayList<>();
    ArrayList<ItemDetailsInfo> Temp2=new ArrayList<>();
    private Context context;
    /**
     * Overwritten on every onCreateViewHolder call, so it refers only to the latest holder and not
     * to any particular row.
     */
    ViewHolder viewHolder;

    FragmentActivity act;
    HomeFragment fr;

    final int progress_bar_type=0;
    public ProgressDialog pDialog;

    public ImageAdapter(final Context context, ArrayList<ItemDetailsInfo> itemArrayList) {
        this.context = context;
        this.itemArrayList = itemArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        try {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.imagegrid, viewGroup, false);
            viewHolder = new ViewHolder(view,viewType);
            return viewHolder;
        } catch (Exception ex) {
            // Any failure while inflating or building the holder is swallowed, and null goes back
            // to the RecyclerView.
            return null;
        }
    }

    /**
     * Gives the image view of the last created holder. Before any holder exists, viewHolder is
     * null and this call throws.
     */
    public ImageView getimg_troll()
    {
            return viewHolder.img_troll;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // trim runs before the concatenation, so a null ItemImageAlt or ItemName throws here. The
        // description shows ItemImageAlt, which AddCallsImage fills with the image download URL.
        holder.txt_Description.setText(""+this.itemArrayList.get(position).getItemImageAlt().trim());
        holder.txt_Heading.setText(""+this.itemArrayList.get(position).getItemName().trim());
    }

    @Override
    public int getItemCount() {
        return this.itemArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_troll;
        TextView txt_Description;
        TextView txt_Heading;
        ImageButton btn_Karaoke;
        ImageButton btn_Video;
        ImageButton btn_Info;
        ImageButton btn_Share;
        TextView txt_more;

        /**
         * viewType is passed in from onCreateViewHolder and is not stored.
         */
        public ViewHolder(View view,int viewType) {
            super(view);


            img_troll = (ImageView) view.findViewById(R.id.img_troll);
            btn_Karaoke = (ImageButton) view.findViewById(R.id.btn_Karaoke);
            btn_Video = (ImageButton) view.findViewById(R.id.btn_Video);
            btn_Info = (ImageButton) view.findViewById(R.id.btn_Info);
            btn_Share = (ImageButton) view.findViewById(R.id.btn_Share);
            txt_Heading = (TextView) view.findViewById(R.id.txt_Heading);
            // The description text view uses the txt_applied id in the layout.
            txt_Description = (TextView) view.findViewById(R.id.txt_applied);
            txt_more =(TextView) view. findViewById(R.id.txt_more);
        }
    }
}
