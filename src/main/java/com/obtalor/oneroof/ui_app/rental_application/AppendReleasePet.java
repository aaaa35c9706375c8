/*
 * Activity that shows the applicationPet string array as a plain ListView. A tap returns that
 * row's index and closes the screen.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

/**
 * Whether pets are allowed: returns the index of the chosen applicationPet entry under "pet".
 */
public class AppendReleasePet extends BaseActivity {

    private ListView listView;

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        // Returns null, and initView sets the title with Activity.setTitle instead.
        return null;
    }

    @Override
    protected final void initView(Bundle bundle) {
        setTitle(R.string.house_rent_application_7_pet);
        listView = new ListView(this);
        // The list is the entire content view and is set in initView.
        setContentView(listView);
    }

    @Override
    protected final void initData(Bundle bundle) {
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                BaseApplication.getResArrayString(R.array.applicationPet)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position is the zero-based row index, so the first entry returns 0.
            setResult(RESULT_OK, new Intent().putExtra("pet", position));
            // finish runs before closeActivityAnim, so the exit animation plays as the activity
            // finishes.
            finish();
            closeActivityAnim();
        });
    }
}
