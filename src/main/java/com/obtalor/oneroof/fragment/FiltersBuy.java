/*
 * Hosts the buy-side search filter form: a keyword field, chip rows for bedrooms, bathrooms and
 * carspaces, property types loaded through HouseApi, a market-time wheel, a price range slider and
 * several on/off switches. A MainSearchBean passed to newInstance is read back into the widgets in
 * initData. notifySearchBean writes the widgets back into a bean as strings, mostly "1"-or-null
 * flags and comma-joined values. The chip and type lists are ArrayList fields shared with their
 * adapters, so listeners change the beans in place, notify the adapter and refresh the row's
 * summary label. back() is the exit path: it either opens HouseListNew or returns the bean to the
 * calling activity.
 */
package com.obtalor.oneroof.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaygoo.widget.RangeSeekBar;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.FiltersBedBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.PropertyTypeBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.PriceUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.ShSwitchView;
import com.obtalor.baseutils.view.HorizontalWheel;
import com.obtalor.oneroof.adapter.FiltersBuyBedAdapter;
import com.obtalor.oneroof.adapter.FiltersBuyTypeAdapter;
import com.obtalor.oneroof.ui_app.house.HouseListNew;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Headers;

/**
 * The BaseFragment hooks getLayoutId, initViews, initData and initListeners set the form up, and
 * onClick serves the type expand button and the clean button.
 */
public class FiltersBuy extends BaseFragment implements View.OnClickListener {


    /**
     * Highest valid index into priceOptions, set to priceOptions.length - 1 in initListeners. When
     * the slider's right end sits at this index there is no upper bound, and initData's price
     * restore also uses it as the default end.
     */
    int priceMaxIndex;
    MyRecyclerView bedroomsList;
    MyRecyclerView bathroomsList;
    MyRecyclerView carspacesList;
    MyRecyclerView typeList;
    /**
     * Filled by the housePropertyType response and shared with FiltersBuyTypeAdapter; the
     * selection state lives on each PropertyTypeBean.
     */
    ArrayList propertyTypes = new ArrayList();
    /**
     * Each of these three holds one FiltersBedBean per entry of bedroomOptions, built by
     * fillBedOptions and shared with that row's adapter.
     */
    ArrayList bedrooms = new ArrayList();
    ArrayList bathrooms = new ArrayList();
    ArrayList carspaces = new ArrayList();
    private EditText keywordsInput;
    ShSwitchView openDaySwitch;
    private ShSwitchView newHouseSwitch;
    private ShSwitchView surroundingSwitch;
    private ShSwitchView excludeNewHomesSwitch;
    ShSwitchView soldSwitch;
    private RangeSeekBar priceSeekBar;
    private HorizontalWheel marketTimeWheel;
    /**
     * Display titles for every chip row; bedroomValues is the parallel array of contents written
     * to the bean, where Any maps to an empty string and 5+ maps to 5.
     */
    private String[] bedroomOptions = {"Any", "1", "2", "3", "4", "5+"};
    private String[] bedroomValues = {"", "1", "2", "3", "4", "5"};
    private MainSearchBean searchBean;
    /**
     * Wheel labels, parallel by index to marketTimeValues; index 0 maps to an empty value, so
     * picking the first entry clears the market-time filter.
     */
    private String[] marketTimeOptions = {"All", "Today", "Past days", "Past mouth"};
    private String[] marketTimeValues = {"", "0", "1", "2"};
    private ImageView expandButton;
    /**
     * Reused buffer for the price summary, cleared on every range change by PriceRangeListener.
     */
    StringBuilder priceLabel = new StringBuilder();
    /**
     * Price steps read from a string array resource when the fragment is constructed. Slider
     * positions are indexes into this array, and PriceUtils converts between these display strings
     * and the bean's price text.
     */
    String[] priceOptions = BaseApplication.getResArrayString(R.array.filterPriceBuy);

    /**
     * Joins the content of every selected chip with commas; for example, chips 2 and 3 selected
     * give "2,3". When Any is selected, its content is empty, so nothing is appended and the
     * result is an empty string.
     */
    private static String joinSelectedContents(ArrayList options) {
        StringBuilder stringBuilder = new StringBuilder();

        for (FiltersBedBean filtersBedBean : (ArrayList<FiltersBedBean>) options) {
            if (filtersBedBean.isSelect()) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(filtersBedBean.getContent());
                } else {
                    stringBuilder.append(",").append(filtersBedBean.getContent());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Marks the chips whose content appears in a comma-separated saved value; for example, "2,3"
     * selects the 2 and 3 chips and clears the rest. Any has empty content and is always cleared
     * here, and if no chip matches, every chip ends up unselected. An empty saved value returns at
     * once and leaves the current selection as it is.
     */
    private void applySavedSelection(MyRecyclerView list, ArrayList options, String selectedValue, int contentViewId) {
        if (TextUtils.isEmpty(selectedValue)) {
            return;
        }
        for (FiltersBedBean filtersBedBean : (ArrayList<FiltersBedBean>) options) {
            if (!TextUtils.isEmpty(filtersBedBean.getContent()) && Arrays.asList(selectedValue.split(",")).contains(filtersBedBean.getContent())) {
                filtersBedBean.setSelect(true);
            } else {
                filtersBedBean.setSelect(false);
            }
        }
        // Redraws only when the list and its adapter are set; the label below is updated either
        // way.
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
        updateBedLabel(options, contentViewId);
    }

    /**
     * Applies a tap on a chip. Position 0 (Any) clears every other choice, while any other
     * position clears Any and flips that chip. Callers must notify the adapter themselves, since
     * several chips can change at once.
     */
    void toggleBedOption(ArrayList options, int contentViewId, int position) {
        if (position == 0) {
            for (FiltersBedBean filtersBedBean : (ArrayList<FiltersBedBean>) options) {
                filtersBedBean.setSelect(false);
            }
            ((FiltersBedBean) options.get(0)).setSelect(true);
        } else {
            ((FiltersBedBean) options.get(0)).setSelect(false);
            if (((FiltersBedBean) options.get(position)).isSelect()) {
                ((FiltersBedBean) options.get(position)).setSelect(false);
            } else {
                ((FiltersBedBean) options.get(position)).setSelect(true);
            }

            int selectedCount = 0;
            for (FiltersBedBean filtersBedBean : (ArrayList<FiltersBedBean>) options) {
                if (filtersBedBean.isSelect()) {
                    selectedCount++;
                }
            }
            // The count excludes Any, which was cleared above. Zero falls back to Any, and
            // options.size() - 1 means every specific chip is on; for example, with six chips,
            // tapping 1 through 5+ reaches 5 and resets the row to Any alone.
            if (selectedCount == 0) {
                ((FiltersBedBean) options.get(0)).setSelect(true);
            } else if (selectedCount == options.size() - 1) {
                for (FiltersBedBean filtersBedBean : (ArrayList<FiltersBedBean>) options) {
                    filtersBedBean.setSelect(false);
                }
                ((FiltersBedBean) options.get(0)).setSelect(true);
            }
        }

        updateBedLabel(options, contentViewId);
    }

    /**
     * Builds a row's summary from the titles of selected entries from index 1 on, so Any never
     * appears by name; for example, 1 and 5+ give "1, 5+" in green. When nothing beyond Any is
     * selected, it shows the any string in gray.
     */
    private void updateBedLabel(ArrayList options, int contentViewId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        for (int i = 1; i < options.size(); i++) {
            if (((FiltersBedBean) options.get(i)).isSelect()) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(((FiltersBedBean) options.get(i)).getTitle());
                } else {
                    stringBuilder.append(", ").append(((FiltersBedBean) options.get(i)).getTitle());
                }
            }
        }
        if (stringBuilder.length() == 0) {
            stringBuilder.append(BaseApplication.getResString(R.string.any));
            setTextColorRes(contentViewId, R.color.colorGrayMore);
        } else {
            setTextColorRes(contentViewId, R.color.colorGreen);
        }

        setText(contentViewId, stringBuilder);
    }

    /**
     * Reused buffer for the type summary, cleared at the start of each updateTypeLabel call.
     */
    private StringBuilder typeLabel = new StringBuilder();

    /**
     * Same pattern as updateBedLabel, but over property types: the labels of selected types are
     * joined with ", ", or the all string is shown in gray. Types have no Any entry, so no
     * selection stands for all types.
     */
    void updateTypeLabel() {
        typeLabel.setLength(0);
        for (PropertyTypeBean propertyTypeBean : (ArrayList<PropertyTypeBean>) propertyTypes) {
            if (propertyTypeBean.isSelect()) {
                if (typeLabel.length() == 0) {
                    typeLabel.append(propertyTypeBean.getLabel());
                } else {
                    typeLabel.append(", ").append(propertyTypeBean.getLabel());
                }
            }
        }
        if (typeLabel.length() == 0) {
            typeLabel.append(BaseApplication.getResString(R.string.all));
            setTextColorRes(R.id.filters_buy_type_content, R.color.colorGraySuitable);
        } else {
            setTextColorRes(R.id.filters_buy_type_content, R.color.colorGreen);
        }
        setText(R.id.filters_buy_type_content, typeLabel);
    }

    /**
     * Stores the bean under "bean", the key initData reads. For a null bean the bundle is still
     * attached, so getArguments() is not null later.
     */
    public static BaseFragment newInstance(MainSearchBean mainSearchBean) {
        FiltersBuy f = new FiltersBuy();
        Bundle b = new Bundle();
        if (mainSearchBean != null) {
            b.putSerializable("bean", mainSearchBean);
        }
        f.setArguments(b);
        return f;
    }

    /**
     * Rebuilds one chip row from bedroomOptions and bedroomValues, so bathrooms and carspaces use
     * the same titles and values as bedrooms. Only the first entry, Any, starts selected.
     */
    private void fillBedOptions(ArrayList options) {
        options.clear();
        for (int i = 0; i < bedroomOptions.length; i++) {
            FiltersBedBean filtersBedBean = new FiltersBedBean();
            filtersBedBean.setTitle(bedroomOptions[i]);
            filtersBedBean.setContent(bedroomValues[i]);
            if (i == 0) {
                filtersBedBean.setSelect(true);
            }
            options.add(filtersBedBean);
        }
    }

    /**
     * Copies the widget state into the bean before branching, so both exits carry the latest
     * filters. A searchScope of "1" opens HouseListNew with the bean; any other value sets result
     * code 3 with the bean under "bean". A null bean or a detached fragment stops after the copy
     * step, which itself does nothing for a null bean.
     */
    public void back(MainSearchBean mainSearchBean, String searchScope) {
        notifySearchBean(mainSearchBean);
        if (mainSearchBean == null || getActivity() == null) {
            return;
        }
        if (TextUtils.equals(searchScope, "1")) {
            HouseListNew.start(getActivity(), mainSearchBean);
        } else {
            Intent intent = new Intent().putExtra("bean", mainSearchBean);
            getActivity().setResult(3, intent);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_filters_buy;
    }

    /**
     * Looks up every widget in the inflated layout. initData, initListeners, onClick and the
     * listener classes dereference these fields, so this must run before they do.
     */
    @Override
    protected final void initViews(Bundle savedInstanceState) {
        keywordsInput = (EditText) getView().findViewById(R.id.filters_buy_keyword_input);
        openDaySwitch = (ShSwitchView) getView().findViewById(R.id.filters_buy_openDay_switch);
        newHouseSwitch = (ShSwitchView) getView().findViewById(R.id.filters_buy_newHome_switch);
        excludeNewHomesSwitch = (ShSwitchView) getView().findViewById(R.id.filters_buy_excludeNewHomes_switch);
        surroundingSwitch = (ShSwitchView) getView().findViewById(R.id.filters_buy_surrounding_switch);
        soldSwitch = (ShSwitchView) getView().findViewById(R.id.filters_buy_sold_switch);
        bedroomsList = (MyRecyclerView) getView().findViewById(R.id.filters_buy_bed_list);
        bathroomsList = (MyRecyclerView) getView().findViewById(R.id.filters_buy_bath_list);
        carspacesList = (MyRecyclerView) getView().findViewById(R.id.filters_buy_car_list);
        typeList = (MyRecyclerView) getView().findViewById(R.id.filters_buy_type_list);
        marketTimeWheel = (HorizontalWheel) getView().findViewById(R.id.filters_buy_marketTime_wheel);
        priceSeekBar = (RangeSeekBar) getView().findViewById(R.id.filters_buy_priceRange_seeker);
        expandButton = (ImageView) getView().findViewById(R.id.filters_buy_type_expand);
        expandButton.setOnClickListener(this);
        getView().findViewById(R.id.clean).setOnClickListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // A bean is restored only when its type id is "1", which notifySearchBean always writes,
        // so a bean produced by this form round-trips. Any other bean gets the fresh defaults in
        // the else branch.
        searchBean = (MainSearchBean) getArguments().getSerializable("bean");
        if (searchBean != null && TextUtils.equals(searchBean.getTypeId(), "1")) {
            applySavedSelection(bedroomsList, bedrooms, searchBean.getBedrooms(), R.id.filters_buy_bed_content);
            applySavedSelection(bathroomsList, bathrooms, searchBean.getBathrooms(), R.id.filters_buy_bath_content);
            applySavedSelection(carspacesList, carspaces, searchBean.getCarspaces(), R.id.filters_buy_car_content);

            // Finds the wheel index whose value equals the saved market time. Index 0 is skipped
            // because its value is empty.
            if (!TextUtils.isEmpty(searchBean.getMarketTime())) {
                for (int i = 1; i < marketTimeValues.length; i++) {
                    if (!TextUtils.isEmpty(marketTimeValues[i]) && marketTimeValues[i].equals(searchBean.getMarketTime())) {
                        marketTimeWheel.setInitCurrentItem(i);
                    }
                }
            }
            if (!TextUtils.isEmpty(searchBean.getOpenDay()) && searchBean.getOpenDay().equals("1")) {
                openDaySwitch.setOn(true);
            }
            if (!TextUtils.isEmpty(searchBean.getNewHouse()) && searchBean.getNewHouse().equals("1")) {
                newHouseSwitch.setOn(true);
            }
            // The flag is inverted: an empty exclude value turns the switch on. This matches
            // notifySearchBean, which writes null when the switch is on and "1" when it is off.
            if (TextUtils.isEmpty(searchBean.getExcludeNewHomes())) {
                //排除 新房
                excludeNewHomesSwitch.setOn(true);
            }
            if (!TextUtils.isEmpty(searchBean.getSurrounding()) && searchBean.getSurrounding().equals("1")) {
                surroundingSwitch.setOn(true);
            }
            if (!TextUtils.isEmpty(searchBean.getSold()) && searchBean.getSold().equals("1")) {
                soldSwitch.setOn(true);
            }
            // Restores the slider from either the "X+" form (lower bound only) or the "X-Y" form.
            // Each part goes through PriceUtils.toShowSinglePrice and is matched by text against
            // priceOptions; the start defaults to 0 and the end to priceMaxIndex when no option
            // matches. The loops stop before priceMaxIndex, so the end reaches the last option
            // only through that default.
            if (!TextUtils.isEmpty(searchBean.getPrice())) {
                int startIndex = 0;
                int endIndex = priceMaxIndex;
                if (searchBean.getPrice().contains("+")) {
                    String start = PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""));
                    for (int i = 0; i < priceMaxIndex; i++) {
                        if (TextUtils.equals(start, priceOptions[i])) {
                            startIndex = i;
                            break;
                        }
                    }
                } else {
                    // In the range form a later match overwrites an earlier one, since this loop
                    // has no break.
                    String start = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]);
                    String end = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1]);
                    for (int i = 0; i < priceMaxIndex; i++) {
                        if (TextUtils.equals(start, priceOptions[i])) {
                            startIndex = i;
                        }
                        if (TextUtils.equals(end, priceOptions[i])) {
                            endIndex = i;
                        }
                    }
                }
                priceSeekBar.setValue(startIndex, endIndex);
            }
            if (!TextUtils.isEmpty(searchBean.getKeywords())) {
                keywordsInput.setText(searchBean.getKeywords());
            }
        } else {
            // Defaults for a fresh search: exclude new homes, surrounding and sold start on, while
            // open day and new house stay off.
            excludeNewHomesSwitch.setOn(true);
            surroundingSwitch.setOn(true);
            soldSwitch.setOn(true);
        }
        //类型
        HouseApi.housePropertyType(0, "1", PropertyTypeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String url, Headers responseHeaders, Object response) {
                // Replaces the contents rather than the list object, because the type adapter
                // holds this same ArrayList.
                propertyTypes.clear();
                PropertyTypeBean[] propertyTypeBeans = (PropertyTypeBean[]) response;
                for (PropertyTypeBean propertyTypeBean : propertyTypeBeans) {
                    propertyTypes.add(propertyTypeBean);
                }
                // Saved category ids are a comma-separated list, compared with each type's id as a
                // string. updateTypeLabel is called here only when saved ids exist.
                if (searchBean != null && !TextUtils.isEmpty(searchBean.getCategoryId())) {
                    for (PropertyTypeBean propertyTypeBean : (ArrayList<PropertyTypeBean>) propertyTypes) {
                        if (Arrays.asList(searchBean.getCategoryId().split(",")).contains(String.valueOf(propertyTypeBean.getId()))) {
                            propertyTypeBean.setSelect(true);
                        }
                    }
                    updateTypeLabel();
                }
                // Skips the redraw when no adapter has been set on the list yet.
                if (typeList.getAdapter() != null) {
                    typeList.getAdapter().notifyDataSetChanged();
                }
                // Collapses the grid to three lines; the expand button in onClick toggles between
                // this and the full list using the same count.
                typeList.setShowLines(3);
            }

            @Override
            public void HttpFail(int requestCode) {

            }
        });
    }

    /**
     * 初始化监听
     */
    @Override
    protected final void initListeners() {
        // Property types show in a two-column grid.
        typeList.setGridLayout(2);
        typeList.setNestedScrollingEnabled(false);
        typeList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        FiltersBuyTypeAdapter adapter = new FiltersBuyTypeAdapter(propertyTypes);
        typeList.setAdapter(adapter);

        // Each row starts with Any selected; the adapters below wrap these same list objects, so
        // later in-place changes reach the screen after a notify.
        fillBedOptions(bedrooms);
        fillBedOptions(bathrooms);
        fillBedOptions(carspaces);

        // Six columns, one per entry of bedroomOptions, so each chip row is a single grid line.
        bedroomsList.setGridLayout(6);
        FiltersBuyBedAdapter bedroomAdapter = new FiltersBuyBedAdapter(bedrooms);
        bedroomsList.setAdapter(bedroomAdapter);
        bathroomsList.setGridLayout(6);
        FiltersBuyBedAdapter bathroomsAdapter = new FiltersBuyBedAdapter(bathrooms);
        bathroomsList.setAdapter(bathroomsAdapter);
        carspacesList.setGridLayout(6);
        FiltersBuyBedAdapter carspacesAdapter = new FiltersBuyBedAdapter(carspaces);
        carspacesList.setAdapter(carspacesAdapter);

        marketTimeWheel.setItemCount(2);
        marketTimeWheel.setList(Arrays.asList(marketTimeOptions));
        marketTimeWheel.setInitCurrentItem(0);
        // Slider values are indexes into priceOptions, running from 0 to priceMaxIndex. The
        // initial value spans the whole list, which PriceRangeListener shows as any price.
        priceMaxIndex = priceOptions.length - 1;
        priceSeekBar.setRange(0, priceMaxIndex);
        priceSeekBar.setRules(0, priceMaxIndex, 1, 1);
        priceSeekBar.setValue(0, priceMaxIndex);
        priceSeekBar.setOnRangeChangedListener(new PriceRangeListener(this));

        // Each click listener keeps an explicit reference to this fragment and reads its
        // package-private fields.
        typeList.addOnItemTouchListener(new TypeClickListener(this));

        bedroomsList.addOnItemTouchListener(new BedroomsClickListener(this));
        bathroomsList.addOnItemTouchListener(new BathroomsClickListener(this));
        carspacesList.addOnItemTouchListener(new CarspacesClickListener(this));

        // These two listeners keep open day and sold mutually exclusive.
        openDaySwitch.setOnSwitchStateChangeListener(new OpenDaySwitchListener(this));
        soldSwitch.setOnSwitchStateChangeListener(new SoldSwitchListener(this));
    }

    /**
     * Writes every widget into the bean as strings, and does nothing for a null bean or before the
     * view exists. Flags use "1" for on and null for off, except exclude new homes, which is
     * inverted. The type id is fixed to "1", which initData checks before restoring.
     */
    public void notifySearchBean(MainSearchBean mainSearchBean) {
        if (mainSearchBean != null && getView() != null) {
            mainSearchBean.setOpenDay(openDaySwitch.isOn() ? "1" : null);
            mainSearchBean.setNewHouse(newHouseSwitch.isOn() ? "1" : null);
            mainSearchBean.setSurrounding(surroundingSwitch.isOn() ? "1" : null);
            mainSearchBean.setSold(soldSwitch.isOn() ? "1" : null);
            mainSearchBean.setExcludeNewHomes(excludeNewHomesSwitch.isOn() ? null : "1");
            mainSearchBean.setTypeId("1");

            // The wheel index selects from marketTimeValues, so the first entry stores an empty
            // string, not null.
            int selectedMarketTimeIndex = marketTimeWheel.getCurrentItem();
            mainSearchBean.setMarketTime(marketTimeValues[selectedMarketTimeIndex]);

            // Category ids are joined with "," and no spaces, the form initData splits when
            // restoring. Names below use the same separator, unlike the ", " in the on-screen
            // label.
            StringBuilder typeIds = new StringBuilder();
            for (PropertyTypeBean mainPropertyTypeBean : (ArrayList<PropertyTypeBean>) propertyTypes) {
                if (mainPropertyTypeBean.isSelect()) {
                    if (typeIds.length() == 0) {
                        typeIds.append(mainPropertyTypeBean.getId());
                    } else {
                        typeIds.append(",").append(mainPropertyTypeBean.getId());
                    }
                }
            }

            mainSearchBean.setCategoryId(typeIds.toString());

            StringBuilder typeNames = new StringBuilder();
            for (PropertyTypeBean mainPropertyTypeBean : (ArrayList<PropertyTypeBean>) propertyTypes) {
                if (mainPropertyTypeBean.isSelect()) {
                    if (typeNames.length() == 0) {
                        typeNames.append(mainPropertyTypeBean.getLabel());
                    } else {
                        typeNames.append(",").append(mainPropertyTypeBean.getLabel());
                    }
                }
            }
            mainSearchBean.setCategoryName(typeNames.toString());

            // An empty string here means Any for that row; see joinSelectedContents.
            mainSearchBean.setBedrooms(joinSelectedContents(bedrooms));
            mainSearchBean.setBathrooms(joinSelectedContents(bathrooms));
            mainSearchBean.setCarspaces(joinSelectedContents(carspaces));
            String price = null;
            // Slider positions are floats, rounded to indexes into priceOptions.
            // PriceUtils.toPrice turns the pair of display strings into the stored price, and
            // price stays null if the slider reports fewer than two values.
            if (priceSeekBar.getCurrentRange().length >= 2) {
                int startPriceIndex = Math.round(priceSeekBar.getCurrentRange()[0]);
                int endPriceIndex = Math.round(priceSeekBar.getCurrentRange()[1]);
                price = PriceUtils.toPrice(priceOptions[startPriceIndex], priceOptions[endPriceIndex]);
            }
            mainSearchBean.setPrice(price);
            mainSearchBean.setKeywords(keywordsInput.getText().toString());
        }
    }

    /**
     * Syncs only the surrounding and exclude-new-homes switches from a bean, setting each on or
     * off with the same encodings initData uses. Returns early when there is no view.
     */
    public void notifySurrounding(MainSearchBean bean) {
        if (getView() == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getSurrounding()) && bean.getSurrounding().equals("1")) {
            surroundingSwitch.setOn(true);
        } else {
            surroundingSwitch.setOn(false);
        }
        if (TextUtils.isEmpty(bean.getExcludeNewHomes())) {
            //排除 新房
            excludeNewHomesSwitch.setOn(true);
        } else {
            excludeNewHomesSwitch.setOn(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the type grid between three lines and full height, swapping the arrow icon
            // to match.
            case R.id.filters_buy_type_expand: {
                if (typeList.isExpand()) {
                    expandButton.setImageResource(R.mipmap.icon_indicator_bottom);
                    typeList.startLessExpandAnim(3);
                } else {
                    expandButton.setImageResource(R.mipmap.icon_indicator_top);
                    typeList.startExpandAnim(3);
                }
                break;
            }
            // Resets the whole form. toggleBedOption with position 0 selects only Any and updates
            // the row label, and each adapter is then told to redraw. Unlike the fresh-bean
            // defaults in initData, every switch is turned off here, and the slider returns to its
            // full range.
            case R.id.clean: {
                for (PropertyTypeBean propertyTypeBean : (ArrayList<PropertyTypeBean>) propertyTypes) {
                    propertyTypeBean.setSelect(false);
                }
                typeList.getAdapter().notifyDataSetChanged();
                updateTypeLabel();

                toggleBedOption(bedrooms, R.id.filters_buy_bed_content, 0);
                bedroomsList.getAdapter().notifyDataSetChanged();

                toggleBedOption(bathrooms, R.id.filters_buy_bath_content, 0);
                bathroomsList.getAdapter().notifyDataSetChanged();

                toggleBedOption(carspaces, R.id.filters_buy_car_content, 0);
                carspacesList.getAdapter().notifyDataSetChanged();

                marketTimeWheel.setInitCurrentItem(0);
                priceSeekBar.setValue(0, priceMaxIndex);

                newHouseSwitch.setOn(false);
                openDaySwitch.setOn(false);
                soldSwitch.setOn(false);
                excludeNewHomesSwitch.setOn(false);
                surroundingSwitch.setOn(false);
                keywordsInput.setText(null);
                break;
            }
        }
    }

    /**
     * Rebuilds the price summary on every range change, whether or not the user made it. A full
     * range shows the any string in gray; a start of 0 shows the min string with the upper option;
     * an end at priceMaxIndex shows the max string with the lower option; otherwise it shows the
     * lower option, the to string and the upper option. For example, indexes 0 and 3 give the min
     * string followed by priceOptions[3].
     */
    static class PriceRangeListener implements RangeSeekBar.OnRangeChangedListener {
        final FiltersBuy fragment;

        PriceRangeListener(FiltersBuy filtersBuy) {
            this.fragment = filtersBuy;
        }

        @Override
        public void onRangeChanged(RangeSeekBar rangeSeekBar, float min, float max, boolean isFromUser) {
            this.fragment.priceLabel.setLength(0);
            // Thumb positions are floats, so they are rounded to the nearest option index before
            // indexing priceOptions.
            int startIndex = Math.round(rangeSeekBar.getCurrentRange()[0]);
            int endIndex = Math.round(rangeSeekBar.getCurrentRange()[1]);
            if (startIndex == 0 && endIndex == this.fragment.priceMaxIndex) {
                this.fragment.priceLabel.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                this.fragment.setTextColorRes(R.id.filters_buy_priceScope_choose, R.color.colorGraySuitable);
            } else if (startIndex == 0) {
                this.fragment.priceLabel.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(" ").append(this.fragment.priceOptions[endIndex]);
                this.fragment.setTextColorRes(R.id.filters_buy_priceScope_choose, R.color.colorGreen);
            } else if (endIndex == this.fragment.priceMaxIndex) {
                this.fragment.priceLabel.append(BaseApplication.getResString(R.string.filters_priceRange_max)).append(" ").append(this.fragment.priceOptions[startIndex]);
                this.fragment.setTextColorRes(R.id.filters_buy_priceScope_choose, R.color.colorGreen);
            } else {
                this.fragment.priceLabel.append(this.fragment.priceOptions[startIndex]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(this.fragment.priceOptions[endIndex]);
                this.fragment.setTextColorRes(R.id.filters_buy_priceScope_choose, R.color.colorGreen);
            }
            this.fragment.setText(R.id.filters_buy_priceScope_choose, this.fragment.priceLabel);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
        }
    }

    /**
     * Flips one type's selection, redraws only that cell, then refreshes the summary. position
     * indexes propertyTypes directly, so the adapter must show that same list in the same order.
     */
    static class TypeClickListener extends OnItemClickListener {
        final FiltersBuy fragment;

        TypeClickListener(FiltersBuy filtersBuy) {
            this.fragment = filtersBuy;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (((PropertyTypeBean) this.fragment.propertyTypes.get(position)).isSelect()) {
                ((PropertyTypeBean) this.fragment.propertyTypes.get(position)).setSelect(false);
            } else {
                ((PropertyTypeBean) this.fragment.propertyTypes.get(position)).setSelect(true);
            }
            this.fragment.typeList.getAdapter().notifyItemChanged(position);
            this.fragment.updateTypeLabel();
        }
    }

    /**
     * The three chip listeners differ only in the list, label view and RecyclerView they pass.
     * toggleBedOption can change several chips at once, so the whole row is redrawn.
     */
    static class BedroomsClickListener extends OnItemClickListener {
        final FiltersBuy fragment;

        BedroomsClickListener(FiltersBuy filtersBuy) {
            this.fragment = filtersBuy;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            this.fragment.toggleBedOption(this.fragment.bedrooms, R.id.filters_buy_bed_content, position);
            this.fragment.bedroomsList.getAdapter().notifyDataSetChanged();
        }
    }

    static class BathroomsClickListener extends OnItemClickListener {
        final FiltersBuy fragment;

        BathroomsClickListener(FiltersBuy filtersBuy) {
            this.fragment = filtersBuy;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            this.fragment.toggleBedOption(this.fragment.bathrooms, R.id.filters_buy_bath_content, position);
            this.fragment.bathroomsList.getAdapter().notifyDataSetChanged();
        }
    }

    static class CarspacesClickListener extends OnItemClickListener {
        final FiltersBuy fragment;

        CarspacesClickListener(FiltersBuy filtersBuy) {
            this.fragment = filtersBuy;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            this.fragment.toggleBedOption(this.fragment.carspaces, R.id.filters_buy_car_content, position);
            this.fragment.carspacesList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Turning open day on switches sold off. Both listeners act only when isOn is true, so
     * switching the other one off causes no further change.
     */
    static class OpenDaySwitchListener implements ShSwitchView.OnSwitchStateChangeListener {
        final FiltersBuy fragment;

        OpenDaySwitchListener(FiltersBuy filtersBuy) {
            this.fragment = filtersBuy;
        }

        @Override
        public void onSwitchStateChange(boolean isOn) {
            if (isOn) {
                this.fragment.soldSwitch.setOn(false, true);
            }
        }
    }

    /**
     * Mirror of OpenDaySwitchListener: turning sold on switches open day off.
     */
    static class SoldSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {
        final FiltersBuy fragment;

        SoldSwitchListener(FiltersBuy filtersBuy) {
            this.fragment = filtersBuy;
        }

        @Override
        public void onSwitchStateChange(boolean isOn) {
            if (isOn) {
                this.fragment.openDaySwitch.setOn(false, true);
            }
        }
    }
}
