/*
 * Shows listing photos in cells built in code, with a spinner over uploading photos and an error
 * icon over failed ones. The list passed in is held by reference and edited in place by drags and
 * swipes, so the caller sees the new order and removals. The last entry is always treated as the
 * add cell whatever it holds, and every bounds check keeps it at the end. Taps reach any cell,
 * long presses only photos, and a dismiss listener hears of each removal.
 */
package com.obtalor.oneroof.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.bean.ReleaseImagesBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.listener.OnDismissListener;
import com.obtalor.baseutils.listener.OnItemClickListener;
import com.obtalor.baseutils.listener.OnItemLongClickListener;
import com.obtalor.baseutils.recyclerview.ItemTouchHelperAdapter;
import com.obtalor.baseutils.utils.ScreenUtil;

import java.util.Collections;
import java.util.List;

/**
 * Photos of a listing in upload order; the last item is the "add photo" cell, which can be neither
 * moved nor swiped away. Status "0" is uploading, "1" failed, "2" uploaded.
 */
public class ReleaseImagesAdapter extends RecyclerView.Adapter<ReleaseImagesAdapter.ImageHolder> implements ItemTouchHelperAdapter {

    private final Context context;
    /**
     * The caller must keep the add cell as the last element, since position alone marks it.
     */
    private final List<ReleaseImagesBean> images;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnDismissListener onDismissListener;

    public ReleaseImagesAdapter(Context context, List<ReleaseImagesBean> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        // Height is a third of the screen width, e.g. 1080 px wide gives 360 px tall cells; width
        // follows the parent.
        int size = ScreenUtil.getScreenWidth() / 3;
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The spinner and the error icon are stacked centred over the image and toggled per bind.
        ProgressBar progress = new ProgressBar(context);
        cell.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView failed = new ImageView(context);
        failed.setImageResource(android.R.drawable.stat_notify_error);
        cell.addView(failed, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new ImageHolder(cell, image, progress, failed);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ReleaseImagesBean bean = images.get(position);
        // With a single entry, that entry is the add cell.
        boolean isAddCell = position == images.size() - 1;
        if (isAddCell) {
            // Holders are recycled, so scale type, background and image are reset for each kind of
            // cell.
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.image.setBackgroundColor(Color.LTGRAY);
            holder.image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setBackgroundColor(Color.TRANSPARENT);
            // The file url wins; the http url is used only when the file url is null.
            GlideLoadUtils.getInstance().load(context, bean.getFileUrl() != null ? bean.getFileUrl() : bean.getHttpUrl(), holder.image);
        }
        // Status "2", or any other value, shows neither overlay.
        holder.progress.setVisibility(!isAddCell && "0".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        holder.failed.setVisibility(!isAddCell && "1".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than bind time, so taps stay right after moves; NO_POSITION
            // means the item is being removed.
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(pos, v);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false for the add cell leaves the long press unconsumed.
            if (onItemLongClickListener != null && holder.getAdapterPosition() < images.size() - 1) {
                onItemLongClickListener.onItemLongClick(holder);
                return true;
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        int last = images.size() - 1;
        // Rejects moves from or onto the add cell, e.g. four photos plus the add cell (size 5)
        // gives last 4, so only 0 to 3 can swap.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= last || toPosition >= last) {
            return false;
        }
        Collections.swap(images, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position, int direction) {
        if (position < 0 || position >= images.size() - 1) {
            // A swipe on the add cell is undone by a full rebind, which redraws the swiped view.
            notifyDataSetChanged();
            return;
        }
        images.remove(position);
        notifyItemRemoved(position);
        if (onDismissListener != null) {
            // Called after removal, so the listener sees the shorter list.
            onDismissListener.onDismiss();
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ProgressBar progress;
        final ImageView failed;

        ImageHolder(View itemView, ImageView image, ProgressBar progress, ImageView failed) {
            super(itemView);
            this.image = image;
            this.progress = progress;
            this.failed = failed;
        }
    }
}
