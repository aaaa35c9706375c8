/*
 * Shows one school's details from a SchoolBean passed in the launching Intent: the icon, the name,
 * a summed student count, and address, website, email, telephone and fax rows, each hidden when
 * its value is empty. initView reads the bean and attaches click listeners to four of these rows;
 * initListener then fills the views from the bean. The static helpers each take the activity and
 * pass one field of its schoolBean to CallUtils or WebActivity. The screen opens and closes with
 * the vertical animation.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.bean.SchoolValueBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

public class SchoolDetails extends BaseActivity {

    private ImageView iconView;

    /**
     * Set in initView from the "bean" extra; the static helpers and initListener read it directly.
     */
    private SchoolBean schoolBean;

    /**
     * Each static helper works on the given activity's schoolBean, so it needs initView to have
     * stored a non-null bean first.
     */
    public static void openNavigation(SchoolDetails schoolDetails) {
        CallUtils.navigation(schoolDetails, schoolDetails.schoolBean.getLat(),
                schoolDetails.schoolBean.getLng(), schoolDetails.schoolBean.getName());
    }

    public static void callSchool(SchoolDetails schoolDetails) {
        CallUtils.call(schoolDetails, schoolDetails.schoolBean.getTelephone());
    }

    public static void openWebsite(SchoolDetails schoolDetails) {
        WebActivity.start(schoolDetails, schoolDetails.schoolBean.getWebsite(), schoolDetails.schoolBean.getName());
    }

    public static void sendEmail(SchoolDetails schoolDetails) {
        CallUtils.email(schoolDetails, schoolDetails.schoolBean.getEmail());
    }

    /**
     * A null bean still starts the screen, which then shows an error toast and closes in initView.
     */
    public static void start(Context context, SchoolBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SchoolDetails.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    /**
     * Closes vertically, matching the vertical opening that start uses.
     */
    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_school_details;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.house_info_school_details_title;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle instanceState) {
        iconView = findViewById(R.id.iv_school_details_icon);
        schoolBean = (SchoolBean) getIntent().getSerializableExtra("bean");

        // Without a bean the screen finishes before any listener is attached.
        if (schoolBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // Each row gets a SchoolDetailsClickListener built from this activity and its own index: 0
        // for email, 1 telephone, 2 website, 3 address.
        findViewById(R.id.tv_school_email).setOnClickListener(new SchoolDetailsClickListener(SchoolDetails.this, 0));
        findViewById(R.id.tv_school_telephone).setOnClickListener(new SchoolDetailsClickListener(SchoolDetails.this, 1));
        findViewById(R.id.tv_school_website).setOnClickListener(new SchoolDetailsClickListener(SchoolDetails.this, 2));
        findViewById(R.id.tv_school_address).setOnClickListener(new SchoolDetailsClickListener(SchoolDetails.this, 3));
    }

    @Override
    protected final void initData(Bundle instanceState) {

    }

    @Override
    protected final void initListener() {
        // The total sums every rolling_info count except the International Students entry, so
        // counts 300 and 200 plus 50 international give 500. Empty counts are skipped. A count
        // that fails to parse ends the loop and keeps the sum so far, so "300", "abc", "200" gives
        // 300.
        int total = 0;
        if (schoolBean.getRolling_info() == null || schoolBean.getRolling_info().isEmpty()) {
            findViewById(R.id.tv_school_student).setVisibility(View.GONE);
        } else {
            try {
                for (SchoolValueBean item : schoolBean.getRolling_info()) {
                    if (TextUtils.isEmpty(item.getCount())) {
                        continue;
                    }
                    if (TextUtils.equals(item.getLabel(), "International Students")) {
                        total += 0;//如果是国际学生比例则不统计进总人数
                        continue;
                    }
                    total += Integer.parseInt(item.getCount());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A zero total hides the line, though its text is still set below.
            if (total == 0) {
                findViewById(R.id.tv_school_student).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_school_student).setVisibility(View.VISIBLE);
            }
            setText(R.id.tv_school_student, BaseApplication.getResString(R.string.house_info_school_details_student).replace("{value}", String.valueOf(total)));
        }
        if (TextUtils.isEmpty(schoolBean.getIcon())) {
            // Without an icon the bundled default picture is loaded; otherwise the URL is
            // formatted by ImageUrlUtils with 320 passed in.
            Glide.with(this).load(Integer.valueOf(R.mipmap.pic_default_school)).into(iconView);
        } else {
            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(schoolBean.getIcon(), 320)).into(iconView);
        }
        if (!TextUtils.isEmpty(schoolBean.getName())) {
            // When present, the school name replaces the fixed title set in getToolBarConfig.
            setText(R.id.toolbar_common_title, schoolBean.getName());
        }
        if (TextUtils.isEmpty(schoolBean.getAddress())) {
            findViewById(R.id.tv_school_address).setVisibility(View.GONE);
            findViewById(R.id.iv_school_address).setVisibility(View.GONE);
        } else {
            // The address, website, email and telephone rows are underlined with an HTML u tag. In
            // each row the label and its icon are hidden or shown together, depending on whether
            // the value is empty.
            setText(R.id.tv_school_address, Html.fromHtml("<u>" + schoolBean.getAddress() + "</u>"));
            findViewById(R.id.tv_school_address).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_school_address).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(schoolBean.getWebsite())) {
            findViewById(R.id.tv_school_website).setVisibility(View.GONE);
            findViewById(R.id.iv_school_website).setVisibility(View.GONE);
        } else {
            setText(R.id.tv_school_website, Html.fromHtml("<u>" + schoolBean.getWebsite() + "</u>"));
            findViewById(R.id.tv_school_website).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_school_website).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(schoolBean.getEmail())) {
            findViewById(R.id.tv_school_email).setVisibility(View.GONE);
            findViewById(R.id.iv_school_email).setVisibility(View.GONE);
        } else {
            setText(R.id.tv_school_email, Html.fromHtml("<u>" + schoolBean.getEmail() + "</u>"));
            findViewById(R.id.tv_school_email).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_school_email).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(schoolBean.getTelephone())) {
            findViewById(R.id.tv_school_telephone).setVisibility(View.GONE);
            findViewById(R.id.iv_school_telephone).setVisibility(View.GONE);
        } else {
            setText(R.id.tv_school_telephone, Html.fromHtml("<u>" + schoolBean.getTelephone() + "</u>"));
            findViewById(R.id.tv_school_telephone).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_school_telephone).setVisibility(View.VISIBLE);
        }
        // Fax is plain text, and initView gives it no click listener.
        if (TextUtils.isEmpty(schoolBean.getFax())) {
            findViewById(R.id.tv_school_fax).setVisibility(View.GONE);
            findViewById(R.id.iv_school_fax).setVisibility(View.GONE);
        } else {
            setText(R.id.tv_school_fax, schoolBean.getFax());
            findViewById(R.id.tv_school_fax).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_school_fax).setVisibility(View.VISIBLE);
        }
    }
}
