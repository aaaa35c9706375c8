/*
 * Builds a standalone view for a map marker's info window from the JourneyCalendarDataBean stored
 * as the marker's tag. The single static method inflates a layout and fills in four parts: a title
 * from the room counts, a thumbnail, an address block, and a time line with the event type and its
 * start and end. It returns null whenever the marker, its tag, the context or the tag's house is
 * missing, so callers must handle a null view.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.Marker;
import com.obtalor.baseutils.bean.JourneyCalendarDataBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

public class GoogleMapInfoWindowViewUtils {


    /**
     * The marker's tag must be a JourneyCalendarDataBean; a tag of any other type makes the cast
     * below throw ClassCastException.
     */
    public static View test(Context context, Marker marker) {
        if (marker == null || marker.getTag() == null || context == null) {
            return null;
        }
        //获取view
        View view = LayoutInflater.from(context).inflate(R.layout.view_google_map_info_window2, null);
        if (view == null) {
            return null;
        }
        //获取JourneyCalendarDataBean
        JourneyCalendarDataBean journeyCalendarDataBean = (JourneyCalendarDataBean) marker.getTag();
        if (journeyCalendarDataBean == null) {
            return null;
        }
        if (journeyCalendarDataBean.getHouse() == null) {
            return null;
        }
        // Because the view is inflated with a null parent, it gets no layout params from its XML
        // root, so a 260 dp width with wrapped height is set here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.getPxByDp(260), ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置title
        TextView tvHouseTitle = view.findViewById(R.id.tv_item_house_list_title);
        tvHouseTitle.setText(HouseSpannable.getHouseListTitle(
                journeyCalendarDataBean.getHouse().getBedrooms(),
                journeyCalendarDataBean.getHouse().getBathrooms(),
                journeyCalendarDataBean.getHouse().getCarspaces()));
        //设置图片
        ImageView ivHouseImage = view.findViewById(R.id.iv_item_house_google_map_pic);
        // Only the first image is shown, requested through ImageUrlFormat with 200; a null or
        // empty list falls back to the placeholder drawable.
        if (journeyCalendarDataBean.getHouse().getImages() != null && journeyCalendarDataBean.getHouse().getImages().size() > 0) {
            Glide.with(context).load(ImageUrlUtils.ImageUrlFormat(journeyCalendarDataBean.getHouse().getImages().get(0), 200))
                    .into(ivHouseImage);
        } else {
            //没图片
            Glide.with(context).load(R.mipmap.ic_picture_nodata).into(ivHouseImage);
        }
        //设置描述
        StringBuilder stringAddress = new StringBuilder();
        // For "Auction" entries the auction address is used when present, and the time strip gets
        // the auction background; every other type gets the open-home background. TextUtils.equals
        // also tolerates a null type.
        if (TextUtils.equals(journeyCalendarDataBean.getType(), "Auction")) {
            if (journeyCalendarDataBean.getHouse().getAuction() != null && !TextUtils.isEmpty(journeyCalendarDataBean.getHouse().getAuction().getAuction_address())) {
                stringAddress.append(journeyCalendarDataBean.getHouse().getAuction().getAuction_address());
            }
            view.findViewById(R.id.ll_item_google_map_info_time).setBackgroundResource(R.drawable.drawable_journey_action);
        } else {
            TextView street = view.findViewById(R.id.tv_hash_house_street);
            street.setText(journeyCalendarDataBean.getHouse().getStreet());

            view.findViewById(R.id.ll_item_google_map_info_time).setBackgroundResource(R.drawable.drawable_journey_open_home);
        }
        // This runs for non-auction entries and for auctions with no auction address. Street "1
        // Main St", suburb "Ashby" and district "North" give "1 Main St\nAshby, North"; the second
        // line stays blank unless both suburb and district are non-empty.
        if (TextUtils.isEmpty(stringAddress)) {
            if (!TextUtils.isEmpty(journeyCalendarDataBean.getHouse().getStreet())) {
                stringAddress.append(journeyCalendarDataBean.getHouse().getStreet());
            }
            stringAddress.append("\n");
            if (!TextUtils.isEmpty(journeyCalendarDataBean.getHouse().getSuburb()) && !TextUtils.isEmpty(journeyCalendarDataBean.getHouse().getDistrict())) {
                stringAddress.append(journeyCalendarDataBean.getHouse().getSuburb());
                stringAddress.append(", ");
                stringAddress.append(journeyCalendarDataBean.getHouse().getDistrict());
            }
        }

        // This is the same view id as the street view above, so any text set there is replaced by
        // the address built here.
        TextView houseTitle = view.findViewById(R.id.tv_hash_house_street);

        houseTitle.setText(stringAddress);
        //设置底部
        TextView time = view.findViewById(R.id.tv_google_map_info_open_home);
        time.setText(journeyCalendarDataBean.getHouse().getTeaser());
        StringBuilder stringTime = new StringBuilder();
        stringTime.append(journeyCalendarDataBean.getType());
        stringTime.append(" ");
        // The start is formatted as "dd MMM   hh:mm aa". When an end exists, only its time is
        // appended after a dash, giving "Type start-end" on one line.
        stringTime.append(DateUtils.getRuleTime(journeyCalendarDataBean.getStart(), "dd MMM   hh:mm aa"));
        if (!TextUtils.isEmpty(journeyCalendarDataBean.getEnd())) {
            stringTime.append("-");
            stringTime.append(DateUtils.getRuleTime(journeyCalendarDataBean.getEnd(), "hh:mm aa"));
        }
        ((TextView) view.findViewById(R.id.ll_item_google_map_info_time)).setText(stringTime);
        return view;
    }

}
