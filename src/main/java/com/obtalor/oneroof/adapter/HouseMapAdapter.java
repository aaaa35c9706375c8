/*
 * Feeds a multi-type list: type 0 rows show a shop's name, street and phone, type 1 rows a house
 * listing and type 2 rows a property record. For types 1 and 2, convert first sizes the card from
 * the stored width and the row's position, then fills in text and images. Type 1 rows carry a
 * favourite button whose CollectClickListener opens a folder picker for logged-in users or the
 * collect screen for others. A successful save marks the row favourite, redraws it and logs an
 * analytics event. updateWidth changes the width used by later binds.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.HouseMapViewBean;
import com.obtalor.baseutils.bean.MapColorShopBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.dialog.DialogFolderList;
import com.obtalor.oneroof.ui_app.collect.CollectInput;
import com.obtalor.uikit.R;

import java.util.HashMap;
import java.util.List;

public class HouseMapAdapter extends BaseMultiItemQuickAdapter<HouseMapViewBean, BaseViewHolder> {
    /**
     * Width in pixels used to size cards; taken from the constructor argument or the screen width,
     * and later from updateWidth.
     */
    private int screenWidth = 0;
    /**
     * Ten dp in pixels; every card width and margin below is a multiple or half of it.
     */
    private int itemSpacing = ScreenUtil.getPxByDp(10);

    public HouseMapAdapter(@Nullable List<HouseMapViewBean> data, int width) {
        super(data);
        // item types: 0 = shop, 1 = house, 2 = property
        addItemType(0, R.layout.house_map_item_shop);
        addItemType(1, R.layout.house_map_item);
        addItemType(2, R.layout.house_map_item_hp);
        // A width of 0 means none was given, so the full screen width is used instead.
        screenWidth = width == 0 ? ScreenUtil.getScreenWidth() : width;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseMapViewBean item) {
        // Shop rows skip the card sizing below; with a null shop nothing is set.
        if (helper.getItemViewType() == 0) {
            if (item.getShop() != null) {
                MapColorShopBean shop = item.getShop();
                helper.setText(R.id.tv_title, shop.getShopName());
                helper.setText(R.id.tv_street, shop.getStreet());
                helper.setText(R.id.tv_phone, shop.getPhone());
            }
        } else {
            // 先设置宽度
            View layoutContent = helper.getView(R.id.layoutContent);
            ViewGroup.MarginLayoutParams lp;
            // A single card fills the row minus one spacing on each side. With several, the first
            // and last cards are three and a half spacings narrower than the width with a
            // half-spacing outer margin, and middle cards are five spacings narrower. E.g. with
            // screenWidth 1080 and itemSpacing 30, end cards are 1080-90-15 = 975 px with a 15 px
            // outer margin and middle cards are 1080-150 = 930 px.
            if (mData.size() == 1) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = itemSpacing;
                lp.rightMargin = itemSpacing;
            } else {
                if (helper.getLayoutPosition() == 0) {
                    lp = new ViewGroup.MarginLayoutParams(screenWidth - itemSpacing * 3 - itemSpacing / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = itemSpacing / 2;
                } else if (helper.getLayoutPosition() >= mData.size() - 1) {
                    lp = new ViewGroup.MarginLayoutParams(screenWidth - itemSpacing * 3 - itemSpacing / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = itemSpacing / 2;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(screenWidth - itemSpacing * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            // New params are built on every bind, so a recycled view never keeps the size it had
            // at another position.
            layoutContent.setLayoutParams(lp);

            // 设置内容
            switch (helper.getItemViewType()) {
                case 2:
                    if (item.getProperty() != null) {
                        HouseListBean bean = item.getProperty();

                        String typeName;
                        int typeBg;
                        // type_id "sold" and "rv" each pick their own label and badge; any other
                        // value, including null, falls back to the avm label and badge.
                        if (TextUtils.equals(bean.getType_id(), "sold")) {
                            typeName = BaseApplication.getResString(R.string.house_info_map_type_sold);
                            typeBg = R.drawable.oval_house_info_map_sold;
                        } else if (TextUtils.equals(bean.getType_id(), "rv")) {
                            typeName = BaseApplication.getResString(R.string.house_info_map_type_rv);
                            typeBg = R.drawable.oval_house_info_map_rv;
                        } else {
                            typeName = BaseApplication.getResString(R.string.house_info_map_type_avm);
                            typeBg = R.drawable.oval_house_info_map_avm;
                        }
                        //类型标签
                        helper.setText(R.id.layoutTop_type, typeName);
                        helper.setBackgroundRes(R.id.layoutTop_type, typeBg);

                        //描述
                        helper.setText(R.id.tv_house_title, bean.getTeaser());

                        helper.setText(R.id.tv_house_street, bean.getStreet());
                        helper.setText(R.id.tv_grid, HouseSpannable.getHouseListTitle(bean.getBedrooms(),bean.getBathrooms(),bean.getCarspaces()));

                        // 图片
                        ImageView imageView = helper.getView(R.id.iv_image);
                        // The first image is loaded at width 640; without images the placeholder
                        // is chosen by the same "sold" check as the badge.
                        if (bean.getImages() != null && bean.getImages().size() > 0) {
                            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0),640), imageView);
                        } else {
                            Glide.with(mContext).load(TextUtils.equals(bean.getType_id(), "sold") ? R.mipmap.ic_empty_sold : R.mipmap.ic_empty_property).into(imageView);
                        }
                    }
                    break;
                case 1:
                    if (item.getHouse() != null) {
                        HouseListBean bean = item.getHouse();
                        ImageView imageView = helper.getView(R.id.iv_image);
                        if (bean.getImages() != null && bean.getImages().size() > 0) {
                            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0),640), imageView);
                        } else {
                            Glide.with(mContext).load(R.mipmap.ic_picture_nodata).into(imageView);
                        }
                        //描述
                        helper.setText(R.id.tv_house_title, bean.getTitle());
                        //地址
                        helper.setText(R.id.tv_house_street, bean.getSingleLineAddress());

                        helper.setText(R.id.tv_grid,HouseSpannable.getHouseListTitle(bean.getBedrooms(),bean.getBathrooms(),bean.getCarspaces()));

                        // icon
                        ImageView userIcon = helper.getView(R.id.iv_userIcon);
                        // The office icon is cleared when absent, so a recycled row does not show
                        // another listing's office.
                        if (bean.getOffice()!=null && !TextUtils.isEmpty(bean.getOffice().getIcon())){
                            Glide.with(mContext).load(bean.getOffice().getIcon())
                                    .apply(MyApplication.getInstance().getDefaultOfficeOptions())
                                    .into(userIcon);
                        }else{
                            userIcon.setImageDrawable(null);
                        }


                        //设置着标签
                        helper.setText(R.id.textTag, bean.getListedTag());
                        // setGone takes a visible flag here, so the tag shows only when it is
                        // non-empty.
                        helper.setGone(R.id.textTag, !TextUtils.isEmpty(bean.getListedTag()));

                        // open
                        helper.setText(R.id.tv_openInfo, bean.getOpenHomeLabel());
                        // Open-home info shows whenever open_homes is non-null, even if the label
                        // set above is empty.
                        if (bean.getOpen_homes() != null) {
                            helper.setGone(R.id.tv_openInfo, true);
                        } else {
                            helper.setGone(R.id.tv_openInfo, false);
                        }

                        // collect
                        if (bean.is_favourite()) {
                            helper.setImageResource(R.id.iv_collect, R.mipmap.icon_house_item_collect_yes);
                        } else {
                            helper.setImageResource(R.id.iv_collect, R.mipmap.icon_house_item_collect_no);
                        }
                        // A new listener is made on each bind so that it captures this row's
                        // current position.
                        helper.setOnClickListener(R.id.iv_collect, new CollectClickListener(helper, helper.getLayoutPosition()));
                    }
                    break;
            }
        }

    }

    /**
     * Click handler for a type 1 row's favourite icon. It stores a data index rather than a layout
     * position: lookups in getData() use it directly, and only notifyItemChanged adds the header
     * count back.
     */
    class CollectClickListener implements View.OnClickListener {
        private int position;

        public CollectClickListener(BaseViewHolder helper, int position) {
            // Removes header rows from the position, e.g. layout position 3 with one header gives
            // data index 2.
            this.position = position - getHeaderLayoutCount();
        }

        /**
         * Sets the favourite flag on the house at the listener's stored index and redraws that
         * row. Indexes outside the current data are ignored. save_property_success is logged with
         * the listing id only when enable is true.
         */
        public static void setFavourite(CollectClickListener clickListener, boolean enable , String propId) {
            int position = clickListener.position;
            if (position < 0) {
                return;
            }
            HouseMapAdapter adapter = clickListener.getAdapter();
            if (position >= adapter.getData().size()) {
                return;
            }
            HouseMapViewBean mapViewBean = adapter.getData().get(position);
            if (mapViewBean != null) {
                mapViewBean.getHouse().setIs_favourite(enable);
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() +  position);
                if (enable){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("listing_id", propId);
                    AnalyzeUtils.logEvent("save_property_success", params);
                }
            }

        }

        @Override
        public void onClick(View v) {
            HouseMapAdapter adapter = getAdapter();
            // The index may be stale if the data changed after the bind, so it is range-checked
            // before use.
            if (position < 0 || position >= adapter.getData().size()) {
                return;
            }
            // The context must be a BaseActivity because the folder dialog is shown through its
            // FragmentManager; rows without a house do nothing.
            if (adapter.getData().get(position) != null &&
                    adapter.mContext instanceof BaseActivity) {
                if (adapter.getData().get(position).getHouse() == null) {
                    return;
                }
                // Logged on every accepted tap, before the login check.
                AnalyzeUtils.logEvent("save_property");

                // Logged-in users pick a folder, and only a success callback marks the row
                // favourite; other users go to CollectInput with the listing id and type.
                if (UserConfig.isLogin()) {
                    final DialogFolderList dialog = DialogFolderList.newInstance(adapter.getData().get(position).getHouse().getId());
                    dialog.setListener((isSuccess, changed, id) -> {
                        if (isSuccess) {
                            setFavourite(this, true,adapter.getData().get(position).getHouse().getId());
                        }
                    });
                    dialog.show(((BaseActivity) adapter.mContext).getSupportFragmentManager(), "folderFragment");
                } else {
                    CollectInput.start(adapter.mContext, adapter.getData().get(position).getHouse().getId(), adapter.getData().get(position).getHouse().getType_id());
                }
            }
        }

        private HouseMapAdapter getAdapter() {
            return HouseMapAdapter.this;
        }
    }

    /**
     * 0 is ignored so the last valid width is kept; nothing is refreshed, so only rows bound
     * afterwards use the new width.
     */
    public void updateWidth(int i) {
        if (i==0)return;
        screenWidth = i;
    }


}
