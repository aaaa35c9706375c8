/*
 * Renders claimed property cards. Each card shows a heading joining the record type label and a
 * price, the address, bedroom, bathroom and car space counts, land and floor areas, and a cover
 * image. The heading is rebuilt in one shared builder on each bind. The picture falls back from
 * listing images to the oss_cover URL and then to a no-data image.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseInfoMapBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class ClaimedPropertyListAdapter extends BaseQuickAdapter<HouseInfoMapBean, BaseViewHolder> {

    private StringBuilder textBuilder = new StringBuilder();

    public ClaimedPropertyListAdapter(List<HouseInfoMapBean> data) {
        super(R.layout.item_claimed_property_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HouseInfoMapBean item) {
        textBuilder.setLength(0);
        // Types "sold" and "rv" get their own labels; any other value, including null, gets the
        // avm label.
        if (TextUtils.equals(item.getType(), "sold")) {
            textBuilder.append(BaseApplication.getResString(R.string.house_info_map_type_sold));
        } else if (TextUtils.equals(item.getType(), "rv")) {
            textBuilder.append(BaseApplication.getResString(R.string.house_info_map_type_rv));
        } else {
            textBuilder.append(BaseApplication.getResString(R.string.house_info_map_type_avm));
        }

        String price = item.getAvmPrice();
        // The avm price is preferred and the listed price is used when it is null or empty. For
        // example, type "rv" with no avm price gives the rv label, a comma, then getPrice().
        if (TextUtils.isEmpty(price)) {
            textBuilder.append(", ").append(item.getPrice());
        } else {
            textBuilder.append(", ").append(price);
        }
        holder.setText(R.id.house_info_map_type, textBuilder);
        holder.setText(R.id.house_info_map_address, item.getAddress());
        holder.setText(R.id.house_info_map_title, HouseSpannable.getHouseListTitle(item.getBedrooms(), item.getBathrooms(), item.getCarSpaces()));
        holder.setText(R.id.house_info_map_area, HouseSpannable.getHouseListTitleArea(item.getLandArea(), item.getFloorArea()));

        ImageView iv = holder.getView(R.id.house_info_map_iv);
        // The first listing image loads at size 320. The oss_cover URL loads only when there are
        // no listing images, and with neither the no-data picture is set directly.
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320))
                    .into(iv);
        } else {
            if (!TextUtils.isEmpty(item.getOss_cover())) {
                Glide.with(mContext)
                        .load(item.getOss_cover())
                        .into(iv);
            } else {
                iv.setImageResource(R.mipmap.ic_picture_nodata);
            }
        }

    }
}
