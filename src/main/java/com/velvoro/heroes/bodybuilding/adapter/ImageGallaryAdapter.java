/*
 * Feeds a RecyclerView with one row per gallery entry, loading each row's picture from the entry's
 * file path through UIL. The Context given to the constructor also serves as the click listener
 * for every row. Each row's position is stored as its tag, so that listener can look up the tapped
 * entry in the same list. The selection check mark in the shared row layout is always hidden here.
 */
package com.velvoro.heroes.bodybuilding.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvoro.heroes.bodybuilding.R;
import com.velvoro.heroes.bodybuilding.model.ImageGallaryDataModel;
import com.velvoro.heroes.bodybuilding.utils.UIL;

import java.util.ArrayList;

public class ImageGallaryAdapter extends RecyclerView.Adapter<ImageGallaryAdapter.ViewHolder> {
    private final Context mContext;
    private final String TAG = ImageGallaryAdapter.class.getSimpleName();
    private final ArrayList<ImageGallaryDataModel> mDataList;
    private View.OnClickListener mListner;

    public ImageGallaryAdapter(Context context, ArrayList<ImageGallaryDataModel> dataList) {
        mContext = context;
        mDataList = dataList;
        // The cast throws ClassCastException at construction unless the context implements
        // View.OnClickListener.
        mListner = (View.OnClickListener) mContext;
    }

    @Override
    public ImageGallaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_image_gallary_row, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageGallaryAdapter.ViewHolder holder, int position) {
        UIL.setImageFromFile(mDataList.get(position).getImageFilePath(), holder.imgview_banner);
        // The tag holds the position at bind time, and the listener reads it back to index the
        // list.
        holder.lin_holder.setTag(position);
        holder.lin_holder.setOnClickListener(mListner);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgview_banner;
        private final LinearLayout lin_holder;
        private ImageView imCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            imCheck = (ImageView) itemView.findViewById(R.id.imgview_selected);
            imgview_banner = (ImageView) itemView.findViewById(R.id.image_gallary);
            lin_holder = (LinearLayout) itemView.findViewById(R.id.lin_image_gallary_row);
            imCheck.setVisibility(ImageView.GONE);
        }
    }
}
