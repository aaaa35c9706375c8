/*
 * Binds one entry of a folder's share strip. Rows with an empty data size show a member avatar,
 * which falls back to a default icon when the avatar URL is empty. Rows with a data size show that
 * text in place of an avatar.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.FolderShareListBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.view.CircleImageView;
import com.obtalor.uikit.R;

import java.util.List;

public class FolderShareAdapter extends BaseQuickAdapter {

    public FolderShareAdapter(@Nullable List data) {
        super(R.layout.item_folder_share, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        FolderShareListBean bean = (FolderShareListBean) item;
        if (TextUtils.isEmpty(bean.getDataSize())) {
            // setVisible with false makes a view invisible rather than gone, so the avatar and the
            // text keep their space whichever one is shown.
            helper.setVisible(R.id.img_avatar, true);
            helper.setVisible(R.id.txt_name, false);
            CircleImageView avatar = helper.getView(R.id.img_avatar);
            if (TextUtils.isEmpty(bean.getAvatar())) {
                avatar.setImageResource(R.mipmap.pic_default_user_icon);
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 320), avatar);
            }
        } else {
            helper.setVisible(R.id.img_avatar, false);
            helper.setVisible(R.id.txt_name, true);
            helper.setText(R.id.txt_name, bean.getDataSize());
        }
    }
}
