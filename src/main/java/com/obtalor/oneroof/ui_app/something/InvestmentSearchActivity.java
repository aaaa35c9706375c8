/*
 * Shows properties matching an investment search carried in a MainSearchBean, on either a map
 * fragment or a list fragment that the switch button toggles between. initListener finds and hides
 * both fragments; initData then reads the bean, builds the toolbar subtitle and map tips, shows
 * the map and loads it, so the fragments must be looked up before initData runs. Every reload goes
 * through refreshData, which asks whichever fragment the switch label points to for data built by
 * getRequestMap. Filter and open-home choices come back through onActivityResult, are kept in
 * fields and folded into the next request map.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.ParamMaps;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AnalyzeApi;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SerializableMap;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.PriceUtils;
import com.obtalor.oneroof.fragment.AffordabilitySearchHouseMap;
import com.obtalor.oneroof.fragment.SchoolSearchHouseList;
import com.obtalor.oneroof.ui_app.house.HouseFilter;
import com.obtalor.oneroof.ui_app.house.HouseListOpenHome;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.Map;

public class InvestmentSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Search criteria from the launching intent; initData finishes the activity when it is
	 * missing, so later methods assume it is set.
	 */
	private MainSearchBean searchBean;
	/**
	 * Open-home date and its display label are set together from a returned result; an empty date
	 * means no open-home restriction and restores the default button title.
	 */
	private String openHomeDate = null;
	private String openHomeLabel = null;
	/**
	 * Filter string returned under the "filter" extra, sent unchanged in the request map and used
	 * to decide the filter button's colour.
	 */
	private String filterValue = null;
	private AffordabilitySearchHouseMap affordabilityMapFragment;
	private SchoolSearchHouseList schoolListFragment;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_main_search_investment_and_affordability;
	}

	@Override
	protected final ToolBarConfig getToolBarConfig() {
		ToolBarConfig config = new ToolBarConfig();
		config.isChangeStatusBarTextColor = true;
		config.statusBarBackgroundColorRes = R.color.colorWhite;
		return config;
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawableResource(R.color.colorWhite);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
		// Without a bean there is nothing to search, so an error toast is shown and the screen
		// closes before any text or fragment is touched.
		if (searchBean == null) {
			ToastUtil.show(R.string.tips_error);
			finish();
			closeActivityAnim();
			return;
		}
		if (!TextUtils.isEmpty(searchBean.getTitle())) {
			setToolTitle(searchBean.getTitle());
		}
		String growth = null;
		// Capital growth arrives either as "min+" (open-ended) or as "min-max", and every ".0" is
		// stripped before display. For example "5.0+" gives the max-prefix string then "5%",
		// "0.0-3.0" gives the min-prefix string then "3%", and "2.0-5.0" gives "2%", the
		// to-string, then "5%".
		if (searchBean != null && !TextUtils.isEmpty(searchBean.getCapitalGrowth())) {
			StringBuilder builder = new StringBuilder();
			if (searchBean.getCapitalGrowth().contains("+")) {
				String min = searchBean.getCapitalGrowth().replace("+", "");
				min = min.replace(".0", "");
				builder.append(BaseApplication.getResString(R.string.main_search_investment_capital_growth_max));
				builder.append(min);
				builder.append("%");
			} else {
				String min = searchBean.getCapitalGrowth().split("-")[0];
				String max = searchBean.getCapitalGrowth().split("-")[1];
				min = min.replace(".0", "");
				max = max.replace(".0", "");
				if (TextUtils.equals(min, "0")) {
					builder.append(BaseApplication.getResString(R.string.main_search_investment_capital_growth_min));
					builder.append(max);
					builder.append("%");
				} else {
					builder.append(min);
					builder.append("%");
					builder.append(BaseApplication.getResString(R.string.main_search_investment_capital_growth_to));
					builder.append(max);
					builder.append("%");
				}
			}
			growth = builder.toString();
		}
		// The subtitle resource holds {price} and {growth} placeholders; each falls back to "-"
		// when there is no value to show.
		String subtitle = BaseApplication.getResString(R.string.main_search_investment_subtitle);
		String price = PriceUtils.toShowPrice(searchBean.getPrice());
		if (TextUtils.isEmpty(price)) {
			price = "-";
		}
		if (TextUtils.isEmpty(growth)) {
			growth = "-";
		}
		subtitle = subtitle.replace("{price}", price);
		subtitle = subtitle.replace("{growth}", growth);
		setSubtitle(subtitle);
		// The switch label names the view the user can switch to, so "list" here means the map is
		// showing; refreshData and onClick read this label to decide which fragment is active.
		setText(R.id.house_list_btn_switch, R.string.house_list_list);
		getSupportFragmentManager().beginTransaction().show(affordabilityMapFragment).commitAllowingStateLoss();
		refreshData();

		// Tips text for the map fragment: the title, then the formatted price and the growth text,
		// each after its lower-cased caption and separated by commas.
		StringBuilder tips = new StringBuilder();
		tips.append(this.searchBean.getTitle());
		if (!TextUtils.isEmpty(PriceUtils.toShowPrice(this.searchBean.getPrice()))) {
			tips.append(", ");
			tips.append(BaseApplication.getResString(R.string.main_search_investment_price).toLowerCase());
			tips.append(": ");
			tips.append(PriceUtils.toShowPrice(this.searchBean.getPrice()));
		}
		if (!TextUtils.isEmpty(growth)) {
			tips.append(", ");
			tips.append(BaseApplication.getResString(R.string.main_search_investment_capital_growth_simplify).toLowerCase());
			tips.append(": ");
			tips.append(growth.toLowerCase());
		}
		affordabilityMapFragment.setTips(4, tips.toString());
	}

	@Override
	protected final void initListener() {
		findViewById(R.id.toolbar_common_btn_filter).setOnClickListener(this);
		findViewById(R.id.house_list_btn_filter).setOnClickListener(this);
		findViewById(R.id.house_list_btn_openHome).setOnClickListener(this);
		findViewById(R.id.house_list_btn_switch).setOnClickListener(this);
		affordabilityMapFragment = (AffordabilitySearchHouseMap) getSupportFragmentManager()
				.findFragmentById(R.id.main_search_price_affordability_house_map);
		schoolListFragment = (SchoolSearchHouseList) getSupportFragmentManager()
				.findFragmentById(R.id.main_search_something_school_house_list);
		// Both fragments start hidden; initData then shows the map, and the switch button swaps
		// visibility between them afterwards.
		getSupportFragmentManager().beginTransaction().hide(affordabilityMapFragment).commitAllowingStateLoss();
		getSupportFragmentManager().beginTransaction().hide(schoolListFragment).commitAllowingStateLoss();
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0 || data != null) {

			// Result code 2 carries the open-home date and label, 48 carries the filter string;
			// other codes are ignored. Each handled result refreshes, so getRequestMap picks the
			// new value up.
			switch (resultCode) {
				case 2:
					openHomeDate = data.getStringExtra("openHome");
					openHomeLabel = data.getStringExtra("openHomeLabel");
					refreshData();
					break;
				case 48:
					filterValue = data.getStringExtra("filter");
					refreshData();
					break;
			}
		} else {
			ToastUtil.show(R.string.tips_error);
		}
	}

	/**
	 * Loads only the fragment the switch label points to: a "list" label loads address details on
	 * the map, a "map" label loads the school house list. If the label matches neither, nothing is
	 * loaded.
	 */
	private void refreshData() {
		if (TextUtils.equals(getViewText(R.id.house_list_btn_switch), BaseApplication.getResString(R.string.house_list_list))) {
			affordabilityMapFragment.loadAddressDetails(getRequestMap(), true);
		}
		if (TextUtils.equals(getViewText(R.id.house_list_btn_switch), BaseApplication.getResString(R.string.house_list_map))) {
			schoolListFragment.loadSchoolHouse(getRequestMap());
		}
	}

	/**
	 * Builds search parameters from the bean plus the stored filter and open-home values, with
	 * typeId and surrounding fixed at "1". Besides returning the map, it recolours the filter and
	 * open-home buttons green when active or grey otherwise, sets the open-home button text, and
	 * passes the map to AnalyzeApi.specificSearch, so every call carries these side effects.
	 */
	public Map<String, String> getRequestMap() {
		Map<String, String> map = ParamMaps.mapOf("typeId", "1");
		if (!TextUtils.isEmpty(searchBean.getPrice())) {
			String price = searchBean.getPrice();
			// A literal "+" in an open-ended value is sent as "%2b", e.g. price "1000000+" becomes
			// "1000000%2b"; capitalGrowth gets the same treatment below.
			if (price.contains("+")) {
				map.put("price", price.replace("+", "%2b"));
			} else {
				map.put("price", price);
			}
		}
		if (!TextUtils.isEmpty(searchBean.getCapitalGrowth())) {
			String capitalGrowth = searchBean.getCapitalGrowth();
			if (capitalGrowth.contains("+")) {
				map.put("capitalGrowth", capitalGrowth.replace("+", "%2b"));
			} else {
				map.put("capitalGrowth", capitalGrowth);
			}
		}
		// Suburb, district and region ids are added under their own keys only when the bean holds
		// areas at that level.
		if (!AppHelpers.hasNoAreas(searchBean, "suburb")) {
			AppHelpers.putAreaIds(searchBean, "suburb", map, "suburbId");
		}
		if (!AppHelpers.hasNoAreas(searchBean, "district")) {
			AppHelpers.putAreaIds(searchBean, "district", map, "districtId");
		}
		if (!AppHelpers.hasNoAreas(searchBean, "region")) {
			AppHelpers.putAreaIds(searchBean, "region", map, "regionId");
		}
		if (!TextUtils.isEmpty(filterValue)) {
			map.put("filter", filterValue);
			setTextColorRes(R.id.house_list_btn_filter, R.color.colorGreen);
		} else {
			setTextColorRes(R.id.house_list_btn_filter, R.color.colorGraySuitable);
		}
		if (!TextUtils.isEmpty(openHomeDate)) {
			map.put("openhomeDate", openHomeDate);
			setTextColorRes(R.id.house_list_btn_openHome, R.color.colorGreen);
			setText(R.id.house_list_btn_openHome, openHomeLabel);
		} else {
			setTextColorRes(R.id.house_list_btn_openHome, R.color.colorGraySuitable);
			setText(R.id.house_list_btn_openHome, BaseApplication.getResString(R.string.house_list_openHome_title));
		}
		map.put("surrounding", "1");
		AnalyzeApi.specificSearch(0, "5", map, null);
		return map;
	}

	/**
	 * With a null bean the intent has no "bean" extra, so initData shows an error and closes. If
	 * an instance already exists in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities above
	 * it rather than stacking on top.
	 */
	public static void start(Context context, MainSearchBean bean) {
		if (context == null) {return;}
		Intent intent = new Intent(context, InvestmentSearchActivity.class);
		if (bean != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		if (context instanceof BaseActivity) {
			((BaseActivity) context).openActivityAnimVertical();
		}
	}

	@Override
	public void onClick(View v) {
		Map<String, String> map;
		Bundle bundle;
		switch (v.getId()) {
			// The filter screen is seeded with the visible fragment's own request map, falling
			// back to this activity's getRequestMap when that is null or the label matches neither
			// fragment; its answer comes back through onActivityResult.
			case R.id.house_list_btn_filter:
				map = null;
				if (TextUtils.equals(getViewText(R.id.house_list_btn_switch), BaseApplication.getResString(R.string.house_list_list))) {
					map = affordabilityMapFragment.getRequestMap();
				}
				if (TextUtils.equals(getViewText(R.id.house_list_btn_switch), BaseApplication.getResString(R.string.house_list_map))) {
					map = schoolListFragment.getRequestMap();
				}
				if (map == null) {
					map = getRequestMap();
				}
				bundle = new Bundle();
				bundle.putSerializable("map", (Serializable) map);
				startActivityForResult(new Intent(this, HouseFilter.class).putExtras(bundle), 0);
				openActivityAnimVertical();
				break;
			// Same map choice as the filter case, but wrapped in a SerializableMap and sent
			// together with the current open-home date under "openHome".
			case R.id.house_list_btn_openHome:
				Bundle b = new Bundle();
				SerializableMap log = new SerializableMap();
				map = null;
				if (TextUtils.equals(getViewText(R.id.house_list_btn_switch), BaseApplication.getResString(R.string.house_list_list))) {
					map = affordabilityMapFragment.getRequestMap();
				}
				if (TextUtils.equals(getViewText(R.id.house_list_btn_switch), BaseApplication.getResString(R.string.house_list_map))) {
					map = schoolListFragment.getRequestMap();
				}
				if (map == null) {
					map = getRequestMap();
				}
				log.setMap(map);
				b.putSerializable("map", log);
				startActivityForResult(new Intent(this, HouseListOpenHome.class).putExtras(b).putExtra("openHome", openHomeDate), 0);
				openActivityAnimVertical();
				break;
			case R.id.toolbar_common_btn_filter:
				// Opens InvestmentFilter with the current bean; no result is awaited for this one.
				InvestmentFilter.start(this, searchBean);
				break;
			case R.id.house_list_btn_switch:
				// Flip the label, swap which fragment is shown, then refresh so the newly visible
				// fragment loads with the current parameters.
				if (TextUtils.equals(getViewText(R.id.house_list_btn_switch), BaseApplication.getResString(R.string.house_list_map))) {
					setText(R.id.house_list_btn_switch, R.string.house_list_list);
					getSupportFragmentManager().beginTransaction().show(affordabilityMapFragment).commitAllowingStateLoss();
					getSupportFragmentManager().beginTransaction().hide(schoolListFragment).commitAllowingStateLoss();
				} else {
					setText(R.id.house_list_btn_switch, R.string.house_list_map);
					getSupportFragmentManager().beginTransaction().hide(affordabilityMapFragment).commitAllowingStateLoss();
					getSupportFragmentManager().beginTransaction().show(schoolListFragment).commitAllowingStateLoss();

				}
				refreshData();
				break;
		}
	}
}
