/*
 * Shows a property's neighbourhood demographics from a HouseDemographicsBean passed as a
 * serializable intent extra under the key "bean", which start() puts into the intent. initView
 * looks up the three chart views and initData fills every section, so initData depends on those
 * lookups. Each section (age, turnover, ethnicity, residents, income, occupation, ownership) is
 * shown with its divider or layout only when its list is present and long enough, and hidden
 * otherwise. Fixed list positions map to fixed text views. A missing bean closes the screen with
 * an error toast.
 */
package com.obtalor.oneroof.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.HouseDemographicsBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.view.DemographicsIncomeView;
import com.obtalor.uikit.R;

@Deprecated
public class DemographicsActivity extends BaseActivity {

    /**
     * Read from the intent in initData; when it is null the screen finishes before any view is
     * filled.
     */
    private HouseDemographicsBean bean;

    /**
     * Chart views found in initView and filled in initData through setChart, each with its own
     * type code: 1 for income, 2 for occupation, 3 for ownership.
     */
    private DemographicsIncomeView incomeView;
    private DemographicsIncomeView ownershipView;
    private DemographicsIncomeView occupationView;

    /**
     * A null context does nothing. A null bean still starts the screen, but without the extra, so
     * initData then closes it with an error toast.
     */
    public static void start(Context context, HouseDemographicsBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DemographicsActivity.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_demographics;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_info_demographics;
        config.isChangeStatusBarTextColor = true;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        incomeView = findViewById(R.id.demographics_income_chart);
        ownershipView = findViewById(R.id.demographics_ownership_chart);
        occupationView = findViewById(R.id.demographics_occupation_chart);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Returns null when start was given a null bean, and the cast throws ClassCastException if
        // another type is stored under this key.
        bean = (HouseDemographicsBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            // The close animation and the toast follow finish, and the return stops all view setup
            // for this call.
            finish();
            closeActivityAnim();
            ToastUtil.show(R.string.tips_error);
            return;
        }

        if (bean != null) {
            // One builder is shared by every coloured label, so setLength(0) must come before each
            // append or earlier text would carry into the next label.
            StringBuilder builder = new StringBuilder();
            // Seven entries are needed because positions 0 to 6 are read. A list of six hides the
            // whole age block, and entries past the seventh are ignored.
            if (bean.getAge() != null && bean.getAge().size() >= 7) {
                findViewById(R.id.demographics_age_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.demographics_age_split).setVisibility(View.VISIBLE);

                builder.setLength(0);
                // The label sits between the opening tag from UserConfig.FONT_GREEN and a closing
                // font tag, and Html.fromHtml turns that markup into styled text for the view.
                builder.append(UserConfig.FONT_GREEN).append(bean.getAge().get(0).getLabel()).append("</font>");
                setText(R.id.demographics_age_0_19_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getAge().get(1).getLabel()).append("</font>");
                setText(R.id.demographics_age_20_29_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getAge().get(2).getLabel()).append("</font>");
                setText(R.id.demographics_age_30_39_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getAge().get(3).getLabel()).append("</font>");
                setText(R.id.demographics_age_40_49_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getAge().get(4).getLabel()).append("</font>");
                setText(R.id.demographics_age_50_59_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getAge().get(5).getLabel()).append("</font>");
                setText(R.id.demographics_age_60_69_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getAge().get(6).getLabel()).append("</font>");
                setText(R.id.demographics_age_70_plus_text, Html.fromHtml(builder.toString()));

            } else {
                findViewById(R.id.demographics_age_layout).setVisibility(View.GONE);
                findViewById(R.id.demographics_age_split).setVisibility(View.GONE);
            }

            // Six entries are required for positions 0 to 5. As the index rises, labels go to the
            // views from turn_4 down to turn_unknown, while categories go to the views from
            // turn_unknown up to turn_4.
            if (bean.getTurnover() != null && bean.getTurnover().size() >= 6) {
                findViewById(R.id.demographics_turnover_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.demographics_turn_split).setVisibility(View.VISIBLE);

                setText(R.id.demographics_turn_4_text, bean.getTurnover().get(0).getLabel());
                setText(R.id.demographics_turn_3_text, bean.getTurnover().get(1).getLabel());
                setText(R.id.demographics_turn_2_text, bean.getTurnover().get(2).getLabel());
                setText(R.id.demographics_turn_1_text, bean.getTurnover().get(3).getLabel());
                setText(R.id.demographics_turn_0_text, bean.getTurnover().get(4).getLabel());
                setText(R.id.demographics_turn_unknown_text, bean.getTurnover().get(5).getLabel());

                setText(R.id.demographics_turn_unknown_name, bean.getTurnover().get(0).getCategory());
                setText(R.id.demographics_turn_0_name, bean.getTurnover().get(1).getCategory());
                setText(R.id.demographics_turn_1_name, bean.getTurnover().get(2).getCategory());
                setText(R.id.demographics_turn_2_name, bean.getTurnover().get(3).getCategory());
                setText(R.id.demographics_turn_3_name, bean.getTurnover().get(4).getCategory());
                setText(R.id.demographics_turn_4_name, bean.getTurnover().get(5).getCategory());

            } else {
                findViewById(R.id.demographics_turnover_layout).setVisibility(View.GONE);
                findViewById(R.id.demographics_turn_split).setVisibility(View.GONE);
            }

            // Only five entries are required. The sixth, other, row is written only when a sixth
            // entry exists, and otherwise keeps whatever its layout holds.
            if (bean.getEthnicity() != null && bean.getEthnicity().size() >= 5) {
                findViewById(R.id.demographics_ethnicity_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.demographics_ethnicity_split).setVisibility(View.VISIBLE);

                setText(R.id.demographics_ethnicity_melaa_name, bean.getEthnicity().get(0).getCategory());
                setText(R.id.demographics_ethnicity_european_name, bean.getEthnicity().get(1).getCategory());
                setText(R.id.demographics_ethnicity_maori_name, bean.getEthnicity().get(2).getCategory());
                setText(R.id.demographics_ethnicity_pasifika_name, bean.getEthnicity().get(3).getCategory());
                setText(R.id.demographics_ethnicity_asian_name, bean.getEthnicity().get(4).getCategory());
                if (bean.getEthnicity().size() >= 6) {
                    setText(R.id.demographics_ethnicity_other_name, bean.getEthnicity().get(5).getCategory());
                }

                // The extra row is only shown when the first category is "melaa"
                if (!TextUtils.isEmpty(bean.getEthnicity().get(0).getCategory()) && TextUtils.equals(bean.getEthnicity().get(0).getCategory().toLowerCase(), "melaa")) {
                    // The melaa row and its divider toggle together. Its category and label are
                    // still set even when the row is hidden.
                    findViewById(R.id.demographics_ethnicity_melaa_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.demographics_melaa_split).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.demographics_ethnicity_melaa_layout).setVisibility(View.GONE);
                    findViewById(R.id.demographics_melaa_split).setVisibility(View.GONE);
                }

                // Labels use the same index-to-row order as the categories above, so index 0 is
                // melaa and index 4 is asian.
                setText(R.id.demographics_ethnicity_melaa_text, bean.getEthnicity().get(0).getLabel());
                setText(R.id.demographics_ethnicity_european_text, bean.getEthnicity().get(1).getLabel());
                setText(R.id.demographics_ethnicity_maori_text, bean.getEthnicity().get(2).getLabel());
                setText(R.id.demographics_ethnicity_pasifika_text, bean.getEthnicity().get(3).getLabel());
                setText(R.id.demographics_ethnicity_asian_text, bean.getEthnicity().get(4).getLabel());
                if (bean.getEthnicity().size() >= 6) {
                    setText(R.id.demographics_ethnicity_other_text, bean.getEthnicity().get(5).getLabel());
                }

            } else {
                findViewById(R.id.demographics_ethnicity_layout).setVisibility(View.GONE);
                findViewById(R.id.demographics_ethnicity_split).setVisibility(View.GONE);
            }

            // Six entries fill person rows 1 to 6, coloured the same way as the age rows. Five or
            // fewer hide the block.
            if (bean.getResidents() != null && bean.getResidents().size() >= 6) {

                findViewById(R.id.demographics_residents_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.demographics_residents_split).setVisibility(View.VISIBLE);

                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getResidents().get(0).getLabel()).append("</font>");
                setText(R.id.demographics_person_1_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getResidents().get(1).getLabel()).append("</font>");
                setText(R.id.demographics_person_2_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getResidents().get(2).getLabel()).append("</font>");
                setText(R.id.demographics_person_3_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getResidents().get(3).getLabel()).append("</font>");
                setText(R.id.demographics_person_4_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getResidents().get(4).getLabel()).append("</font>");
                setText(R.id.demographics_person_5_text, Html.fromHtml(builder.toString()));
                builder.setLength(0);
                builder.append(UserConfig.FONT_GREEN).append(bean.getResidents().get(5).getLabel()).append("</font>");
                setText(R.id.demographics_person_6_text, Html.fromHtml(builder.toString()));

            } else {
                findViewById(R.id.demographics_residents_layout).setVisibility(View.GONE);
                findViewById(R.id.demographics_residents_split).setVisibility(View.GONE);
            }

            // Chart sections need only a non-empty list, with no minimum size. The chart view and
            // its surrounding layout are shown or hidden together.
            if (bean.getIncome() != null && !bean.getIncome().isEmpty()) {

                incomeView.setVisibility(View.VISIBLE);
                findViewById(R.id.demographics_income_layout).setVisibility(View.VISIBLE);

                incomeView.setChart(bean.getIncome(), 1);

            } else {

                incomeView.setVisibility(View.GONE);
                findViewById(R.id.demographics_income_layout).setVisibility(View.GONE);
            }


            // Same show-or-hide rule as income, with type code 2 for the chart.
            if (bean.getOccupation() != null && !bean.getOccupation().isEmpty()) {

                occupationView.setVisibility(View.VISIBLE);
                findViewById(R.id.demographics_occupation_layout).setVisibility(View.VISIBLE);

                occupationView.setChart(bean.getOccupation(), 2);

            } else {

                occupationView.setVisibility(View.GONE);
                findViewById(R.id.demographics_occupation_layout).setVisibility(View.GONE);
            }


            // Same rule again, with type code 3.
            if (bean.getOwnership() != null && !bean.getOwnership().isEmpty()) {

                ownershipView.setVisibility(View.VISIBLE);
                findViewById(R.id.demographics_ownership_layout).setVisibility(View.VISIBLE);

                ownershipView.setChart(bean.getOwnership(), 3);

            } else {

                ownershipView.setVisibility(View.GONE);
                findViewById(R.id.demographics_ownership_layout).setVisibility(View.GONE);
            }
        }

    }

    /**
     * No listeners are registered because the screen only displays data.
     */
    @Override
    protected final void initListener() {

    }
}
