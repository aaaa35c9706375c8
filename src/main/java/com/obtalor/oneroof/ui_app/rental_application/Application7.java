/*
 * Collects one step of a rental application: occupants, lease start date and length, pet and
 * parking details, and answers to a question list fetched from the server. initListener reads the
 * house and request beans from the launching Intent, creates the occupant adapter and wires the
 * clicks. initData then fills the form from the request bean and loads the questions, marking the
 * ones already chosen. The shared occupants and questions lists back the two list views, and
 * buildRequestParams reads them again to build the map that editApplication sends. Submitting
 * saves the form and opens Application8; closing can save the form and return to Application1.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ApplicationQuestionBean;
import com.obtalor.baseutils.bean.ApplicationRequestBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.ApplicationQuestionAdapter;
import com.obtalor.oneroof.adapter.ApplicationUserAdapter;
import com.obtalor.oneroof.dialog.DialogInput;
import com.obtalor.oneroof.dialog.DialogProfileBirth;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Headers;

@Deprecated
public class Application7 extends BaseActivity implements View.OnClickListener {

    /**
     * Passed as the first argument to each HouseApi and UserApi call in this activity.
     */
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }

    //Toolbar
    private ImageView toolbarRightImage;

    /**
     * Read from the "detailsBean" extra in initListener; its id is sent as houseId, and the bean
     * is forwarded to Application8.
     */
    private HouseDetailsBean houseDetails;

    /**
     * Read from the "requestBean" extra; supplies the stored values that initData puts back into
     * the form and the id that editApplication updates.
     */
    private ApplicationRequestBean requestBean;

    private MyRecyclerView occupancyView, questionView;//居住人 Questions
    private ApplicationUserAdapter userAdapter;//居住人Adapter

    /**
     * Entries are occupant name Strings, cast back in buildRequestParams; list order matches
     * adapter positions, so the delete handler removes by position.
     */
    private ArrayList occupants = new ArrayList(); //居住人
    /**
     * Holds ApplicationQuestionBean items; their select flag decides which ids buildRequestParams
     * sends.
     */
    private ArrayList questions = new ArrayList(); //Questions

    private TextView commenceDateText, //起租日期
            parkText, //是否要停车
            petText; //是否养宠物

    private EditText yearInput, //短租输入
            monthInput, //短租输入
            carNumberInput, //车牌号输入
            parkTypeInput, //停车类型输入
            petNumberInput, //宠物数量输入
            petTypeInput; //宠物品种输入

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_house_application_7;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.house_rent_application_7;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        toolbarRightImage = findViewById(R.id.toolbar_common_img_right);

        occupancyView = findViewById(R.id.activity_house_application7_occupancyView);
        questionView = findViewById(R.id.activity_house_application7_questionView);

        commenceDateText = findViewById(R.id.activity_house_application7_start);
        parkText = findViewById(R.id.activity_house_application7_park);
        petText = findViewById(R.id.activity_house_application7_pet);

        yearInput = findViewById(R.id.activity_house_application7_year_input);
        monthInput = findViewById(R.id.activity_house_application7_month_input);
        carNumberInput = findViewById(R.id.activity_house_application7_carNumber_input);
        parkTypeInput = findViewById(R.id.activity_house_application7_carType_input);
        petNumberInput = findViewById(R.id.activity_house_application7_petNum_input);
        petTypeInput = findViewById(R.id.activity_house_application7_petType_input);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Both beans and userAdapter are set in initListener, so this method fills nothing unless
        // initListener has already run.
        if (houseDetails == null || requestBean == null) return;
        // The logged-in user's nickname is always first; stored occupants added below skip that
        // name so it does not appear twice.
        occupants.add(UserConfig.getLoginBean().getNickname());
        userAdapter.notifyDataSetChanged();

        showDialogLoading();
        // The request is asynchronous; the form fields below are filled before the response
        // arrives.
        HouseApi.applicationQuestionList(defaultCode, ApplicationQuestionBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int Identification, String result, Headers responseHeaders, Object object) {
                dismissLoading();
                ApplicationQuestionBean[] arrays = (ApplicationQuestionBean[]) object;

                // A missing or empty response leaves questionView with no adapter attached.
                if (arrays == null || arrays.length == 0) {
                    return;
                }

                questions.clear();

                String question = requestBean.getQuestion();
                String[] questionSplit = null;

                // Stored answers are comma-separated question ids; for example, "3,7" marks the
                // questions with ids 3 and 7 as selected, and every other question keeps the value
                // it arrived with.
                if (!TextUtils.isEmpty(requestBean.getQuestion())) {
                    questionSplit = question.split(",");
                }

                for (ApplicationQuestionBean data : arrays) {
                    if (!TextUtils.isEmpty(data.getId()) && questionSplit != null && Arrays.asList(questionSplit).contains(data.getId())) {
                        data.setSelect(true);
                    }
                    questions.add(data);
                }

                // questionView gets its adapter only here, so a new adapter is built from the
                // filled list rather than notifying an existing one.
                questionView.setAdapter(new ApplicationQuestionAdapter(questions));
            }

            @Override
            public void HttpFail(int Identification) {
                // A failed load closes this screen instead of showing it without questions.
                dismissLoading();
                finish();
                closeActivityAnim();
            }
        });

        //意向人
        if (!TextUtils.isEmpty(requestBean.getOccupancy())) {
            // Example: with nickname "A" and stored occupancy "A,B,,C", the list becomes A, B, C;
            // empty pieces and the nickname are skipped.
            String[] stringSplit = requestBean.getOccupancy().split(",");
            if (stringSplit != null) {
                for (String string : stringSplit) {
                    if (!TextUtils.isEmpty(string) && !string.equals(UserConfig.getLoginBean().getNickname())) {
                        occupants.add(string);
                    }
                }
            }
            userAdapter.notifyDataSetChanged();
        }

        //起租日期
        if (!TextUtils.isEmpty(requestBean.getCommence_date())) {
            // The stored date is shown in CDay form; buildRequestParams converts this text back
            // with ToUnixDate.
            commenceDateText.setText(DateUtils.getRuleTime(requestBean.getCommence_date(), DateUtils.CDay));
        }

        if (!TextUtils.isEmpty(requestBean.getYear())) {
            yearInput.setText(requestBean.getYear());
        }

        if (!TextUtils.isEmpty(requestBean.getMonth())) {
            monthInput.setText(requestBean.getMonth());
        }

        //宠物是否
        if (requestBean.isHas_pet()) {
            // Index 0 of applicationPet is the yes entry and index 1 the no entry, matching the
            // choice dialogs. Only the text is set here: the petNum row's visibility is unchanged,
            // and buildRequestParams decides hasPet from that visibility.
            setText(R.id.activity_house_application7_pet, BaseApplication.getResArrayString(R.array.applicationPet)[0]);
            if (!TextUtils.isEmpty(requestBean.getPet_number())) {
                petNumberInput.setText(requestBean.getPet_number());
            }
            if (!TextUtils.isEmpty(requestBean.getPet_type())) {
                petTypeInput.setText(requestBean.getPet_type());
            }
        } else {
            setText(R.id.activity_house_application7_pet, BaseApplication.getResArrayString(R.array.applicationPet)[1]);
        }

        //停车是否
        if (requestBean.isHas_park()) {
            // Parking reuses the same applicationPet yes/no array, with the same index meaning.
            setText(R.id.activity_house_application7_park, BaseApplication.getResArrayString(R.array.applicationPet)[0]);
            if (!TextUtils.isEmpty(requestBean.getCar_number())) {
                carNumberInput.setText(requestBean.getCar_number());
            }
            if (!TextUtils.isEmpty(requestBean.getPark_type())) {
                parkTypeInput.setText(requestBean.getPark_type());
            }
        } else {
            setText(R.id.activity_house_application7_park, BaseApplication.getResArrayString(R.array.applicationPet)[1]);
        }
    }

    @Override
    protected final void initListener() {
        // The extras are read here rather than in initData, which returns early without them.
        houseDetails = (HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        requestBean = (ApplicationRequestBean) getIntent().getSerializableExtra("requestBean");
        // Without both beans the form cannot be filled or saved, so an error toast is shown and
        // the activity closes.
        if (houseDetails == null || requestBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        toolbarRightImage.setImageResource(R.mipmap.icon_close_gray);

        occupancyView.setVertical();
        occupancyView.setNestedScrollingEnabled(false);
        // Places a 10dp transparent gap between occupant rows.
        occupancyView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        userAdapter = new ApplicationUserAdapter(occupants);
        occupancyView.setAdapter(userAdapter);

        questionView.setVertical();
        questionView.setNestedScrollingEnabled(false);
        // Draws a divider line between question rows; the 1 is passed unconverted, unlike the
        // dp-converted gap between occupant rows.
        questionView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1);

        toolbarRightImage.setOnClickListener(this);

        findViewById(R.id.activity_house_application7_occupancyAdd).setOnClickListener(this);
        findViewById(R.id.activity_house_application7_submit).setOnClickListener(this);

        findViewById(R.id.activity_house_application7_startLayout).setOnClickListener(this);
        findViewById(R.id.activity_house_application7_parkLayout).setOnClickListener(this);
        findViewById(R.id.activity_house_application7_petLayout).setOnClickListener(this);

        // Handles only the delete icon inside an occupant row; other child clicks are ignored.
        occupancyView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.activity_house_application7_occupancyItemDelete) {
                    occupants.remove(position);
                    adapter.notifyItemRemoved(position);
                    // Rebinding from the removed position to the end refreshes the positions of
                    // later rows, so a later delete click removes the matching entry.
                    adapter.notifyItemRangeChanged(position, occupants.size());
                }
            }
        });
    }

    /**
     * Turns the current form into the map that editApplication sends. houseId, status "2", hasPet,
     * hasPark, occupancy and question are always present; the other keys are added only when their
     * field has text.
     */
    private HashMap buildRequestParams() {
        HashMap requestParams = new HashMap();
        requestParams.put("houseId", houseDetails.getId());
        requestParams.put("status", "2");

        if (!AppHelpers.isTextEmpty(commenceDateText)) {
            // Converts the displayed CDay text back into the Unix form expected by the request.
            requestParams.put("commenceDate", DateUtils.ToUnixDate(commenceDateText.getText().toString(), DateUtils.CDay));
        }
        if (!AppHelpers.isInputEmpty(yearInput)) {
            AppHelpers.putInput(yearInput, requestParams, "year");
        }
        if (!AppHelpers.isInputEmpty(monthInput)) {
            AppHelpers.putInput(monthInput, requestParams, "month");
        }

        //宠物
        if (findViewById(R.id.activity_house_application7_petNum).getVisibility() == View.VISIBLE) {
            requestParams.put("hasPet", "1");
            if (!AppHelpers.isInputEmpty(petTypeInput)) {
                AppHelpers.putInput(petTypeInput, requestParams, "petType");
            }
            if (!AppHelpers.isInputEmpty(petNumberInput)) {
                AppHelpers.putInput(petNumberInput, requestParams, "petNumber");
            }
        } else {
            requestParams.put("hasPet", "0");
        }

        //停车
        if (findViewById(R.id.activity_house_application7_carNumber).getVisibility() == View.VISIBLE) {
            requestParams.put("hasPark", "1");
            if (!AppHelpers.isInputEmpty(parkTypeInput)) {
                AppHelpers.putInput(parkTypeInput, requestParams, "parkType");
            }
            if (!AppHelpers.isInputEmpty(carNumberInput)) {
                AppHelpers.putInput(carNumberInput, requestParams, "carNumber");
            }
        } else {
            requestParams.put("hasPark", "0");
        }

        //意向人
        StringBuilder occField = new StringBuilder();
        for (Object obj : occupants) {
            if (occField.length() != 0) {
                occField.append(",");
            }
            occField.append((String) obj);
        }
        requestParams.put("occupancy", occField.toString());

        //问题
        StringBuilder quesField = new StringBuilder();
        for (Object obj : questions) {
            ApplicationQuestionBean bean = (ApplicationQuestionBean) obj;
            if (bean.isSelect()) {
                if (quesField.length() != 0) {
                    quesField.append(",");
                }
                quesField.append(bean.getId());
            }
        }
        requestParams.put("question", quesField.toString());

        return requestParams;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出
            case R.id.toolbar_common_img_right:
                // Asks before leaving. The positive button saves and leaves; the negative button
                // has a null listener, so it only closes the dialog and the user stays.
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.house_rent_application_prompt_title))
                        .setMessage(BaseApplication.getResString(R.string.house_rent_application_prompt_content))
                        .setPositiveButton(BaseApplication.getResString(R.string.house_rent_application_prompt_saveExit),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showDialogLoading();
                                        // Saves through buildRequestParams without the submit
                                        // checks, so a partly filled form is saved as it stands.
                                        UserApi.editApplication(defaultCode, requestBean.getId(), buildRequestParams(), new HttpListener() {
                                            @Override
                                            public void HttpSucceed(int Identification, String result, Headers responseHeaders, Object object) {
                                                dismissLoading();
                                                // CLEAR_TOP with SINGLE_TOP returns to an existing
                                                // Application1 in the task and finishes the
                                                // activities above it, this one included, instead of
                                                // stacking a new copy.
                                                startActivity(new Intent(Application7.this, Application1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                            }

                                            @Override
                                            public void HttpFail(int Identification) {
                                                // On failure the loading dialog closes and the user
                                                // stays on this step; nothing else happens.
                                                dismissLoading();
                                            }
                                        });

                                    }
                                })
                        .setNegativeButton(BaseApplication.getResString(R.string.house_rent_application_prompt_noExit), null)
                        .show();
                break;

            case R.id.activity_house_application7_occupancyAdd:
                // The typed name is appended as given; this callback does not check for
                // duplicates.
                new DialogInput(this, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String string) {
                        occupants.add(string);
                        userAdapter.notifyDataSetChanged();
                    }
                }, null, null, InputType.TYPE_CLASS_TEXT, BaseApplication.getResString(R.string.register_fullName)).show();
                break;

            case R.id.activity_house_application7_submit:
                // Checks run in order and stop at the first failure with its toast; at least one
                // of year or month must be filled.
                if (AppHelpers.isTextEmpty(commenceDateText)) {
                    ToastUtil.show(R.string.please_select_live_date);
                } else if (AppHelpers.isInputEmpty(yearInput) && AppHelpers.isInputEmpty(monthInput)) {
                    ToastUtil.show(R.string.please_input_year);
                } else if (AppHelpers.isTextEmpty(petText)) {
                    ToastUtil.show(R.string.please_select_pet);
                } else if (AppHelpers.isTextEmpty(parkText)) {
                    ToastUtil.show(R.string.please_select_car);
                } else {
                    // Pet and parking details are required only while their rows are visible,
                    // which means yes was picked in the matching dialog.
                    if (findViewById(R.id.activity_house_application7_petNum).getVisibility() == View.VISIBLE) {
                        if (AppHelpers.isInputEmpty(petNumberInput)) {
                            ToastUtil.show(R.string.please_input_petNum);
                            return;
                        }
                        if (AppHelpers.isInputEmpty(petTypeInput)) {
                            ToastUtil.show(R.string.please_input_petType);
                            return;
                        }
                    }
                    if (findViewById(R.id.activity_house_application7_carNumber).getVisibility() == View.VISIBLE) {
                        if (AppHelpers.isInputEmpty(carNumberInput)) {
                            ToastUtil.show(R.string.please_input_carNum);
                            return;
                        }
                        if (AppHelpers.isInputEmpty(parkTypeInput)) {
                            ToastUtil.show(R.string.please_input_carType);
                            return;
                        }
                    }

                    showDialogLoading();
                    // Same save call as on exit. On success requestBean is forwarded as it was
                    // received, and the edited values travel only in the request map.
                    UserApi.editApplication(defaultCode, requestBean.getId(), buildRequestParams(), new HttpListener() {
                        @Override
                        public void HttpSucceed(int Identification, String result, Headers responseHeaders, Object object) {
                            dismissLoading();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("detailsBean", houseDetails);
                            bundle.putSerializable("requestBean", requestBean);
                            startActivity(new Intent(Application7.this, Application8.class).putExtras(bundle));
                            openActivityAnim();
                        }

                        @Override
                        public void HttpFail(int Identification) {
                            dismissLoading();
                        }
                    });
                }
                break;

            case R.id.activity_house_application7_startLayout:
                // Shows the chosen date in CDay form; the submit checks require this text to be
                // non-empty.
                new DialogProfileBirth(this, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String string) {
                        commenceDateText.setText(DateUtils.getRuleTime(string, DateUtils.CDay));
                    }
                }).show();
                break;

            case R.id.activity_house_application7_parkLayout:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.house_rent_application_7_carTitle)
                        .setItems(BaseApplication.getResArrayString(R.array.applicationPet),
                                (dialog, which) -> {
                                    // which is the index into the array shown in the list. 0 shows
                                    // the car number row and any other choice hides it. Once
                                    // hidden, buildRequestParams sends hasPark "0" and leaves out
                                    // the parking fields, though any typed text stays in the
                                    // inputs.
                                    setText(R.id.activity_house_application7_park, BaseApplication.getResArrayString(R.array.applicationPet)[which]);
                                    if (which == 0) {
                                        findViewById(R.id.activity_house_application7_carNumber).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.activity_house_application7_carNumber).setVisibility(View.GONE);
                                    }
                                })
                        .show();
                break;

            case R.id.activity_house_application7_petLayout:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.house_rent_application_7_pet)
                        .setItems(BaseApplication.getResArrayString(R.array.applicationPet),
                                (dialog, which) -> {
                                    // Same pattern for pets: choice 0 shows the petNum row, and
                                    // any other choice hides it, so hasPet is sent as "0" and the
                                    // pet fields are left out.
                                    setText(R.id.activity_house_application7_pet, BaseApplication.getResArrayString(R.array.applicationPet)[which]);
                                    if (which == 0) {
                                        findViewById(R.id.activity_house_application7_petNum).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.activity_house_application7_petNum).setVisibility(View.GONE);
                                    }
                                })
                        .show();
                break;
        }
    }
}
