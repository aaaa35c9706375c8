/*
 * Activity that edits a list of AppendReleaseInspectionBean rows in a RecyclerView, with an add
 * button underneath. The adapter starts on the list field, and initData may replace its rows with
 * those from the extra. A child click either removes a row or opens DialogProfileBirth to set the
 * row's start or end time. The toolbar confirm returns a copy of adapter.getData().
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.AppendReleaseInspectionBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.oneroof.adapter.AppendReleaseInspectionAdapter;
import com.obtalor.oneroof.dialog.DialogProfileBirth;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Inspection times of a rental: rows are added, dated (start and end, Unix seconds) and removed;
 * confirm returns them under "list". A "list" extra pre-fills the rows.
 */
public class AppendReleaseInspection extends BaseActivity {

    /**
     * Initial backing list given to the adapter. The confirm button reads rows through
     * adapter.getData(), not through this field.
     */
    private final List<AppendReleaseInspectionBean> list = new ArrayList<>();
    private AppendReleaseInspectionAdapter adapter;
    private LinearLayout content;

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        // Content is built in code. initView adds the list and the add button to it.
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
        super.onInit(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.release_rent_inspection;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row layout for the adapter. The child view ids checked in initListener come from this
        // layout.
        adapter = new AppendReleaseInspectionAdapter(R.layout.item_append_release_inspection, list);
        recyclerView.setAdapter(adapter);
        Button add = new Button(this);
        add.setText("+ " + BaseApplication.getResString(R.string.release_rent_inspection));
        // Each tap appends a new blank bean as one more row.
        add.setOnClickListener(v -> adapter.addData(new AppendReleaseInspectionBean()));
        // Height 0 with weight 1 lets the list take all the space above the add button.
        content.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(add);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        Object extra = getIntent().getSerializableExtra("list");
        // Any other type, or no extra, keeps the empty list. The unchecked cast assumes the
        // elements are AppendReleaseInspectionBean.
        if (extra instanceof ArrayList) {
            adapter.setNewData((ArrayList<AppendReleaseInspectionBean>) extra);
        }
    }

    @Override
    protected final void initListener() {
        // The bean is fetched before the branch, so the dialog callback later changes that same
        // object.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            AppendReleaseInspectionBean bean = adapter.getData().get(position);
            int id = view.getId();
            // The delete icon removes the row at once, with no confirmation.
            if (id == R.id.item_append_release_inspection_iv) {
                adapter.remove(position);
            } else {
                // Any other child click opens the date dialog. The start layout sets the start
                // time, and every other id sets the end time.
                new DialogProfileBirth(this, text -> {
                    if (id == R.id.item_append_release_inspection_ll_start) {
                        bean.setStartTime(text);
                    } else {
                        bean.setEndTime(text);
                    }
                    // Only the changed row is redrawn.
                    adapter.notifyItemChanged(position);
                }).show();
            }
        });
        TextView rightText = findViewById(R.id.toolbar_common_tv_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(BaseApplication.getResString(R.string.confirm));
        rightText.setOnClickListener(v -> {
            // The list is wrapped in a new ArrayList, which is Serializable, so putExtra accepts
            // it. An empty list is returned too.
            setResult(RESULT_OK, new Intent().putExtra("list", new ArrayList<>(adapter.getData())));
            closeActivity();
        });
    }
}
