/*
 * Shows the signed-in user's house-viewing appointments for one month as a horizontal strip of
 * days above a vertical list. The list supports a whole-month mode, an edit mode for deleting, and
 * reordering with arrows. getJourneyList fetches a month, bindCalendarData builds one entry per
 * day and attaches the server's data, selectDate marks a day, and refreshJourneyList rebuilds the
 * list from the selected day or from the whole month. Editing mode is not stored in a field; it is
 * read from the edit button's text. Calendar replacements can also arrive as EventBus events.
 */
package com.obtalor.oneroof.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.JourneyCalendarBean;
import com.obtalor.baseutils.bean.JourneyCalendarDataBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.view.CalendarDateUtils;
import com.obtalor.baseutils.view.EmptyView;
import com.obtalor.oneroof.adapter.JourneyCalendarAdapter;
import com.obtalor.oneroof.adapter.JourneyListAdapter;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.house.MyNoteActivity;
import com.obtalor.oneroof.ui_app.profile.JourneyCalendar;
import com.obtalor.oneroof.ui_app.profile.JourneyMap;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainJourney extends BaseFragment implements View.OnClickListener{
    private MyRecyclerView dateRecycler;//日历
    private MyRecyclerView journeyRecycler;//看房列表

    private RadioButton selectAllRadio;//选择全部
    private TextView mapButton;
    private ImageView calendarButton;
    private TextView editButton;
    private TextView deleteAllText;

    private JourneyCalendarAdapter calendarAdapter;
    private JourneyListAdapter listAdapter;
    /**
     * Backing list of calendarAdapter; like journeyItems it is only cleared and refilled, never
     * reassigned, so the adapter keeps drawing from the same object.
     */
    private ArrayList<JourneyCalendarBean> calendarBeans = new ArrayList<>();
    /**
     * Rows of the current list: appointments, plus header rows of type 1 when a single day is
     * shown.
     */
    private ArrayList<JourneyCalendarDataBean> journeyItems = new ArrayList<>();

    /**
     * Month on display as yyyyMM followed by 01. It is written by getJourneyList and
     * refreshJourneyList, and read by bindCalendarData and by the re-query after a delete.
     */
    private StringBuilder monthKey = new StringBuilder();//选择的月份
    /**
     * Reused buffer for the delete prompt; it is reset before each rebuild.
     */
    private StringBuilder selectionText = new StringBuilder();//删除提示文字
    /**
     * Reused buffer for the comma-joined ids sent by deleteSelected.
     */
    private StringBuilder idsBuilder = new StringBuilder();


    @Override
    protected final int getLayoutId() {
        return R.layout.main_journey;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        selectAllRadio = getView().findViewById(R.id.main_journey_rb_all);
        mapButton = getView().findViewById(R.id.main_journey_tv_map);
        calendarButton = getView().findViewById(R.id.main_journey_img_calendar);
        dateRecycler = getView().findViewById(R.id.main_journey_rec_date);
        journeyRecycler = getView().findViewById(R.id.main_journey_rec_journey);
        editButton = getView().findViewById(R.id.toolbar_common_tv_right);
        deleteAllText = getView().findViewById(R.id.main_journey_tv_deleteText);

    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }


    /**
     * Loads the month containing date, or the current month when date is empty, and does nothing
     * while signed out. On success the calendar is rebuilt and the list refreshed before
     * selectDate runs, so the day is picked among the fresh entries. A failed request only closes
     * the loading dialog and keeps the old data.
     */
    public void getJourneyList(final String date){
        //未登录时，不做数据请求
        if (!UserConfig.isLogin()) return;
        monthKey.setLength(0);
        //查询指定月份
        String ruleTime = android.text.TextUtils.isEmpty(date) ? null : DateUtils.getRuleTime(date,"yyyyMM");
        // ruleTime is empty both when date is empty and when DateUtils yields an empty string for
        // it; in either case the current month is used.
        monthKey.append(android.text.TextUtils.isEmpty(ruleTime)?DateUtils.getRuleTime(DateUtils.getNowDate(),"yyyyMM")
                :ruleTime).append("01");
        //查询看房日历
        showLoadingDialog();
        HouseApi.journeyList(0, monthKey.toString(), JourneyCalendarBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                dismissLoadingDialog();
            }
            @Override
            public void HttpSucceed(int requestId, String result, Headers headers, Object object) {
                JourneyCalendarBean[] dataList = (JourneyCalendarBean[]) object;
                bindCalendarData(dataList);//绑定日历数据
                refreshJourneyList();//刷新看房清单
                dismissLoadingDialog();
                selectDate(date);
            }
        });
    }

    /**
     * 绑定日历数据
     * @param dataList 服务端返回的日历
     */
    private void bindCalendarData(JourneyCalendarBean[] dataList) {
        // Year and month come from the first six characters of monthKey, so monthKey must already
        // hold a yyyyMM01 value; a 30-day month yields 30 entries.
        int dayCount = CalendarDateUtils.getDaysOfMonth(monthKey.substring(0,4), monthKey.substring(4,6));
        StringBuilder tempDate = new StringBuilder();//日期辅助items
        calendarBeans.clear();
        //补全当月日期
        for (int i = 1; i <= dayCount; i++){
            tempDate.setLength(0);
            tempDate.append(monthKey.substring(0,4))
                    .append(monthKey.substring(4,6));
            // Pads single-digit days so each date is an eight-character yyyyMMdd string; day 5
            // becomes 05. The match below compares these strings with the server's dates exactly.
            if (i < 10) tempDate.append("0");
            tempDate.append(i);
            JourneyCalendarBean t = new JourneyCalendarBean();
            t.setDate(tempDate.toString());
            t.setDate_int(DateUtils.ToUnixDate(t.getDate(),"yyyyMMdd"));
            calendarBeans.add(t);
        }

        //有响应数据，修改当天状态
        if(dataList != null && dataList.length != 0){
            for (JourneyCalendarBean t:calendarBeans) {
                if (t == null) continue;
                for (JourneyCalendarBean l:dataList) {
                    if (l == null) continue;
                    if (TextUtils.equals(l.getDate(),t.getDate())){
                        t.setHaveData(true);
                        t.setData(l.getData());
                    }
                }
            }
        }
        //刷新日历
        if (calendarAdapter != null){
            calendarAdapter.notifyDataSetChanged();
        }
    }


    /**
     * While the button shows the edit label, the list gets the journey-specific empty layout;
     * otherwise it gets the shared EmptyView. This needs listAdapter, and it is only called after
     * initListeners has created it.
     */
    private void updateEmptyView(){
        if (getView() == null || getActivity() == null) return;
        if (editButton.getText().toString().equals(BaseApplication.getResString(R.string.edit))) {//未编辑时
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .journey_empty_layout, null, false);
            listAdapter.setEmptyView(emptyView);
        }else {//编辑模式
            View emptyView = EmptyView.inflater(getActivity());
            listAdapter.setEmptyView(emptyView);
        }
        listAdapter.isUseEmpty(true);
    }

    /**
     * Replaces the calendar with the given days; used by selectDate and by calendar events.
     * selectPosition ends on the last selected day, or 0 when none is selected, and the strip
     * scrolls there. Unchecking whole-month mode before refreshJourneyList makes the list show
     * only the selected day.
     */
    private void updateCalendar(List<JourneyCalendarBean> calendarBeans){
        if (calendarBeans == null) return;
        int selectPosition = 0;
        for (int i = 0; i < calendarBeans.size(); i++) {
            JourneyCalendarBean t = calendarBeans.get(i);
            if (t != null && t.isSelect()){
                selectPosition = i;
            }
        }
        // The given list is copied into calendarBeans rather than assigned, because
        // calendarAdapter draws from that same list object.
        this.calendarBeans.clear();
        this.calendarBeans.addAll(calendarBeans);
        if (calendarAdapter != null){
            calendarAdapter.notifyDataSetChanged();
        }
        if (dateRecycler != null){
            dateRecycler.scrollToPositionWithOffset(selectPosition);
        }
        selectAllRadio.setChecked(false);
        mapButton.setVisibility(View.VISIBLE);
        refreshJourneyList();
    }

    /**
     * Rebuilds journeyItems from calendarBeans for the current mode, then drops editing state.
     * calendarBeans must hold at least one day, because get on an empty list throws.
     */
    private void refreshJourneyList(){
        if (getView() == null || getActivity() == null) return;
        monthKey.setLength(0);
        //查询中间天的月份
        monthKey.append(DateUtils.getRuleTime(calendarBeans.get(calendarBeans.size()/2)
                .getDate_int(), "yyyyMM")).append("01");
        journeyItems.clear();
        boolean allSelect = selectAllRadio.isChecked();
        // In whole-month mode every day's appointments are taken in calendar order; otherwise only
        // days marked selected contribute.
        for (JourneyCalendarBean t : calendarBeans) {//近期列表
            if (allSelect){//全部
                if (t.getData() != null){
                    for (JourneyCalendarDataBean j : t.getData()) {
                        journeyItems.add(j);
                    }
                }
            }else {//单天
                if (t.getData() != null){
                    if (t.isSelect() ){
                        for (JourneyCalendarDataBean j : t.getData()) {
                            journeyItems.add(j);
                        }
                    }
                }
            }
        }
        if (allSelect){
            for (JourneyCalendarDataBean t : journeyItems) {
                t.setItemType(0);//普通type
            }
        }else {
            //为指定时间补充空标题事件，如：9：00-9：30 - 无新事件
            long nextTime = 0l;
            ArrayList<JourneyCalendarDataBean> temp = new ArrayList<>();
            temp.clear();
            for (JourneyCalendarDataBean t:journeyItems) {//检查每一项时间间隔
                t.setItemType(0);//普通type

                if (nextTime == 0){//第一项，加入标题事件
                    JourneyCalendarDataBean temp0 = new JourneyCalendarDataBean();
                    temp0.setItemType(1);
                    temp0.setStart(t.getStart());
                    // Starts must be decimal numbers; Long.parseLong throws NumberFormatException
                    // otherwise.
                    nextTime = Long.parseLong(t.getStart());
                    //结束时间
                    temp0.setEnd((nextTime + 1800) + "");
                    temp.add(temp0);
                }else {//检查间隔
                    long currentTime = Long.parseLong(t.getStart());
                    if ((currentTime - nextTime) > 1800){//时间间隔大于半小时，记录空标题事件
                        JourneyCalendarDataBean temp0 = new JourneyCalendarDataBean();
                        temp0.setItemType(1);
                        temp0.setStart(t.getStart());
                        nextTime = Long.parseLong(t.getStart());
                        //结束时间
                        temp0.setEnd((nextTime + 1800) + "");
                        temp.add(temp0);
                    }
                }
                //加入数据
                temp.add(t);
            }
            journeyItems.clear();
            journeyItems.addAll(temp);
        }
        //刷新列表
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        //恢复初始状态
        editButton.setText(BaseApplication.getResString(R.string.edit));
        if (listAdapter != null) listAdapter.setEdit(false);
        deleteAllText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
        setVisibility(R.id.main_journey_rl_delete, View.INVISIBLE);

    }

    /**
     * Sets up the toolbar, both adapters over the shared lists, the signed-out placeholder and
     * every click handler. The fragment registers with EventBus last, and onDestroy undoes that
     * registration.
     */
    @Override
    protected final void initListeners() {
        setToolTitle(BaseApplication.getResString(R.string.main_journey));
        editButton.setText(BaseApplication.getResString(R.string.edit));
        editButton.setTextColor(BaseApplication.getResColor(R.color.secondaryColor));
        deleteAllText.setVisibility(View.GONE);
        setText(R.id.main_journey_tv_delete, BaseApplication.getResString(R.string.delete_all));

        dateRecycler.setHorizontal();
        journeyRecycler.setVertical();

        calendarAdapter = new JourneyCalendarAdapter(calendarBeans);
        dateRecycler.setAdapter(calendarAdapter);

        listAdapter = new JourneyListAdapter(journeyItems);
        journeyRecycler.setAdapter(listAdapter);

        updateEmptyView();

        if (!UserConfig.isLogin()){
            //未登录，隐藏右侧editButton,替换未登录布局
            editButton.setVisibility(View.INVISIBLE);
            ViewStub viewStub = getView().findViewById(R.id.main_journey_vs_out);
            // ViewStub.inflate removes the stub from the layout, so a later lookup returns null.
            // The check lets this run again, and the inflated login view is then still found by
            // its own id.
            if (viewStub != null) viewStub.inflate();
            View inflatedView = getView().findViewById(R.id.main_journey_ll_login);
            inflatedView.setOnClickListener(this);
        }else {
            editButton.setVisibility(View.VISIBLE);
        }

        selectAllRadio.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        setOnClickListener(R.id.main_journey_tv_delete, this);
        //日历Item事件
        dateRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //无数据或当前项无数据,终止
                if (calendarBeans == null || calendarBeans.size() == 0) return;
                if (!calendarBeans.get(position).isHaveData()) return;
                for (JourneyCalendarBean t : calendarBeans) {
                    t.setSelect(false);
                }
                calendarBeans.get(position).setSelect(true);
                calendarAdapter.notifyDataSetChanged();
                //刷新近期列表
                selectAllRadio.setChecked(false);
                mapButton.setVisibility(View.VISIBLE);
                refreshJourneyList();
            }
        });
        //看房列表Item事件
        journeyRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //无数据或当前项为空标题事件
                if (journeyItems == null || journeyItems.isEmpty()) return;
                // Header rows (type 1) and rows without a house ignore taps.
                if (journeyItems.get(position).getItemType() == 1) return;
                if (journeyItems.get(position).getHouse() == null) return;
                if (listAdapter.isEdit()){//编辑时，选择项目
                    //当前项取反
                    if (journeyItems.get(position).isSelect()){
                        journeyItems.get(position).setSelect(false);
                    }else {
                        journeyItems.get(position).setSelect(true);
                    }
                    listAdapter.notifyDataSetChanged();
                    // In edit mode the delete label and prompt follow the number of selected rows.
                    // With 3 selected, the prompt is the two content strings around 3 and the
                    // label offers deleting the selection. With none selected it falls back to the
                    // delete-all wording, matching deleteSelected, which deletes every row when
                    // nothing is selected.
                    selectionText.setLength(0);
                    //选中项计数
                    int count = 0;
                    for (JourneyCalendarDataBean t : journeyItems) {
                        if (t.isSelect()) count++;
                    }
                    //刷新文字
                    if (count != 0){
                        setText(R.id.main_journey_tv_delete, BaseApplication.getResString(R.string.delete_select));
                        selectionText.append(BaseApplication.getResString(R.string.deleteAll_content_1))
                                .append(count).append(BaseApplication.getResString(R.string.deleteAll_content_2));
                    }else {
                        setText(R.id.main_journey_tv_delete, BaseApplication.getResString(R.string.delete_all));
                        selectionText.append(BaseApplication.getResString(R.string.deleteAll_tips));
                    }
                    deleteAllText.setText(selectionText.toString());
                }else {//未编辑，进入房源详情
                    HouseDetails.start(getActivity()
                            ,journeyItems.get(position).getHouse().getId()
                            ,journeyItems.get(position).getHouse().getType_id()
                            ,journeyItems.get(position).getHouse().getProperty_id()
                            ,journeyItems.get(position).getHouse(), null);
                }
            }
        });
        //看房列表Item内部控件
        journeyRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //无数据或空标题事件
                if (journeyItems == null || journeyItems.isEmpty()) return;
                if (journeyItems.get(position).getItemType() == 1) return;
                if (journeyItems.get(position).getHouse() == null) return;
                if (TextUtils.isEmpty(journeyItems.get(position).getHouse().getId())) return;
                // Besides the earlier checks, child clicks need the house to have a non-empty id.
                switch (view.getId()){
                    case R.id.item_journey_img_up:
                        //是否可操作
                        if((Boolean)view.getTag()){
                            ArrayList<JourneyCalendarDataBean> itemsTemp = journeyItems;
                            //交换事件
                            Collections.swap(itemsTemp, position, position - 1);
                            sortJourneyItems();
                        }
                        break;
                    case R.id.item_journey_img_down:
                        //是否可操作
                        if((Boolean)view.getTag()){
                            ArrayList<JourneyCalendarDataBean> itemsTemp = journeyItems;
                            //交换事件
                            Collections.swap(itemsTemp, position, position + 1);
                            sortJourneyItems();
                        }
                        break;
                    //编辑备注
                    case R.id.item_journey_tv_notes:
                        if (journeyItems.get(position).getHouse() == null) return;
                        HouseListBean t = journeyItems.get(position).getHouse();
                        MyNoteActivity.start(getContext()
                                , t.getId()
                                , t.getMy_note()
                                , t.is_favourite());
                        break;
                    default:
                        break;
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * 看房清单排序接口
     */
    private void sortJourneyItems(){
        // Sends the current journeyItems order as comma-joined ids, for example a,b,c, skipping
        // null rows and rows with an empty id. The swap is already in the list before the call;
        // the adapter is notified only when the request succeeds.
        StringBuilder idsB = new StringBuilder();
        idsB.setLength(0);
        for (JourneyCalendarDataBean t : journeyItems) {
            if (t == null) continue;
            if (TextUtils.isEmpty(t.getId())) continue;
            if (idsB.length() != 0) idsB.append(",");
            idsB.append(t.getId());
        }
        showLoadingDialog();
        HouseApi.journeyListSort(0, idsB.toString(), new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                dismissLoadingDialog();
            }
            @Override
            public void HttpSucceed(int requestId, String result, Headers headers, Object object) {
                listAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Marks one day as selected and hands the calendar to updateCalendar. findOutCurrent stays
     * true until a day is picked, so only the first match is marked.
     */
    private void selectDate(String currentDate){
        if (calendarBeans == null) return;
        ArrayList<JourneyCalendarBean> temp = new ArrayList<>();
        boolean findOutCurrent = true;//是否找到合适日期，默认未找到
        //查找是否有匹配项
        for (JourneyCalendarBean t : calendarBeans) {
            if (null == t) continue;
            // With no date, the first day that has appointments wins. With a date, the day must
            // have appointments and its date_int must format to the same yyyy/MM/dd text as the
            // given date.
            if (android.text.TextUtils.isEmpty(currentDate)){//无指定日期，选择第一个有数据的项
                if ((findOutCurrent) && t.isHaveData()){
                    t.setSelect(true);
                    findOutCurrent = false;//找到了
                }
            }else {//有指定日期，则寻找相同数据
                if ((findOutCurrent) && t.isHaveData()
                        && (android.text.TextUtils.equals(DateUtils
                        .getRuleTime(currentDate, "yyyy/MM/dd"), DateUtils.getRuleTime(t.getDate_int(),"yyyy/MM/dd")))){
                    t.setSelect(true);
                    findOutCurrent = false;//找到了
                }
            }
            // temp keeps every non-null day, so updateCalendar receives the same entries minus any
            // nulls.
            temp.add(t);
        }
        // Nothing matched, so whole-month mode is checked and the map button hidden. The list is
        // not rebuilt here, so it keeps what the caller's last refreshJourneyList produced.
        if (findOutCurrent){//未找到，说明本月无数据，选择整月
            selectAllRadio.setChecked(true);
            mapButton.setVisibility(View.INVISIBLE);
        }else {
            updateCalendar(temp);
        }
    }

    @Override
    public void onClick(View v) {
        //编辑
        if (v.getId() == R.id.toolbar_common_tv_right) {
            if (listAdapter == null) return;
            if (editButton.getText().toString().equals(BaseApplication.getResString(R.string.edit))) {
                //编辑状态
                editButton.setText(BaseApplication.getResString(R.string.done));
                listAdapter.setEdit(true);
                getView().findViewById(R.id.main_journey_rl_delete).setVisibility(View.VISIBLE);
            }else {
                //非编辑状态
                editButton.setText(BaseApplication.getResString(R.string.edit));
                //所有项目取消选中，跳过空标题事件项
                for (JourneyCalendarDataBean t : journeyItems) {
                    // Header rows have no house and are skipped; only real rows lose their
                    // selection when editing ends.
                    if(t.getItemType() == 1) continue;
                    if (t.getHouse() == null) continue;
                    t.setSelect(false);
                }
                listAdapter.setEdit(false);
                getView().findViewById(R.id.main_journey_rl_delete).setVisibility(View.INVISIBLE);
            }
            // Swaps the empty view to match the new mode.
            updateEmptyView();
            return;
        }
        switch (v.getId()){
            //整月
            case R.id.main_journey_rb_all:
                // Whole-month mode clears every day's selection so that refreshJourneyList
                // collects all days. With an empty calendar it stops right after checking the
                // radio.
                selectAllRadio.setChecked(true);
                mapButton.setVisibility(View.INVISIBLE);
                //所有项目取消选中
                if (calendarBeans == null || calendarBeans.size() == 0) return;
                for (JourneyCalendarBean t : calendarBeans) {
                    t.setSelect(false);
                }
                calendarAdapter.notifyDataSetChanged();
                //刷新近期列表
                refreshJourneyList();
                break;
            //跳转地图
            case R.id.main_journey_tv_map:
                Bundle bundle = new Bundle();
                // The current list is passed under the key list, including header rows when a
                // single day is shown.
                bundle.putSerializable("list", journeyItems);
                startActivity(new Intent(getActivity(), JourneyMap.class).putExtras(bundle));
                openActivityAnimVertical();
                break;
            //跳转日历
            case R.id.main_journey_img_calendar:
                if (calendarBeans == null || calendarBeans.isEmpty()) return;
                Bundle calendar = new Bundle();
                // The calendar is only opened when at least one day exists, and all days are
                // passed under the key list.
                calendar.putSerializable("list",calendarBeans);
                startActivity(new Intent(getActivity(), JourneyCalendar.class).putExtras(calendar));
                openActivityAnimVertical();
                break;
            //删除
            case R.id.main_journey_tv_delete:
                // deleteSelected runs only from the dialog's confirm button; cancel just closes
                // the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSelected();
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.cancel), null).show();
                break;
            //跳转登录
            case R.id.main_journey_ll_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                openActivityAnimVertical();
                break;
        }
    }

    /**
     * Cancels the selected appointments, or every non-header row in the list when none is
     * selected, sending comma-joined ids. On success the labels reset and the month in monthKey is
     * fetched again in a nested request. The loading dialog opened here stays up until that second
     * request ends or fails.
     */
    private void deleteSelected(){
        idsBuilder.setLength(0);
        for (JourneyCalendarDataBean t:journeyItems) {//选中的
            if (t.isSelect()){
                if (idsBuilder.length() == 0){
                    idsBuilder.append(t.getId());
                }else {
                    idsBuilder.append(",").append(t.getId());
                }
            }
        }
        if (idsBuilder.length() == 0){//全部
            for (JourneyCalendarDataBean t:journeyItems) {
                if (t == null) continue;
                if(t.getItemType() == 1) continue;
                if (idsBuilder.length() == 0){
                    idsBuilder.append(t.getId());
                }else {
                    idsBuilder.append(",").append(t.getId());
                }
            }
        }
        showLoadingDialog();
        HouseApi.cancelAppointment(1, idsBuilder.toString(), new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                dismissLoadingDialog();
            }
            @Override
            public void HttpSucceed(int requestId, String result, Headers headers, Object object) {
                ToastUtil.show(R.string.tips_delete_Successfully);
                //恢复初始显示
                deleteAllText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                setText(R.id.main_journey_tv_delete, BaseApplication.getResString(R.string.delete_all));
                //重新查询
                HouseApi.journeyList(0, monthKey.toString(), JourneyCalendarBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int requestId) {
                        dismissLoadingDialog();
                    }
                    @Override
                    public void HttpSucceed(int requestId, String result, Headers headers, Object object) {
                        // The selected day is read before bindCalendarData replaces every day with
                        // a newly built entry that has not been marked.
                        String day = null;
                        for (JourneyCalendarBean t : calendarBeans) {
                            if (t.isSelect()) day = t.getDate_int();
                        }
                        JourneyCalendarBean[] dataList = (JourneyCalendarBean[]) object;
                        bindCalendarData(dataList);//绑定日历数据
                        refreshJourneyList();//刷新看房清单
                        dismissLoadingDialog();
                        // Selects a day as the first load does: the one shown before the cancel,
                        // or the first day with appointments once that one has none left.
                        // Whole-month mode keeps listing the whole month.
                        if (!selectAllRadio.isChecked()) {
                            selectDate(day);
                            // When the earlier day has no appointments left, selectDate checks
                            // whole-month mode. The second call then marks the first day that
                            // still has appointments, which unchecks it again through
                            // updateCalendar; if no day has any, whole-month mode stays on.
                            if (selectAllRadio.isChecked()) selectDate(null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made at the end of initListeners.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reapplies the primary dark status bar colour each time the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            getActivity().getWindow().setStatusBarColor(BaseApplication.getResColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Delivered on the main thread. Only events with code 47 are handled; their data must be a
     * list of day entries, which replaces the calendar through updateCalendar, where a null list
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) return;
        if (event.getCode() == 47){//看房清单事件
            List<JourneyCalendarBean> calendarBeans = (List<JourneyCalendarBean>) event.getData();
            updateCalendar(calendarBeans);
        }
    }
}
