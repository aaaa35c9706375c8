/*
 * Shows the user's saved properties and saved searches under two tabs, each tab backed by one
 * child fragment that is shown or hidden in the same frame. Tabs and children are set up only in
 * onResume once the user is logged in, and children already kept by the child fragment manager are
 * found again by their tags. Selecting a tab calls showTab, which hides both children and then
 * shows or creates the chosen one. The edit button only applies to the saved-search tab, and the
 * child and the button pass edit toggles back and forth through setEditStateListener and
 * changeEdit. A login prompt covers the screen while no one is logged in.
 */
package com.obtalor.oneroof.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.view.StatusBar;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.folder.FolderListContent;
import com.obtalor.uikit.R;

public class MainSaved extends BaseFragment implements View.OnClickListener {
    private View editButton;
    private TabLayout tabLayout;
    /**
     * Kept in a field so that showTab, the edit button and updateEditVisibility all work on the
     * same child.
     */
    private SavedSearch savedSearchFragment;
    private FolderListContent propertiesFragment;
    /**
     * Stays null until onResume first builds the tabs; showTab does nothing while it is null.
     */
    private FragmentManager fragmentManager;

    @Override
    protected final int getLayoutId() {
        return R.layout.main_saved_layout;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        this.editButton = this.findView(R.id.main_saved_edit);
        this.tabLayout = this.findView(R.id.main_saved_tabLayout);
        this.editButton.setOnClickListener(this);
        this.findView(R.id.login_button).setOnClickListener(this);
        if (this.getView() != null) {
            // Background colour is set on the root view only when getView has already returned it
            // by this point.
            this.getView().setBackgroundResource(R.color.colorGray_bg);
        }

    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
    }

    @Override
    protected final void initListeners() {
        ((StatusBar)this.findView(R.id.statusBar)).notifyHeight();
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                } else {
                    // Switching the child fragment comes first, so the edit state read for tab 1
                    // belongs to the child being shown.
                    MainSaved.showTab(MainSaved.this, tab.getPosition());
                    switch (tab.getPosition()) {
                        case 0:
                            // The saved properties tab has no edit mode, so the button is always
                            // hidden there.
                            editButton.setVisibility(View.GONE);
                            break;
                        case 1:
                            updateEditVisibility();
                    }

                }
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                this.startActivity(new Intent(this.getActivity(), LoginActivity.class));
                this.openActivityAnimVertical();
                break;
            case R.id.main_saved_edit:
                if (this.savedSearchFragment != null) {
                    // Passes the edit string while the button is visible and the done string while
                    // it is hidden, then reads the child's new state to set the button again.
                    this.savedSearchFragment.changeEdit(this.editButton.getVisibility() == View.VISIBLE ? BaseApplication.getResString(R.string.edit) : BaseApplication.getResString(R.string.done));
                    updateEditVisibility();
                }
                break;
        }

    }

    private void updateEditVisibility() {
        // Before the saved-search child exists there is no edit state to show, so the button is
        // hidden.
        if(savedSearchFragment == null) {
            this.editButton.setVisibility(View.GONE);
        } else {
            String state = this.savedSearchFragment.getEditState();
            // The button is visible only while the child reports the edit string as its state.
            this.editButton.setVisibility(TextUtils.equals(state, BaseApplication.getResString(R.string.edit)) ? View.VISIBLE : View.GONE);
        }
    }

    public void onResume() {
        super.onResume();
        if (UserConfig.isLogin()) {
            // Tabs are added only once: a tab count above zero or an existing properties child
            // means this already ran.
            if (this.propertiesFragment == null && this.tabLayout.getTabCount() == 0 && UserConfig.isLogin()) {
                this.fragmentManager = this.getChildFragmentManager();
                this.propertiesFragment = (FolderListContent)this.fragmentManager.findFragmentByTag("savedProperties");
                this.savedSearchFragment = (SavedSearch)this.fragmentManager.findFragmentByTag("savedSearch");
                if (this.savedSearchFragment != null) {
                    // A restored child needs the same listener as a newly created one.
                    this.savedSearchFragment.setEditStateListener((state) -> {
                        this.editButton.performClick();
                    });
                }
                // Adding the first tab as selected calls onTabSelected with position 0, which
                // creates or shows the saved properties child.
                this.tabLayout.addTab(this.tabLayout.newTab().setText(BaseApplication.getResString(R.string.main_saved_properties)), true);
                this.tabLayout.addTab(this.tabLayout.newTab().setText(BaseApplication.getResString(R.string.main_saved_search)));
            }
            // Once logged in, the login prompt is hidden on each resume; while logged out it is
            // shown again.
            this.findView(R.id.main_saved_no_login).setVisibility(View.GONE);
        } else {
            this.findView(R.id.main_saved_no_login).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Static and given the fragment as obj, so all state it reads and changes goes through that
     * reference.
     */
    private static void showTab(MainSaved obj, int i) {
        if (obj.fragmentManager != null) {
            FragmentTransaction ft = obj.fragmentManager.beginTransaction();
            // Both children are hidden first so that only the one for position i is visible after
            // the commit.
            if (obj.savedSearchFragment != null) {
                ft.hide(obj.savedSearchFragment);
            }

            if (obj.propertiesFragment != null) {
                ft.hide(obj.propertiesFragment);
            }

            switch (i) {
                case 0:
                    if (obj.propertiesFragment == null) {
                        obj.propertiesFragment = new FolderListContent();
                        // Tag matches the lookup in onResume, so a child kept after recreation is
                        // found instead of being added twice.
                        ft.add(R.id.main_saved_layout_frame, obj.propertiesFragment, "savedProperties");
                    } else {
                        ft.show(obj.propertiesFragment);
                    }
                    break;
                case 1:
                    if (obj.savedSearchFragment == null) {
                        obj.savedSearchFragment = new SavedSearch();
                        // A newly created search child gets the listener that toggles the edit
                        // button, as a restored one does in onResume.
                        obj.savedSearchFragment.setEditStateListener((state) -> {
                            obj.editButton.performClick();
                        });
                        ft.add(R.id.main_saved_layout_frame, obj.savedSearchFragment, "savedSearch");
                    } else {
                        ft.show(obj.savedSearchFragment);
                    }
            }

            // Commits even if the state has already been saved, in which case this change can be
            // lost on recreation.
            ft.commitAllowingStateLoss();
        }
    }

    public void screenAnalyze() {
        // Reports this screen first, then each visible BaseFragment child, so only the open tab's
        // child is reported.
        super.screenAnalyze();

        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                ((BaseFragment) fragment).screenAnalyze();
            }
        }
    }
}
