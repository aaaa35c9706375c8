package com.obtalor.baseutils.photo;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.photo.model.PhotoModel;

import java.util.List;

/**
 * 用于照片选择器的适配器
 */
public class PhotoSelectorAdapter extends BaseQuickAdapter {

    /**展示checkbox*/
    private boolean showCheckBox = false;
    /**选中最大参数*/
    private int maxNum = 0;

    /**
     * Reused for every bind and reset with setLength(0) before each URI is built, so binding must
     * stay on one thread.
     */
    private StringBuilder uriBuilder = new StringBuilder();

    /**
     * Defaults to no checkbox and no selection limit.
     */
    public PhotoSelectorAdapter(List data) {
        this(data, false);
    }



    public PhotoSelectorAdapter(List<PhotoModel> data, boolean showCheckBox) {
        this(data, showCheckBox,0);
    }

    public PhotoSelectorAdapter(List<PhotoModel> data, boolean showCheckBox,int maxNum) {
        super(R.layout.item_photo_selector, data);
        this.maxNum = maxNum;
        this.showCheckBox = showCheckBox;
    }

    /**
     * Unchecking always succeeds; checking succeeds when maxNum is 0 or fewer than maxNum items
     * are checked. E.g. with maxNum 3 and three checked, a tap on an unchecked photo changes
     * nothing, though the list still redraws.
     */
    private class btnChangeListener implements View.OnClickListener{

        private PhotoModel photoModel;

        public btnChangeListener(PhotoModel photoModel) {
            this.photoModel = photoModel;
        }

        @Override
        public void onClick(View v) {
            PhotoModel temp = photoModel;
            if (temp.isChecked()) {
                temp.setChecked(false);
            } else {
                if (maxNum == 0) {
                    temp.setChecked(true);
                } else {
                    if (getCheckedCount() < maxNum) {
                        temp.setChecked(true);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Counts checked flags over every item, including the camera placeholder at index 0.
     */
    private int getCheckedCount() {
        int count = 0;
        if (mData == null || mData.size() == 0) {
            return count;
        }
        for (PhotoModel photoModel : (List<PhotoModel>) mData) {
            if (photoModel.isChecked()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected final void convert(BaseViewHolder holder, Object item) {
        // The camera tile is chosen by adapter position rather than by item, so whatever sits at
        // index 0 is drawn as the camera.
        PhotoModel photo = (PhotoModel) item;
        ImageView checkBox = holder.getView(R.id.photoSelector_item_cb);
        ImageView pic = holder.getView(R.id.photoSelector_item_pic);

        // 如果点击相机
        if (holder.getAdapterPosition() == 0) {
            checkBox.setVisibility(View.INVISIBLE);
            pic.setImageResource(R.mipmap.icon_camera);
        } else {

            //判断时候显示checkbox
            if (showCheckBox) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.INVISIBLE);
            }

            String path = photo.getOriginalPath();

            // 使用GLide加载图片
            final String uriStr;
            uriBuilder.setLength(0);
            uriStr = uriBuilder.append("file://").append(path).toString();
            GlideLoadUtils.getInstance().load(mContext,uriStr,pic);

            // 如果为选中状态
            if (photo.isChecked()) {
                checkBox.setImageResource(R.mipmap.icon_select_more_yes);
            } else {
                checkBox.setImageResource(R.mipmap.icon_select_more_no);
            }

            // A new listener is attached on each bind so a recycled checkbox toggles the photo it
            // currently shows.
            checkBox.setOnClickListener(new btnChangeListener(photo));

        }
    }
}
