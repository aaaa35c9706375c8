/*
 * Shows commercial or business search results for a MainSearchBean, switching between a map
 * fragment and a list fragment that both load from one request map. initData fills the toolbar and
 * forces list mode with a simulated tv_type click. When the title is the undefined placeholder, it
 * also fetches area labels to rebuild the title. The sort and filter screens return values through
 * onActivityResult, which stores them and reloads whichever fragment is visible through
 * getRequestMap. The save icon and EventBus code 55 both open a saved-search dialog, whose
 * callback sets the bean's type to 'saved' and updates the icon to match.
 */
package com.obtalor.oneroof.ui_app.commercial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.oneroof.dialog.DialogSavedSearch;
import com.obtalor.oneroof.fragment.NewHomeSearchHouseMap;
import com.obtalor.oneroof.fragment.SchoolSearchHouseList;
import com.obtalor.oneroof.ui_app.house.HouseFilter;
import com.obtalor.oneroof.ui_app.house.HouseListNew;
import com.obtalor.oneroof.ui_app.house.HouseListSort;
import com.obtalor.oneroof.ui_app.profile.UserProfile;
import com.obtalor.oneroof.ui_app.saved_search.SavedSearchInput;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommercialList extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds every search criterion. getRequestMap, the toolbar text and the saved state all read
	 * it, and the title-lookup and save callbacks change it.
	 */
	private MainSearchBean searchBean;
	/**
	 * Set only from a result with code 48 and sent as 'filter'; while null, the key is left out
	 * and the filter label is grey.
	 */
	private String filter = null;
	/**
	 * Set from a result with code 1 and cleared whenever the view switches to the map, where the
	 * sort button is hidden.
	 */
	private String sortOrder = null;

	/**
	 * Both are looked up in initListener; tv_type shows one and hides the other.
	 */
	private NewHomeSearchHouseMap mapFragment;
	private SchoolSearchHouseList listFragment;

	/**
	 * The bean travels as a Serializable extra under 'bean'. With a null bean no extra is set, and
	 * initData then closes the screen.
	 */
	public static void start(Context mContext, MainSearchBean mSearchBean) {
		if (mContext == null) {
			return;
		}
		Intent mIntent = new Intent(mContext, CommercialList.class);
		if (mSearchBean != null) {
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("bean", mSearchBean);
			mIntent.putExtras(mBundle);
		}
		mContext.startActivity(mIntent);
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext).openActivityAnim();
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.house_search_commercial;
	}

	@Override
	protected final ToolBarConfig getToolBarConfig() {
		ToolBarConfig mToolBarConfig = new ToolBarConfig();
		mToolBarConfig.isChangeStatusBarTextColor = true;
		mToolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
		mToolBarConfig.backgroundDrawableResource = R.color.colorGray_bg;
		return mToolBarConfig;
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {

	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// A missing bean shows an error and closes the screen before anything reads from it.
		searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
		if (searchBean == null) {
			ToastUtil.show(R.string.tips_error);
			finish();
			closeActivityAnim();
			return;
		}

		// listFragment is assigned in initListener, so that method must already have run at this
		// point.
		listFragment.addSearchHeader(searchBean.getTypeId());
		listFragment.setEmptyView(searchBean.getTypeId());
		// Type '4', which onResume logs as businesses for sale, gets no filter button.
		if (TextUtils.equals(searchBean.getTypeId(), "4")) {
			setVisibility(R.id.tv_filter, View.GONE);
		}

		notifyToolBar();
		// tv_type shows the mode to switch to, not the current one. Setting the list label and
		// clicking runs onClick's else branch: the label becomes map, the list fragment shows, the
		// map hides and sort appears. The click works only if initListener has already attached
		// the listener.
		setText(R.id.tv_type, R.string.house_list_list);
		findViewById(R.id.tv_type).performClick();

		// Only a placeholder title with a non-empty area list triggers a lookup. Ids are gathered
		// per level, and the request is skipped when all three are empty.
		if (TextUtils.equals(searchBean.getTitle(), BaseApplication.getResString(R.string.undefined)) && searchBean.getList() != null && !searchBean.getList().isEmpty()) {
			String suburbId = SuburbUtils.getSearchIds(searchBean.getList(), "suburb");
			String districtId = SuburbUtils.getSearchIds(searchBean.getList(), "district");
			String regionId = SuburbUtils.getSearchIds(searchBean.getList(), "region");

			if (!TextUtils.isEmpty(suburbId) || !TextUtils.isEmpty(districtId) || !TextUtils.isEmpty(regionId)) {
				// 调用接口 补全Title
				showDialogLoading();
				PlaceApi.locationLabel(0, suburbId, districtId, regionId, null, null, SuburbBean[].class, new HttpListener() {
					@Override
					public void HttpSucceed(int requestId, String result, Headers responseHeaders, Object data) {
						dismissLoading();
						// A null array leaves the placeholder title in place.
						SuburbBean[] mDataBeans = (SuburbBean[]) data;
						if (mDataBeans == null) {
							return;
						}

						// Rebuilds the area list from the returned entries, skipping nulls, then
						// derives the title from it; only tv_title is refreshed, not tv_desc.
						ArrayList<SearchAreaDb> mList = new ArrayList<>();
						for (SuburbBean mDataBean : mDataBeans) {
							if (mDataBean == null) {
								continue;
							}
							SearchAreaDb mSearchAreaDb = new SearchAreaDb();
							mSearchAreaDb.setLevel(mDataBean.getLevel());
							mSearchAreaDb.setAreaId(mDataBean.getId());
							mSearchAreaDb.setLng(mDataBean.getLng());
							mSearchAreaDb.setLat(mDataBean.getLat());
							mSearchAreaDb.setLabel(mDataBean.getLabel());
							mList.add(mSearchAreaDb);
						}
						searchBean.setList(mList);
						searchBean.setTitle(SuburbUtils.getTitle(mList));

						setText(R.id.tv_title, searchBean.getTitle());
					}

					@Override
					public void HttpFail(int requestId) {
						dismissLoading();
					}
				});
			}
		}

		// Subscribes this activity so onMessageEvent receives events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	/**
	 * An explicit title wins, otherwise one is built from the area list. The saved icon follows
	 * whether the bean's type is 'saved'.
	 */
	public void notifyToolBar() {
		if (!TextUtils.isEmpty(searchBean.getTitle())) {
			setText(R.id.tv_title, searchBean.getTitle());
		} else {
			setText(R.id.tv_title, SuburbUtils.getTitle(searchBean.getList()));
		}
		setText(R.id.tv_desc, SuburbUtils.getContent(searchBean));
		if (TextUtils.equals(searchBean.getType(), "saved")) {
			notifyCollectState(true);
		} else {
			notifyCollectState(false);
		}
	}

	/**
	 * Keeps the toolbar icon and the list fragment's own saved indicator in step; the null check
	 * covers a call made before initListener.
	 */
	private void notifyCollectState(boolean isCollect) {
		setImageResource(R.id.iv_save, isCollect ? R.mipmap.icon_house_list_saved_yes : R.mipmap.icon_house_list_saved_no);
		if (listFragment != null) {
			listFragment.notifyCollectState(isCollect);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent mEvent) {
		if (mEvent == null) {
			return;
		}
		if (mEvent.getCode() == 55) {
			Map<String, String> mMap = (Map<String, String>) mEvent.getData();
			new DialogSavedSearch(this, searchBean, mMap, new OnStringBackListener() {
				@Override
				public void onStringBack(String title) {
					searchBean.setType("saved");
					notifyCollectState(true);
					UserConfig.tipsEmailVerify(CommercialList.this, UserProfile.class);
				}
			}).show();
		}
	}

	@Override
	protected final void initListener() {
		findViewById(R.id.tv_house_list).setOnClickListener(this);
		findViewById(R.id.tv_filter).setOnClickListener(this);
		findViewById(R.id.tv_sort).setOnClickListener(this);
		findViewById(R.id.tv_type).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_save).setOnClickListener(this);

		mapFragment = (NewHomeSearchHouseMap) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
		listFragment = (SchoolSearchHouseList) getSupportFragmentManager().findFragmentById(R.id.frag_school_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_save: {
				savedSearch();
				break;
			}
			case R.id.iv_back: {
				finish();
				closeActivityAnim();
				break;
			}
			// A map label means the list is showing, so this branch switches to the map. It hides
			// sorting and clears sortOrder, so map requests carry no 'order'.
			case R.id.tv_type: {

				if (TextUtils.equals(getViewText(R.id.tv_type), BaseApplication.getResString(R.string.house_list_map))) {
					setText(R.id.tv_type, R.string.house_list_list);
					setVisibility(R.id.tv_sort, View.GONE);
					// Each show or hide is its own transaction committed allowing state loss, so a
					// click after onSaveInstanceState does not throw.
					getSupportFragmentManager().beginTransaction().show(mapFragment).commitAllowingStateLoss();
					getSupportFragmentManager().beginTransaction().hide(listFragment).commitAllowingStateLoss();
					sortOrder = null;
				} else {
					setText(R.id.tv_type, R.string.house_list_map);
					setVisibility(R.id.tv_sort, View.VISIBLE);
					getSupportFragmentManager().beginTransaction().hide(mapFragment).commitAllowingStateLoss();
					getSupportFragmentManager().beginTransaction().show(listFragment).commitAllowingStateLoss();
				}
				// Reloads whichever fragment is now visible with a new request map.
				refreshData();
				break;
			}
			case R.id.tv_sort: {
				Intent mIntent = new Intent(this, HouseListSort.class);
				mIntent.putExtra("isCommercial", true);
				// Passes the current order, null if none, and the type id; onActivityResult reads
				// a 'sort' extra back when the result code is 1.
				mIntent.putExtra("sort", sortOrder);
				if (searchBean != null && !TextUtils.isEmpty(searchBean.getTypeId())) {
					mIntent.putExtra("houseType", searchBean.getTypeId());
				}
				startActivityForResult(mIntent, 0);
				openActivityAnimVertical();
				break;
			}
			case R.id.tv_filter: {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isCommercial", true);
				Map<String, String> mMap = null;
				// Takes the request map from the visible fragment (the map fragment while the
				// label reads list) and falls back to getRequestMap when that returns null.
				if (TextUtils.equals(getViewText(R.id.tv_type), BaseApplication.getResString(R.string.house_list_list))) {
					mMap = mapFragment.getRequestMap();
				}
				if (TextUtils.equals(getViewText(R.id.tv_type), BaseApplication.getResString(R.string.house_list_map))) {
					mMap = listFragment.getRequestMap();
				}
				if (mMap == null) {
					mMap = getRequestMap();
				}
				mBundle.putSerializable("map", (Serializable) mMap);
				startActivityForResult(new Intent(this, HouseFilter.class).putExtras(mBundle), 0);
				openActivityAnimVertical();
				break;
			}
			case R.id.tv_house_list: {
				CommercialFilter.Companion.start(this, searchBean);
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both requests use request code 0, so results are told apart by resultCode. Code 0
		// (RESULT_CANCELED) returns quietly even without data; any other code with null data shows
		// an error toast, for example -1 with no intent.
		if (resultCode == 0 || data != null) {
			switch (resultCode) {
				// Sort result: store it, reload the visible fragment and refresh the toolbar text.
				case 1:
					sortOrder = data.getStringExtra("sort");
					refreshData();
					notifyToolBar();
					break;
				case 48:
					String mString = data.getStringExtra("filter");
					filter = mString;
					refreshData();
					notifyToolBar();
					break;
				default:
					break;
			}
			return;
		}

		ToastUtil.show(R.string.tips_error);
	}

	/**
	 * Builds the query from the bean plus filter and sortOrder, leaving out empty values. Each
	 * call also recolors the filter and sort labels to show whether each is active, so every
	 * reload updates them.
	 */
	public Map<String, String> getRequestMap() {
		Map<String, String> mRequestMap = new HashMap<>();
		mRequestMap.put("typeId", searchBean.getTypeId());

		if (!AppHelpers.hasNoAreas(searchBean, "suburb")) {
			AppHelpers.putAreaIds(searchBean, "suburb", mRequestMap, "suburbId");
		}
		if (!AppHelpers.hasNoAreas(searchBean, "district")) {
			AppHelpers.putAreaIds(searchBean, "district", mRequestMap, "districtId");
		}
		if (!AppHelpers.hasNoAreas(searchBean, "region")) {
			AppHelpers.putAreaIds(searchBean, "region", mRequestMap, "regionId");
		}

		if (!TextUtils.isEmpty(searchBean.getPrice())) {
			String mPrice = searchBean.getPrice();
			// A '+' is replaced by %2b, the percent-encoded plus, so '1000000+' becomes
			// '1000000%2b'; land and floor area below are handled the same way.
			if (mPrice.contains("+")) {
				mRequestMap.put("price", mPrice.replace("+", "%2b"));
			} else {
				mRequestMap.put("price", mPrice);
			}
		}

		if (!TextUtils.isEmpty(searchBean.getCategoryId())) {
			mRequestMap.put("categoryId", searchBean.getCategoryId());
		}

		if (!TextUtils.isEmpty(searchBean.getCategorySubId())) {
			mRequestMap.put("subCategoryId", searchBean.getCategorySubId());
		}

		if (!TextUtils.isEmpty(searchBean.getBedrooms())) {
			mRequestMap.put("bedrooms", searchBean.getBedrooms());
		}
		if (!TextUtils.isEmpty(searchBean.getBathrooms())) {
			mRequestMap.put("bathrooms", searchBean.getBathrooms());
		}
		if (!TextUtils.isEmpty(searchBean.getCarspaces())) {
			mRequestMap.put("carspaces", searchBean.getCarspaces());
		}

		if (!TextUtils.isEmpty(filter)) {
			mRequestMap.put("filter", filter);
			setTextColorRes(R.id.tv_filter, R.color.colorCommercial);
		} else {
			setTextColorRes(R.id.tv_filter, R.color.colorGrayMore);
		}
		if (!TextUtils.isEmpty(sortOrder)) {
			mRequestMap.put("order", sortOrder);
			setTextColorRes(R.id.tv_sort, R.color.colorCommercial);
		} else {
			setTextColorRes(R.id.tv_sort, R.color.colorGrayMore);
		}

		String tmpString = searchBean.getLandArea();
		if (!TextUtils.isEmpty(tmpString)) {
			if (tmpString.contains("+")) {
				mRequestMap.put("landArea", tmpString.replace("+", "%2b"));
			} else {
				mRequestMap.put("landArea", tmpString);
			}
		}

		tmpString = searchBean.getFloorArea();
		if (!TextUtils.isEmpty(tmpString)) {
			if (tmpString.contains("+")) {
				mRequestMap.put("floorArea", tmpString.replace("+", "%2b"));
			} else {
				mRequestMap.put("floorArea", tmpString);
			}
		}

		// Keywords are sent under the 'description' key.
		if (!TextUtils.isEmpty(searchBean.getKeywords())) {
			mRequestMap.put("description", searchBean.getKeywords());
		}

		return mRequestMap;
	}

	/**
	 * The label text picks the target: the list label means the map is visible and loads address
	 * details, and the map label means the list is visible and loads its houses.
	 */
	private void refreshData() {
		if (TextUtils.equals(getViewText(R.id.tv_type), BaseApplication.getResString(R.string.house_list_list))) {
			mapFragment.loadAddressDetails(getRequestMap());
		}
		if (TextUtils.equals(getViewText(R.id.tv_type), BaseApplication.getResString(R.string.house_list_map))) {
			listFragment.loadSchoolHouse(getRequestMap());
		}
	}

	/**
	 * Same effect as tapping tv_house_list: opens CommercialFilter with the current bean.
	 */
	public void refineSearch() {
		findViewById(R.id.tv_house_list).performClick();
	}

	/**
	 * A location search with no areas returns without saving. Signed-out users go to
	 * SavedSearchInput with the current request map. Signed-in users toggle: a saved search is
	 * cancelled by its db and server ids and becomes 'history', otherwise the dialog saves it.
	 */
	public void savedSearch() {
		if (TextUtils.equals(searchBean.getSearchType(), "location") && searchBean.getList().isEmpty()) {
			return;
		}

		Map<String, String> mRequestMap = getRequestMap();
		if (!UserConfig.isLogin()) {
			SavedSearchInput.start(this, searchBean, mRequestMap);
			return;
		}
		if (TextUtils.equals(searchBean.getType(), "saved")) {
			// 取消收藏 search
			SearchHistoryDbUtils.cancelCollectSearchHistory(searchBean.getDbId(), searchBean.getServerId());
			searchBean.setType("history");
			notifyCollectState(false);
		} else {
			// 收藏 save
			new DialogSavedSearch(this, searchBean, mRequestMap, new OnStringBackListener() {
				@Override
				public void onStringBack(String title) {
					searchBean.setType("saved");
					notifyCollectState(true);
					UserConfig.tipsEmailVerify(CommercialList.this, UserProfile.class);
				}
			}).show();
		}
	}

	/**
	 * Starts HouseListNew with a new bean of type '1' carrying price, title, areas, room counts
	 * and category. Land area, floor area, keywords, sub-category, filter and sort are not copied.
	 */
	public void openHouseList() {
		MainSearchBean mMainSearchBean = new MainSearchBean();
		mMainSearchBean.setTypeId("1");
		mMainSearchBean.setPrice(searchBean.getPrice());
		mMainSearchBean.setTitle(searchBean.getTitle());
		mMainSearchBean.setList(searchBean.getList());
		mMainSearchBean.setBedrooms(searchBean.getBedrooms());
		mMainSearchBean.setBathrooms(searchBean.getBathrooms());
		mMainSearchBean.setCarspaces(searchBean.getCarspaces());
		mMainSearchBean.setCategoryId(searchBean.getCategoryId());
		mMainSearchBean.setCategoryName(searchBean.getCategoryName());
		HouseListNew.start(this, mMainSearchBean);
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// Only types '2', '6' and '4' have screen names; any other type, or a missing bean, logs
		// nothing.
		String mType = null;
		if (searchBean != null) {
			mType = searchBean.getTypeId();
		}
		String mScreenName = null;
		if ("2".equals(mType)) {
			mScreenName = "commercial for sale";
		} else if ("6".equals(mType)) {
			mScreenName = "commercial for lease";
		} else if ("4".equals(mType)) {
			mScreenName = "businesses for sale";
		}

		if (mScreenName != null) {
			AnalyzeUtils.logViewedScreen("commercial", mScreenName, "search");
		}
	}
}
