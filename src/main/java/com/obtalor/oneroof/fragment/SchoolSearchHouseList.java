/*
 * Shows a paged, pull-to-refresh list of listings for a school or area search, with a carousel
 * header of recommended listings and Google native ads placed into the list as the user scrolls.
 * The host passes query parameters and an optional polygon to loadSchoolHouse, which starts a
 * refresh. onRefresh then fetches the first 20 listings and the recommended set, keeping only
 * listings inside the polygon when one is given. Scrolling calls loadNativeAdAt, which picks the
 * next ad slot and requests an ad, and each loaded ad goes through insertNativeAd, which re-places
 * every loaded ad in houseList at its slot. The adapter is created in initListeners, so most
 * public methods need that to have run; requestParams, houseList and the ad bookkeeping are shared
 * by all these paths and reset together on refresh.
 */
package com.obtalor.oneroof.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.ad.GoogleAdUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.ADNativeBean;
import com.obtalor.baseutils.bean.HouseEvent;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.NativeADSortBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserSetUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.pulltorefresh.decoration.GridAllDecoration;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ArithUtil;
import com.obtalor.baseutils.utils.PointUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.TabletUtils;
import com.obtalor.baseutils.view.EmptyView;
import com.obtalor.oneroof.adapter.HouseListAdapter;
import com.obtalor.oneroof.ui_app.commercial.CommercialList;
import com.obtalor.oneroof.ui_app.new_homes.NewHomesActivity;
import com.obtalor.oneroof.view.HouseViewPager;
import com.obtalor.uikit.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Headers;

public class SchoolSearchHouseList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private HouseListAdapter houseListAdapter;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero-based page number; each page is 20 listings, so the request offset is pageIndex * 20.
     */
    private int pageIndex = 0;
    /**
     * Backing list of the adapter, holding listing beans and ad beans mixed together, so positions
     * in it include any inserted ads.
     */
    private ArrayList houseList = new ArrayList();
    /**
     * Query sent with every list request; offset and limit are rewritten here before each fetch,
     * and the ad code reads typeId and isLandHome from it.
     */
    private HashMap requestParams = new HashMap();
    private View headerView;
    private HouseViewPager houseViewPager;
    private FrameLayout savedSearchView;
    /**
     * When set, a refresh whose total-count header is "0" shows emptyTipView above the list.
     */
    private boolean newHomesTipsShown = false;
    /**
     * Keyed by ad slot position; receives each loaded native ad.
     */
    private WeakHashMap adNativeByPosition = new WeakHashMap<>();

    /**
     * Highest ad slot chosen so far; 0 means no slot yet. Slots run 4, 10, 20, 30 and so on.
     */
    private int lastAdPosition = 0;
    /**
     * Search polygon; when null or empty no location filter is applied.
     */
    private List<LatLng> polygonPoints;

    @Override
    protected final int getLayoutId() {
        return R.layout.include_refresh;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // Both views come from the include_refresh layout returned by getLayoutId.
        recyclerView = getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = getView().findViewById(R.id.refreshLayout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    /**
     * Ad slots for which a request has been started since the last refresh.
     */
    private ArrayList adPositionsLoaded = new ArrayList<>();

    /**
     * Called on the ad loader callback with the slot position i; drops the ad if the list has
     * since shrunk below i or the fragment has lost its activity or view.
     */
    public static void insertNativeAd(SchoolSearchHouseList fragment, int i, NativeAd nativeAd) {

        if (i > fragment.houseList.size() || fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }

        // Each AdChoices, icon and text field below is copied only when the ad supplies it, so any
        // can be left unset on the bean.
        fragment.adNativeByPosition.put(i, nativeAd);
        ADNativeBean nativeADBean = new ADNativeBean();
        if (nativeAd.getHeadline() != null) {
            nativeADBean.setTitle(nativeAd.getHeadline().toString());
        }


        if (nativeAd.getBody() != null) {
            nativeADBean.setContent(nativeAd.getBody().toString());
        }

        if (nativeAd.getIcon() != null) {
            if (nativeAd.getIcon().getUri() != null) {
                nativeADBean.setIcon(nativeAd.getIcon().getUri().toString());
            }
        }

        if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            nativeADBean.setAdvertiser(nativeAd.getAdvertiser());
        }

        if (nativeAd.getAdChoicesInfo() != null) {
            if (nativeAd.getAdChoicesInfo().getImages() != null && nativeAd.getAdChoicesInfo().getImages().size() > 0) {
                if (nativeAd.getAdChoicesInfo().getImages().get(0) != null) {
                    nativeADBean.setChoicesIcon(nativeAd.getAdChoicesInfo().getImages().get(0).toString());
                }
            }
        }
        nativeADBean.setAd(nativeAd);


        // Ads travel in the same list as listings, wrapped in a HouseListBean that carries only
        // the ad.
        HouseListBean adHouseListBean = new HouseListBean();
        adHouseListBean.setAdNative(nativeADBean);

        ArrayList<NativeADSortBean> nativeADSortBeans = fragment.adSortBeans;

        // Ads can arrive in any order, so the new one joins all earlier ads and the whole set is
        // sorted with NativeADSortBean's own ordering before placement.
        nativeADSortBeans.add(new NativeADSortBean(i, adHouseListBean));
        Collections.sort(nativeADSortBeans);

        // Every ad bean is removed first so the next loop can re-insert all of them relative to
        // the listings alone, whatever order they loaded in.
        for (NativeADSortBean adSortBean : nativeADSortBeans) {
            if (adSortBean.getBean() == null) continue;
            fragment.houseList.remove(adSortBean.getBean());
        }

        // Slot p goes to index p - 1 (slot 4 becomes index 3), and 0 stays at 0. Because inserts
        // run in sorted order, earlier ads count toward later indices: ads at slots 4 and 10 land
        // at indices 3 and 9. An ad whose index is beyond the current list size is left out.
        for (NativeADSortBean adSortBean : nativeADSortBeans) {
            if (adSortBean.getBean() == null) continue;
            if (adSortBean.getPosition() - 1 < fragment.houseList.size()) {
                fragment.houseList.add(adSortBean.getPosition() > 0 ? adSortBean.getPosition() - 1 : adSortBean.getPosition(), adSortBean.getBean());
            }
        }

        // A full refresh is used because ads may have moved anywhere in the list.
        fragment.houseListAdapter.notifyDataSetChanged();
    }


    /**
     * Every ad loaded since the last refresh, paired with its slot; cleared in onRefresh.
     */
    private ArrayList adSortBeans = new ArrayList<>();

    @Override
    protected final void initListeners() {

        // Tablets show a grid of 2 columns in portrait and 3 in landscape, while phones show a
        // single vertical list with 10dp transparent gaps.
        if (TabletUtils.isTabletDevice(BaseApplication.getInstance())) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                recyclerView.setGridLayout(2);
            } else {
                recyclerView.setGridLayout(3);
            }
            recyclerView.addItemDecoration(new GridAllDecoration(ScreenUtil.getPxByDp(10)));
        } else {
            recyclerView.setVertical();
            recyclerView.setShowHeaderDivider(true);
            recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        }
        houseListAdapter = new HouseListAdapter(houseList);
        recyclerView.setAdapter(houseListAdapter);
        // The default empty view is set only once; setEmptyView and changeNewHomesEmptyView may
        // replace it later.
        if (getActivity() != null && getView() != null && houseListAdapter.getEmptyView() == null) {
            houseListAdapter.setEmptyView(EmptyView.inflater(getActivity(), "Sorry, there are no results that match your search criteria。", R.mipmap.icon_no_data));
        }

        // The empty view stays hidden until the first refresh response arrives, so it does not
        // show before any data has loaded.
        houseListAdapter.isUseEmpty(false);
        // Load-more fires when 10 items remain below the visible area.
        houseListAdapter.setPreLoadNumber(10);

        // The first header holds the recommended-listings carousel, which onRefresh fills or
        // hides.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_house_list, null, false);
        houseListAdapter.addHeaderView(headerView);
        houseViewPager = headerView.findViewById(R.id.item_vp);
        // Registers the pager with the fragment lifecycle, which lets it react to lifecycle events
        // such as pausing its auto-scroll timer.
        getLifecycle().addObserver(houseViewPager);
        houseViewPager.setIndicatorLayout(headerView.findViewById(R.id.indicator_layout));

        swipeRefreshLayout.setOnRefreshListener(this);
        houseListAdapter.setOnLoadMoreListener(this, recyclerView);

        // Ads are requested lazily from scroll events, using the first visible position to decide
        // whether the next slot is near.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView == null || recyclerView.getLayoutManager() == null) {
                    return;
                }

                // The cast assumes the layout manager is a LinearLayoutManager or a subclass such
                // as GridLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition;
                firstPosition = layoutManager.findFirstVisibleItemPosition();

                loadNativeAdAt(SchoolSearchHouseList.this, firstPosition);


            }
        });


        // Header shown above the results when the new-homes tips are enabled and the server
        // reports zero matches; LinkMovementMethod makes its span clickable.
        emptyTipView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tipview, null);
        emptyTipView.setMovementMethod(LinkMovementMethod.getInstance());

        String spanStr = "There are no results which matches your search. Here are the closest developments we could find. See all sale listings here.";
        SpannableString spannableString = new SpannableString(spanStr);

        // Offsets 97 to 124 cover exactly the last sentence, "See all sale listings here.", so
        // they must be changed whenever the text is edited.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getActivity() == null) {
                    return;
                }
                if (getActivity() instanceof NewHomesActivity) {
                    ((NewHomesActivity) getActivity()).openHouseList();
                }
            }
        }, 97, 124, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        emptyTipView.setText(spannableString);


        // Only tablets turn item taps into an event, posted with code 44 and the listing's id,
        // type and property id.
        if (TabletUtils.isTabletDevice(BaseApplication.getInstance())) {
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MessageEvent<HouseEvent> messageEvent = new MessageEvent<>();
                    HouseEvent houseEvent = new HouseEvent();
                    // The tap position indexes houseList directly and is cast to HouseListBean.
                    houseEvent.setHouseId(((HouseListBean) houseList.get(position)).getId());
                    houseEvent.setHouseType(((HouseListBean) houseList.get(position)).getType_id());
                    houseEvent.setPropertyId(((HouseListBean) houseList.get(position)).getProperty_id());
                    messageEvent.setCode(44);
                    messageEvent.setData(houseEvent);
                    EventBus.getDefault().post(messageEvent);
                }
            });
        }
    }


    private TextView emptyTipView;

    /**
     * Replaces the empty view with the new-homes layout, whose button sends the host activity to
     * the full list. It needs houseListAdapter, so it must not run before initListeners.
     */
    public void changeNewHomesEmptyView() {

        if (getActivity() == null) {
            return;
        }

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_new_homes_list_empty, null, false);
        View conditionTv = emptyView.findViewById(R.id.check_search_condition);
        conditionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }
                if (getActivity() instanceof NewHomesActivity) {
                    ((NewHomesActivity) getActivity()).openHouseList();
                }
            }
        });
        // The empty view is hidden again until the next refresh response calls isUseEmpty(true).
        houseListAdapter.setEmptyView(emptyView);
        houseListAdapter.isUseEmpty(false);
    }

    /**
     * Only stores the flag; it takes effect on the next refresh response, inside
     * updateTotalCountTips.
     */
    public void addNewHomesTips(boolean isShow) {
        newHomesTipsShown = isShow;
    }


    /**
     * Same search with no polygon, so no location filter is applied.
     */
    public void loadSchoolHouse(Map<String, String> map) {
        loadSchoolHouse(map, null);
    }

    /**
     * Random number shared by every ad request made during one refresh; a new one is made on each
     * refresh.
     */
    private String correlator;

    /**
     * A null map is ignored and the previous search stays in place.
     */
    public void loadSchoolHouse(Map<String, String> map, List<LatLng> points) {

        if (map == null) {
            return;
        }
        polygonPoints = points;
        // The old query is dropped entirely, so keys not in the new map, offset and limit
        // included, are gone until onRefresh sets offset and limit again.
        requestParams.clear();
        for (Map.Entry<String, String> param : map.entrySet()) {
            requestParams.put(param.getKey(), param.getValue());
        }
        // Only starts the refresh indicator; the fetch itself happens in onRefresh, which is
        // registered as this layout's listener.
        swipeRefreshLayout.autoRefresh();
    }

    /**
     * Returns the live map, not a copy, so a caller's changes affect the next request.
     */
    public Map<String, String> getRequestMap() {
        return requestParams;
    }

    @Override
    public void onRefresh() {

        try {
            // The random double is turned into a long string. A single "0" is appended when it has
            // fewer than 16 digits, so a 15-digit value becomes 16 digits long.
            double randomNum = Math.random() * 9999999999999999L * 1;
            String randomStr = ArithUtil.convertsToLong(randomNum) + "";
            correlator = randomStr.length() < 16 ? (randomStr + "0") : randomStr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restarts paging and ad placement, so slots begin at 4 again and old ads are forgotten.
        // houseList itself is only replaced once the response arrives.
        pageIndex = 0;
        lastAdPosition = 0;
        adPositionsLoaded.clear();
        adSortBeans.clear();

        // First page: offset 0, limit 20.
        requestParams.put("offset", String.valueOf(pageIndex * 20));
        requestParams.put("limit", String.valueOf(20));

        // The listing request and the carousel request below run in parallel and update separate
        // parts of the screen.
        HouseApi.houseList(0
                , requestParams, HouseListBean[].class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int flag, String url, Headers headers, Object object) {
                        HouseListBean[] houseListBeans = (HouseListBean[]) object;
                        // From the first response on, an empty list shows the empty view.
                        houseListAdapter.isUseEmpty(true);
                        swipeRefreshLayout.setRefreshing(false);
                        // A null body stops the spinner but keeps the old rows.
                        if (houseListBeans == null) {
                            return;
                        }

                        houseList.clear();
                        for (HouseListBean listBean : houseListBeans) {
                            // On tablets every listing is flagged as recommended before it is
                            // shown.
                            if (TabletUtils.isTabletDevice(BaseApplication.getInstance())) {
                                listBean.setIs_recommended(true);
                            }
                            // With a polygon, listings without both coordinates are dropped, and
                            // the rest are kept only if PointUtils places the point inside it.
                            if (polygonPoints != null && !polygonPoints.isEmpty()) {
                                if (!TextUtils.isEmpty(listBean.getLat()) && !TextUtils.isEmpty(listBean.getLng())) {
                                    double getLat = Double.valueOf(listBean.getLat());
                                    double getLng = Double.valueOf(listBean.getLng());
                                    if (PointUtils.isPointInPolygon(getLat, getLng, polygonPoints)) {
                                        houseList.add(listBean);
                                    }
                                }
                            } else {
                                houseList.add(listBean);
                            }
                        }

                        // LoadMoreUtils decides from the response headers and the list whether
                        // more pages remain.
                        LoadMoreUtils.FinishLoading(headers, houseListAdapter, houseList);
                        houseListAdapter.notifyDataSetChanged();

                        // Runs after the rows are set, so the zero-results tip sits above the new
                        // results.
                        updateTotalCountTips(headers);
                    }

                    @Override
                    public void HttpFail(int flag) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

        // Fills the carousel header; it uses the same parameters, offset 0 included, and the same
        // polygon filter.
        HouseApi.houseRecommendList(0
                , requestParams, HouseListBean[].class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int flag, String url, Headers headers, Object object) {

                        // This local array hides the houseList field within this callback; the
                        // adapter's list is not touched here.
                        HouseListBean[] houseList = (HouseListBean[]) object;

                        // The carousel is shown whenever the server returned any items, even if
                        // the polygon filter removed all of them.
                        if (!(houseList == null || houseList.length == 0)) {
                            ArrayList<HouseListBean> houseListShow = new ArrayList<>();
                            for (HouseListBean bean : houseList) {
                                if (polygonPoints != null && !polygonPoints.isEmpty()) {
                                    if (!TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLng())) {
                                        double getLat = Double.valueOf(bean.getLat());
                                        double getLng = Double.valueOf(bean.getLng());
                                        if (PointUtils.isPointInPolygon(getLat, getLng, polygonPoints)) {
                                            houseListShow.add(bean);
                                        }
                                    }
                                } else {
                                    houseListShow.add(bean);
                                }
                            }
                            headerView.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
                            headerView.findViewById(R.id.item_vp).setVisibility(View.VISIBLE);
                            houseViewPager.setData(houseListShow);
                            houseViewPager.startImageTimerTask();
                        } else {
                            headerView.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
                            headerView.findViewById(R.id.item_vp).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void HttpFail(int flag) {
                        // On failure the carousel is hidden rather than left showing old items.
                        headerView.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
                        headerView.findViewById(R.id.item_vp).setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Decides whether the user has scrolled close enough to need the next ad slot and, if so,
     * requests one Google native ad for it. i is the first visible adapter position.
     */
    private static void loadNativeAdAt(SchoolSearchHouseList fragment, int i) {

        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }

        // Returns when the list is empty, when the last slot is still 2 or more rows ahead of i,
        // when i or the last slot lies past the list end, or when i matches a slot already
        // requested.
        if (fragment.houseList.size() == 0 || fragment.lastAdPosition >= (i + 2)
                || i >= fragment.houseList.size() || fragment.lastAdPosition >= fragment.houseList.size()
                || fragment.adPositionsLoaded.contains(i)) {
            return;
        }

        // Advances the slot: 0 goes to 4, anything below 10 goes to 10, and anything else adds 10.
        // Starting from 0 with 20 rows, scrolling gives slots 4, then 10, then 20.
        if (fragment.lastAdPosition == 0) {
            fragment.lastAdPosition = 4;
        } else if (fragment.lastAdPosition < 10) {
            fragment.lastAdPosition = 10;
        } else {
            fragment.lastAdPosition += 10;
        }

        // The slot is advanced before this check, so a slot past the list end stays recorded even
        // though no ad is requested.
        if (fragment.lastAdPosition > fragment.houseList.size()) {
            return;
        }

        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }

        // The ad unit depends on the search type; with no unit for this search no ad is requested.
        String adUnitId = GoogleAdUtils.getOtherListAdUnit((String) fragment.requestParams.get("typeId"), (String) fragment.requestParams.get("isLandHome"));


        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Copied into a local so the callback inserts at this slot even if lastAdPosition moves on
        // before the ad arrives.
        int adPosition = fragment.lastAdPosition;
        fragment.adPositionsLoaded.add(adPosition);

        AdLoader adLoader = new AdLoader.Builder(fragment.getActivity(), adUnitId)
                .forNativeAd(nativeAd -> insertNativeAd(fragment, adPosition, nativeAd))
                .build();

        // Passing the same correlator on every ad request of one refresh lets the ad server group
        // them into one page view.
        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(fragment.correlator)) {
            extras.putString("correlator", fragment.correlator);
        }

        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        // Logged-in users with a UUID are targeted by that id, and everyone else by "0".
        if (UserConfig.isLogin() && !TextUtils.isEmpty(UserSetUtils.getUUID())) {
            adRequestBuilder.addCustomTargeting("user_id", UserSetUtils.getUUID());
        } else {
            adRequestBuilder.addCustomTargeting("user_id", "0");
        }

        // The pos key numbers the ads in order: slot 4 is "1", and other slots are slot / 10 + 1,
        // so 10 is "2" and 20 is "3".
        if (adPosition == 4) {
            adRequestBuilder.addCustomTargeting("pos", "1");
        } else {
            adRequestBuilder.addCustomTargeting("pos", String.valueOf(adPosition / 10 + 1));
        }
        adRequestBuilder.addCustomTargeting("adtype", "native");

        adRequestBuilder.addCustomTargeting("av", "1.0");
        adRequestBuilder.addCustomTargeting("pt", "search");

        AdManagerAdRequest adRequest = adRequestBuilder.build();
        adLoader.loadAd(adRequest);
    }


    /**
     * Runs only on a refresh response and only while newHomesTipsShown is true. It reads the
     * total-count header, trying the lowercase name if the mixed-case one is empty.
     */
    private void updateTotalCountTips(Headers headers) {
        if (headers == null) {
            return;
        }
        if (newHomesTipsShown) {
            try {
                String totalCount = headers.get("X-First-Total-Count");
                if (TextUtils.isEmpty(totalCount)) {
                    totalCount = headers.get("x-first-total-count");
                }
                // Exactly "0" inserts the tip as the top header, and any other value, empty
                // included, removes it.
                if (TextUtils.equals(totalCount, "0")) {
                    houseListAdapter.addHeaderView(emptyTipView, 0);
                } else {
                    houseListAdapter.removeHeaderView(emptyTipView);
                }
            }catch (Exception e){
                e.printStackTrace();
                // If handling the header throws, load-more is ended for this result set.
                houseListAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Inserts a saved-search banner above all other headers. Each call inflates and adds another
     * banner, and calls before initListeners are ignored.
     */
    public void addSearchHeader(String type_id) {

        if (getActivity() == null || getView() == null) return;
        if (houseListAdapter == null) return;
        boolean isCommercialSearch = false;
        // Types "2", "6" and "4" use the commercial banner background, and "4" also gets business
        // wording.
        if (TextUtils.equals(type_id, "2") || TextUtils.equals(type_id, "6") || TextUtils.equals(type_id, "4")) {
            isCommercialSearch = true;
        }
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_school_search_house_list, null, false);
        houseListAdapter.addHeaderView(headerView, 0);

        savedSearchView = headerView.findViewById(R.id.saved_search);

        View savedRightView = headerView.findViewById(R.id.right_view);
        savedRightView.setBackground(BaseApplication.getResDrawable(!isCommercialSearch ? R.drawable.drawable_house_list_saved : R.drawable.drawable_house_list_saved_commercial));


        if (TextUtils.equals(type_id, "4")) {
            TextView savedTipTv = headerView.findViewById(R.id.saved_tip);
            savedTipTv.setText("Want to search for the same kind of business again? Save your search to make it easier next time.");
        }

        // The tap is forwarded to whichever supported activity hosts the fragment; under other
        // hosts it does nothing.
        savedSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof NewHomesActivity) {
                    ((NewHomesActivity) getActivity()).savedSearch();
                }
                if (getActivity() instanceof CommercialList) {
                    ((CommercialList) getActivity()).savedSearch();
                }
            }
        });
    }

    /**
     * The banner is hidden once the search is saved and shown again when it is not; it does
     * nothing before addSearchHeader has made the banner.
     */
    public void notifyCollectState(boolean isCollected) {
        if (savedSearchView == null) return;
        if (isCollected) {
            savedSearchView.setVisibility(View.GONE);
        } else {
            savedSearchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置空数据
     */
    public void setEmptyView(String type_id) {
        // Picks wording by type: "2" and "6" say properties and "4" says businesses. Any other
        // type leaves the current empty view unchanged.
        if (getActivity() == null || getView() == null) return;
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_school_search_house_list, null, false);
        View conditionTv = emptyView.findViewById(R.id.check_search_condition);
        TextView searchTitleTv = emptyView.findViewById(R.id.search_title);
        TextView searchTipTv = emptyView.findViewById(R.id.search_tip);
        conditionTv.setOnClickListener(v -> {
            if (getActivity() instanceof NewHomesActivity) {
                ((NewHomesActivity) getActivity()).openHouseList();
            }
        });
        if (TextUtils.equals(type_id, "2") || TextUtils.equals(type_id, "6")) {
            searchTitleTv.setText("No properties found");
            searchTipTv.setText("Sorry, there are no properties that match your search");

            houseListAdapter.setEmptyView(emptyView);
            // As in changeNewHomesEmptyView, the empty view stays hidden until the next refresh
            // response.
            houseListAdapter.isUseEmpty(false);
        }

        if (TextUtils.equals(type_id, "4")) {
            searchTitleTv.setText("No businesses found");
            searchTipTv.setText("Sorry, there are no businesses that match your search");

            houseListAdapter.setEmptyView(emptyView);
            houseListAdapter.isUseEmpty(false);
        }

    }

    /**
     * Fetches the next page with the current query and polygon filter, appending to houseList. Ads
     * already placed stay where they are.
     */
    @Override
    public void onLoadMoreRequested() {
        pageIndex += 1;
        // For example, the second load-more sets pageIndex 2 and offset 40.
        requestParams.put("offset", String.valueOf(pageIndex * 20));
        requestParams.put("limit", String.valueOf(20));
        HouseApi.houseList(0
                , requestParams, HouseListBean[].class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int flag, String url, Headers headers, Object object) {
                        HouseListBean[] houseListBeans = (HouseListBean[]) object;
                        // A null body returns without telling the adapter the load finished.
                        if (houseListBeans == null) {
                            return;
                        }
                        // An empty page means no more listings, so load-more is turned off until
                        // the next refresh.
                        if (houseListBeans.length == 0) {
                            houseListAdapter.loadMoreEnd();
                        } else {
                            for (HouseListBean listBean : houseListBeans) {
                                if (TabletUtils.isTabletDevice(BaseApplication.getInstance())) {
                                    listBean.setIs_recommended(true);
                                }
                                if (polygonPoints != null && !polygonPoints.isEmpty()) {
                                    if (!TextUtils.isEmpty(listBean.getLat()) && !TextUtils.isEmpty(listBean.getLng())) {
                                        double getLat = Double.valueOf(listBean.getLat());
                                        double getLng = Double.valueOf(listBean.getLng());
                                        if (PointUtils.isPointInPolygon(getLat, getLng, polygonPoints)) {
                                            houseList.add(listBean);
                                        }
                                    }
                                } else {
                                    houseList.add(listBean);
                                }
                            }
                            // Unlike a refresh, no notifyDataSetChanged is called here; showing
                            // the new rows is left to LoadMoreUtils.
                            LoadMoreUtils.FinishLoading(headers, houseListAdapter, houseList);
                        }
                    }

                    @Override
                    public void HttpFail(int flag) {
                        // The page number is rolled back so a retry asks for the same offset
                        // again.
                        pageIndex -= 1;
                        houseListAdapter.loadMoreFail();
                    }
                });
    }
}
