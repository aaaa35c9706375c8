/*
 * Rental search filter screen: it shows property type, bedroom, bathroom and car space choices, a
 * market time wheel, a price range bar, a surrounding-suburbs switch and a keyword box, and
 * converts between them and a MainSearchBean. A bean passed to newInstance is read back in
 * initData, which restores the widgets when its type id is "5" and then loads the property types
 * from HouseApi, marking the ones listed in the bean's category ids. Taps update the shared option
 * lists, redraw their recyclers and refresh the green-or-gray summary labels. notifySearchBean
 * writes the current state back into a bean, and back uses it to open the result list or return
 * the bean to the calling activity.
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
 * Holds each option list as a field so the adapters, the click handlers, the restore code and
 * notifySearchBean all read and change the same objects.
 */
public class FiltersRent extends BaseFragment implements View.OnClickListener {
    private EditText keywordsInput;
    private ShSwitchView surroundingSwitch;
    private MyRecyclerView typeRecycler;
    private MyRecyclerView bedroomRecycler;
    private MyRecyclerView bathroomRecycler;
    private MyRecyclerView carspaceRecycler;
    private HorizontalWheel marketTimeWheel;
    private RangeSeekBar priceRangeBar;
    private ImageView expandArrow;

    private MainSearchBean searchBean;
    /**
     * Filled in place by the property type request; the same list instance is given to
     * FiltersBuyTypeAdapter, so the list is refilled rather than replaced.
     */
    private ArrayList<PropertyTypeBean> propertyTypes = new ArrayList<>();
    private ArrayList<FiltersBedBean> bedrooms = new ArrayList<>();
    private ArrayList<FiltersBedBean> bathrooms = new ArrayList<>();
    private ArrayList<FiltersBedBean> carspaces = new ArrayList<>();
    /**
     * bedroomTitles and bedroomValues are parallel arrays used for bedrooms, bathrooms and car
     * spaces alike; index 0 is "Any", whose empty value adds nothing to the joined search string.
     */
    private String[] bedroomTitles = {"Any", "1", "2", "3", "4", "5+"};
    private String[] bedroomValues = {"", "1", "2", "3", "4", "5"};
    /**
     * Parallel to marketTimeValues: the wheel's current index picks the value, so index 2 stores
     * "1".
     */
    private String[] marketTimeTitles = {"All", "Today", "Past days", "Past mouth"};
    private String[] marketTimeValues = {"", "0", "1", "2"};

    /**
     * Highest index on the price bar, set in initListeners to priceLabels.length - 1; with 5
     * labels it is 4, and positions 0 and 4 are the open ends.
     */
    private int priceCount;
    /**
     * Reused by every range change; cleared with setLength(0) before each rebuild.
     */
    private StringBuilder priceText = new StringBuilder();
    /**
     * Price bar positions map one-to-one onto these labels, which are also the text PriceUtils
     * converts to and from prices.
     */
    private String[] priceLabels = BaseApplication.getResArrayString(R.array.filterPriceRent);

    private StringBuilder propertyTypeText = new StringBuilder();

    // Position 0 is the "Any" option; it is exclusive with the other options.
    private void toggleSelection(ArrayList<FiltersBedBean> options, int textViewId, int position) {
        // Tapping "Any" clears every other choice and selects only index 0.
        if (position == 0) {
            for (FiltersBedBean option : options) {
                option.setSelect(false);
            }
            options.get(0).setSelect(true);
        } else {
            // Any other tap first drops "Any", then flips the tapped option on or off.
            options.get(0).setSelect(false);
            if (options.get(position).isSelect()) {
                options.get(position).setSelect(false);
            } else {
                options.get(position).setSelect(true);
            }

            // With six options, tapping "2" then "2" again leaves zero selected, so "Any" comes
            // back on; selecting all five of "1" to "5+" gives 5 == size - 1, which also collapses
            // back to "Any" alone.
            int selectedCount = 0;
            for (FiltersBedBean option : options) {
                if (option.isSelect()) {
                    selectedCount++;
                }
            }
            if (selectedCount == 0) {
                options.get(0).setSelect(true);
            } else if (selectedCount == options.size() - 1) {
                for (FiltersBedBean option : options) {
                    option.setSelect(false);
                }
                options.get(0).setSelect(true);
            }
        }
        // The caller still has to notify its adapter, since this only changes the beans and the
        // summary label.
        refreshSelectionText(options, textViewId);
    }

    /**
     * Builds the summary from index 1 on, skipping "Any", and joins titles with ", ", such as "2,
     * 3"; with nothing chosen it shows the "any" string in gray instead of green.
     */
    private void refreshSelectionText(ArrayList<FiltersBedBean> options, int textViewId) {
        StringBuilder selectionText = new StringBuilder();
        selectionText.setLength(0);
        for (int i = 1; i < options.size(); i++) {
            if (options.get(i).isSelect()) {
                if (selectionText.length() == 0) {
                    selectionText.append(options.get(i).getTitle());
                } else {
                    selectionText.append(", ").append(options.get(i).getTitle());
                }
            }
        }
        if (selectionText.length() == 0) {
            selectionText.append(BaseApplication.getResString(R.string.any));
            setTextColorRes(textViewId, R.color.colorGraySuitable);
        } else {
            setTextColorRes(textViewId, R.color.colorGreen);
        }
        setText(textViewId, selectionText);
    }

    /**
     * Same pattern for property types, but there is no "Any" entry in this list, so every selected
     * label counts; none selected shows the "all" string in a different gray.
     */
    private void refreshPropertyTypeText() {
        propertyTypeText.setLength(0);
        for (PropertyTypeBean bean : propertyTypes) {
            if (bean.isSelect()) {
                if (propertyTypeText.length() == 0) {
                    propertyTypeText.append(bean.getLabel());
                } else {
                    propertyTypeText.append(", ").append(bean.getLabel());
                }
            }
        }
        if (propertyTypeText.length() == 0) {
            propertyTypeText.append(BaseApplication.getResString(R.string.all));
            setTextColorRes(R.id.house_typeText, R.color.colorGrayMore);
        } else {
            setTextColorRes(R.id.house_typeText, R.color.colorGreen);
        }
        setText(R.id.house_typeText, propertyTypeText);
    }

    /**
     * The bean is put in the arguments only when non-null, so initData reads back null and falls
     * into the default branch.
     */
    public static BaseFragment newInstance(MainSearchBean bean) {
        FiltersRent fragment = new FiltersRent();
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_filters_rent;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // Only the expand arrow and the clear button use this fragment's onClick; the recyclers
        // get item touch listeners in initListeners.
        keywordsInput = getView().findViewById(R.id.keywordsInput);
        surroundingSwitch = getView().findViewById(R.id.house_surrounding);
        bedroomRecycler = getView().findViewById(R.id.house_bedRecycler);
        bathroomRecycler = getView().findViewById(R.id.house_bathRecycler);
        carspaceRecycler = getView().findViewById(R.id.house_carRecycler);
        typeRecycler = getView().findViewById(R.id.house_typeRecycler);
        marketTimeWheel = getView().findViewById(R.id.marketTimeRangeBar);
        priceRangeBar = getView().findViewById(R.id.priceRangeBar);
        expandArrow = getView().findViewById(R.id.house_typeExpand);
        expandArrow.setOnClickListener(this);
        getView().findViewById(R.id.clearFilters).setOnClickListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        searchBean = (MainSearchBean) getArguments().getSerializable("bean");
        // Saved values are restored only for a bean whose type id is "5", the id this fragment
        // writes in notifySearchBean; any other bean, or none, just turns the surrounding switch
        // on.
        if (searchBean != null && searchBean.getTypeId().equals("5")) {
            // restoreSelections works on the existing bedroom, bathroom and car space lists that
            // initBedroomOptions builds, so it only changes their select flags.
            restoreSelections(bedroomRecycler, bedrooms, searchBean.getBedrooms(), R.id.house_bedText);
            restoreSelections(bathroomRecycler, bathrooms, searchBean.getBathrooms(), R.id.house_bathText);
            restoreSelections(carspaceRecycler, carspaces, searchBean.getCarspaces(), R.id.house_carText);

            if (!TextUtils.isEmpty(searchBean.getMarketTime())) {
                // Starts at 1 because index 0 is "All" with an empty value; a saved market time of
                // "2" moves the wheel to index 3.
                for (int i = 1; i < marketTimeValues.length; ++i) {
                    if (!TextUtils.isEmpty(marketTimeValues[i])) {
                        if (marketTimeValues[i].equals(searchBean.getMarketTime())) {
                            marketTimeWheel.setInitCurrentItem(i);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(searchBean.getSurrounding()) && searchBean.getSurrounding().equals("1")) {
                surroundingSwitch.setOn(true);
            }

            // Uses priceCount and priceLabels, so the price bar's range from initListeners must
            // already be set up; positions that match no label keep the open ends 0 and
            // priceCount.
            if (!TextUtils.isEmpty(searchBean.getPrice())) {
                int leftPrice = 0, rightPrice = priceCount;
                // A "+" price has only a lower bound: the number before the plus is turned into
                // label text and its index becomes the left handle, while the right handle stays
                // at priceCount.
                if (searchBean.getPrice().contains("+")) {
                    String leftText = PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""));
                    for (int i = 0; i < priceCount; i++) {
                        if (TextUtils.equals(leftText, priceLabels[i])) {
                            leftPrice = i;
                            break;
                        }
                    }
                } else {
                    // Otherwise the price is read as "low-high"; each part is converted to label
                    // text and matched by position, so matching labels at indices 1 and 3 give
                    // setValue(1, 3).
                    String leftText = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]);
                    String rightText = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1]);
                    for (int i = 0; i < priceCount; i++) {
                        if (TextUtils.equals(leftText, priceLabels[i])) {
                            leftPrice = i;
                        }
                        if (TextUtils.equals(rightText, priceLabels[i])) {
                            rightPrice = i;
                        }
                    }
                }
                priceRangeBar.setValue(leftPrice, rightPrice);
            }

            if (!TextUtils.isEmpty(searchBean.getKeywords())) {
                keywordsInput.setText(searchBean.getKeywords());
            }
        } else {
            surroundingSwitch.setOn(true);
        }

        // Property types for type "5" are fetched asynchronously; a failed request leaves the list
        // as it was.
        HouseApi.housePropertyType(0, "5", PropertyTypeBean[].class, new HttpListener(){
            @Override
            public void HttpFail(int reqCode) {

            }

            @Override
            public void HttpSucceed(int reqCode, String response, Headers headers, Object object) {
                // Refills the shared list in place so the adapter created in initListeners sees
                // the new entries after notifyDataSetChanged.
                propertyTypes.clear();
                for (PropertyTypeBean bean : (PropertyTypeBean[]) object) {
                    propertyTypes.add(bean);
                }

                if (searchBean != null && !TextUtils.isEmpty(searchBean.getCategoryId())) {
                    for (PropertyTypeBean bean : propertyTypes) {
                        // Category ids are a comma-separated string compared with each bean's id
                        // as text, so "3,7" selects the types with ids 3 and 7.
                        if (Arrays.asList(searchBean.getCategoryId().split(",")).contains(String.valueOf(bean.getId()))) {
                            bean.setSelect(true);
                        }
                    }
                    refreshPropertyTypeText();
                }

                if (typeRecycler.getAdapter() != null) {
                    typeRecycler.getAdapter().notifyDataSetChanged();
                }

                typeRecycler.setShowLines(3);
            }
        });
    }

    @Override
    protected final void initListeners() {
        // Property types use a two-column grid; the three count grids use six columns, one per
        // option from "Any" to "5+".
        typeRecycler.setGridLayout(2);
        typeRecycler.setNestedScrollingEnabled(false);
        typeRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        FiltersBuyTypeAdapter typeAdapter = new FiltersBuyTypeAdapter(propertyTypes);
        typeRecycler.setAdapter(typeAdapter);

        // Each list gets its own FiltersBedBean objects, so choices in one grid never change
        // another.
        initBedroomOptions(bedrooms);
        initBedroomOptions(bathrooms);
        initBedroomOptions(carspaces);

        bedroomRecycler.setGridLayout(6);
        bedroomRecycler.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter bedAdapter = new FiltersBuyBedAdapter(bedrooms);
        bedroomRecycler.setAdapter(bedAdapter);

        bathroomRecycler.setGridLayout(6);
        bathroomRecycler.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter bathAdapter = new FiltersBuyBedAdapter(bathrooms);
        bathroomRecycler.setAdapter(bathAdapter);

        carspaceRecycler.setGridLayout(6);
        carspaceRecycler.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter carAdapter = new FiltersBuyBedAdapter(carspaces);
        carspaceRecycler.setAdapter(carAdapter);

        marketTimeWheel.setItemCount(2);
        marketTimeWheel.setList(Arrays.asList(marketTimeTitles));
        marketTimeWheel.setInitCurrentItem(0);

        // The bar runs over label indices with a step of 1, and both handles start at the ends,
        // which reads as "any price".
        priceCount = priceLabels.length - 1;
        priceRangeBar.setRange(0, priceCount);
        priceRangeBar.setRules(0, priceCount, 1, 1);
        priceRangeBar.setValue(0, priceCount);
        priceRangeBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The label is built from the bar's rounded current range rather than the float
                // arguments; with priceCount 4, handles at 0 and 2 give the "min" string plus
                // label 2, handles at 1 and 4 give the "max" string plus label 1, and handles at 1
                // and 3 give "label 1 to label 3".
                priceText.setLength(0);
                int leftPrice = Math.round(view.getCurrentRange()[0]);
                int rightPrice = Math.round(view.getCurrentRange()[1]);
                if (leftPrice == 0 && rightPrice == priceCount) {
                    priceText.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(R.id.house_priceText, R.color.colorGraySuitable);
                } else if (leftPrice == 0) {
                    priceText.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(" ").append(priceLabels[rightPrice]);
                    setTextColorRes(R.id.house_priceText, R.color.colorGreen);
                } else if (rightPrice == priceCount) {
                    priceText.append(BaseApplication.getResString(R.string.filters_priceRange_max)).append(" ").append(priceLabels[leftPrice]);
                    setTextColorRes(R.id.house_priceText, R.color.colorGreen);
                } else {
                    priceText.append(priceLabels[leftPrice]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(priceLabels[rightPrice]);
                    setTextColorRes(R.id.house_priceText, R.color.colorGreen);
                }
                setText(R.id.house_priceText, priceText);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isFromUser) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser) {
            }
        });

        typeRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Property types toggle freely with no exclusive option, so only the tapped row
                // needs redrawing.
                if (propertyTypes.get(position).isSelect()) {
                    propertyTypes.get(position).setSelect(false);
                } else {
                    propertyTypes.get(position).setSelect(true);
                }
                typeRecycler.getAdapter().notifyItemChanged(position);
                refreshPropertyTypeText();
            }
        });

        bedroomRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // toggleSelection can change several options at once (clearing "Any" or falling
                // back to it), so the whole grid is refreshed.
                toggleSelection(bedrooms, R.id.house_bedText, position);
                bedroomRecycler.getAdapter().notifyDataSetChanged();
            }
        });

        bathroomRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleSelection(bathrooms, R.id.house_bathText, position);
                bathroomRecycler.getAdapter().notifyDataSetChanged();
            }
        });

        carspaceRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleSelection(carspaces, R.id.house_carText, position);
                carspaceRecycler.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears first, so calling it again rebuilds six options instead of adding more; only "Any"
     * starts selected.
     */
    private void initBedroomOptions(ArrayList<FiltersBedBean> options) {
        options.clear();
        for (int i = 0; i < bedroomTitles.length; i++) {
            FiltersBedBean option = new FiltersBedBean();
            option.setTitle(bedroomTitles[i]);
            option.setContent(bedroomValues[i]);
            if (i == 0) {
                option.setSelect(true);
            }
            options.add(option);
        }
    }

    /**
     * Joins selected values with "," and no space, such as "2,5"; when only "Any" is selected its
     * empty value leaves the result as an empty string.
     */
    private static String joinSelectedContents(ArrayList<FiltersBedBean> options) {
        StringBuilder builder = new StringBuilder();
        for (FiltersBedBean option : options) {
            if (option.isSelect()) {
                if (builder.length() == 0) {
                    builder.append(option.getContent());
                } else {
                    builder.append(",").append(option.getContent());
                }
            }
        }
        return builder.toString();
    }

    /**
     * An empty saved value leaves the defaults untouched; otherwise each option is set from
     * whether its value appears in the comma list, and "Any", with no value, is always cleared, so
     * "2,5" selects "2" and "5+".
     */
    private void restoreSelections(MyRecyclerView recycler, ArrayList<FiltersBedBean> options, String value, int textViewId) {
        if (!TextUtils.isEmpty(value)) {
            for (FiltersBedBean option : options) {
                if (!TextUtils.isEmpty(option.getContent()) && Arrays.asList(value.split(",")).contains(option.getContent())) {
                    option.setSelect(true);
                } else {
                    option.setSelect(false);
                }
            }
            // The recycler or its adapter may not exist yet, so the redraw is skipped then, while
            // the summary label is still refreshed.
            if (recycler != null && recycler.getAdapter() != null) {
                recycler.getAdapter().notifyDataSetChanged();
            }
            refreshSelectionText(options, textViewId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_typeExpand:
                // Switches between the collapsed view of 3 lines and the full list, with the arrow
                // icon showing which way the next tap goes.
                if (typeRecycler.isExpand()) {
                    expandArrow.setImageResource(R.mipmap.icon_indicator_bottom);
                    typeRecycler.startLessExpandAnim(3);
                } else {
                    expandArrow.setImageResource(R.mipmap.icon_indicator_top);
                    typeRecycler.startExpandAnim(3);
                }
                break;
            case R.id.clearFilters:
                // Resets every filter: no property types, "Any" for the three count grids, "All"
                // for market time, the full price range and an empty keyword box.
                for (PropertyTypeBean bean : propertyTypes) {
                    bean.setSelect(false);
                }
                typeRecycler.getAdapter().notifyDataSetChanged();
                refreshPropertyTypeText();

                toggleSelection(bedrooms, R.id.house_bedText, 0);
                bedroomRecycler.getAdapter().notifyDataSetChanged();

                toggleSelection(bathrooms, R.id.house_bathText, 0);
                bathroomRecycler.getAdapter().notifyDataSetChanged();

                toggleSelection(carspaces, R.id.house_carText, 0);
                carspaceRecycler.getAdapter().notifyDataSetChanged();

                marketTimeWheel.setInitCurrentItem(0);

                priceRangeBar.setValue(0, priceCount);

                // Clearing turns the surrounding switch off, while a fresh screen with no type "5"
                // bean turns it on in initData.
                surroundingSwitch.setOn(false);

                keywordsInput.setText(null);
                break;
            default:
                break;
        }
    }

    public void notifySearchBean(MainSearchBean bean) {
        // Does nothing when the bean is null or the fragment has no view, because the widgets it
        // reads would not be there.
        if (bean != null && getView() != null) {
            if (surroundingSwitch.isOn()) {
                // Surrounding is stored as "1" when on and null when off, the same value initData
                // and notifySurrounding check for.
                bean.setSurrounding("1");
            } else {
                bean.setSurrounding(null);
            }

            // The sold filter is always cleared for this search type. The wheel index maps straight
            // into marketTimeValues, so "All" writes "".
            bean.setSold(null);
            bean.setMarketTime(marketTimeValues[marketTimeWheel.getCurrentItem()]);
            bean.setTypeId("5");
            // Category ids are joined with "," for the search, and the labels are joined with ", "
            // for display; unlike the on-screen summary, no selection gives an empty name rather
            // than "all".
            StringBuilder typeIds = new StringBuilder();
            for (PropertyTypeBean propertyType : propertyTypes) {
                if (propertyType.isSelect()) {
                    if (typeIds.length() == 0) {
                        typeIds.append(propertyType.getId());
                    } else {
                        typeIds.append(",").append(propertyType.getId());
                    }
                }
            }

            bean.setCategoryId(typeIds.toString());

            StringBuilder typeLabels = new StringBuilder();
            for (PropertyTypeBean propertyType : propertyTypes) {
                if (propertyType.isSelect()) {
                    if (typeLabels.length() == 0) {
                        typeLabels.append(propertyType.getLabel());
                    } else {
                        typeLabels.append(", ").append(propertyType.getLabel());
                    }
                }
            }
            bean.setCategoryName(typeLabels.toString());

            bean.setBedrooms(joinSelectedContents(bedrooms));
            bean.setBathrooms(joinSelectedContents(bathrooms));
            bean.setCarspaces(joinSelectedContents(carspaces));

            String currentPrice = null;
            // Price stays null unless the bar reports both handles; the rounded positions pick two
            // labels that PriceUtils.toPrice turns into the stored price.
            if (priceRangeBar.getCurrentRange().length >= 2) {
                int leftPrice = Math.round(priceRangeBar.getCurrentRange()[0]);
                int rightPrice = Math.round(priceRangeBar.getCurrentRange()[1]);
                currentPrice = PriceUtils.toPrice(priceLabels[leftPrice], priceLabels[rightPrice]);
            }

            bean.setPrice(currentPrice);
            bean.setKeywords(keywordsInput.getText().toString());
        }
    }

    /**
     * Syncs only the surrounding switch from the bean and needs a non-null bean; it is skipped
     * once the view is gone.
     */
    public void notifySurrounding(MainSearchBean bean) {
        if (getView() == null) return;
        if (!TextUtils.isEmpty(bean.getSurrounding()) && bean.getSurrounding().equals("1")) {
            surroundingSwitch.setOn(true);
        } else {
            surroundingSwitch.setOn(false);
        }
    }

    /**
     * Always writes the current filters into the bean first; action "1" opens HouseListNew with
     * it, any other action sets result code 3 with the bean under "bean" for the calling activity.
     */
    public void back(MainSearchBean bean, String action) {
        notifySearchBean(bean);
        if (bean != null && getActivity() != null) {
            if (TextUtils.equals(action, "1")) {
                HouseListNew.start(getActivity(), bean);
            } else {
                getActivity().setResult(3, new Intent().putExtra("bean", bean));
            }
        }
    }
}
