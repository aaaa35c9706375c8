/*
 * Shows the new-rental form as rows that each open their own editor screen, plus a submit button
 * that opens ReleaseSucceed. Every screen started for a result uses request code 0, so
 * onActivityResult tells answers apart only by result code. It reads only code 666, the code
 * ReleaseImages returns with a "list" of uploaded photos, and loads the first of those photos into
 * the cover image.
 */
package com.obtalor.oneroof.ui_app.rental_release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.ReleaseImagesBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseAddress;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseArea;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseDescription;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseFurniture;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseInspection;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseMap;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleasePet;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseType;
import com.obtalor.uikit.R;

import java.util.List;

public class ReleaseRent extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the first uploaded photo returned by ReleaseImages.
     */
    private ImageView coverImage;
    /**
     * Tapping this view opens the photo screen, the same as tapping the cover row.
     */
    private TextView titleText;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_release_rent;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.release_rent_title;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        coverImage = findViewById(R.id.iv_coverImg);
        titleText = findViewById(R.id.edit_appendTitle);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    @Override
    protected final void initListener() {
        titleText.setOnClickListener(this);
        findViewById(R.id.ll_bedNum).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.ll_coverImg).setOnClickListener(this);
        findViewById(R.id.btn_inspection).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_map).setOnClickListener(this);
        findViewById(R.id.ll_rentHistory).setOnClickListener(this);
        findViewById(R.id.ll_desc).setOnClickListener(this);
        findViewById(R.id.ll_houseType).setOnClickListener(this);
        findViewById(R.id.ll_furniture).setOnClickListener(this);
        findViewById(R.id.ll_pet).setOnClickListener(this);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo screen's answer has a view on this form: its first uploaded photo is
        // shown as the cover. The other screens' choices have no view here to show them in.
        if (resultCode == 666 && data != null) {
            List<ReleaseImagesBean> list = (List<ReleaseImagesBean>) data.getSerializableExtra("list");
            if (list != null && !list.isEmpty()) {
                // Glide loads the server URL of the photo at the head of the returned order, which
                // follows the grid order in ReleaseImages.
                GlideLoadUtils.getInstance().load(this, list.get(0).getHttpUrl(), coverImage);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coverImg:
            case R.id.edit_appendTitle:
                // ReleaseImages is started with no "list" extra, so it opens on an empty grid and
                // photos chosen earlier are not passed back in.
                startActivityForResult(new Intent(this, ReleaseImages.class), 0);
                openActivityAnim();
                break;

            case R.id.btn_inspection:
                startActivity(new Intent(this, AppendReleaseInspection.class));
                openActivityAnim();
                break;

            case R.id.btn_submit:
                // Submit opens the success screen directly; nothing from this form is sent from
                // here.
                startActivity(new Intent(this, ReleaseSucceed.class));
                openActivityAnim();
                break;

            case R.id.ll_address:
                startActivity(new Intent(this, AppendReleaseAddress.class));
                openActivityAnim();
                break;

            case R.id.ll_desc:
                startActivity(new Intent(this, AppendReleaseDescription.class));
                openActivityAnim();
                break;

            case R.id.ll_houseType:
                // Started for a result under the same request code 0 as the photo screen; only a
                // result code of 666 would be acted on.
                startActivityForResult(new Intent(this, AppendReleaseType.class), 0);
                openActivityAnim();
                break;

            case R.id.ll_furniture:
                startActivityForResult(new Intent(this, AppendReleaseFurniture.class), 0);
                openActivityAnim();
                break;

            case R.id.ll_map:
                startActivity(new Intent(this, AppendReleaseMap.class));
                openActivityAnim();
                break;

            case R.id.ll_pet:
                startActivityForResult(new Intent(this, AppendReleasePet.class), 0);
                openActivityAnim();
                break;

            case R.id.ll_rentHistory:
                startActivityForResult(new Intent(this, AppendReleaseArea.class), 0);
                openActivityAnim();
                break;
        }
    }
}
