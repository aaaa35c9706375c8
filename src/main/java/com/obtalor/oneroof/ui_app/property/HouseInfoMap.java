/*
 * Hosts one PropertyMap fragment for a location passed as string extras, with an optional
 * MainSearchBean sent as JSON. The static start methods pick the destination: a type of "property"
 * goes to PropertyDetails, and any other type opens this activity. The six-argument form also
 * records suburb visits. On creation the extras are checked, and then a fragment tagged
 * "PropertyMap" is added unless one already exists. Results from other screens are pushed into
 * that same fragment.
 */
package com.obtalor.oneroof.ui_app.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.PropertyUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

public class HouseInfoMap extends BaseActivity {
  public static final int DEFAULT_TYPE = 0;
  private PropertyMap propertyMap;

  public static void start(Context context, String id, String lat, String lng,
                           String label, String level, String type) {
    // The overload may hand off to PropertyDetails or return early on a null context, but the
    // suburb record below is saved in every case.
    start(context, id, lat, lng, label, level, type, null);
    if (TextUtils.equals(type, "suburb")){
      // 保存最近浏览记录
      PropertyUtils.INSTANCE.savedLastView(id, lat, lng, label, level);
    }
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.root_frame_layout_properties;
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
    // After the activity is recreated, the fragment manager restores the fragment under its tag.
    // This lookup then finds it, so initData does not add a second one.
    propertyMap = (PropertyMap) getSupportFragmentManager().findFragmentByTag("PropertyMap");
  }

  @Override
  protected final void initData(Bundle savedInstanceState) {
    String id = getIntent().getStringExtra("id");
    String lat = getIntent().getStringExtra("lat");
    String lng = getIntent().getStringExtra("lng");
    String type = getIntent().getStringExtra("type");
    String label = getIntent().getStringExtra("label");
    String level = getIntent().getStringExtra("level");
    String searchBean = getIntent().getStringExtra("searchBean");
    MainSearchBean currentSelectedSearchBean = HouGardenHttpUtils.getBean(searchBean, MainSearchBean.class, false);

    // Without usable coordinates, a search bean alone is enough. With lat "0" and a non-null bean
    // the screen continues; with lat "0" and no bean it shows an error and closes.
    if ((TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.equals(lat, "0")
        || TextUtils.equals(lng, "0")) && currentSelectedSearchBean == null) {
      ToastUtil.show(R.string.tips_error);
      finish();
      // Returning here stops a fragment from being built for an activity that is finishing.
      closeActivityAnim();
      return;
    }

    if (propertyMap == null) {
      propertyMap =
          PropertyMap.newInstance(id, lat, lng, label, level, type, currentSelectedSearchBean, false);

      // commitAllowingStateLoss lets the add run even after state has been saved, but the add is
      // then missing from that saved state.
      getSupportFragmentManager().beginTransaction()
          .add(R.id.root_frame_properties, propertyMap, "PropertyMap").commitAllowingStateLoss();
    }

  }

  @Override
  protected final void initListener() {
    findViewById(R.id.toolbar_common_title).setOnClickListener(new PropertyClickListener(this, 2));
  }

  public static void start(Context context, String id, String lat, String lng,
                           String label, String level, String type, MainSearchBean currentSelectedSearchBean) {
    if (context == null)
      return;

    // Properties never reach this activity; PropertyDetails receives the id, the label and
    // DEFAULT_TYPE.
    if (TextUtils.equals(type, "property")) {
      // If it is a property then goto property activity
      PropertyDetails.start(context, id, label, DEFAULT_TYPE);
      return;
    }

    Intent starter = new Intent(context, HouseInfoMap.class);
    // Empty values are left out of the intent, so initData reads them back as null, not as empty
    // strings.
    if (!TextUtils.isEmpty(id))
      starter.putExtra("id", id);

    if (!TextUtils.isEmpty(lat))
      starter.putExtra("lat", lat);

    if (!TextUtils.isEmpty(lng))
      starter.putExtra("lng", lng);

    if (!TextUtils.isEmpty(label))
      starter.putExtra("label", label);

    if (!TextUtils.isEmpty(level))
      starter.putExtra("level", level);

    if (!TextUtils.isEmpty(type))
      starter.putExtra("type", type);

    if (currentSelectedSearchBean != null) {
      // The bean is sent as JSON text, and initData parses it back with
      // HouGardenHttpUtils.getBean.
      Gson gson = BaseApplication.getGson();
      String searchJsonString = gson.toJson(currentSelectedSearchBean);
      starter.putExtra("searchBean", searchJsonString);
    }
    context.startActivity(starter);
    if (context instanceof BaseActivity)
      ((BaseActivity) context).openActivityAnim();
  }

  @Override
  protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result with no intent leaves the map unchanged.
    if (data == null)
      return;

    String id = data.getStringExtra("id");
    String lat = data.getStringExtra("lat");
    String lng = data.getStringExtra("lng");
    String type = data.getStringExtra("type");
    String label = data.getStringExtra("label");
    String level = data.getStringExtra("level");

    // Any result that carries data is applied whatever its requestCode or resultCode, and the
    // search bean is passed as null.
    if (propertyMap != null)
      propertyMap.setNewData(id, lat, lng, label, level, type, null);
  }
}
