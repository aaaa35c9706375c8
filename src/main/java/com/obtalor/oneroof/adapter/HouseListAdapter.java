/*
 * Binds a mixed feed of property entries to list rows, and each bean's item type picks one of
 * seven layouts: listing cards, image carousels, new-development cards with plans, buy or rent
 * tips, native ads and a find-agents banner. convert dispatches on the view type, and
 * carousel-style rows go through bindCarousel, which attaches a fresh pager adapter and listeners
 * on every bind. Click listeners take the holder's position minus the header count when the row is
 * bound, and later use it to index the data list. Taps then go through openHouseDetail, which
 * checks the flags set from outside before starting the details screen. Bound native ad views are
 * kept so destroyNativeAdView can release them together.
 */
package com.obtalor.oneroof.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.db.HouseHistoryDbUtils;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.TabletUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.dialog.DialogFolderList;
import com.obtalor.oneroof.ui_app.collect.CollectInput;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.view.HouseOnlineTipsView;
import com.obtalor.oneroof.view.HousePlanView;
import com.obtalor.uikit.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HouseListAdapter extends BaseMultiItemQuickAdapter<HouseListBean, BaseViewHolder> {
    /**
     * Optional outside callback, told about card and image taps before the details screen is
     * considered; when it is null only the built-in navigation runs.
     */
    private com.obtalor.baseutils.listener.OnItemClickListener listener;
    /**
     * Holds the pager adapter from the most recent bindCarousel call only, because each carousel
     * bind replaces it.
     */
    private HouseListViewPagerAdapter pagerAdapter;

    /**
     * When false, openHouseDetail returns before navigating, but the outside listener is still
     * notified by the click listeners.
     */
    private boolean openHouseDetails = true;
    /**
     * When false, sold records (type id "-99") that have no property id do not open details.
     */
    private boolean openSoldDetails = true;
    /**
     * Decides whether the favourite icon stays visible on sold and offline rows; it is read during
     * binding, so a change shows only after rows rebind.
     */
    private boolean collectOffline = false;
    /**
     * Turns on the aspect-ratio overrides and the thumbnail indicator strip in bindCarousel; like
     * the other flags it applies on the next bind.
     */
    private boolean useViewPager = false;

    /**
     * View type keys; they must equal the item type each bean reports, so that the constructor's
     * mapping picks the layout convert expects.
     */
    private final static int TYPE_HOUSE_DATA = 1;
    private final static int TYPE_CAROUSEL = 2;
    private final static int TYPE_TIPS_BUY = 3;
    private final static int TYPE_TIPS_RENT = 4;
    private final static int TYPE_NEW_AU = 5;
    private final static int TYPE_NATIVE = 6;
    private final static int TYPE_AGENTS = 7;
    /**
     * Holds each NativeAdView that has been bound, keyed by the view itself, so destroyNativeAdView
     * can release every ad view. Binding another ad into the same view replaces the earlier entry.
     */
    private WeakHashMap nativeAdViews = new WeakHashMap();

    /**
     * The list becomes the adapter's data; every stored index below points into it after the
     * header count has been subtracted.
     */
    public HouseListAdapter(List<HouseListBean> list) {
        super(list);
        addItemType(TYPE_CAROUSEL, R.layout.item_house_list_carousel);
        // buy and rent tips share the same layout
        addItemType(TYPE_TIPS_BUY, R.layout.item_house_list_tips_buy);
        addItemType(TYPE_TIPS_RENT, R.layout.item_house_list_tips_buy);
        addItemType(TYPE_HOUSE_DATA, R.layout.item_house_list_data);
        addItemType(TYPE_NEW_AU, R.layout.item_house_list_data_new_au);
        addItemType(TYPE_NATIVE, R.layout.item_native_advance_list);
        addItemType(TYPE_AGENTS, R.layout.item_find_agents_tips_bottom);
    }

    @Override
    protected final void convert(BaseViewHolder helper, HouseListBean item) {
        HouseListBean houseBean = item;
        int type = helper.getItemViewType();
        // Each case binds only the views in its own layout; a view type with no case here keeps
        // the layout as it was inflated.
        switch (type) {
            case TYPE_CAROUSEL:
                bindCarousel(helper, houseBean);
                break;
            case TYPE_TIPS_BUY:
                // Html.fromHtml renders the markup in the tip string; the rent case sets the same
                // text view of the shared layout with a different string.
                helper.setText(R.id.tv_tips, Html.fromHtml(BaseApplication.getResString(R.string.house_list_tips_buy)));
                break;
            case TYPE_NEW_AU:
                // New-development rows reuse the whole carousel binding and then fill the plans
                // view, so a change to bindCarousel also changes these rows.
                bindCarousel(helper, houseBean);
                HousePlanView housePlanView = (HousePlanView) helper.getView(R.id.plans_view);
                housePlanView.setData(houseBean.getHouses_of_project());
                break;
            case TYPE_TIPS_RENT:
                helper.setText(R.id.tv_tips, Html.fromHtml(BaseApplication.getResString(R.string.house_list_tips_rent)));
                break;
            case TYPE_HOUSE_DATA:
                // Kept final because it is handed to HouseClickListener as the view passed on to
                // the details screen.
                final ImageView bannerImage = helper.getView(R.id.item__house_list_data_icon);
                // Only the first image is loaded, formatted with 640; a null or empty image list
                // shows the no-data placeholder instead.
                if (houseBean.getImages() != null && houseBean.getImages().size() > 0) {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(houseBean.getImages().get(0), 640), bannerImage);
                } else {
                    Glide.with(mContext).load(Integer.valueOf(R.mipmap.ic_picture_nodata)).into(bannerImage);
                }
                ImageView view2 = helper.getView(R.id.item__house_list_data__agent_icon__);
                if (houseBean.getOffice() != null && !TextUtils.isEmpty(houseBean.getOffice().getIcon())) {
                    Glide.with(mContext)
                            .load(houseBean.getOffice().getIcon())
                            .apply(MyApplication.getInstance().getDefaultOfficeOptions())
                            .into(view2);
                } else {
                    // Clearing the drawable keeps a recycled row from still showing the logo of
                    // the listing bound before it.
                    view2.setImageDrawable(null);
                }
                // The icon follows the bean's flag, which setFavourite changes before asking this
                // row to rebind.
                if (houseBean.is_favourite()) {
                    helper.setImageResource(R.id.item_house_list_icon_collect, R.mipmap.icon_house_item_collect_yes);
                } else {
                    helper.setImageResource(R.id.item_house_list_icon_collect, R.mipmap.icon_house_item_collect_no);
                }

                // The notes marker uses setVisible, so its space stays reserved when no note is
                // saved.
                if (TextUtils.isEmpty(houseBean.getMy_note())) {
                    helper.setVisible(R.id.item_house_list_notes, false);
                } else {
                    helper.setVisible(R.id.item_house_list_notes, true);
                }

                // New houses and houses that belong to a project show the menu; the sold and
                // status checks below can hide it again, so their order matters.
                if (houseBean.isNew_house() || houseBean.getProject_of_house() != null) {
                    helper.setGone(R.id.item_house_list_data_menu, true);
                } else {
                    helper.setGone(R.id.item_house_list_data_menu, false);
                }
                helper.setText(R.id.item__house_list_data_tip, houseBean.getListedTag());
                // The listing tag is shown only when it is not empty.
                helper.setGone(R.id.item__house_list_data_tip, !TextUtils.isEmpty(houseBean.getListedTag()));


                // The open-home label shows only when open-home data exists and the listing has
                // neither a video nor a 3D view; the carousel binding shows it whenever open-home
                // data exists.
                helper.setGone(R.id.item_house_list_data_open_home, houseBean.getOpen_homes() != null && TextUtils.isEmpty(houseBean.getVideo()) && TextUtils.isEmpty(houseBean.getThree_d_view()));
                helper.setText(R.id.item_house_list_data_open_home, houseBean.getOpenHomeLabel());


                // The online tips view is handed the bean's online open-home data on every bind,
                // whatever its value, so a recycled row gets the current listing's data.
                HouseOnlineTipsView onlineTipsView = helper.getView(R.id.view_house_online_tips);
                onlineTipsView.setData(houseBean.getOnline_open_homes());

                if (!TextUtils.isEmpty(houseBean.getVideo())) {
                    helper.setGone(R.id.item_house_list_data_video_avatar, true);
                } else {
                    helper.setGone(R.id.item_house_list_data_video_avatar, false);
                }


                // Sold records override the menu, open-home and tip settings made above. The
                // collect icon uses setVisible and shows only when collectOffline is true. The
                // last-sold label needs sold info with a non-empty sold date.
                if (TextUtils.equals(houseBean.getType_id(), "-99")) { // sold property
                    helper.setGone(R.id.item_house_list_data_menu, false);
                    helper.setGone(R.id.item_house_list_data_open_home, false);
                    helper.setGone(R.id.item__house_list_data_tip, false);
                    helper.setVisible(R.id.item_house_list_icon_collect, collectOffline);
                    if (houseBean.getSold_info() != null && !TextUtils.isEmpty(houseBean.getSold_info().getSold_date())) {
                        helper.setText(R.id.item_house_list_data_last_sold_tips, houseBean.getSoldDateTag());
                        helper.setVisible(R.id.item_house_list_data_last_sold_tips, true);
                    } else {
                        helper.setVisible(R.id.item_house_list_data_last_sold_tips, false);
                    }
                } else {
                    helper.setVisible(R.id.item_house_list_icon_collect, true);
                }

                // Runs after the type check, so status has the final say. Status "2" or "3" hides
                // the menu, tip and open-home label and shows the status label. For example, a
                // record with type "-99" and status "3" ends with the offline label, and its
                // collect icon follows collectOffline.
                if (TextUtils.equals(houseBean.getStatus(), "2")) { // sold
                    helper.setGone(R.id.item_house_list_type_text, true);
                    helper.setGone(R.id.item_house_list_data_menu, false);
                    helper.setGone(R.id.item__house_list_data_tip, false);
                    helper.setGone(R.id.item_house_list_data_open_home, false);
                    helper.setVisible(R.id.item_house_list_icon_collect, collectOffline);
                    helper.setText(R.id.item_house_list_type_text, BaseApplication.getResString(R.string.sold));
                } else if (TextUtils.equals(houseBean.getStatus(), "3")) { // off line
                    helper.setGone(R.id.item_house_list_type_text, true);
                    helper.setGone(R.id.item_house_list_data_menu, false);
                    helper.setGone(R.id.item__house_list_data_tip, false);
                    helper.setGone(R.id.item_house_list_data_open_home, false);
                    helper.setVisible(R.id.item_house_list_icon_collect, collectOffline);
                    helper.setText(R.id.item_house_list_type_text, BaseApplication.getResString(R.string.offline));
                } else {
                    helper.setGone(R.id.item_house_list_type_text, false);
                }


                // The row dims to 0.4 opacity when the bean is flagged as viewed or its id is in
                // the local history; the else branch restores full opacity because holders are
                // reused.
                if (houseBean.is_viewed() || HouseHistoryDbUtils.isExistHouseId(houseBean.getId())) {
                    helper.setAlpha(R.id.item_house_list_heading, 0.4f);
                    helper.setAlpha(R.id.item_house_list_content, 0.4f);
                    helper.setAlpha(R.id.item_house_list_data_info, 0.4f);
                } else {
                    helper.setAlpha(R.id.item_house_list_heading, 1.0f);
                    helper.setAlpha(R.id.item_house_list_content, 1.0f);
                    helper.setAlpha(R.id.item_house_list_data_info, 1.0f);
                }

                // Both listeners store the position from bind time minus the header count, so they
                // point at the right item only while rows are rebound after inserts or removals.
                helper.setOnClickListener(R.id.item_house_list_data_include, new HouseClickListener(bannerImage, helper.getAdapterPosition()));
                helper.setOnClickListener(R.id.item_house_list_icon_collect, new CollectClickListener(helper, helper.getAdapterPosition()));
                // Status "2" replaces the price with the just-sold text; every other status shows
                // the bold price.
                if (TextUtils.equals(houseBean.getStatus(), "2")) {
                    helper.setText(R.id.item_house_list_content, BaseApplication.getResString(R.string.house_list_just_sold));
                } else {
                    helper.setText(R.id.item_house_list_content, houseBean.getPrice_bold());
                }
                helper.setText(R.id.item_house_list_heading, houseBean.getAddress());
                // Commercial listings show floor area and category, and the rest show bedroom,
                // bathroom and car space counts, both in the white-text spannable variants.
                if (houseBean.isCommercial()) {
                    helper.setText(R.id.item_house_list_data_info, HouseSpannable.getHouseAreaTitle_White(houseBean.getFloorarea(), houseBean.getCategory()));
                } else {
                    helper.setText(R.id.item_house_list_data_info, HouseSpannable.getHouseListTitle_White(houseBean.getBedrooms(), houseBean.getBathrooms(), houseBean.getCarspaces(), houseBean.getCategory()));
                }
                break;
            case TYPE_NATIVE:
                MediaView adImageView = (MediaView) helper.getView(R.id.item_image_fl_ad_image);
                AdChoicesView choicesView = helper.getView(R.id.adChoice);
                TextView adTitle = helper.getView(R.id.title);
                TextView adDescription = helper.getView(R.id.description);
                NativeAdView adView = helper.getView(R.id.nativead);
                final TextView adButton = helper.getView(R.id.callto_action);

                // Binding needs both the NativeAdView in the layout and ad data on the bean; the
                // title and description come from the bean's ad data, not from the SDK object.
                if (adView != null && houseBean.getAdNative() != null) {
                    adImageView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    adTitle.setText(houseBean.getAdNative().getTitle());
                    adDescription.setText(houseBean.getAdNative().getContent());
                    // The asset views are registered on the NativeAdView before any ad is attached
                    // to it.
                    adView.setBodyView(adDescription);
                    adView.setHeadlineView(adTitle);
                    adView.setMediaView(adImageView);
                    adView.setAdChoicesView(choicesView);
                    adView.setCallToActionView(adButton);
                    // Only an SDK NativeAd is attached and tracked for destruction; any other ad
                    // object leaves just the texts bound.
                    if (houseBean.getAdNative().getAd() != null && (houseBean.getAdNative().getAd() instanceof NativeAd)) {
                        nativeAdViews.put(adView, adView);
                        NativeAd nativeAd = (NativeAd) houseBean.getAdNative().getAd();
                        adView.setNativeAd(nativeAd);
                        // An empty call-to-action text from the ad falls back to the literal "View
                        // more".
                        adButton.setText(TextUtils.isEmpty(nativeAd.getCallToAction()) ? "View more" : nativeAd.getCallToAction());
                        // Playback starts only when media content exists and its controller
                        // reports video content.
                        if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().getVideoController().hasVideoContent()) {
                            nativeAd.getMediaContent().getVideoController().play();
                        }
                    }
                }
                break;
            case TYPE_AGENTS:
                // The whole banner opens new homes; the lambda passes this adapter so the static
                // method can reach its context.
                helper.itemView.setOnClickListener(v -> openNewHomes(this));
                break;
        }
    }


    /**
     * Binds the layout shared by carousel and new-development rows: pager, agent and office icons,
     * favourite state, tags, sold state, dimming and click targets. It repeats much of the
     * listing-card case, but it reads the single-line address, uses the non-white spannables, dims
     * only the heading and info lines, and shows open-home data even when a video exists.
     */
    private void bindCarousel(BaseViewHolder helper, HouseListBean houseBean) {
        ViewPager viewPager = helper.getView(R.id.item_house_list_viewPager);
        // A new pager adapter is made on each bind, so the pages always match this bean's image
        // list.
        pagerAdapter = new HouseListViewPagerAdapter(mContext, houseBean.getImages());
        viewPager.setAdapter(pagerAdapter);
        if (useViewPager) {
            if (viewPager.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
                // With the "H," prefix the height follows the width. On phones 375:290 makes a
                // 360-wide pager about 278 high (360 × 290 / 375); tablets use 1024:377.5.
                params.dimensionRatio = ScreenUtil.isPad() ? "H,1024:377.5" : "H,375:290";
                viewPager.setLayoutParams(params);
            }
            View layout_indicator = helper.getView(R.id.layout_indicator);
            if (layout_indicator.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layout_indicator.getLayoutParams();
                // The indicator strip follows the same width-driven rule, for example 100 high per
                // 375 of width on phones.
                params.dimensionRatio = ScreenUtil.isPad() ? "H,1024:150" : "H,375:100";
                layout_indicator.setLayoutParams(params);
            }
        }
        // Listeners from an earlier bind of this reused pager are removed first; otherwise page
        // changes would also be reported for houses bound here before.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new OnPageListener(houseBean));
        // OnItemListener converts the position into a data index and looks the bean up at once.
        pagerAdapter.setOnItemClickListener(new OnItemListener(viewPager, helper.getAdapterPosition()));
        ImageView icon = helper.getView(R.id.item_house_list_carousel_agent_icon);

        // The first agent's icon is used when present; otherwise the default user picture loads,
        // so a reused row never keeps the previous agent's photo.
        if (houseBean.getAgents() != null && houseBean.getAgents().size() != 0 && !TextUtils.isEmpty(houseBean.getAgents().get(0).getIcon())) {
            Glide.with(mContext)
                    .load(houseBean.getAgents().get(0).getIcon())
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(icon);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.pic_default_user_icon)
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(icon);
        }

        // Whether the agent icon shows depends only on showAgentIcon, not on which image was
        // loaded above.
        helper.setGone(R.id.item_house_list_carousel_agent_icon, houseBean.showAgentIcon());

        // Thumbnails need useViewPager and more than one image. For example, with three images the
        // first two thumbnails load the images at index 1 and 2, and the third gets null because
        // the size is not above 3.
        boolean showIndicator = false;
        if (useViewPager) {
            if (houseBean.getImages() != null && houseBean.getImages().size() > 1) {
                showIndicator = true;
            }
        }
        helper.setGone(R.id.layout_indicator, showIndicator);

        if (showIndicator) {
            ImageView image1 = helper.getView(R.id.iv_image_1);
            GlideLoadUtils.getInstance().load(mContext, houseBean.getImages().size() > 1 ? ImageUrlUtils.ImageUrlFormat(houseBean.getImages().get(1), 320) : null, image1);
            ImageView image2 = helper.getView(R.id.iv_image_2);
            GlideLoadUtils.getInstance().load(mContext, houseBean.getImages().size() > 2 ? ImageUrlUtils.ImageUrlFormat(houseBean.getImages().get(2), 320) : null, image2);
            ImageView image3 = helper.getView(R.id.iv_image_3);
            GlideLoadUtils.getInstance().load(mContext, houseBean.getImages().size() > 3 ? ImageUrlUtils.ImageUrlFormat(houseBean.getImages().get(3), 320) : null, image3);
        }

        ImageView iconOffice = helper.getView(R.id.item__house_list_data__agent_icon__);
        if (houseBean.getOffice() != null && !TextUtils.isEmpty(houseBean.getOffice().getIcon())) {
            Glide.with(mContext)
                    .load(houseBean.getOffice().getIcon())
                    .apply(MyApplication.getInstance().getDefaultOfficeOptions())
                    .into(iconOffice);
        } else {
            iconOffice.setImageDrawable(null);
        }

        // The office icon background uses the bean's colour string and falls back to colorPrimary
        // when it is empty or when Color.parseColor rejects it. For example, "#12" throws and gets
        // the fallback, while "#1A2B3C" is used as given.
        if (TextUtils.isEmpty(houseBean.getBg_color())) {
            helper.setBackgroundColor(R.id.item__house_list_data__agent_icon__, BaseApplication.getResColor(R.color.colorPrimary));
        } else {
            try {
                helper.setBackgroundColor(R.id.item__house_list_data__agent_icon__, Color.parseColor(houseBean.getBg_color()));
            } catch (Exception e) {
                helper.setBackgroundColor(R.id.item__house_list_data__agent_icon__, BaseApplication.getResColor(R.color.colorPrimary));
            }
        }


        if (houseBean.is_favourite()) {
            helper.setImageResource(R.id.item_house_list_icon_collect, R.mipmap.icon_house_item_collect_yes);
        } else {
            helper.setImageResource(R.id.item_house_list_icon_collect, R.mipmap.icon_house_item_collect_no);
        }

        if (TextUtils.isEmpty(houseBean.getMy_note())) {
            helper.setVisible(R.id.item_house_list_notes, false);
        } else {
            helper.setVisible(R.id.item_house_list_notes, true);
        }


        if (houseBean.isNew_house() || houseBean.getProject_of_house() != null) {
            helper.setGone(R.id.item_house_list_data_menu, true);
        } else {
            helper.setGone(R.id.item_house_list_data_menu, false);
        }
        helper.setText(R.id.item__house_list_data_tip, houseBean.getListedTag());
        helper.setGone(R.id.item__house_list_data_tip, !TextUtils.isEmpty(houseBean.getListedTag()));

        helper.setText(R.id.item_house_list_data_open_home, houseBean.getOpenHomeLabel());
        // Unlike the listing card, the open-home label shows whenever open-home data exists, even
        // alongside a video or 3D view.
        if (houseBean.getOpen_homes() != null) {
            helper.setGone(R.id.item_house_list_data_open_home, true);
        } else {
            helper.setGone(R.id.item_house_list_data_open_home, false);
        }

        HouseOnlineTipsView onlineTipsView = helper.getView(R.id.view_house_online_tips);
        onlineTipsView.setData(houseBean.getOnline_open_homes());

        // The video badge uses setVisible here, so its space stays reserved when it is hidden.
        if (!TextUtils.isEmpty(houseBean.getVideo())) {
            helper.setVisible(R.id.item_house_list_data_video_avatar, true);
        } else {
            helper.setVisible(R.id.item_house_list_data_video_avatar, false);
        }

        // Sold records hide the menu and open-home label with setVisible, which keeps their space,
        // and remove the tip entirely; the collect icon follows collectOffline.
        if (TextUtils.equals(houseBean.getType_id(), "-99") || TextUtils.equals(houseBean.getType_id(), "-99")) { // sold property
            helper.setVisible(R.id.item_house_list_data_menu, false);
            helper.setVisible(R.id.item_house_list_data_open_home, false);
            helper.setGone(R.id.item__house_list_data_tip, false);
            helper.setVisible(R.id.item_house_list_icon_collect, collectOffline);
            if (houseBean.getSold_info() != null && !TextUtils.isEmpty(houseBean.getSold_info().getSold_date())) {
                helper.setText(R.id.item_house_list_data_last_sold_tips, houseBean.getSoldDateTag());
                helper.setVisible(R.id.item_house_list_data_last_sold_tips, true);
            } else {
                helper.setVisible(R.id.item_house_list_data_last_sold_tips, false);
            }
        } else {
            helper.setVisible(R.id.item_house_list_icon_collect, true);
        }


        // Only the heading and info lines dim here; the price line keeps full opacity.
        if (houseBean.is_viewed() || HouseHistoryDbUtils.isExistHouseId(houseBean.getId())) {
            helper.setAlpha(R.id.item_house_list_heading, 0.4f);
            helper.setAlpha(R.id.item_house_list_data_info, 0.4f);
        } else {
            helper.setAlpha(R.id.item_house_list_heading, 1.0f);
            helper.setAlpha(R.id.item_house_list_data_info, 1.0f);
        }

        // The agent icon is the view handed to the details screen, and these listeners use the
        // layout position rather than the adapter position.
        helper.setOnClickListener(R.id.item_house_list_data_include, new HouseClickListener(icon, helper.getLayoutPosition()));
        helper.setOnClickListener(R.id.item_house_list_icon_collect, new CollectClickListener(helper, helper.getLayoutPosition()));


        if (TextUtils.equals(houseBean.getStatus(), "2")) {
            helper.setText(R.id.item_house_list_content, BaseApplication.getResString(R.string.house_list_just_sold));
        } else {
            helper.setText(R.id.item_house_list_content, houseBean.getPrice_bold());
        }
        // The carousel heading uses the single-line address, where the listing card uses the full
        // address.
        helper.setText(R.id.item_house_list_heading, houseBean.getSingleLineAddress());
        if (houseBean.isCommercial()) {
            helper.setText(R.id.item_house_list_data_info, HouseSpannable.getHouseAreaTitle(houseBean.getFloorarea(), houseBean.getCategory()));
        } else {
            helper.setText(R.id.item_house_list_data_info, HouseSpannable.getHouseListTitle(houseBean.getBedrooms(), houseBean.getBathrooms(), houseBean.getCarspaces(), houseBean.getCategory()));
        }

    }

    /**
     * Handles taps on a carousel image. The bean is fetched once when the listener is built, so a
     * later change to the list does not change which house a tap opens, and the tapped page index
     * is not used.
     */
    private class OnItemListener implements com.obtalor.baseutils.listener.OnItemClickListener {
        private int position;
        private ViewPager viewPager;
        private HouseListBean house;

        public OnItemListener(ViewPager viewPager, int position) {
            this.position = position - getHeaderLayoutCount();
            this.viewPager = viewPager;
            house = mData.get(this.position);
        }

        @Override
        public void onItemClick(int position, View view) {
            if (listener != null) {
                // The outside listener gets the row's data index, not the image page that was
                // tapped.
                listener.onItemClick(this.position, view);
            }
            openHouseDetail(viewPager, house);
        }
    }

    private class OnPageListener implements ViewPager.OnPageChangeListener {
        private HouseListBean house;

        public OnPageListener(HouseListBean house) {
            this.house = house;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Logs only the first page change for each house; the flag is stored on the bean, so it
         * survives row recycling and rebinding.
         */
        @Override
        public void onPageSelected(int position) {
            if (house.isAnalyze()) {
                return;
            }
            house.setAnalyze(true);
            AnalyzeApi.houseListImageScroll(Integer.valueOf(0), house.getId(), null);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Handles the favourite icon. The data index is fixed at bind time, and onClick checks it
     * against the current list before using it.
     */
    class CollectClickListener implements View.OnClickListener {
        private int position;

        public CollectClickListener(BaseViewHolder helper, int p) {
            this.position = p - getHeaderLayoutCount();
        }

        @Override
        public void onClick(View view) {
            // 点击 收藏
            if (position >= getData().size() || getData().get(position) == null) {
                return;
            }
            // Nothing happens unless the context is a BaseActivity, because the folder dialog
            // needs its fragment manager.
            if (mContext instanceof BaseActivity) {
                if (position >= getData().size()) {
                    return;
                }
                // The save attempt is logged before the login check, so both paths are counted.
                AnalyzeUtils.logEvent("save_property");
                // Logged-in users pick a folder in a dialog that reports back through
                // setFavourite; other users are sent to CollectInput with the house id and type
                // id, and the row is not updated here.
                if (UserConfig.isLogin()) {
                    DialogFolderList.newInstance(getData().get(position).getId())
                            .setListener((favourite, changed, houseId) -> setFavourite(this, favourite, houseId))
                            .show(((BaseActivity) mContext).getSupportFragmentManager(), "folderFragment");

                } else {
                    CollectInput.start(mContext, getData().get(position).getId(), getData().get(position).getType_id());
                }
            }
        }

        /**
         * Runs when the folder dialog reports back, possibly after the list has changed, so the
         * index is checked again, including for negative values. It updates the bean's flag, then
         * redraws the row at the index plus the header count so convert draws the new icon. Only a
         * save (favourite true) logs the success event with the listing id.
         */
        public static void setFavourite(CollectClickListener clickListener, boolean favourite, String houseId) {
            if (clickListener.position < 0 || clickListener.position >= clickListener.getOuterAdapter().getData().size() || clickListener.getOuterAdapter().getData().get(clickListener.position) == null) {
                return;
            }
            clickListener.getOuterAdapter().getData().get(clickListener.position).setIs_favourite(favourite);
            clickListener.getOuterAdapter().notifyItemChanged(clickListener.getOuterAdapter().getHeaderLayoutCount() + clickListener.position);
            if (favourite) {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("listing_id", houseId);
                AnalyzeUtils.logEvent("save_property_success", paramMap);
            }
        }

        /**
         * Gives the static method a route to the enclosing adapter through the listener instance.
         */
        private HouseListAdapter getOuterAdapter() {
            return HouseListAdapter.this;
        }
    }

    /**
     * Handles taps on a listing card. Unlike OnItemListener it reads the bean at click time from
     * the stored index, and it passes the view given at bind time (banner or agent icon) to the
     * details screen.
     */
    private class HouseClickListener implements View.OnClickListener {
        private View itemView;
        private int position;

        public HouseClickListener(View itemView, int p) {
            this.itemView = itemView;
            this.position = p - getHeaderLayoutCount();
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The outside listener is notified before openHouseDetail's checks, so it fires
                // even when details do not open.
                listener.onItemClick(position, view);
            }
            HouseListBean houseBean = mData.get(position);
            openHouseDetail(itemView, houseBean);
        }
    }

    /**
     * Checks run in order: null bean, openHouseDetails off, tablet device, then a sold record
     * without a property id while openSoldDetails is off. Any of them ends the call without
     * navigation. For example, with openSoldDetails false, a bean of type "-99" with an empty
     * property id returns, while one with a property id opens. A listing with a video or 3D view
     * logs the carousel click event first.
     */
    private void openHouseDetail(View itemView, HouseListBean houseBean) {
        if (houseBean == null) {
            return;
        }
        if (!openHouseDetails) {
            return;
        }
        if (TabletUtils.isTabletDevice(MyApplication.getInstance())) {
            return;
        }

        if (!openSoldDetails) {
            if (TextUtils.equals(houseBean.getType_id(), "-99") && TextUtils.isEmpty(houseBean.getProperty_id())) {
                return;
            }
        }
        if (!TextUtils.isEmpty(houseBean.getVideo()) || !TextUtils.isEmpty(houseBean.getThree_d_view())) {
            AnalyzeUtils.logEvent("VOH_Homepage_Carousel_click");
        }
        HouseDetails.start(mContext, houseBean.getId(), houseBean.getType_id(), houseBean.getProperty_id(), houseBean, itemView);
    }

    public void setListener(com.obtalor.baseutils.listener.OnItemClickListener l) {
        listener = l;
    }

    public void setOpenHouseDetails(boolean isOpenHouseDetails) {
        openHouseDetails = isOpenHouseDetails;
    }

    /**
     * Destroys every ad view held in the map, then clears it so a second call has nothing left to
     * destroy; null entries and null values are skipped.
     */
    public void destroyNativeAdView() {
        if (nativeAdViews == null) {
            return;
        }
        for (Object entry : nativeAdViews.entrySet()) {
            if (entry == null) {
                continue;
            }
            NativeAdView nativeAdPinnedView = (NativeAdView) ((Map.Entry<?, ?>) entry).getValue();
            if (nativeAdPinnedView == null) {
                continue;
            }
            nativeAdPinnedView.destroy();
        }
        nativeAdViews.clear();
    }

    public void setOpenSoldDetails(boolean isOpenSoldDetails) {
        openSoldDetails = isOpenSoldDetails;
    }

    public void setCollectOffline(boolean isCollectOffline) {
        collectOffline = isCollectOffline;
    }

    /**
     * Only carousel and new-development rows read this, on their next bind.
     */
    public void setViewPager(boolean isViewPager) {
        useViewPager = isViewPager;
    }

    /**
     * Opens the main screen on the new-homes section, then closes the current activity only when
     * the context is a BaseActivity; any other context stays open.
     */
    public static void openNewHomes(HouseListAdapter adapter) {
        MainActivity.start(adapter.mContext, "homesNewHomes", null, null);
        if (adapter.mContext instanceof BaseActivity) {
            ((BaseActivity) adapter.mContext).closeActivity();
        }
    }
}
