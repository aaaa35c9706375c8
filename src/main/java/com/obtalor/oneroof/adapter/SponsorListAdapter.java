/*
 * Shows sponsored news items as rows with a cover image and a subject title. The cover URL is
 * formatted at width 320 and loaded with Glide. The title is dimmed to 40% opacity when
 * NewsDbUtils reports the item id. Otherwise it is set back to full opacity, which matters for
 * recycled rows.
 */
package com.obtalor.oneroof.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.NewListBean;
import com.obtalor.baseutils.db.NewsDbUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class SponsorListAdapter extends BaseQuickAdapter<NewListBean, BaseViewHolder> {

    public SponsorListAdapter(@Nullable List<NewListBean> data) {
        super(R.layout.item_sponsor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewListBean item) {
        ImageView imageNews = helper.getView(R.id.image_news);
        Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getCoverImg(), 320)).into(imageNews);

        helper.setText(R.id.text_news_title, item.getSubject());
        // The numeric id is turned into a string to match the lookup key NewsDbUtils.isHave takes.
        if (NewsDbUtils.isHave(String.valueOf(item.getId()))) {
            helper.setAlpha(R.id.text_news_title, 0.4f);
        } else {
            helper.setAlpha(R.id.text_news_title, 1.0f);
        }
    }

}
