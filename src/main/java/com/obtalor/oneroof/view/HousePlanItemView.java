/*
 * A card view that shows one HouseListBean as a thumbnail, a teaser line and a room summary. The
 * layout is inflated into the view itself when it is built. setData fills it in and reports
 * through its boolean result whether the card could be filled.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

public class HousePlanItemView extends FrameLayout {

    public HousePlanItemView(@NonNull Context context) {
        this(context, null);
    }

    public HousePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HousePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this makes the inflated layout the card's own content; the flag below
        // records that inflation returned a view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_house_plan_item_view, this, true);
        if (view != null) {
            inflated = true;
        }
    }

    /**
     * Field initializers run right after super() and before the constructor body, so this
     * declaration does not reset the true set above.
     */
    private boolean inflated = false;

    /**
     * 赋值
     */
    public boolean setData(HouseListBean houseListBean) {
        // Returns false for a null bean, an uninflated card or a missing child view, leaving the
        // card unfilled; true means all three parts were set.
        if (houseListBean == null || !inflated) {
            return false;
        }
        ImageView iv = null;
        TextView tvSlogan = null, tvAddress = null;
        try {
            iv = findViewById(R.id.iv_view_house_plan_item_image);
            tvSlogan = findViewById(R.id.tv_view_house_plan_item_slogan);
            tvAddress = findViewById(R.id.tv_view_house_plan_item_address);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (iv == null || tvSlogan == null || tvAddress == null) {
            return false;
        }
        //image
        if (houseListBean.getImages() != null && houseListBean.getImages().size() > 0) {
            // Only the first image is loaded, through ImageUrlFormat with 200, with Glide tied to
            // this view; a null or empty list shows the placeholder.
            Glide.with(HousePlanItemView.this).load(ImageUrlUtils.ImageUrlFormat(houseListBean.getImages().get(0), 200)).into(iv);
        } else {
            Glide.with(HousePlanItemView.this).load(R.mipmap.ic_picture_nodata).into(iv);
        }
        //Slogan
        tvSlogan.setText(houseListBean.getTeaser());
        //地址
        CharSequence houseItemDetails = HouseSpannable.getHouseListTitle(
                houseListBean.getBedrooms(),
                houseListBean.getBathrooms(),
                houseListBean.getCarspaces());
        tvAddress.setText(houseItemDetails);

        return true;
    }


}
