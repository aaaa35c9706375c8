/*
 * Binds a mixed news feed in a RecyclerView: each NewListBean row is drawn with one of six layouts
 * chosen by its item type. Type 0 holds a banner ad, and types 1 to 5 show stories whose images
 * Glide loads. Story rows fade their text to 0.4 alpha when NewsDbUtils reports the story id as
 * already stored. Each ad row builds a fresh AdManagerAdView, which is kept under the row's
 * adapter position. The attach and detach callbacks use that entry to resume and pause the ad, and
 * destroyAdView destroys every stored view.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.NewListBean;
import com.obtalor.baseutils.db.NewsDbUtils;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.uikit.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class NewListAdapter extends BaseMultiItemQuickAdapter {

    // The list always uses this pattern; the constructor's format argument is not applied.
    private String dateFormat = "EEE dd MMM, yyyy";
    /**
     * Maps adapter position to the AdManagerAdView last built for that position; convert writes
     * it, and the attach, detach and destroy methods read it.
     */
    private WeakHashMap adViews = new WeakHashMap();
    // Keeps the position keys of adViews strongly reachable so their entries stay in the map.
    private final HashSet<Integer> adKeys = new HashSet<>();

    /**
     * Registers one layout per item type; the numbers must match the item types the beans report,
     * since convert switches on the same numbers.
     */
    public NewListAdapter(String dateFormat, @Nullable List<NewListBean> data) {
        super(data);
        addItemType(0, R.layout.item_list_ad);
        addItemType(1, R.layout.item_list_news_one);
        addItemType(3, R.layout.item_list_news_multi);
        addItemType(2, R.layout.item_list_news_large);
        addItemType(4, R.layout.item_list_news_video);
        addItemType(5, R.layout.item_list_subject);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        NewListBean newListBean = (NewListBean) item;

        // Holders are recycled across rows of the same type, so each case sets every view property
        // it may have changed on an earlier row.
        switch (helper.getItemViewType()) {
            case 0:
                FrameLayout contentLayout = (FrameLayout) helper.getView(R.id.fl_ads_content);
                // Clears the ad left by the recycled holder's previous row, so a row with no ad
                // code ends up empty instead of showing a stale ad.
                contentLayout.removeAllViews();
                if (null == newListBean.getAd() || TextUtils.isEmpty(newListBean.getAd().getCode())) {
                    return;
                }

                AdManagerAdView mAdManagerAdView = new AdManagerAdView(MyApplication.getInstance());
                mAdManagerAdView.setAdUnitId(newListBean.getAd().getCode());
                int w=0,h=0;
                // A failure in either parse resets both sizes to zero. For example, "320" and "50"
                // give a 320 by 50 ad, while "320" and "abc" fall back to the smart banner below.
                try {
                    w = Integer.parseInt(newListBean.getAd().getWidth());
                    h = Integer.parseInt(newListBean.getAd().getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                    w = 0;
                    h = 0;
                }
                // Only when both sizes are zero is the smart banner used; a width of 300 with a
                // height of 0 is passed through as new AdSize(300, 0).
                if(w==0 && h==0){
                    mAdManagerAdView.setAdSizes(AdSize.SMART_BANNER);
                }else {
                    mAdManagerAdView.setAdSizes(new AdSize(w, h));
                }
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                mAdManagerAdView.loadAd(adRequest);

                contentLayout.addView(mAdManagerAdView);
                Integer adKey = helper.getAdapterPosition();
                adKeys.add(adKey);
                // Because the key is the adapter position, binding the same position again
                // replaces the stored view, and the view it replaced is destroyed here.
                Object oldAdView = adViews.put(adKey, mAdManagerAdView);
                if (oldAdView != null) {
                    ((AdManagerAdView) oldAdView).destroy();
                }

                break;
            case 1:
                ImageView ivSing = helper.getView(R.id.iv_one_news_cover_img);
                Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(newListBean.getCoverImg(), 320)).into(ivSing);
                helper.setText(R.id.tv_one_news_title, newListBean.getSubject());

                // Read stories are dimmed to 0.4 alpha, and the else branch restores 1.0 so a
                // recycled holder does not carry the fade over to an unread story.
                if (NewsDbUtils.isHave(String.valueOf(newListBean.getId()))) {
                    helper.setAlpha(R.id.tv_one_news_title, 0.4f);
                    helper.setAlpha(R.id.tv_one_news_from, 0.4f);
                    helper.setAlpha(R.id.tv_one_news_time, 0.4f);
                } else {
                    helper.setAlpha(R.id.tv_one_news_title, 1.0f);
                    helper.setAlpha(R.id.tv_one_news_from, 1.0f);
                    helper.setAlpha(R.id.tv_one_news_time, 1.0f);
                }

                helper.setText(R.id.tv_one_news_time, DateUtils.getRuleTime(newListBean.getPublishAt(), dateFormat));
                helper.setText(R.id.tv_one_news_from, newListBean.getAuthor());
                break;
            case 3:
                // Hides the whole image strip when the list is null or empty. Otherwise it shows
                // one slot per image up to three and hides the unused slots. Two images fill slots
                // 1 and 2 and hide slot 3; a fourth or later image is ignored.
                if (null == newListBean.getImages() || newListBean.getImages().isEmpty()) {
                    helper.setVisible(R.id.ll_multi_news_image, false);
                } else {
                    helper.setVisible(R.id.ll_multi_news_image, true);
                    ImageView ivMultiImg1 = helper.getView(R.id.iv_multi_news_image_1);
                    ImageView ivMultiImg2 = helper.getView(R.id.iv_multi_news_image_2);
                    ImageView ivMultiImg3 = helper.getView(R.id.iv_multi_news_image_3);
                    if (newListBean.getImages().size() >= 1) {
                        ivMultiImg1.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(newListBean.getImages().get(0), 320)).into(ivMultiImg1);
                    } else {
                        ivMultiImg1.setVisibility(View.GONE);
                    }
                    if (newListBean.getImages().size() >= 2) {
                        ivMultiImg2.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(newListBean.getImages().get(1), 320)).into(ivMultiImg2);
                    } else {
                        ivMultiImg2.setVisibility(View.GONE);
                    }
                    if (newListBean.getImages().size() >= 3) {
                        ivMultiImg3.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(newListBean.getImages().get(2), 320)).into(ivMultiImg3);
                    } else {
                        ivMultiImg3.setVisibility(View.GONE);
                    }
                }

                helper.setText(R.id.tv_one_news_title, newListBean.getSubject());

                if (NewsDbUtils.isHave(String.valueOf(newListBean.getId()))) {
                    helper.setAlpha(R.id.tv_one_news_title, 0.4f);
                    helper.setAlpha(R.id.tv_one_news_from, 0.4f);
                    helper.setAlpha(R.id.tv_one_news_time, 0.4f);
                } else {
                    helper.setAlpha(R.id.tv_one_news_title, 1.0f);
                    helper.setAlpha(R.id.tv_one_news_from, 1.0f);
                    helper.setAlpha(R.id.tv_one_news_time, 1.0f);
                }

                helper.setText(R.id.tv_one_news_time, DateUtils.getRuleTime(newListBean.getPublishAt(), dateFormat));
                helper.setText(R.id.tv_one_news_from, newListBean.getAuthor());
                break;
            // Works like type 2, but also fills and dims the brief and shows or hides the video
            // marker according to isVideo.
            case 4:
                ImageView ivLargeImage = helper.getView(R.id.iv_one_news_cover_img);
                // The large layouts ask ImageUrlUtils for 640-wide images, and the small ones ask
                // for 320.
                Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(newListBean.getCoverImg(), 640)).into(ivLargeImage);
                helper.setText(R.id.tv_one_news_title, newListBean.getSubject());
                helper.setText(R.id.tv_large_news_brief, newListBean.getBrief());

                if (NewsDbUtils.isHave(String.valueOf(newListBean.getId()))) {
                    helper.setAlpha(R.id.tv_one_news_title, 0.4f);
                    helper.setAlpha(R.id.tv_large_news_brief, 0.4f);
                    helper.setAlpha(R.id.tv_one_news_from, 0.4f);
                    helper.setAlpha(R.id.tv_one_news_time, 0.4f);
                } else {
                    helper.setAlpha(R.id.tv_one_news_title, 1.0f);
                    helper.setAlpha(R.id.tv_large_news_brief, 1.0f);
                    helper.setAlpha(R.id.tv_one_news_from, 1.0f);
                    helper.setAlpha(R.id.tv_one_news_time, 1.0f);
                }

                helper.setText(R.id.tv_one_news_time, DateUtils.getRuleTime(newListBean.getPublishAt(), dateFormat));
                helper.setText(R.id.tv_one_news_from, newListBean.getAuthor());

                if (newListBean.isVideo()) {
                    helper.setVisible(R.id.tv_large_news_video_symbol, true);
                } else {
                    helper.setVisible(R.id.tv_large_news_video_symbol, false);
                }
                break;
            case 2:
                ImageView ivLargeCover = helper.getView(R.id.iv_one_news_cover_img);
                Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(newListBean.getCoverImg(), 640)).into(ivLargeCover);
                helper.setText(R.id.tv_one_news_title, newListBean.getSubject());

                if (NewsDbUtils.isHave(String.valueOf(newListBean.getId()))) {
                    helper.setAlpha(R.id.tv_one_news_title, 0.4f);
                    helper.setAlpha(R.id.tv_one_news_from, 0.4f);
                    helper.setAlpha(R.id.tv_one_news_time, 0.4f);
                } else {
                    helper.setAlpha(R.id.tv_one_news_title, 1.0f);
                    helper.setAlpha(R.id.tv_one_news_from, 1.0f);
                    helper.setAlpha(R.id.tv_one_news_time, 1.0f);
                }

                helper.setText(R.id.tv_one_news_time, DateUtils.getRuleTime(newListBean.getPublishAt(), dateFormat));
                helper.setText(R.id.tv_one_news_from, newListBean.getAuthor());
                break;
            case 5:
                ImageView ivSubjectImg = helper.getView(R.id.iv_one_news_cover_img);
                Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(newListBean.getCoverImg(), 320)).into(ivSubjectImg);
                helper.setText(R.id.tv_one_news_title, newListBean.getSubject());

                // Falls back to the new_details_sponsor string when the sponsor name is null or
                // empty.
                helper.setText(R.id.tv_sub_from, TextUtils.isEmpty(newListBean.getSponsorName()) ? BaseApplication.getResString(R.string.new_details_sponsor) : newListBean.getSponsorName());

                // Only the title is dimmed in the subject layout.
                if (NewsDbUtils.isHave(String.valueOf(newListBean.getId()))) {
                    helper.setAlpha(R.id.tv_one_news_title, 0.4f);
                } else {
                    helper.setAlpha(R.id.tv_one_news_title, 1.0f);
                }

                break;
        }
    }

    /**
     * Calls destroy on each ad view held in adViews and skips null entries; the map and adKeys are
     * left as they are.
     */
    public void destroyAdView(){
        if(adViews==null){
            return;
        }
        Iterator<Map.Entry<Integer, AdManagerAdView>> iterator = adViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, AdManagerAdView> entry = iterator.next();
            if (entry == null) continue;
            AdManagerAdView adManagerAdView = entry.getValue();
            if (adManagerAdView == null) continue;
            adManagerAdView.destroy();
        }
    }

    /**
     * Routes the RecyclerView callback to the BaseViewHolder overload below so that the ad lookup
     * runs.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((BaseViewHolder) holder);
    }

    /**
     * Routes the RecyclerView callback to the BaseViewHolder overload below so that the ad is
     * paused.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((BaseViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(adViews==null){
            return;
        }
        // Looks up the ad built for this holder's adapter position. A story row, or a holder with
        // no position (-1), finds no entry and returns.
        final AdManagerAdView adView = (AdManagerAdView) adViews.get(holder.getAdapterPosition());
        if (adView == null)return;
        adView.resume();
    }

    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(adViews==null){
            return;
        }
        // Pauses the ad when its row leaves the window; the attach callback resumes it when the
        // row comes back.
        final AdManagerAdView adView = (AdManagerAdView) adViews.get(holder.getAdapterPosition());
        if (adView == null)return;
        adView.pause();
    }
}
