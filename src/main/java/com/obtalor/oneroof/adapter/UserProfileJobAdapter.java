/*
 * Binds jobs with two layouts chosen by each bean's item type: the current job adds employment
 * state, income, source and referee details, while earlier jobs add a delete button. Fields common
 * to both layouts are bound first, then the view type picks the extras.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.UserProfileJobBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * The user's jobs: the current one (item type Current) with income and referee, earlier ones with
 * a delete button (child click).
 */
public class UserProfileJobAdapter extends BaseMultiItemQuickAdapter<UserProfileJobBean, BaseViewHolder> {

    public UserProfileJobAdapter(List<UserProfileJobBean> data) {
        super(data);
        addItemType(UserProfileJobBean.Current, R.layout.layout_user_profile_job_current);
        addItemType(UserProfileJobBean.Previous, R.layout.layout_user_profile_job);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserProfileJobBean bean) {
        // Both layouts must hold these four ids, since they are set before the type check.
        holder.setText(R.id.user_profile_job_start_date_text, DateUtils.getRuleTime(bean.getStart_date(), DateUtils.CDay));
        holder.setText(R.id.user_profile_job_company_name_text, bean.getCompany_name());
        holder.setText(R.id.user_profile_job_position_text, bean.getPosition());
        holder.setText(R.id.user_profile_job_icon_message_text, bean.getSalary());
        // The holder's view type is the same value that picked its layout.
        if (holder.getItemViewType() == UserProfileJobBean.Current) {
            holder.setText(R.id.user_profile_job_employed_state_text, bean.getIsEmployed());
            holder.setText(R.id.user_profile_job_current_income_text, bean.getIncome());
            holder.setText(R.id.user_profile_job_current_income_source_text, bean.getSource());
            holder.setText(R.id.user_profile_job_current_referencer_name_text, bean.getReferencer_name());
            holder.setText(R.id.user_profile_job_current_referencer_phone_text, bean.getReferencer_phone());
            holder.setText(R.id.user_profile_job_current_referencer_email_text, bean.getReferencer_email());
            holder.setText(R.id.user_profile_job_current_referencer_info_text, bean.getReferencer_info());
        } else {
            // Only earlier jobs get a delete button, so the current job can't be removed from this
            // list.
            holder.addOnClickListener(R.id.user_profile_job_delete);
        }
    }
}
