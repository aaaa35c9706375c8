/*
 * Shows news categories as swipeable tabs, with one child page per category fetched from the
 * server. loadCategories fills the shared categories list, then refreshes the tab strip and the
 * MyAdapter pager, and applies any slug that selectNewsType stored while the list was still empty.
 * MyAdapter.getItem picks a hub page, web page or news list for each category. The list is written
 * to the saved state and read back in onViewStateRestored, so a recreated fragment skips the
 * network request. Tab changes, the navigation popup and the search button all read the same list
 * by pager position.
 */
package com.obtalor.oneroof.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.analyze.NeilsenUtils;
import com.obtalor.baseutils.api.NewApi;
import com.obtalor.baseutils.bean.NewCategoryBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.viewpager.PagerSlidingTabStrip;
import com.obtalor.oneroof.dialog.PopNewTabs;
import com.obtalor.oneroof.ui_app.main.HubPageFragment;
import com.obtalor.oneroof.ui_app.news.NewSearch;
import com.obtalor.oneroof.ui_app.utils.WebFragment;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

@Deprecated
public class MainNews extends BaseFragment implements View.OnClickListener {

	public static final String TAG = "MainHomeNews";

	private ViewPager pager;
	private ImageView navButton;
	private ImageView searchButton;
	private PagerSlidingTabStrip tabStrip;
	private MyAdapter adapter;
    /**
     * Slug that selectNewsType could not apply yet; it is kept until categories arrive or a
     * matching tab is selected.
     */
    private String selectedSlug;

	/**
	 * Shared by the adapter, the page listener, the popup and the search button; index i here is
	 * pager page i.
	 */
	private ArrayList<NewCategoryBean> categories = new ArrayList<>();

	private void loadCategories() {
		showLoadingDialog();
		NewApi.newCategory(0, NewCategoryBean[].class, new HttpListener() {

			@Override
			public void HttpFail(int requestCode) {
				dismissLoadingDialog();
				// The pager stays hidden after a failure; the load_fail_btn handler in onClick
				// calls loadCategories again.
				pager.setVisibility(View.INVISIBLE);
			}

			@Override
			public void HttpSucceed(int requestCode, String msg, Headers responseHeaders, Object response) {
				// The response can arrive after the fragment has lost its activity or view, so the
				// views below are not touched then.
				if (getActivity() == null || getView() == null)
					return;

				dismissLoadingDialog();
				NewCategoryBean[] beans = (NewCategoryBean[]) response;
				// A null response leaves the old list and the pager's visibility as they were.
				if (beans == null)
					return;

				categories.clear();
				for (NewCategoryBean bean : beans) {
					categories.add(bean);
				}

				tabStrip.notifyDataSetChanged();
				tabStrip.pageSelected();
				adapter.notifyDataSetChanged();
                // Applies a slug requested before the list existed, now that the adapter count
                // matches the list size.
                selectNewsType(selectedSlug);
				pager.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * 新建实例
	 */
	public static MainNews newInstance(boolean showTitle) {
		MainNews newsFragment = new MainNews();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showTitle", showTitle);
		newsFragment.setArguments(bundle);
		return newsFragment;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_main_news;
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		if (getArguments() != null) {
			// The toolbar is shown unless the caller passed showTitle false; with no arguments its
			// visibility is not changed here.
			setVisibility(R.id.toolbar_common_layout, getArguments().getBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
		}
		// On recreation the list is read back in onViewStateRestored instead of being requested
		// again.
		if (savedInstanceState != null) {
			return;
		}

		loadCategories();
	}

	@Override
	protected final void initViews(Bundle savedInstanceState) {
		setText(R.id.toolbar_common_title, BaseApplication.getResString(R.string.main_discover));

		searchButton = findView(R.id.toolbar_common_img_right);
		tabStrip = findView(R.id.main_home_tabStrip);
		pager = findView(R.id.main_home_pager);
		navButton = findView(R.id.main_home_nav);

		searchButton.setImageResource(R.mipmap.icon_main_discover_search);

		adapter = new MyAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// Keeps one page on each side of the current one; pages further away are destroyed by the
		// state pager adapter.
		pager.setOffscreenPageLimit(1);
		tabStrip.setViewPager(pager);

		navButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		findView(R.id.load_fail_btn).setOnClickListener(this);

		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Guards against positions outside the list; with an empty list size - 1 is -1, so
				// nothing is logged.
				if (position <= categories.size() - 1) {
					// The tab name is lowercased before it goes into the analytics labels, for
					// example "Property" gives "property".
					String pageName = categories.get(position).getName().toLowerCase();
					//TAB 切换埋点
					NeilsenUtils.INSTANCE.analyze("NewsTabs-" + NeilsenUtils.INSTANCE.labels(pageName));
					AnalyzeUtils.logViewedScreen("news", pageName, "homepage");
					AnalyzeUtils.logEvent("click_" + pageName);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.load_fail_btn://刷新
				loadCategories();
				break;
			case R.id.main_home_nav: {
				AnalyzeUtils.logEvent("click_open_nav_bar");
				// The popup gets the current list and page; picking an entry moves the pager to
				// that position.
				PopNewTabs pop = new PopNewTabs(getActivity(), categories, pager.getCurrentItem(), (position, view) -> {
					MainNews.this.pager.setCurrentItem(position);
				});
				pop.showPopupWindow(getView().findViewById(R.id.toolbar_common_layout));
			}
			break;
			case R.id.toolbar_common_img_right: {
				// Builds the search source from the current tab, for example a tab named "Rentals"
				// gives "news-rentals-homepage".
				String pageName = (categories != null && categories.size() > pager.getCurrentItem()) ? categories.get(pager.getCurrentItem()).getName().toLowerCase() : "news-homepage-homepage";

				NewSearch.start(getActivity(), "news-" + pageName + "-homepage");
			}
			default:
				break;
		}
	}

	private class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			return super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			return categories == null ? 0 : categories.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Chooses the page type for each category in turn: the fixed homes_we_love slug, then
			// a link, then a plain news list by name.
			NewCategoryBean bean = categories.get(position);
			if (TextUtils.equals(bean.getSlug(),"homes_we_love")) {
				return HubPageFragment.Companion.newInstance("homes-we-love");
			}

			if (!TextUtils.isEmpty(bean.getLink())) { //External link
				Uri uri = Uri.parse(bean.getLink());
				// A link with an "h" path segment opens as a hub page named by the next segment,
				// for example the segments [news, h, open-homes] give index 2 and slug
				// "open-homes".
				if (uri != null && uri.getPathSegments() != null && uri.getPathSegments().contains("h")){
					int index = uri.getPathSegments().indexOf("h") + 1;
					// If "h" is the last segment, index equals the size and the link opens in a
					// web page instead.
					if (index < uri.getPathSegments().size()){
						String slug = uri.getPathSegments().get(index);
						if (!TextUtils.isEmpty(slug)){
							return HubPageFragment.Companion.newInstance(slug);
						}
					}
				}

				return WebFragment.newInstance(bean.getLink());
			}
			return NewList.newInstance(bean.getName());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categories.get(position).getName();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState == null) {
			return;
		}
		if (categories != null) {
			// The whole list is saved so that onViewStateRestored can rebuild the tabs without a
			// request.
			outState.putSerializable("list", categories);
		}
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState == null) {
			return;
		}
		List<NewCategoryBean> list = (List<NewCategoryBean>) savedInstanceState.getSerializable("list");
		if (list == null || list.isEmpty()) {
			// With nothing saved, initData(null) runs the same setup as a first start, including
			// loadCategories.
			initData(null);
		} else {
			categories.clear();
			for (NewCategoryBean bean : list) {
				// Null entries in the restored list are skipped so getItem and getPageTitle never
				// read a null bean.
				if (bean == null) {
					continue;
				}
				categories.add(bean);
			}

			tabStrip.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void screenAnalyze() {
		String screenName = getClass().getName();

		NeilsenUtils.INSTANCE.analyze(screenName);
		if (getActivity() != null){
			AnalyzeUtils.screen(getActivity(), screenName);
		}

		// Forwards the screen report to each child page that is currently visible, so the open tab
		// is reported too.
		for (Fragment fragment : getChildFragmentManager().getFragments()) {
			if (fragment instanceof BaseFragment && fragment.isVisible()) {
				((BaseFragment) fragment).screenAnalyze();
			}
		}

        AnalyzeUtils.logViewedScreen("news", "homepage", "homepage");
    }

    public void selectNewsType(String type) {
        // The slug is stored before the checks, so a call made before categories load is applied
        // later by loadCategories.
        this.selectedSlug = type;
        if (categories.isEmpty() || TextUtils.isEmpty(selectedSlug)) {
            return;
        }

        for (int i = 0; i < categories.size(); i++) {
            if (TextUtils.equals(categories.get(i).getSlug(), selectedSlug)) {
                // Switches only when the adapter already reflects the whole list and the match is
                // not the current page; in that case the stored slug is cleared, otherwise it
                // stays.
                if(pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == categories.size() && pager.getCurrentItem() != i) {
                    pager.setCurrentItem(i);
                    selectedSlug = null;
                    return;
                }
            }
        }
    }
}
