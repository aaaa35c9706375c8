/*
 * Binds saved folders in a grid that mixes two row kinds. ItemTypeDelegate picks the kind for each
 * item from the folder's item type: type 0 uses the folder card layout and type 1 the type layout.
 * Only folder cards get data here: the name, the home count, a main cover and three small cover
 * thumbnails. Each image falls back to a placeholder when it is missing.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.FolderListBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class FolderListGridAdapter extends BaseQuickAdapter {

    public FolderListGridAdapter(@Nullable List data) {
        super(data);
        // The delegate must be set before registering types, since getMultiTypeDelegate returns it
        // for the registrations below.
        setMultiTypeDelegate(new ItemTypeDelegate());
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_folder_list_grid)
                .registerItemType(1, R.layout.item_folder_list_type);
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        FolderListBean bean = (FolderListBean) item;

        // Rows of type 1 are left as inflated, with nothing bound.
        if (helper.getItemViewType() == 0) {
            // 填充文件夹视图

            helper.setText(R.id.txt_folder_name, bean.getName());

            // An empty count is written back to the bean as "0", so the stored item itself
            // changes, not just the text shown.
            if (TextUtils.isEmpty(bean.getHome_count())) {
                bean.setHome_count("0");
            }
            helper.setText(R.id.txt_number, TextUtils.isEmpty(bean.getHome_count()) ? "0" : bean.getHome_count());

            ImageView homeIcon = helper.getView(R.id.img_home);
            // Each branch clears what the other sets, image or background, so a recycled view
            // never shows both.
            if (TextUtils.isEmpty(bean.getCover())) {
                homeIcon.setImageResource(0);
                homeIcon.setBackgroundResource(R.mipmap.icon_folder_list_bg_empty);
            } else {
                homeIcon.setBackgroundResource(0);
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getCover(), 640), homeIcon);
            }

            // 填充图片小视图
            ImageView icon_Img_1 = helper.getView(R.id.img_1);
            ImageView icon_Img_2 = helper.getView(R.id.img_2);
            ImageView icon_Img_3 = helper.getView(R.id.img_3);

            // Thumbnail slot n loads cover n-1 only when the list has at least n entries,
            // otherwise the empty drawable. With two covers, img_1 and img_2 load and img_3 gets
            // the placeholder.
            if (bean.getCovers() != null && bean.getCovers().size() >= 1) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getCovers().get(0), 320), icon_Img_1);
            } else {
                icon_Img_1.setImageResource(R.drawable.bg_folder_empty);
            }

            if (bean.getCovers() != null && bean.getCovers().size() >= 2) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getCovers().get(1), 320), icon_Img_2);
            } else {
                icon_Img_2.setImageResource(R.drawable.bg_folder_empty);
            }

            if (bean.getCovers() != null && bean.getCovers().size() >= 3) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getCovers().get(2), 320), icon_Img_3);
            } else {
                icon_Img_3.setImageResource(R.drawable.bg_folder_empty);
            }
        }
    }
}
