/*
 * Activity where typed text drives place autocomplete suggestions shown in a list. Tapping a
 * suggestion fetches that place's details to read its latitude and longitude, then asks for a
 * reverse lookup of the suburb. The screen closes when that third request succeeds. All three
 * requests report to the same HttpSucceed/HttpFail pair, told apart by request codes 0, 1 and 2.
 * addressList is the one list shared by the adapter, the tap handler and the autocomplete
 * response, so it is cleared and refilled in place and the adapter is notified after each change.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.GooglePlacesApi;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.AppendReleaseAddressBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.AppendReleaseAddressAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class AppendReleaseAddress extends BaseActivity implements TextWatcher, HttpListener {
    /**
     * The adapter is built on this exact list object, so it must be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList addressList = new ArrayList<>();
    /**
     * Latitude taken from the place-details response; longitude stays local to that branch.
     */
    private String latitude;

    private EditText searchInput;
    private MyRecyclerView resultList;

    private AppendReleaseAddressAdapter resultAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_append_release_address;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle bundle) {
        searchInput = findViewById(R.id.append_release_address_search_input);
        resultList = findViewById(R.id.recyclerView);

        // Each keystroke now reaches onTextChanged, which either clears the suggestions or
        // requests new ones.
        searchInput.addTextChangedListener(this);
    }

    @Override
    protected final void initData(Bundle bundle) {

    }

    @Override
    protected final void initListener() {
        resultList.setVertical();
        resultList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),  1);
        // resultAdapter is assigned here, and the empty-text branch of onTextChanged notifies it.
        resultAdapter = new AppendReleaseAddressAdapter(R.layout.item_append_release_address, addressList);
        resultList.setAdapter(resultAdapter);

        resultList.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final AppendReleaseAddress su = AppendReleaseAddress.this;
                // The loading dialog stays up through requests 1 and 2. It is hidden when request
                // 2 succeeds, when request 1 fails to parse or returns a non-OK status, or on any HttpFail.
                showDialogLoading();

                ((AppendReleaseAddressBean) addressList.get(position)).getDescription();

                /* Get place details */
                GooglePlacesApi.placeDetails(1, ((AppendReleaseAddressBean) addressList.get(position)).getPlace_id(),  su);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        cancelHttpRequest();

        // Empty text clears the suggestions locally without a request; deleting the last
        // character, for example, leaves length 0 and an empty list.
        if(searchInput.getText().length() == 0) {
            addressList.clear();
            resultAdapter.notifyDataSetChanged();
        }else {
            /* Get auto complete data */
            GooglePlacesApi.autoComplete(0, s.toString(), this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void HttpFail(int requestCode) {
        dismissLoading();
    }

    @Override
    public void HttpSucceed(int requestCode, String resultData, Headers headers, Object objectData) {
        final AppendReleaseAddress su = AppendReleaseAddress.this;

        switch (requestCode) {
            case 0:
                // Clearing before parsing means a non-OK status or a parse error leaves an empty
                // list rather than stale suggestions. The notify after the try runs on every path.
                addressList.clear();
                try {
                    JSONObject jsonObject;
                    String status;
                    jsonObject = new JSONObject(resultData);
                    status = jsonObject.getString("status");
                    // Only an "OK" status fills the list; any other status leaves it empty.
                    if(status.equals("OK")) {
                        AppendReleaseAddressBean[] beans = (AppendReleaseAddressBean[]) HouGardenHttpUtils.getBean(jsonObject.getString("predictions"),
                                AppendReleaseAddressBean[].class);
                        // A null bean array is treated as no predictions.
                        if(beans != null) {
                            for(AppendReleaseAddressBean b: beans) {
                                addressList.add(b);
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                resultAdapter.notifyDataSetChanged();
                break;
            case 1:
                JSONObject jsonObject;
                String status;
                String longitude;
                try {
                    jsonObject = new JSONObject(resultData);
                    status = jsonObject.getString("status");
                    if(status.equals("OK")) {
                        // Walks result, then geometry, then location by re-parsing each nested
                        // object's string form. A missing key throws into the catch, which shows a
                        // toast and hides the loading dialog.
                        jsonObject = new JSONObject(jsonObject.getString("result"));
                        jsonObject = new JSONObject(jsonObject.getString("geometry"));
                        jsonObject = new JSONObject(jsonObject.getString("location"));
                        latitude = jsonObject.getString("lat");
                        longitude = jsonObject.getString("lng");

                        /* Decode latitude and longitude to address */
                        PlaceApi.LatLngToArea(2, "suburb", latitude, longitude,  null, su);
                    } else {
                        // A non-OK details status hides the dialog without a toast, leaving the
                        // screen open.
                        dismissLoading();
                    }
                }catch (Exception e) {
                    e.printStackTrace();

                    ToastUtil.show(R.string.tips_error);
                    dismissLoading();
                }
                break;
            // The reverse lookup succeeded; its response body is not read, and the screen closes.
            case 2:
                /* Close the interface */
                finish();
                closeActivityAnim();
                dismissLoading();
                break;
        }
    }
}
