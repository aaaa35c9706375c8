package com.obtalor.oneroof.ui_app.folder;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.obtalor.uikit.R;

/**
 * Maps the selected tab's exact label to a sale status: "Available" is "1", "Withdrawn or sold" is
 * "2", and any other label is "0" (All). Each change cancels pending requests and reloads from
 * page 0.
 */
class FolderHouse$1 implements TabLayout.OnTabSelectedListener {
    final FolderHouse house;

    FolderHouse$1(FolderHouse house) {
        this.house = house;
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        FolderHouse house = this.house;
        if (tab != null && !TextUtils.isEmpty(tab.getText())) {
            switch (tab.getText().toString()) {
                case "Available":
                    FolderHouse.setSaleStatus(house, "1");
                    house.setText(FolderHouse.getEmptyView(house), R.id.tv_content, R.string.main_saved_properties_no_data_content_available);
                    break;
                case "Withdrawn or sold":
                    FolderHouse.setSaleStatus(house, "2");
                    house.setText(FolderHouse.getEmptyView(house), R.id.tv_content, R.string.main_saved_properties_no_data_content_withdraw);
                    break;
                default:
                    FolderHouse.setSaleStatus(house, "0");
                    house.setText(FolderHouse.getEmptyView(house), R.id.tv_content, R.string.main_saved_properties_no_data_content);
                    break;
            }

            house.cancelHttpRequest();

            FolderHouse.getRefreshLayout(this.house).autoRefresh();

            // The header and the empty-view title appear only on the All tab. The title uses
            // INVISIBLE rather than GONE, so the layout keeps its space.
            if (FolderHouse.getHeaderText(house) != null) {
                FolderHouse.getHeaderText(house).setVisibility(TextUtils.equals(FolderHouse.getSaleStatus(house), "0") ? View.VISIBLE : View.GONE);
            }
            if (FolderHouse.getEmptyView(house) != null) {
                View view = FolderHouse.getEmptyView(house).findViewById(R.id.tv_title);
                view.setVisibility(TextUtils.equals(FolderHouse.getSaleStatus(house), "0") ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {

    }
}
