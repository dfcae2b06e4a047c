/*
 * Lays out picked photos as square cells built in code, each with a delete mark. When fewer than
 * selectMax photos are picked, one extra cell showing "+" follows them. Positions below
 * list.size() are photos, and the position equal to it is the add cell. A delete removes the photo
 * from the shared list and redraws, so the add cell can come back. Taps on a photo go to the
 * optional item listener, and taps on the add cell go to the required add listener.
 */
package com.evvofen.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvofen.driver.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked photos with a delete mark on each and, while fewer than selectMax are picked, an
 * "add" cell at the end that calls the add listener. The list set with setList is the caller's own
 * list: a delete removes the photo from it.
 */
public class GridViewAddImageAdapter extends RecyclerView.Adapter<GridViewAddImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context context;
    private final OnAddPicClickListener onAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The default of 9 holds until setSelectMax changes it.
     */
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridViewAddImageAdapter(Context context, OnAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.onAddPicClickListener = onAddPicClickListener;
    }

    /**
     * Nothing is redrawn here; the grid shows the new list at its next refresh.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // With 3 photos and a maximum of 9 there are 4 cells, the last being the add cell. With 9
        // photos there are 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored because every cell holds the same views; binding switches which
        // ones show.
        return new ViewHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Clearing the image keeps a recycled photo cell from showing its old picture behind
            // the "+".
            holder.image.setImageDrawable(null);
            holder.add.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            // The add listener is called without a null check, so it must be given.
            holder.itemView.setOnClickListener(v -> onAddPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = list.get(position);
        // Uses the compressed file when compression took place and left a path, and the original
        // path otherwise.
        String path = media.isCompressed() && media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        Glide.with(context).load(path).centerCrop().into(holder.image);
        holder.add.setVisibility(View.GONE);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            // The position is read at click time because earlier deletes shift it. The check skips
            // a holder that is gone or an index past the list.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                // The whole grid is redrawn because the cell count and the add cell can both
                // change.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is passed as it stands and can be NO_POSITION (-1) if the holder
                // has already left the grid.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final ImageView delete;

        ViewHolder(Context context) {
            super(new SquareFrame(context));
            // Four density-independent pixels, so the delete mark below is 20 by 20.
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            FrameLayout frame = (FrameLayout) itemView;
            frame.setPadding(pad, pad, pad, pad);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundResource(R.drawable.upload_photo_bg);
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            add = new TextView(context);
            add.setText("+");
            add.setTextSize(32);
            add.setTextColor(Color.parseColor("#C8D3E6"));
            add.setGravity(Gravity.CENTER);
            frame.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            delete = new ImageView(context);
            delete.setImageResource(R.mipmap.icon_img_delete);
            int size = pad * 5;
            frame.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
    }

    /** A cell as tall as it is wide. */
    static class SquareFrame extends FrameLayout {
        SquareFrame(Context context) {
            super(context);
            // The cell takes the full column width, and onMeasure then makes the height match it.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes every cell as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
