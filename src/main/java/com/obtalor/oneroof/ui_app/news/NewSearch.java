/*
 * Runs a news search screen: the user types a query, and the toolbar's right button either closes
 * the screen when the input is empty or sends the query to the news list API. Results are parsed
 * into a shared list that the result adapter shows, and a tap on one opens its details and closes
 * this screen. Each successful search logs an analytics event. The location given at launch is
 * only used as an extra field in that event.
 */
package com.obtalor.oneroof.ui_app.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.NewApi;
import com.obtalor.baseutils.bean.NewListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.NewSearchAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

public class NewSearch extends BaseActivity implements TextWatcher {

    public static final int DEFAULT_INDEX = 0;

    private EditText searchInput;

    private TextView rightTextView;

    private MyRecyclerView resultList;

    private NewSearchAdapter searchAdapter;
    private ArrayList<NewListBean> results = new ArrayList<>();

    private String location;

    /**
     * Opens the screen with a vertical transition when the caller is a BaseActivity; a null
     * context does nothing, and an empty location is left out of the intent, so initData reads
     * null.
     */
    public static void start(Context context, String location) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewSearch.class);

        if (!TextUtils.isEmpty(location)) {
            intent.putExtra("search_location", location);
        }

        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.new_search;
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
        searchInput = findViewById(R.id.search_et_content);
        rightTextView = findViewById(R.id.toolbar_common_right_tv);
        resultList = findViewById(R.id.new_search_result_list);

        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        this.location = getIntent().getStringExtra("search_location");
    }

    @Override
    protected final void initListener() {
        this.resultList.setVertical();
        this.resultList.addVerticalItemDecoration();
        // The adapter wraps the same results list that search() refills, so both must keep using
        // this one instance.
        this.resultList.setAdapter(this.searchAdapter = new NewSearchAdapter(this.results));

        //搜索结果为空时展示的视图
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        // Shown by the adapter when the list holds no items.
        searchAdapter.setEmptyView(emptyView);

        this.searchInput.addTextChangedListener(this);

        this.resultList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Finishing after opening details means going back from the article skips this
                // search screen.
                NewsDetails.start(NewSearch.this, results.get(position).getId());
                finish();
            }
        });

        this.rightTextView.setOnClickListener(new NewSearchClickListener(this));
    }

    public void search() {
        // An empty query turns the button into a cancel action: the screen closes with the
        // vertical exit animation and no request is sent.
        if (com.google.firebase.AppHelpers.isInputEmpty(searchInput)) {
            finish();
            closeActivityAnimVertical();
            return;
        }

        showDialogLoading();

        // Searches from DEFAULT_INDEX with the raw typed text; this screen requests only that
        // first page.
        NewApi.newList(0, null, null, searchInput.getText().toString(), DEFAULT_INDEX, new HttpListener() {

            @Override
            public void HttpSucceed(int requestType, @Nullable String result, @Nullable Headers headers, @Nullable Object responseBody) {
                dismissLoading();

                // A response that fails to parse leaves the previous results on screen, with the
                // spinner already gone.
                NewListBean[] listBeans = HouGardenHttpUtils.getBean(result, NewListBean[].class);
                if (listBeans == null) {
                    return;
                }

                results.clear();
                for (NewListBean newListBean : listBeans) {
                    results.add(newListBean);
                }
                // Called after the list is refilled, so the adapter gets the new rows together
                // with the query that produced them.
                searchAdapter.notifyKeyword(searchInput.getText().toString());

                // The event lowercases the term, counts the parsed items, and adds the location
                // only when one was passed at launch.
                HashMap<String, String> map = new HashMap<>();
                map.put("search_method", "type_search");
                map.put("search_term", searchInput.getText().toString().toLowerCase());
                map.put("search_result_count", String.valueOf(listBeans.length));
                if (!TextUtils.isEmpty(location)) {
                    map.put("search_location", location);
                }
                AnalyzeUtils.logEvent("perform_search", map);
            }

            @Override
            public void HttpFail(int requestType) {
                // On failure only the spinner is closed; old results stay.
                dismissLoading();
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty input labels the button Cancel, otherwise Search, matching what search() does on a
        // tap.
        if (TextUtils.isEmpty(this.searchInput.getText())) {
            rightTextView.setText(BaseApplication.getResString(R.string.cancel));
        } else {
            rightTextView.setText(BaseApplication.getResString(R.string.search));
        }
    }
}
