/*
 * Lists collection folders by name with an add button whose text, background and trailing icon all
 * switch on the folder's is_fav flag.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.FolderListBean;
import com.obtalor.baseutils.utils.HougardenViewHolder;
import com.obtalor.uikit.R;

import java.util.List;

public class CollectFolderAdapter extends BaseQuickAdapter<FolderListBean, HougardenViewHolder> {
    public CollectFolderAdapter(@Nullable List<FolderListBean> data) {
        super(R.layout.item_collect_folder, data);
    }

    @Override
    protected void convert(HougardenViewHolder hv, FolderListBean item) {
        hv.setText(R.id.item_collect_folder_tv_title, item.getName());

        // A folder with is_fav true shows "Added", otherwise "Add to list", and each state picks
        // its own oval drawable and icon.
        hv.setText(R.id.item_collect_folder_tv_add, item.isIs_fav() ? "Added" : "Add to list");
        hv.setBackgroundRes(R.id.item_collect_folder_tv_add, item.isIs_fav() ? R.drawable.oval_simple_secondary_4 : R.drawable.oval_tr_secondary_4);

        // The text colour is the same in both states; only the text, background and icon change.
        hv.setTextColor(R.id.item_collect_folder_tv_add, BaseApplication.getResColor(R.color.secondaryColor));

        hv.setCompoundDrawablesWithIntrinsicBounds(R.id.item_collect_folder_tv_add, 0, 0, item.isIs_fav() ? R.mipmap.icon_folder_collect_yes : R.mipmap.icon_folder_collect_no, 0);
    }
}
