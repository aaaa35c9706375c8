/*
 * Collects the inputs for a commute search and hands them to CommuteSearchActivity, then closes.
 * The address counts only when picked from a Google Places autocomplete suggestion: typing clears
 * selectedAddress and fetches fresh suggestions into the list the adapter shares, while a pick
 * stores that bean. Travel mode comes from four radio buttons, and a type label plus a value are
 * chosen through DialogWheel pickers whose options depend on the type and, for kilometre values,
 * on whether car or bike is selected. The searchEnabled flag links the item-click and text-change
 * callbacks so a picked suggestion does not start a new lookup.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.GooglePlacesApi;
import com.obtalor.baseutils.bean.CommuteAddressBean;
import com.obtalor.baseutils.dialog.DialogWheel;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.AutoCompleteSearchTextView;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.adapter.CommuteAddressAdapter;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

import org.json.JSONObject;

public class MainCommuteSearch extends BaseActivity implements View.OnClickListener {

	private RadioButton radioWalk;
	private RadioButton radioTrain;
	private RadioButton radioBike;
	private RadioButton radioCar;
	private AutoCompleteSearchTextView addressInput;
	private CommuteAddressAdapter addressAdapter;
	/**
	 * Set only by choosing a suggestion and cleared on each counted text change, so search
	 * proceeds only while the field still holds a picked place.
	 */
	private CommuteAddressBean selectedAddress;
	/**
	 * False only between a suggestion pick and the text change that pick causes; the change
	 * listener consumes it and sets it back to true.
	 */
	private boolean searchEnabled = true;
	/**
	 * Raw list shared with addressAdapter; the callbacks change it in place and then notify the
	 * adapter.
	 */
	private ArrayList suggestions = new ArrayList();
	/**
	 * Kilometre choices 5 to 50 for walk and train; the limited list stops at 40 for car and bike,
	 * the same cap clampDistance applies.
	 */
	private String[] kmOptions = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50",};
	private String[] kmOptionsLimited = {"5", "10", "15", "20", "25", "30", "35", "40",};
	/**
	 * Minute choices 5 to 60, offered when the type label is the first mainCommuteType entry.
	 */
	private String[] minuteOptions = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60",};

	public static void start(Context context) {
		if (context == null) {return;}
		context.startActivity(new Intent(context, MainCommuteSearch.class));
		if (context instanceof BaseActivity) {
			((BaseActivity) context).openActivityAnim();
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_main_search_commute;
	}

	@Override
	protected final ToolBarConfig getToolBarConfig() {
		ToolBarConfig config = new ToolBarConfig();
		config.titleResId = R.string.main_search_commute_title;
		config.isChangeStatusBarTextColor = true;
		config.statusBarBackgroundColorRes = R.color.colorWhite;
		return config;
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		addressInput = (AutoCompleteSearchTextView) findViewById(R.id.main_search_something_commute_input_address);
		radioWalk = (RadioButton) findViewById(R.id.main_search_something_commute_radio_btn_walk);
		radioTrain = (RadioButton) findViewById(R.id.main_search_something_commute_radio_btn_train);
		radioBike = (RadioButton) findViewById(R.id.main_search_something_commute_radio_btn_bike);
		radioCar = (RadioButton) findViewById(R.id.main_search_something_commute_radio_btn_car);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// The type label starts at the first mainCommuteType entry; later code compares the label
		// with that entry to choose between minute and kilometre options.
		setText(R.id.main_search_something_commute_tv_distance_type, BaseApplication.getResArrayString(R.array.mainCommuteType)[0]);
		addressAdapter = new CommuteAddressAdapter(this, suggestions);
		addressInput.setAdapter(addressAdapter);
		addressInput.setOnSearchListener(new SearchEditText.OnSearchListener() {
			@Override
			public void onSearchTextChange() {
				// Skips exactly one change after a suggestion pick, so the description written
				// into the field neither clears selectedAddress nor starts a lookup.
				if (!searchEnabled) {
					searchEnabled = true;
					return;
				}
				selectedAddress = null;
				// Each counted edit drops the previous pick and calls cancelHttpRequest; with
				// fewer than 2 characters no request is sent and the current suggestions stay.
				cancelHttpRequest();
				if (addressInput.getText().length() >= 2) {
					GooglePlacesApi.autoComplete(0, addressInput.getText().toString(), new HttpListener() {
						@Override
						public void HttpFail(int requestCode) { }

						@Override
						public void HttpSucceed(int requestCode, String response, Headers headers, Object tag) {
							// The list is cleared before parsing, so a non-OK status or a parse
							// error leaves it empty, and the adapter is notified either way. A
							// failed request leaves the old suggestions untouched.
							suggestions.clear();
							try {
								JSONObject json = new JSONObject(response);
								String status = json.getString("status");
								if (status.equals("OK")) {
									CommuteAddressBean[] objects = HouGardenHttpUtils.
											getBean(json.getString("predictions"), CommuteAddressBean[].class);
									if (objects != null) {
										for (CommuteAddressBean object : objects) {
											suggestions.add(object);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							addressAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
		addressInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideSoftInput();
				// The flag is lowered before setText so the resulting text change is ignored, and
				// selectedAddress is assigned after setText, so the picked bean stays in place.
				searchEnabled = false;
				addressInput.setText(((CommuteAddressBean) suggestions.get(position)).getDescription());
				selectedAddress = (CommuteAddressBean) suggestions.get(position);
			}
		});
	}

	@Override
	protected final void initListener() {
		radioWalk.setOnClickListener(this);
		radioTrain.setOnClickListener(this);
		radioBike.setOnClickListener(this);
		radioCar.setOnClickListener(this);
		findViewById(R.id.main_search_something_commute_btn_distance).setOnClickListener(this);
		findViewById(R.id.main_search_something_commute_btn_picker).setOnClickListener(this);
		findViewById(R.id.main_search_something_commute_btn_search).setOnClickListener(this);
		// Opens the property-valuations web page in WebActivity, outside the search flow.
		findViewById(R.id.main_search_something_commute_btn_valuations).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = UrlsConfig.URL_WAP("property-valuations");
				WebActivity.start(MainCommuteSearch.this, url, null);
			}
		});
		/*Set the drawable to the title*/
		setTextDrawableLeft(R.id.toolbar_common_title, R.mipmap.icon_main_search_something_commute_title);
		TextView title = (TextView) findViewById(R.id.toolbar_common_title);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setCompoundDrawablePadding(ScreenUtil.getPxByDp(10));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_search_something_commute_radio_btn_walk:
				radioWalk.setChecked(true);
				break;
			case R.id.main_search_something_commute_radio_btn_train:
				radioTrain.setChecked(true);
				break;
			case R.id.main_search_something_commute_radio_btn_bike:
				radioBike.setChecked(true);
				// Car and bike cap the value at 40, so switching to them may shrink a larger value
				// already chosen.
				clampDistance();
				break;
			case R.id.main_search_something_commute_radio_btn_car:
				radioCar.setChecked(true);
				clampDistance();
				break;
			case R.id.main_search_something_commute_btn_picker:
				// Picking a different type resets the value to a default for it: "20" for the
				// first mainCommuteType entry, "10" for any other. Picking the current type
				// changes nothing.
				new DialogWheel(this, getViewText(R.id.main_search_something_commute_tv_distance_type),
						BaseApplication.getResArrayString(R.array.mainCommuteType), new OnStringBackListener() {
							@Override
							public void onStringBack(String str) {
								if (TextUtils.equals(getViewText(R.id.main_search_something_commute_tv_distance_type), str)) {
									return;
								}
								setText(R.id.main_search_something_commute_tv_distance_type, str);
								// Distance or min
								if (TextUtils.equals(str, BaseApplication.getResArrayString(R.array.mainCommuteType)[0])) {
									setText(R.id.main_search_something_commute_tv_distance, "20");
								} else {
									setText(R.id.main_search_something_commute_tv_distance, "10");
								}
							}
						}).show();
				break;
			case R.id.main_search_something_commute_btn_distance:
				String[] array;
				String distanceText = getViewText(R.id.main_search_something_commute_tv_distance);
				String typeText = getViewText(R.id.main_search_something_commute_tv_distance_type);
				// Options follow the type first, then the mode: the first type gets minuteOptions;
				// otherwise car or bike get kmOptionsLimited, and walk, train or no mode get
				// kmOptions.
				if (TextUtils.equals(typeText, BaseApplication.getResArrayString(R.array.mainCommuteType)[0])) {
					array = minuteOptions;
				} else if (radioCar.isChecked() || radioBike.isChecked()) {
					array = kmOptionsLimited;
				} else {
					array = kmOptions;
				}
				DialogWheel dialog = new DialogWheel(this, distanceText, array, new OnStringBackListener() {
					@Override
					public void onStringBack(String str) {
						setText(R.id.main_search_something_commute_tv_distance, str);
					}
				});
				dialog.show();
				break;
			case R.id.main_search_something_commute_btn_search:
				// Free text without a picked suggestion is refused with a toast.
				if (selectedAddress == null) {
					new DialogToast(this, R.string.main_search_commute_blank).show();
					return;
				}
				String distance = getViewText(R.id.main_search_something_commute_tv_distance);
				String type = getViewText(R.id.main_search_something_commute_tv_distance_type);
				// Mode codes as the results screen and CommuteTransportView read them: car "1",
				// walk "2" (also used when nothing is checked), bike "3", train "4".
				String way = "2";
				if (radioCar.isChecked()) {
					way = "1";
				} else if (radioBike.isChecked()) {
					way = "3";
				} else if (radioTrain.isChecked()) {
					way = "4";
				}
				// This screen finishes after launching the results, so going back from the results
				// does not return here.
				CommuteSearchActivity.start(this, selectedAddress, distance, type, way);
				finish();
				break;
		}
	}

	/**
	 * Caps the value at 40 only when the type label reads exactly "kms"; e.g. "50" becomes "40",
	 * while "35" or any other type is left alone. A non-numeric value is printed and left
	 * unchanged.
	 */
	private void clampDistance() {
		String distanceText = getViewText(R.id.main_search_something_commute_tv_distance);
		String typeText = getViewText(R.id.main_search_something_commute_tv_distance_type);
		if (!TextUtils.isEmpty(distanceText)) {
			// Distance type
			if (TextUtils.equals(typeText, "kms")) {
				try {
					int distanceValue = Integer.parseInt(distanceText);
					if (distanceValue > 40) {
						setText(R.id.main_search_something_commute_tv_distance, "40");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
