/*
 * Lets the user build search filters for sold properties and writes them into a MainSearchBean.
 * initViews binds the widgets. initListeners fills the bedroom, bathroom and carspace option
 * lists, attaches adapters that hold those same list objects, and wires the click and drag
 * listeners. initData restores a saved bean and loads categories from HouseApi. Selection state
 * lives in the bean lists and in the price seek bar, whose positions are indices into the
 * filterPriceBuy label array; notifySearchBean reads that state back out, and back() sends the
 * filled bean either to a new HouseListNew screen or back as the activity result.
 */
package com.obtalor.oneroof.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import java.util.List;

import okhttp3.Headers;

/**
 * Acts as the click listener for both the category expand arrow and the reset button, which
 * initViews registers.
 */
public class FiltersSold extends BaseFragment implements View.OnClickListener {
    private MainSearchBean searchBean;
    private ImageView expand_icon;
    private MyRecyclerView categoryRecycler;
    private MyRecyclerView bedroomRecycler;
    private MyRecyclerView bathroomRecycler;
    private MyRecyclerView carspaceRecycler;
    private MyRecyclerView marketTimeRecycler;
    private HorizontalWheel timeWheel;
    private ShSwitchView surroundingSwitch;
    private RangeSeekBar priceRangeBar;
    /**
     * Highest index of priceOptionsRes, set in initListeners; the seek bar runs from 0 to this
     * value, and the range 0..priceOption means no price limit. It holds the Java default 0 until
     * initListeners assigns it.
     */
    private int priceOption;
    /**
     * Price labels indexed by seek bar position, loaded when the fragment object is created; both
     * the shown range text and the saved price are taken from this array.
     */
    private final String[] priceOptionsRes = BaseApplication.getResArrayString(R.array.filterPriceBuy);

    private final ArrayList<PropertyTypeBean> categoryList = new ArrayList<>();
    private final ArrayList<PropertyTypeBean> marketTimeList = new ArrayList<>();
    private final ArrayList<FiltersBedBean> bedroomList = new ArrayList<>();
    private final ArrayList<FiltersBedBean> bathroomList = new ArrayList<>();
    private final ArrayList<FiltersBedBean> carspaceList = new ArrayList<>();

    /**
     * Parallel to bedOptionsValue: index 0 is "Any" with an empty value, and "5+" is stored as
     * "5". The bedroom, bathroom and carspace lists are all built from these two arrays.
     */
    private final String[] bedOptions = new String[]{"Any", "1", "2", "3", "4", "5+"};
    private final String[] bedOptionsValue = {"", "1", "2", "3", "4", "5"};
    /**
     * Parallel to marketTimeOptionsValue; the ids "0" to "4" are what gets saved in the bean's
     * market time and matched again on restore.
     */
    private final String[] marketTimeOptions = new String[]{"This week", "This month", "Last 3 months", "Last 3-6 months", "Last 6+ months"};
    private final String[] marketTimeOptionsValue = {"0", "1", "2", "3", "4"};

    /**
     * Reused by the price listener on every drag and cleared at the start of each call.
     */
    private final StringBuilder priceBuilder = new StringBuilder();

    /**
     * Shared by updateMarketTimeText and updateCategoryText, each of which clears it before
     * building its own text.
     */
    private final StringBuilder stringBuilder = new StringBuilder();


    /**
     * 打开页面
     *
     * @param mainSearchBean 数据
     */
    public static BaseFragment newInstance(MainSearchBean mainSearchBean) {
        // A null bean leaves the arguments without a "bean" entry, so initData later reads null
        // and keeps the default widget state.
        FiltersSold fragment = new FiltersSold();
        Bundle args = new Bundle();
        if (mainSearchBean != null) {
            args.putSerializable("bean", mainSearchBean);
        }
        fragment.setArguments(args);
        return fragment;
    }


    public void back(MainSearchBean searchBean, String pageFrom) {
        // Copies the current widget state into the bean first, so the receiver gets the edited
        // filters. pageFrom "1" opens a new house list with the bean; any other value, null
        // included, returns it as result code 3 under the "bean" extra. Nothing happens when the
        // bean or the activity is null.
        notifySearchBean(searchBean);
        if (searchBean != null) {
            if (getActivity() != null) {
                if (TextUtils.equals(pageFrom, "1")) {
                    HouseListNew.start(getActivity(), searchBean);
                } else {
                    getActivity().setResult(3, new Intent().putExtra("bean", searchBean));
                }
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_filters_sold;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // Every lookup goes through getView(), so this relies on the layout from getLayoutId
        // already being inflated.
        surroundingSwitch = getView().findViewById(R.id.filters_surroundings);
        bedroomRecycler = getView().findViewById(R.id.filters_bedroomsRecycler);
        bathroomRecycler = getView().findViewById(R.id.filters_bathroomsRecycler);
        carspaceRecycler = getView().findViewById(R.id.filters_carspacesRecycler);
        categoryRecycler = getView().findViewById(R.id.filters_categoryRecycler);
        marketTimeRecycler = getView().findViewById(R.id.filters_marketTimeRecycler);
        timeWheel = getView().findViewById(R.id.wheel);
        priceRangeBar = getView().findViewById(R.id.filters_priceRangeBar);

        expand_icon = getView().findViewById(R.id.filters_expand_icon);
        expand_icon.setOnClickListener(this);
        getView().findViewById(R.id.filters_reset).setOnClickListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        //数据初始化
        searchBean = (MainSearchBean) getArguments().getSerializable("bean");

        // Only a bean whose typeId is "-99" has its fields restored, and notifySearchBean is what
        // writes that marker. Any other bean, or none, just gets the surroundings switch turned
        // on.
        if (searchBean != null && TextUtils.equals(searchBean.getTypeId(), "-99")) {
            //卧室
            restoreSelection(bedroomRecycler, bedroomList, searchBean.getBedrooms(), R.id.filters_bedrooms);
            //厕所
            restoreSelection(bathroomRecycler, bathroomList, searchBean.getBathrooms(), R.id.filters_bathrooms);
            //车位
            restoreSelection(carspaceRecycler, carspaceList, searchBean.getCarspaces(), R.id.filters_carspaces);

            //日期
            if (!TextUtils.isEmpty(searchBean.getMarketTime())) {
                // Starts at index 1, so a saved "0" leaves the wheel on its current item; any
                // other id moves the wheel to the matching position, e.g. "2" selects "Last 3
                // months".
                for (int j = 1; j < marketTimeOptionsValue.length; j++) {
                    if (!TextUtils.isEmpty(marketTimeOptionsValue[j]) && marketTimeOptionsValue[j].equals(searchBean.getMarketTime())) {
                        timeWheel.setInitCurrentItem(j);
                    }
                }
            }

            //价格
            if (!TextUtils.isEmpty(searchBean.getPrice())) {
                // Indices into priceOptionsRes that default to the full range 0..priceOption, so a
                // bound matching no label stays open.
                int min = 0;
                int max = priceOption;
                // A "+" form is a lower bound only: the number is converted to display form and
                // looked up, the first matching label sets min, and max stays at the top.
                if (searchBean.getPrice().contains("+")) {
                    String inputMin = PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""));
                    for (int i = 0; i < priceOption; i++) {
                        if (TextUtils.equals(inputMin, priceOptionsRes[i])) {
                            min = i;
                            break;
                        }
                    }
                } else {
                    // Otherwise the price is read as "min-max", so both halves of the split are
                    // used. Each half is matched against every label, and the last matching index
                    // wins for each bound.
                    String inputMin = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]);
                    String inputMax = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1]);
                    for (int i = 0; i < priceOption; i++) {
                        if (TextUtils.equals(inputMin, priceOptionsRes[i])) {
                            min = i;
                        }
                        if (TextUtils.equals(inputMax, priceOptionsRes[i])) {
                            max = i;
                        }
                    }
                }
                priceRangeBar.setValue(min, max);
            }

            //周边
            if (!TextUtils.isEmpty(searchBean.getSurrounding()) && searchBean.getSurrounding().equals("1")) {
                surroundingSwitch.setOn(true);
            }
        }else{
            // Without a restorable bean the surroundings filter starts on, whereas the reset
            // button turns it off.
            surroundingSwitch.setOn(true);
        }

        // Loads the category options asynchronously; a failure leaves categoryList unchanged.
        HouseApi.housePropertyType(0, "1", PropertyTypeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {

            }

            @Override
            public void HttpSucceed(int tag, String msg, Headers headers, Object obj) {
                // Clears before adding, so a repeated response replaces the categories instead of
                // duplicating them.
                categoryList.clear();
                PropertyTypeBean[] body = (PropertyTypeBean[]) obj;
                for (PropertyTypeBean item : body) {
                    categoryList.add(item);
                }

                //分类显示
                if (searchBean != null && !TextUtils.isEmpty(searchBean.getCategoryId())) {
                    for (PropertyTypeBean item : categoryList) {
                        // categoryId holds comma-separated ids, and each category whose id appears
                        // in it is marked; e.g. "3,7" selects ids 3 and 7.
                        if (Arrays.asList(searchBean.getCategoryId().split(",")).contains(String.valueOf(item.getId()))) {
                            item.setSelect(true);
                        }
                    }
                    updateCategoryText();
                }

                //刷新列表
                if (categoryRecycler.getAdapter() != null) {
                    categoryRecycler.getAdapter().notifyDataSetChanged();
                }

                // Uses the same line count, 3, that the expand and collapse animations in onClick
                // use.
                categoryRecycler.setShowLines(3);
            }
        });

        //日期
        marketTimeList.clear();
        // Builds the market time beans from the two parallel arrays: labels are shown, ids are
        // saved.
        for (int i = 0; i < marketTimeOptions.length; i++) {
            PropertyTypeBean bean = new PropertyTypeBean();
            bean.setLabel(marketTimeOptions[i]);
            bean.setId(marketTimeOptionsValue[i]);
            marketTimeList.add(bean);
        }
        if (searchBean != null && !TextUtils.isEmpty(searchBean.getMarketTime())) {
            for (PropertyTypeBean item : marketTimeList) {
                // Matches against the comma-separated saved value, even though the click listener
                // allows only one selection at a time.
                if (Arrays.asList(searchBean.getMarketTime().split(",")).contains(String.valueOf(item.getId()))) {
                    item.setSelect(true);
                }
            }
            updateMarketTimeText();
        }
        if (marketTimeRecycler.getAdapter() != null) {
            marketTimeRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected final void initListeners() {
        //分类
        categoryRecycler.setGridLayout(2);
        categoryRecycler.setNestedScrollingEnabled(false);
        categoryRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        // Each adapter is given the fragment's own list, so the listeners below change selection
        // by mutating list items and then notifying the adapter.
        FiltersBuyTypeAdapter filtersBuyTypeAdapter = new FiltersBuyTypeAdapter(categoryList);
        categoryRecycler.setAdapter(filtersBuyTypeAdapter);

        //卧室
        populateOptions(bedroomList);

        //厕所
        populateOptions(bathroomList);

        //车位
        populateOptions(carspaceList);

        //卧室
        bedroomRecycler.setGridLayout(6);
        // Six columns, one for each of the six entries in bedOptions.
        bedroomRecycler.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter filtersBedAdapter = new FiltersBuyBedAdapter(bedroomList);
        bedroomRecycler.setAdapter(filtersBedAdapter);
        //厕所
        bathroomRecycler.setGridLayout(6);
        bathroomRecycler.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter filtersBathAdapter = new FiltersBuyBedAdapter(bathroomList);
        bathroomRecycler.setAdapter(filtersBathAdapter);
        //车位
        carspaceRecycler.setGridLayout(6);
        carspaceRecycler.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter filtersCarspaceAdapter = new FiltersBuyBedAdapter(carspaceList);
        carspaceRecycler.setAdapter(filtersCarspaceAdapter);

        //日期
        marketTimeRecycler.setGridLayout(2);
        marketTimeRecycler.setNestedScrollingEnabled(false);
        marketTimeRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        FiltersBuyTypeAdapter filtersMarketTimeAdapter = new FiltersBuyTypeAdapter(marketTimeList);
        marketTimeRecycler.setAdapter(filtersMarketTimeAdapter);

        // The wheel shows the same labels as the market time list and starts at the first.
        timeWheel.setItemCount(2);
        timeWheel.setList(Arrays.asList(marketTimeOptions));
        timeWheel.setInitCurrentItem(0);

        //价格
        priceOption = priceOptionsRes.length - 1;
        // With N labels, the bar runs over indices 0..N-1 in steps of 1 and starts at the full
        // range; e.g. 10 labels give 0..9, and (0,9) reads as any price.
        priceRangeBar.setRange(0, priceOption);
        priceRangeBar.setRules(0, priceOption, 1, 1);
        priceRangeBar.setValue(0, priceOption);
        //价格拖动监听
        priceRangeBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Rebuilds the label from the rounded thumb positions. The full range shows the
                // "any" text in gray. A lower thumb at 0 shows the min-prefix plus the upper
                // label, and an upper thumb at the top shows the max-prefix plus the lower label.
                // Anything else shows "lower to upper". For example, (0,4) shows the min-prefix
                // followed by priceOptionsRes[4].
                priceBuilder.setLength(0);
                //价格范围
                int minPrice = Math.round(view.getCurrentRange()[0]);
                int maxPrice = Math.round(view.getCurrentRange()[1]);

                //判断
                if (minPrice == 0 && maxPrice == priceOption) {
                    priceBuilder.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(R.id.filters_priceRange, R.color.colorGraySuitable);
                } else if (minPrice == 0) {
                    priceBuilder.append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(priceOptionsRes[maxPrice]);
                    setTextColorRes(R.id.filters_priceRange, R.color.colorGreen);
                } else if (maxPrice == priceOption) {
                    priceBuilder.append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_max)).append(priceOptionsRes[minPrice]);
                    setTextColorRes(R.id.filters_priceRange, R.color.colorGreen);
                } else {
                    priceBuilder.append(priceOptionsRes[minPrice]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(priceOptionsRes[maxPrice]);
                    setTextColorRes(R.id.filters_priceRange, R.color.colorGreen);
                }

                setText(R.id.filters_priceRange, priceBuilder);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        //分类选中监听
        categoryRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Multi-select: a tap flips only that item, so only its row is redrawn.
                if (categoryList.get(position).isSelect()) {
                    categoryList.get(position).setSelect(false);
                } else {
                    categoryList.get(position).setSelect(true);
                }
                categoryRecycler.getAdapter().notifyItemChanged(position);
                updateCategoryText();
            }
        });
        //卧室选中监听
        bedroomRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // toggleOption can change several rows (clearing Any or all the numbers), so the
                // whole grid is redrawn.
                toggleOption(bedroomList, R.id.filters_bedrooms, position);
                bedroomRecycler.getAdapter().notifyDataSetChanged();
            }
        });
        //厕所选中监听
        bathroomRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleOption(bathroomList, R.id.filters_bathrooms, position);
                bathroomRecycler.getAdapter().notifyDataSetChanged();
            }
        });
        //车位选中监听
        carspaceRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleOption(carspaceList, R.id.filters_carspaces, position);
                carspaceRecycler.getAdapter().notifyDataSetChanged();
            }
        });

        marketTimeRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-select: tapping the selected item clears it; otherwise all items are
                // cleared before the tapped one is set, so at most one is selected after any tap.
                if (marketTimeList.get(position).isSelect()) {
                    marketTimeList.get(position).setSelect(false);
                    marketTimeRecycler.getAdapter().notifyItemChanged(position);
                } else {
                    for (PropertyTypeBean item : marketTimeList) {
                        item.setSelect(false);
                    }
                    marketTimeList.get(position).setSelect(true);
                    marketTimeRecycler.getAdapter().notifyDataSetChanged();
                }
                updateMarketTimeText();
            }
        });
    }

    /**
     * 通知数据
     */
    public void notifySearchBean(MainSearchBean searchBean) {
        // Does nothing before the view exists or when the bean is null; otherwise every filter
        // field of the bean is overwritten from the widgets.
        if (searchBean != null && getView() != null) {

            // Marks the bean as written here, which is the condition initData checks before
            // restoring from it.
            searchBean.setTypeId("-99");

            // Comma-joined ids of the selected market times, or an empty string when none is
            // selected.
            StringBuilder builder1 = new StringBuilder();
            for (int i = 0; i < marketTimeList.size(); i++) {
                if (marketTimeList.get(i).isSelect()) {
                    if (builder1.length() == 0) {
                        builder1.append(marketTimeList.get(i).getId());
                    } else {
                        builder1.append(",").append(marketTimeList.get(i).getId());
                    }
                }
            }
            searchBean.setMarketTime(builder1.toString());

            StringBuilder builder2 = new StringBuilder();
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).isSelect()) {
                    if (builder2.length() == 0) {
                        builder2.append(categoryList.get(i).getId());
                    } else {
                        builder2.append(",").append(categoryList.get(i).getId());
                    }
                }
            }
            searchBean.setCategoryId(builder2.toString());

            // Names are joined in the same list order as the ids above, so the two strings line up
            // item by item.
            StringBuilder builder3 = new StringBuilder();
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).isSelect()) {
                    if (builder3.length() == 0) {
                        builder3.append(categoryList.get(i).getLabel());
                    } else {
                        builder3.append(",").append(categoryList.get(i).getLabel());
                    }
                }
            }
            searchBean.setCategoryName(builder3.toString());

            // Each list gives "" while only Any is selected, or numbered values such as "2,5" for
            // 2 and 5+.
            searchBean.setBedrooms(joinSelectedContent(bedroomList));
            searchBean.setBathrooms(joinSelectedContent(bathroomList));
            searchBean.setCarspaces(joinSelectedContent(carspaceList));

            //价格
            if (priceRangeBar.getCurrentRange().length < 2) {
                searchBean.setPrice(null);
            } else {
                // The two selected labels are converted back to a price string by
                // PriceUtils.toPrice, which initData later parses when restoring.
                int minPrice = Math.round(priceRangeBar.getCurrentRange()[0]);
                int maxPrice = Math.round(priceRangeBar.getCurrentRange()[1]);
                searchBean.setPrice(PriceUtils.toPrice(priceOptionsRes[minPrice], priceOptionsRes[maxPrice]));
            }

            //出售
            searchBean.setSold(null);

            //周边
            if (surroundingSwitch.isOn()) {
                // Only "1" is ever written, and that is the value initData and notifySurrounding
                // check.
                searchBean.setSurrounding("1");
            } else {
                searchBean.setSurrounding(null);
            }
        }
    }

    /**
     * 通知数据
     */
    public void notifySurrounding(MainSearchBean searchBean) {
        // Returns early before the view exists; the bean itself must not be null, because its
        // surrounding value is read directly.
        if (getView() == null) {
            return;
        }
        //周边
        if (!TextUtils.isEmpty(searchBean.getSurrounding()) && searchBean.getSurrounding().equals("1")) {
            // Unlike notifySearchBean, this only syncs the switch, and any value other than "1"
            // turns it off.
            surroundingSwitch.setOn(true);
        } else {
            surroundingSwitch.setOn(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //小箭头
            case R.id.filters_expand_icon:
                // The arrow reflects the next action: it points down when collapsing and up when
                // expanding, and both animations use 3 as in setShowLines.
                if (categoryRecycler.isExpand()) {
                    expand_icon.setImageResource(R.mipmap.icon_indicator_bottom);
                    categoryRecycler.startLessExpandAnim(3);
                } else {
                    expand_icon.setImageResource(R.mipmap.icon_indicator_top);
                    categoryRecycler.startExpandAnim(3);
                }
                break;
            case R.id.filters_reset:
                // Returns every filter to its unfiltered state; the bean itself stays unchanged
                // until notifySearchBean runs.
                for (PropertyTypeBean bean : categoryList) {
                    bean.setSelect(false);
                }
                categoryRecycler.getAdapter().notifyDataSetChanged();
                updateCategoryText();

                for (PropertyTypeBean bean : marketTimeList) {
                    bean.setSelect(false);
                }
                marketTimeRecycler.getAdapter().notifyDataSetChanged();
                updateMarketTimeText();

                //卧室
                toggleOption(bedroomList, R.id.filters_bedrooms, 0);
                // toggleOption at position 0 has already reset the list to Any and updated its
                // label, so only the grid needs redrawing.
                bedroomRecycler.getAdapter().notifyDataSetChanged();
                //厕所
                toggleOption(bathroomList, R.id.filters_bathrooms, 0);
                bathroomRecycler.getAdapter().notifyDataSetChanged();
                //车位
                toggleOption(carspaceList, R.id.filters_carspaces, 0);
                carspaceRecycler.getAdapter().notifyDataSetChanged();

                //价格范围
                priceRangeBar.setValue(0, priceOption);

                //周边
                surroundingSwitch.setOn(false);
                break;
            default:
                break;
        }
    }

    /**
     * 根据 searchBean 中的字符串恢复卧室/厕所/车位 RecyclerView 的选中状态。
     *
     * @param recyclerView 需要恢复的 RecyclerView
     * @param optionList   对应的选项列表
     * @param content      要匹配的内容（如 "1,2"）
     * @param viewId       对应的 TextView 控件 ID
     */
    private void restoreSelection(MyRecyclerView recyclerView, ArrayList<FiltersBedBean> optionList, String content, int viewId) {
        // Does nothing for null or empty content. Otherwise every option is set from scratch: Any
        // has empty content and ends up unselected, and e.g. "2,5" selects 2 and 5+. A value
        // matching no option leaves all unselected, which the label then shows as any. Only beans
        // already in optionList are touched, so populateOptions must have filled it first.
        if (!TextUtils.isEmpty(content)) {
            List<String> values = Arrays.asList(content.split(","));
            for (FiltersBedBean bean : optionList) {
                if (!TextUtils.isEmpty(bean.getContent()) && values.contains(bean.getContent())) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            updateOptionText(optionList, viewId);
        }
    }

    /**
     * 填充选项列表，默认"Any"为默认选中，其余分别为 1, 2, 3, 4, 5+。
     *
     * @param optionList 目标选项列表
     */
    private void populateOptions(ArrayList<FiltersBedBean> optionList) {
        // Clearing first makes a repeated call rebuild the list rather than append to it, which
        // also drops any earlier selection.
        optionList.clear();
        for (int i = 0; i < bedOptions.length; i++) {
            FiltersBedBean bedBean = new FiltersBedBean();
            bedBean.setTitle(bedOptions[i]);
            bedBean.setContent(bedOptionsValue[i]);
            if (i == 0) {
                bedBean.setSelect(true);
            }
            optionList.add(bedBean);
        }
    }

    /**
     * 点击选项时的单选/多选切换逻辑。
     * - 点击 "Any" 时重置为仅 "Any" 选中。
     * - 点击其他选项时，切换该选项的选中状态，若全部取消则回到 "Any"，若除 Any 外全部选中则也回到 "Any"。
     *
     * @param optionList 对应的选项列表
     * @param viewId     对应的 TextView 控件 ID
     * @param position   点击项的位置
     */
    private void toggleOption(ArrayList<FiltersBedBean> optionList, int viewId, int position) {
        // Any (position 0) is exclusive: tapping it clears every other option.
        if (position == 0) {
            for (FiltersBedBean bean : optionList) {
                bean.setSelect(false);
            }
            optionList.get(0).setSelect(true);
        } else {
            // Any is cleared before the count, so selectedCount counts only numbered options.
            optionList.get(0).setSelect(false);
            if (optionList.get(position).isSelect()) {
                optionList.get(position).setSelect(false);
            } else {
                optionList.get(position).setSelect(true);
            }

            int selectedCount = 0;
            for (FiltersBedBean bean : optionList) {
                if (bean.isSelect()) {
                    selectedCount++;
                }
            }

            // With no numbered option left, the list falls back to Any. Having all of them
            // selected (size-1, i.e. 5 of 6) also collapses to Any; e.g. with 1, 2, 3 and 4
            // selected, tapping 5+ leaves only Any.
            if (selectedCount == 0) {
                optionList.get(0).setSelect(true);
            } else if (selectedCount == optionList.size() - 1) {
                for (FiltersBedBean bean : optionList) {
                    bean.setSelect(false);
                }
                optionList.get(0).setSelect(true);
            }
        }
        updateOptionText(optionList, viewId);
    }

    /**
     * 根据已选中的选项更新对应 TextView 的显示文本和颜色。
     * 跳过索引为 0 的 "Any" 选项。
     *
     * @param optionList 数据列表
     * @param viewId     对应的 TextView 控件 ID
     */
    private void updateOptionText(ArrayList<FiltersBedBean> optionList, int viewId) {
        StringBuilder builder = new StringBuilder();
        builder.setLength(0);
        // Starts at 1, so Any's title is never listed; titles are joined with ", ", e.g. "2, 5+",
        // and an empty result shows the any string in gray.
        for (int i = 1; i < optionList.size(); i++) {
            if (optionList.get(i).isSelect()) {
                if (builder.length() == 0) {
                    builder.append(optionList.get(i).getTitle());
                } else {
                    builder.append(", ").append(optionList.get(i).getTitle());
                }
            }
        }
        if (builder.length() == 0) {
            builder.append(BaseApplication.getResString(R.string.any));
            setTextColorRes(viewId, R.color.colorGrayMore);
        } else {
            setTextColorRes(viewId, R.color.colorGreen);
        }
        setText(viewId, builder);
    }


    /**
     * 更新 marketTime 选项的显示文本和颜色
     */
    private void updateMarketTimeText() {
        // Joins the labels with "," and shows the "all" string in gray when nothing is selected.
        stringBuilder.setLength(0);
        for (PropertyTypeBean item : marketTimeList) {
            if (item.isSelect()) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(item.getLabel());
                } else {
                    stringBuilder.append(",").append(item.getLabel());
                }
            }
        }

        if (stringBuilder.length() == 0) {
            stringBuilder.append(BaseApplication.getResString(R.string.all));
            setTextColorRes(R.id.filters_marketTime, R.color.colorGraySuitable);
        } else {
            setTextColorRes(R.id.filters_marketTime, R.color.colorGreen);
        }
        setText(R.id.filters_marketTime, stringBuilder);
    }

    /**
     * 更新 category 选项的显示文本和颜色
     */
    private void updateCategoryText() {
        // Works like updateMarketTimeText, but joins with ", " and writes to the category label.
        stringBuilder.setLength(0);
        for (PropertyTypeBean item : categoryList) {
            if (item.isSelect()) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(item.getLabel());
                } else {
                    stringBuilder.append(", ").append(item.getLabel());
                }
            }
        }

        if (stringBuilder.length() == 0) {
            stringBuilder.append(BaseApplication.getResString(R.string.all));
            setTextColorRes(R.id.filters_category, R.color.colorGraySuitable);
        } else {
            setTextColorRes(R.id.filters_category, R.color.colorGreen);
        }
        setText(R.id.filters_category, stringBuilder);
    }

    /**
     * 将选中项的 content 拼接成逗号分隔的字符串。
     *
     * @param optionList 数据列表
     * @return 拼接后的字符串，如 "1,2"
     */
    private static String joinSelectedContent(ArrayList<FiltersBedBean> optionList) {
        // Joins the content of selected items in list order. Any contributes its empty content, so
        // a list with only Any selected yields "", while 2 with 5+ yields "2,5".
        StringBuilder builder = new StringBuilder();
        for (FiltersBedBean item : optionList) {
            if (item.isSelect()) {
                if (builder.length() == 0) {
                    builder.append(item.getContent());
                } else {
                    builder.append(",").append(item.getContent());
                }
            }
        }
        return builder.toString();
    }
}
