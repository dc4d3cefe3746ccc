/*
 * Feeds a RecyclerView with one row per ImagesDataHolder, showing its drawable and a check mark on
 * entries whose isSelected flag is set. It reuses the gallery row layout. The MainActivity it is
 * given acts as both the Context and the row click listener. Each row is tagged with its position
 * so that listener can find the tapped entry.
 */
package com.velvoro.heroes.bodybuilding.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvoro.heroes.bodybuilding.MainActivity;
import com.velvoro.heroes.bodybuilding.R;
import com.velvoro.heroes.bodybuilding.model.ImagesDataHolder;

import java.util.ArrayList;

public class ImageSantasAdapter extends RecyclerView.Adapter<ImageSantasAdapter.ViewHolder> {
    private final Context mContext;
    private final String TAG = ImageSantasAdapter.class.getSimpleName();
    private final ArrayList<ImagesDataHolder> mDataList;
    private View.OnClickListener mListner;

    public ImageSantasAdapter(MainActivity context, ArrayList<ImagesDataHolder> dataList) {
        mContext = context;
        mDataList = dataList;
        // The activity must implement View.OnClickListener, or this cast throws when the adapter
        // is built.
        mListner = (View.OnClickListener) context;
    }

    @Override
    public ImageSantasAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_image_gallary_row, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageSantasAdapter.ViewHolder holder, int position) {
        holder.imgview_banner.setImageDrawable(mDataList.get(position).getImageDrawable());
        Log.d(TAG, "" + mDataList.get(position).getImageDrawable());
        // The position tag lets the single shared listener tell which row was tapped.
        holder.lin_holder.setTag(position);
        holder.lin_holder.setOnClickListener(mListner);
        // Both branches set the visibility because holders are recycled. Without the else branch,
        // a row that once showed the check mark would keep it after being rebound to an unselected
        // entry.
        if(mDataList.get(position).isSelected)
            holder.imgview_selected.setVisibility(View.VISIBLE);
        else
            holder.imgview_selected.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgview_banner;
        private final ImageView imgview_selected;
        private final LinearLayout lin_holder;

        public ViewHolder(View itemView) {
            super(itemView);
            imgview_banner = (ImageView) itemView.findViewById(R.id.image_gallary);
            imgview_selected = (ImageView) itemView.findViewById(R.id.imgview_selected);
            lin_holder = (LinearLayout) itemView.findViewById(R.id.lin_image_gallary_row);
            imgview_selected.setVisibility(View.GONE);
        }
    }
}
