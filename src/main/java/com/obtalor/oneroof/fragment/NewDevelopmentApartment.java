/*
 * Filter panel for new-development searches: it shows a subset of filter sections chosen by a type
 * string, restores earlier choices from a MainSearchBean, and writes the current choices back into
 * a bean on request. initViews binds the widgets. initListeners builds the bedroom, bathroom and
 * carspace option lists, their adapters and the two seek bars, which move over indices into the
 * price and land-size label arrays. initData picks the visible sections, restores the saved bean
 * and loads property types through HouseApi; that restore reads priceMax, landSizeMax and the
 * option lists that initListeners sets up. Every selection change refreshes a summary text view,
 * and notifySearchBean turns the selection flags and seek-bar indices back into comma-joined
 * strings and PriceUtils ranges.
 */
package com.obtalor.oneroof.fragment;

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
import com.obtalor.oneroof.adapter.FiltersBuyBedAdapter;
import com.obtalor.oneroof.adapter.FiltersBuyTypeAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Headers;

/**
 * Keeps all filter state in fields shared by the setup methods, the click handlers and
 * notifySearchBean, so a maintainer changing one selection path must keep the summary text and the
 * exported values in step.
 */
public class NewDevelopmentApartment extends BaseFragment implements View.OnClickListener {

    /**
     * Bean read from the arguments; only its values are restored, and notifySearchBean writes into
     * whatever bean the caller passes, not into this field.
     */
    private MainSearchBean searchBean;
    private EditText keywordsInput;
    private ImageView expandIcon;
    private MyRecyclerView propertyTypeRecycler, bedroomRecycler, bathroomRecycler, carspaceRecycler;
    /**
     * Property types from the server, each carrying its own selection flag; the grid adapter and
     * notifySearchBean both read this list.
     */
    private ArrayList<PropertyTypeBean> propertyTypes = new ArrayList<>();
    /**
     * Reused buffer for the property-type summary; it is cleared at the start of every refresh.
     */
    private StringBuilder propertyTypeText = new StringBuilder();

    private ArrayList<FiltersBedBean> bedroomOptions = new ArrayList<>();
    private ArrayList<FiltersBedBean> bathroomOptions = new ArrayList<>();
    private ArrayList<FiltersBedBean> carspaceOptions = new ArrayList<>();
    /**
     * Titles and values are parallel arrays: index 0 is "Any" with an empty value, and "5+" is
     * sent as "5", so a bedroom choice of 2 and 5+ exports as "2,5".
     */
    private String[] bedOptionTitles = {"Any", "1", "2", "3", "4", "5+"};
    private String[] bedOptionValues = {"", "1", "2", "3", "4", "5"};

    private RangeSeekBar priceSeekBar, landSizeSeekBar;
    /**
     * Highest seek-bar index, set to priceLabels.length - 1 in initListeners; a range of 0 to
     * priceMax means no price limit.
     */
    private int priceMax;
    private StringBuilder priceText = new StringBuilder();
    /**
     * Labels are loaded from resources when the fragment object is built; the seek bar positions
     * are indices into this array.
     */
    private String[] priceLabels = BaseApplication.getResArrayString(R.array.filterPriceBuy);

    /**
     * Highest land-size index, set to landSizeLabels.length - 1; a range of 0 to landSizeMax means
     * any land size.
     */
    private int landSizeMax;
    private StringBuilder landSizeText = new StringBuilder();
    /**
     * Land-size labels end in "m²"; restore appends that suffix to the bean's raw numbers so they
     * can match these labels.
     */
    private String[] landSizeLabels = BaseApplication.getResArrayString(R.array.newDevelopmentApartmentLandSize);

    private ShSwitchView showroomSwitch;
    private ShSwitchView soldSwitch;

    /**
     * Type string that picks the visible sections and is written back as the bean's ext tab; it
     * falls back to "1" when empty.
     */
    private String newDevelopmentType;

    /**
     * Builds the fragment with an optional search bean and the type string; a null bean is left
     * out of the arguments, so initData reads null for it.
     */
    public static BaseFragment newInstance(MainSearchBean bean, String newDevelopmentType) {
        BaseFragment fragment = new NewDevelopmentApartment();
        Bundle args = new Bundle();
        if (null != bean) {
            args.putSerializable("bean", bean);
        }
        fragment.setArguments(args);
        // Adding the type after setArguments still reaches getArguments, because the fragment
        // keeps a reference to the same Bundle rather than a snapshot.
        args.putString("newDevelopmentType", newDevelopmentType);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_new_development_apartment;
    }

    /**
     * Looks up every widget once; later steps use these fields without further lookups.
     */
    @Override
    protected final void initViews(Bundle savedInstanceState) {

        keywordsInput = getView().findViewById(R.id.keywords_input);

        showroomSwitch = getView().findViewById(R.id.showroom_switch_view);
        soldSwitch = getView().findViewById(R.id.sold_switch_view);

        bedroomRecycler = getView().findViewById(R.id.bedroom_recyclerView);
        bathroomRecycler = getView().findViewById(R.id.bathroom_recyclerView);
        carspaceRecycler = getView().findViewById(R.id.carspace_recyclerView);
        propertyTypeRecycler = getView().findViewById(R.id.propertyType_recyclerView);

        priceSeekBar = getView().findViewById(R.id.price_seekbar);
        landSizeSeekBar = getView().findViewById(R.id.landSize_seekbar);
        expandIcon = getView().findViewById(R.id.preference_expand_icon_img);
        // The expand icon and the title-bar text share this fragment's onClick, which tells them
        // apart by view id.
        expandIcon.setOnClickListener(this);
        getView().findViewById(R.id.title_right_txt).setOnClickListener(this);

    }

    /**
     * Reads the arguments, shows the sections for the type, restores the saved bean and starts the
     * property-type request.
     */
    @Override
    protected final void initData(Bundle savedInstanceState) {

        // Both arguments may be absent: the type is defaulted just below, and a missing bean skips
        // the restore block.
        newDevelopmentType = getArguments().getString("newDevelopmentType");
        searchBean = (MainSearchBean) getArguments().getSerializable("bean");

        if (TextUtils.isEmpty(newDevelopmentType)) {
            newDevelopmentType = "1";
        }
        // Captured as a final local so the section choice below compares against the already
        // defaulted value.
        final String parentType = newDevelopmentType;

        // Every section is hidden first, so each branch below only has to name the sections it
        // shows.
        getView().findViewById(R.id.new_developments_filter_price_view).setVisibility(View.GONE);
        getView().findViewById(R.id.new_developments_filter_bedroom_view).setVisibility(View.GONE);
        getView().findViewById(R.id.new_developments_filter_bathroom_view).setVisibility(View.GONE);
        getView().findViewById(R.id.new_developments_filter_carspace_view).setVisibility(View.GONE);
        getView().findViewById(R.id.new_developments_filter_land_size_view).setVisibility(View.GONE);
        getView().findViewById(R.id.new_developments_filter_keywords_view).setVisibility(View.GONE);
        getView().findViewById(R.id.new_developments_filter_showroom_view).setVisibility(View.GONE);
        getView().findViewById(R.id.new_developments_filter_sold_view).setVisibility(View.GONE);

        // Type "3" shows only the price section.
        if (TextUtils.equals(parentType, "3")) {

            getView().findViewById(R.id.new_developments_filter_price_view).setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(parentType, "2")) {

            // Type "2" shows price, bathroom, carspace, land size and showroom, but not bedroom.
            getView().findViewById(R.id.new_developments_filter_price_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.new_developments_filter_bathroom_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.new_developments_filter_carspace_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.new_developments_filter_land_size_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.new_developments_filter_showroom_view).setVisibility(View.VISIBLE);

        } else {

            // Any other type, including the default "1", shows bedroom, bathroom, carspace, land
            // size and showroom, but not price.
            getView().findViewById(R.id.new_developments_filter_bedroom_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.new_developments_filter_bathroom_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.new_developments_filter_carspace_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.new_developments_filter_land_size_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.new_developments_filter_showroom_view).setVisibility(View.VISIBLE);
        }

        // Values are restored only when the bean's type id is "1"; any other bean leaves every
        // filter at its default.
        if (null != searchBean && TextUtils.equals(searchBean.getTypeId(), "1")) {

            //卧室、浴室、车位
            restoreSelection(bedroomRecycler, bedroomOptions, searchBean.getBedrooms(), R.id.new_developments_filter_bedroom_txt);
            restoreSelection(bathroomRecycler, bathroomOptions, searchBean.getBathrooms(), R.id.new_developments_filter_bathroom_txt);
            restoreSelection(carspaceRecycler, carspaceOptions, searchBean.getCarspaces(), R.id.new_developments_filter_carspace_txt);

            // Only the exact string "1" turns a switch on; anything else leaves it in its default
            // state.
            if (TextUtils.equals(searchBean.getIsShowroom(), "1")) {
                showroomSwitch.setOn(true);
            }
            if (TextUtils.equals(searchBean.getSold(), "1")) {
                soldSwitch.setOn(true);
            }

            //价格、面积
            if (!TextUtils.isEmpty(searchBean.getPrice())) {

                // Defaults cover the full range, so a bound that matches no label stays at the
                // matching end of the bar.
                int max = priceMax;
                int min = 0;

                // A trailing "+" means only a lower bound: the number is turned into its display
                // form with PriceUtils and the first matching label index becomes min, while max
                // stays priceMax.
                if (searchBean.getPrice().contains("+")) {

                    String searchBrPrice = PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""));

                    // Checks indices 0 to priceMax - 1; the last label is never compared here, so
                    // max keeps its priceMax default.
                    for (int i = 0; i < priceMax; i++) {
                        if (TextUtils.equals(searchBrPrice, priceLabels[i])) {
                            min = i;
                            break;
                        }
                    }

                } else {

                    // Otherwise the value is read as "min-max"; each half is converted to its
                    // display form and looked up separately among the labels.
                    String[] brPrices = searchBean.getPrice().split("-");
                    String searchBrPriceMin = PriceUtils.toShowSinglePrice(brPrices[0]);
                    String searchBrPriceMax = PriceUtils.toShowSinglePrice(brPrices[1]);

                    for (int i = 0; i < priceMax; i++) {
                        if (TextUtils.equals(searchBrPriceMin, priceLabels[i])) {
                            min = i;
                        }
                        if (TextUtils.equals(searchBrPriceMax, priceLabels[i])) {
                            max = i;
                        }
                    }
                }
                // Moves both thumbs to the found indices; the bar's range listener rebuilds the
                // price summary text.
                priceSeekBar.setValue(min, max);
            }


            if (!TextUtils.isEmpty(searchBean.getLandArea())) {

                // Same lookup as for price, but against the land-size labels and without
                // PriceUtils conversion.
                int max = landSizeMax;
                int min = 0;

                if (searchBean.getLandArea().contains("+")) {

                    // A value such as "100+" becomes "100m²" and is matched as the lower bound
                    // only.
                    String searchLandArea = searchBean.getLandArea().replace("+", "") + "m\u00b2";

                    for (int i = 0; i < landSizeMax; i++) {
                        if (TextUtils.equals(searchLandArea, landSizeLabels[i])) {
                            min = i;
                            break;
                        }
                    }

                } else {

                    // A value such as "100-500" becomes "100m²" and "500m²", and each is matched
                    // to a label index.
                    String[] areas = searchBean.getLandArea().split("-");
                    String searchLandAreaMin = areas[0] + "m\u00b2";
                    String searchLandAreaMax = areas[1] + "m\u00b2";

                    for (int i = 0; i < landSizeMax; i++) {
                        if (TextUtils.equals(searchLandAreaMin, landSizeLabels[i])) {
                            min = i;
                        }
                        if (TextUtils.equals(searchLandAreaMax, landSizeLabels[i])) {
                            max = i;
                        }
                    }
                }
                landSizeSeekBar.setValue(min, max);
            }

            //关键词
            if (!TextUtils.isEmpty(searchBean.getKeywords())) {
                // Keywords are restored as typed; an empty value leaves the input blank.
                keywordsInput.setText(searchBean.getKeywords());
            }

        }

        // Requests the property types for this type; the result arrives as PropertyTypeBean[] in
        // requestData.
        HouseApi.housePropertyType(0, "1", newDevelopmentType, PropertyTypeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int tag, String message, Headers responseHeaders, Object requestData) {

                // The list is emptied and refilled in place, so the field stays the same list
                // object that was passed to FiltersBuyTypeAdapter.
                propertyTypes.clear();

                PropertyTypeBean[] propertyTypeBeans = (PropertyTypeBean[]) requestData;
                for (PropertyTypeBean propertyTypeBean : propertyTypeBeans) {
                    propertyTypes.add(propertyTypeBean);
                }

                // Selects the types whose id appears in the bean's comma-separated category ids,
                // then updates the summary text.
                if (null != searchBean && !TextUtils.isEmpty(searchBean.getCategoryId())) {
                    for (PropertyTypeBean bean : propertyTypes) {
                        String[] typeId = searchBean.getCategoryId().split(",");
                        if (Arrays.asList(typeId).contains(String.valueOf(bean.getId()))) {
                            bean.setSelect(true);
                        }
                    }
                    refreshPropertyTypeText();
                }

                // Checks that the adapter exists before notifying it.
                if (null != propertyTypeRecycler.getAdapter()) {
                    propertyTypeRecycler.getAdapter().notifyDataSetChanged();
                }
                // Limits the grid to three lines; the expand icon in onClick switches between that
                // and the full list.
                propertyTypeRecycler.setShowLines(3);
            }

            // On failure the list keeps its previous contents.
            @Override
            public void HttpFail(int tag) {
            }
        });

    }

    @Override
    protected final void initListeners() {

        // Property types sit in a two-column grid, built over the shared propertyTypes list.
        propertyTypeRecycler.setGridLayout(2);
        propertyTypeRecycler.setNestedScrollingEnabled(false);
        propertyTypeRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        FiltersBuyTypeAdapter filtersBuyTypeAdapter = new FiltersBuyTypeAdapter(propertyTypes);
        propertyTypeRecycler.setAdapter(filtersBuyTypeAdapter);

        // Each option list starts with only "Any" selected, which restoreSelection can then
        // override.
        populateOptions(bedroomOptions);
        populateOptions(bathroomOptions);
        populateOptions(carspaceOptions);

        // Six columns, so all six options fit on one row.
        bedroomRecycler.setGridLayout(6);
        FiltersBuyBedAdapter bedroomAdapter = new FiltersBuyBedAdapter(bedroomOptions);
        bedroomRecycler.setAdapter(bedroomAdapter);

        bathroomRecycler.setGridLayout(6);
        FiltersBuyBedAdapter bathroomAdapter = new FiltersBuyBedAdapter(bathroomOptions);
        bathroomRecycler.setAdapter(bathroomAdapter);

        carspaceRecycler.setGridLayout(6);
        FiltersBuyBedAdapter carspaceAdapter = new FiltersBuyBedAdapter(carspaceOptions);
        carspaceRecycler.setAdapter(carspaceAdapter);

        // The bar moves in whole steps over label indices; for example, five labels give priceMax
        // 4 and positions 0 to 4.
        priceMax = priceLabels.length - 1;
        priceSeekBar.setRange(0f, priceMax);
        priceSeekBar.setRules(0, priceMax, 1, 1);
        priceSeekBar.setValue(0, priceMax);

        landSizeMax = landSizeLabels.length - 1;
        landSizeSeekBar.setRange(0f, landSizeMax);
        landSizeSeekBar.setRules(0, landSizeMax, 1, 1);
        landSizeSeekBar.setValue(0, landSizeMax);

        // Rebuilds the price summary whenever the range changes, from user drags or from setValue
        // calls.
        priceSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                priceText.setLength(0);
                // Thumb positions are rounded to the nearest whole index before labels are read.
                int leftIndex = Math.round(view.getCurrentRange()[0]);
                int rightIndex = Math.round(view.getCurrentRange()[1]);

                // Full range shows the "any" text in gray. A lower thumb at 0 shows the min text
                // with the upper label, a top thumb at the end shows the max text with the lower
                // label, and any other range shows both labels around the "to" text, all in green.
                // With priceMax 4, range 0 to 2 yields the min text plus priceLabels[2].
                if (leftIndex == 0 && rightIndex == priceMax) {
                    priceText.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(R.id.new_developments_filter_price_txt, R.color.colorGraySuitable);
                } else if (leftIndex == 0) {
                    priceText.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(" ").append(priceLabels[rightIndex]);
                    setTextColorRes(R.id.new_developments_filter_price_txt, R.color.colorGreen);
                } else if (rightIndex == priceMax) {
                    priceText.append(BaseApplication.getResString(R.string.filters_priceRange_max)).append(" ").append(priceLabels[leftIndex]);
                    setTextColorRes(R.id.new_developments_filter_price_txt, R.color.colorGreen);
                } else {
                    priceText.append(priceLabels[leftIndex]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(priceLabels[rightIndex]);
                    setTextColorRes(R.id.new_developments_filter_price_txt, R.color.colorGreen);
                }

                setText(R.id.new_developments_filter_price_txt, priceText);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // Same four-way summary as price, using the land-size "any" string and labels.
        landSizeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                landSizeText.setLength(0);
                int leftIndex = Math.round(view.getCurrentRange()[0]);
                int rightIndex = Math.round(view.getCurrentRange()[1]);

                if (leftIndex == 0 && rightIndex == landSizeMax) {
                    landSizeText.append(BaseApplication.getResString(R.string.new_developments_filter_land_size_any));
                    setTextColorRes(R.id.new_developments_filter_land_size_txt, R.color.colorGraySuitable);
                } else if (leftIndex == 0) {
                    landSizeText.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(" ").append(landSizeLabels[rightIndex]);
                    setTextColorRes(R.id.new_developments_filter_land_size_txt, R.color.colorGreen);
                } else if (rightIndex == landSizeMax) {
                    landSizeText.append(BaseApplication.getResString(R.string.filters_priceRange_max)).append(" ").append(landSizeLabels[leftIndex]);
                    setTextColorRes(R.id.new_developments_filter_land_size_txt, R.color.colorGreen);
                } else {
                    landSizeText.append(landSizeLabels[leftIndex]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(landSizeLabels[rightIndex]);
                    setTextColorRes(R.id.new_developments_filter_land_size_txt, R.color.colorGreen);
                }

                setText(R.id.new_developments_filter_land_size_txt, landSizeText);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // Tapping a property type flips its flag, redraws only that cell and rebuilds the summary.
        propertyTypeRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (propertyTypes.get(position).isSelect()) {
                    propertyTypes.get(position).setSelect(false);
                } else {
                    propertyTypes.get(position).setSelect(true);
                }
                propertyTypeRecycler.getAdapter().notifyItemChanged(position);
                refreshPropertyTypeText();
            }
        });

        // All three option grids route taps through toggleOption, then redraw the whole grid,
        // because one tap can change several flags.
        bedroomRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleOption(bedroomOptions, R.id.new_developments_filter_bedroom_txt, position);
                bedroomRecycler.getAdapter().notifyDataSetChanged();
            }
        });

        bathroomRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleOption(bathroomOptions, R.id.new_developments_filter_bathroom_txt, position);
                bathroomRecycler.getAdapter().notifyDataSetChanged();
            }
        });

        carspaceRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleOption(carspaceOptions, R.id.new_developments_filter_carspace_txt, position);
                carspaceRecycler.getAdapter().notifyDataSetChanged();
            }
        });

    }

    /**
     * Fills the list with the six Any..5+ options, with only "Any" selected.
     */
    private void populateOptions(ArrayList<FiltersBedBean> list) {
        // Cleared first so a repeated call does not append a second set of six options.
        list.clear();
        for (int i = 0; i < bedOptionTitles.length; i++) {
            FiltersBedBean bean = new FiltersBedBean();
            bean.setTitle(bedOptionTitles[i]);
            bean.setContent(bedOptionValues[i]);
            if (i == 0) {
                bean.setSelect(true);
            }
            list.add(bean);
        }
    }

    /**
     * Marks the options whose value appears in the comma-separated string str, clears the others,
     * then redraws the grid and the summary text; an empty str keeps the current selection.
     */
    private void restoreSelection(MyRecyclerView recycler, ArrayList<FiltersBedBean> list, String str, int viewId) {
        if (TextUtils.isEmpty(str)) return;
        for (FiltersBedBean bean : list) {
            // Only options with a non-empty value can be matched, so "Any", whose value is empty,
            // is cleared by this loop.
            if (!TextUtils.isEmpty(bean.getContent()) && Arrays.asList(str.split(",")).contains(bean.getContent())) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
        // The grid is redrawn only if it already has an adapter.
        if (recycler != null && recycler.getAdapter() != null) {
            recycler.getAdapter().notifyDataSetChanged();
        }
        refreshOptionText(list, viewId);
    }

    /**
     * Keeps an option list consistent after a tap: either "Any" alone, or one or more specific
     * options without "Any".
     */
    private void toggleOption(ArrayList<FiltersBedBean> list, int viewId, int position) {
        // Tapping "Any" clears every other choice.
        if (position == 0) {
            for (FiltersBedBean bean : list) {
                bean.setSelect(false);
            }
            list.get(0).setSelect(true);
        } else {
            // Tapping a specific option drops "Any" and flips that option.
            list.get(0).setSelect(false);
            if (list.get(position).isSelect()) {
                list.get(position).setSelect(false);
            } else {
                list.get(position).setSelect(true);
            }
            // Counts selections after the flip to find the two cases where the list collapses back
            // to "Any".
            int count = 0;
            for (FiltersBedBean bean : list) {
                if (bean.isSelect()) {
                    count++;
                }
            }
            // With nothing selected, "Any" comes back. With every specific option selected (5 of 6
            // here), the choice is the same as no limit, so it is reset to "Any" alone.
            if (count == 0) {
                list.get(0).setSelect(true);
            } else if (count == list.size() - 1) {
                for (FiltersBedBean bean : list) {
                    bean.setSelect(false);
                }
                list.get(0).setSelect(true);
            }
        }
        refreshOptionText(list, viewId);
    }

    /**
     * Writes the titles of the selected specific options, joined with ", ", into the summary view;
     * for example, 2 and 3 give "2, 3" in green.
     */
    private void refreshOptionText(ArrayList<FiltersBedBean> list, int viewId) {
        StringBuilder optionText = new StringBuilder();
        optionText.setLength(0);
        // Starts at 1 so the "Any" title never appears in the joined text.
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                if (optionText.length() == 0) {
                    optionText.append(list.get(i).getTitle());
                } else {
                    optionText.append(", ").append(list.get(i).getTitle());
                }
            }
        }
        // With no specific option selected, shows the "any" string in gray.
        if (optionText.length() == 0) {
            optionText.append(BaseApplication.getResString(R.string.any));
            setTextColorRes(viewId, R.color.colorGrayMore);
        } else {
            setTextColorRes(viewId, R.color.colorGreen);
        }
        setText(viewId, optionText);
    }

    /**
     * Joins the values of the selected options with commas for the search bean; "Any" alone yields
     * an empty string because its value is empty.
     */
    private static String joinSelected(ArrayList<FiltersBedBean> list) {
        StringBuilder sb = new StringBuilder();
        for (FiltersBedBean bean : list) {
            if (bean.isSelect()) {
                if (sb.length() == 0) {
                    sb.append(bean.getContent());
                } else {
                    sb.append(",").append(bean.getContent());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Rebuilds the property-type summary from the selection flags: labels joined with ", " in
     * green, or the "all" string in gray when none are selected.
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
            setTextColorRes(R.id.new_developments_filter_propertyType_txt, R.color.colorGraySuitable);
        } else {
            setTextColorRes(R.id.new_developments_filter_propertyType_txt, R.color.colorGreen);
        }
        setText(R.id.new_developments_filter_propertyType_txt, propertyTypeText);
    }


    /**
     * Copies the current filter state into the given bean; nothing happens if the bean is null or
     * the view does not exist yet.
     */
    public void notifySearchBean(MainSearchBean searchBean) {

        if (null == searchBean || null == getView()) return;

        // An off switch clears the field to null rather than setting "0".
        if (showroomSwitch.isOn()) {
            searchBean.setIsShowroom("1");
        } else {
            searchBean.setIsShowroom(null);
        }
        if (soldSwitch.isOn()) {
            searchBean.setSold("1");
        } else {
            searchBean.setSold(null);
        }

        // Selected type ids are joined with "," into the category id; no selection gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (PropertyTypeBean bean : propertyTypes) {
            if (bean.isSelect()) {
                if (sb.length() == 0) {
                    sb.append(bean.getId());
                } else {
                    sb.append(",").append(bean.getId());
                }
            }
        }
        searchBean.setCategoryId(sb.toString());

        // Labels are joined with "," without a space, unlike the ", " used for the on-screen
        // summary.
        StringBuilder sb1 = new StringBuilder();
        for (PropertyTypeBean bean : propertyTypes) {
            if (bean.isSelect()) {
                if (sb1.length() == 0) {
                    sb1.append(bean.getLabel());
                } else {
                    sb1.append(",").append(bean.getLabel());
                }
            }
        }
        searchBean.setCategoryName(sb1.toString());

        // Each of the three fields receives the joined option values, for example "2,5" or "" for
        // "Any".
        searchBean.setBedrooms(joinSelected(bedroomOptions));
        searchBean.setBathrooms(joinSelected(bathroomOptions));
        searchBean.setCarspaces(joinSelected(carspaceOptions));


        // Indices are rounded the same way as in the range listeners, then their labels are passed
        // to PriceUtils to build the price value.
        int priceIndexMin = Math.round(priceSeekBar.getCurrentRange()[0]);
        int priceIndexMax = Math.round(priceSeekBar.getCurrentRange()[1]);
        searchBean.setPrice(PriceUtils.toPrice(priceLabels[priceIndexMin], priceLabels[priceIndexMax]));

        searchBean.setKeywords(keywordsInput.getText().toString());


        int landSizeIndexMin = Math.round(landSizeSeekBar.getCurrentRange()[0]);
        int landSizeIndexMax = Math.round(landSizeSeekBar.getCurrentRange()[1]);
        // Land size is built the same way from the two land-size labels.
        searchBean.setLandArea(PriceUtils.toLandSize(landSizeLabels[landSizeIndexMin], landSizeLabels[landSizeIndexMax]));

        // Stores the type used for this panel, already defaulted to "1" if it was missing.
        searchBean.setExtTab(newDevelopmentType);
    }


    /**
     * Handles the expand icon and the reset text in the title bar.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.preference_expand_icon_img:

                // Switches the property-type grid between three lines and full height, with the
                // icon pointing down when collapsed and up when expanded.
                if (propertyTypeRecycler.isExpand()) {
                    expandIcon.setImageResource(R.mipmap.icon_indicator_bottom);
                    propertyTypeRecycler.startLessExpandAnim(3);
                } else {
                    expandIcon.setImageResource(R.mipmap.icon_indicator_top);
                    propertyTypeRecycler.startExpandAnim(3);
                }

                break;

            // Reset: puts every filter back to its initial state without changing the bean.
            case R.id.title_right_txt:

                // All property types are deselected, so the summary shows the "all" text.
                for (PropertyTypeBean bean : propertyTypes) {
                    bean.setSelect(false);
                }
                propertyTypeRecycler.getAdapter().notifyDataSetChanged();
                refreshPropertyTypeText();

                // Tapping position 0 through toggleOption resets each option list to "Any" and
                // updates its summary text.
                toggleOption(bedroomOptions, R.id.new_developments_filter_bedroom_txt, 0);
                bedroomRecycler.getAdapter().notifyDataSetChanged();

                toggleOption(bathroomOptions, R.id.new_developments_filter_bathroom_txt, 0);
                bathroomRecycler.getAdapter().notifyDataSetChanged();

                toggleOption(carspaceOptions, R.id.new_developments_filter_carspace_txt, 0);
                carspaceRecycler.getAdapter().notifyDataSetChanged();

                // The full index range is the "any" state for both bars.
                priceSeekBar.setValue(0, priceMax);
                landSizeSeekBar.setValue(0, landSizeMax);

                // Both switches go off, so a following notifySearchBean writes null for both.
                showroomSwitch.setOn(false);
                soldSwitch.setOn(false);

                // Clearing the input makes the exported keywords an empty string.
                keywordsInput.setText(null);

                break;

        }

    }

}
