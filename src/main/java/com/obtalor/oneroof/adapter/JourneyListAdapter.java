/*
 * Binds a mixed journey list for a RecyclerView: rows of view type 1 show only a time line, while
 * types 0 and 2 show a property card through bindHouse, and type 2 also shows up and down reorder
 * arrows. One edit flag, changed through setEdit, decides on each bind whether selection icons and
 * reorder arrows appear. A single StringBuilder is reused to assemble text for whichever row is
 * being bound, so each use starts by clearing it. The arrows of a type 2 row are computed from its
 * neighbours in mData, so they reflect the neighbours present when that row was last bound.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.JourneyCalendarDataBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * 日程列表Adapter
 */
public class JourneyListAdapter extends BaseMultiItemQuickAdapter<JourneyCalendarDataBean, BaseViewHolder> {

    /**
     * Scratch buffer shared by convert and bindHouse; rows are bound one at a time, and every user
     * resets its length to zero before appending.
     */
    private StringBuilder textBuffer = new StringBuilder();

    public JourneyListAdapter(List<JourneyCalendarDataBean> data) {
        super(data);
        // View type 1 uses the calendar time layout, 0 the house card and 2 the house card with
        // reorder controls; the multi-item base class picks the layout from each bean's
        // getItemType.
        addItemType(1, R.layout.a_item_journey_calendar);
        addItemType(0, R.layout.a_item_journey_houses);
        addItemType(2, R.layout.a_item_journey_houses_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, JourneyCalendarDataBean item) {
        // The view type comes from the bean's item type, so these cases follow the three types
        // registered in the constructor.
        switch (holder.getItemViewType()) {
            case 1:
                textBuffer.setLength(0);
                // With both times set the text is "<day> <month>    <time>-<time>", with four
                // spaces inside the start pattern; with an empty end only the start part is shown.
                textBuffer.append(DateUtils.getRuleTime(item.getStart(), "dd MMM    hh:mm aa"));
                if (!TextUtils.isEmpty(item.getEnd())) {
                    textBuffer.append("-");
                    textBuffer.append(DateUtils.getRuleTime(item.getEnd(), "hh:mm aa"));
                }
                holder.setText(R.id.tv_journey_houses_time, textBuffer);

                // INVISIBLE while editing keeps the icon's layout space, GONE otherwise drops it;
                // in both modes the icon is hidden on this row type.
                if (isEdit()) {
                    holder.getView(R.id.iv_journey_houses_edit).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.iv_journey_houses_edit).setVisibility(View.GONE);
                }

                break;
            case 0:
                bindHouse(holder, item);
                break;
            case 2:
                // Type 2 reuses the house card binding, then adds the reorder arrows, whose clicks
                // are reported through the adapter's child-click listener.
                bindHouse(holder, item);

                holder.addOnClickListener(R.id.iv_journey_calendar_range_up);
                holder.addOnClickListener(R.id.iv_journey_calendar_range_down);

                // In BaseViewHolder setGone(id, true) makes the view visible and false makes it
                // GONE, so the arrow panel shows only in edit mode.
                if (isEdit()) {
                    holder.setGone(R.id.ll_journey_house_item_range, true);

                    // Each arrow gets a Boolean tag and a matching gray or green icon; down is
                    // false and gray at the end of the list or when the next row is type 1, true
                    // and green otherwise. Example: for rows of types [1, 2, 2, 1], index 1 gets
                    // up gray and down green, index 2 gets up green and down gray.
                    if (holder.getAdapterPosition() + 1 == mData.size()) {
                        holder.setTag(R.id.iv_journey_calendar_range_down, false);
                        holder.setImageResource(R.id.iv_journey_calendar_range_down, R.mipmap.icon_journey_sort_bottom_gray);
                    } else {
                        if (mData.get(holder.getAdapterPosition() + 1).getItemType() == 1) {
                            holder.setTag(R.id.iv_journey_calendar_range_down, false);
                            holder.setImageResource(R.id.iv_journey_calendar_range_down, R.mipmap.icon_journey_sort_bottom_gray);
                        } else {
                            holder.setTag(R.id.iv_journey_calendar_range_down, true);
                            holder.setImageResource(R.id.iv_journey_calendar_range_down, R.mipmap.icon_journey_sort_bottom_green);
                        }
                    }

                    // Same rule upward: index 0, or a type 1 row directly above, gives false and a
                    // gray icon.
                    if (holder.getAdapterPosition() == 0) {
                        holder.setTag(R.id.iv_journey_calendar_range_up, false);
                        holder.setImageResource(R.id.iv_journey_calendar_range_up, R.mipmap.icon_journey_sort_top_gray);
                    } else {
                        if (mData.get(holder.getAdapterPosition() - 1).getItemType() == 1) {
                            holder.setTag(R.id.iv_journey_calendar_range_up, false);
                            holder.setImageResource(R.id.iv_journey_calendar_range_up, R.mipmap.icon_journey_sort_top_gray);
                        } else {
                            holder.setTag(R.id.iv_journey_calendar_range_up, true);
                            holder.setImageResource(R.id.iv_journey_calendar_range_up, R.mipmap.icon_journey_sort_top_green);
                        }
                    }
                } else {
                    holder.setGone(R.id.ll_journey_house_item_range, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills a house card from item.getHouse(): room summary, first image, location text, teaser,
     * typed time line, click target and selection icon; when the house is null nothing on the card
     * is updated.
     */
    private void bindHouse(BaseViewHolder holder, JourneyCalendarDataBean item) {
        if (item.getHouse() == null) {
            return;
        }
        // HouseSpannable builds the summary from the bedroom, bathroom and carspace counts.
        holder.setText(R.id.tv_journey_houses_content, HouseSpannable.getHouseListTitle(item.getHouse().getBedrooms(), item.getHouse().getBathrooms(), item.getHouse().getCarspaces()));

        ImageView imageView = holder.getView(R.id.iv_journey_houses_image);
        // Only the first image is loaded, at the URL ImageUrlUtils.ImageUrlFormat builds with 200;
        // a null or empty list hands the no-data picture to AppHelpers.loadImage instead.
        if (item.getHouse().getImages() != null && item.getHouse().getImages().size() > 0) {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(item.getHouse().getImages().get(0), 200))
                    .into(imageView);
        } else {
            com.google.firebase.AppHelpers.loadImage(R.mipmap.ic_picture_nodata, Glide.with(mContext), imageView);
        }

        // Auction rows prefer the auction address; if the buffer is still empty afterwards (a
        // non-auction row or a missing address), street and suburb lines are used.
        textBuffer.setLength(0);
        // Case-sensitive comparison with "Auction"; TextUtils.equals treats a null type as unequal
        // rather than throwing.
        if (TextUtils.equals(item.getType(), "Auction")) {
            holder.setBackgroundRes(R.id.tv_journey_houses_time, R.drawable.drawable_journey_action);
            if (item.getHouse().getAuction() != null && !TextUtils.isEmpty(item.getHouse().getAuction().getAuction_address())) {
                textBuffer.append(item.getHouse().getAuction().getAuction_address());
            }
        } else {
            holder.setBackgroundRes(R.id.tv_journey_houses_time, R.drawable.drawable_journey_open_home);
        }

        if (TextUtils.isEmpty(textBuffer)) {
            if (!TextUtils.isEmpty(item.getHouse().getStreet())) {
                textBuffer.append(item.getHouse().getStreet());
            }
            // The newline is added even without a street; suburb and district are added only when
            // both are non-empty, so street S, suburb A and an empty district give "S\n".
            textBuffer.append("\n");
            if (!TextUtils.isEmpty(item.getHouse().getSuburb()) && !TextUtils.isEmpty(item.getHouse().getDistrict())) {
                textBuffer.append(item.getHouse().getSuburb());
                textBuffer.append(", ");
                textBuffer.append(item.getHouse().getDistrict());
            }
        }
        holder.setText(R.id.tv_journey_houses_location, textBuffer);
        holder.setText(R.id.tv_journey_houses_price, item.getHouse().getTeaser());

        // The time line is prefixed with the raw type, e.g. type "Auction" with start and end
        // gives "Auction <start>-<end>".
        textBuffer.setLength(0);
        textBuffer.append(item.getType());
        textBuffer.append(" ");
        textBuffer.append(DateUtils.getRuleTime(item.getStart(), "dd MMM    hh:mm aa"));
        if (!TextUtils.isEmpty(item.getEnd())) {
            textBuffer.append("-");
            textBuffer.append(DateUtils.getRuleTime(item.getEnd(), "hh:mm aa"));
        }
        holder.setText(R.id.tv_journey_houses_time, textBuffer);
        // Clicks on the card body go to the adapter's item-child click listener.
        holder.addOnClickListener(R.id.rl_journey_houses_content);

        // The selection icon is shown only in edit mode; its image follows item.isSelect(), which
        // is kept on the bean itself.
        if (isEdit()) {
            holder.setGone(R.id.iv_journey_houses_edit, true);
        } else {
            holder.setGone(R.id.iv_journey_houses_edit, false);
        }
        if (item.isSelect()) {
            holder.setImageResource(R.id.iv_journey_houses_edit, com.obtalor.uikit.R.mipmap.icon_select_more_yes);
        } else {
            holder.setImageResource(R.id.iv_journey_houses_edit, com.obtalor.uikit.R.mipmap.icon_select_more_no);
        }

    }

    /**
     * Read by every view type during binding; change it through setEdit so visible rows are
     * rebound.
     */
    private boolean edit = false;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // notifyDataSetChanged rebinds every row, which applies the new flag to icons and arrows
        // already on screen.
        notifyDataSetChanged();
    }
}
