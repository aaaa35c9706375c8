/*
 * Shows a confirmation dialog after an open home, open day, auction or online open home has been
 * added to the user's planner. It displays the property's photo, price, address and features, with
 * buttons to open the planner or insert the event into the device calendar. newInstance packs the
 * values into fragment arguments, and initListeners unpacks them and hands them to setData, which
 * stores them in fields and fills the views. onClick later builds a CalendarContract insert intent
 * from those same fields, so setData must have run before any button is pressed.
 */
package com.obtalor.oneroof.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseDialogFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.bean.AgentBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.listener.OnJourneyListener;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.spannable.HouseSpannableNew;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.ui_app.profile.JourneyActivity;
import com.obtalor.uikit.R;

public class DialogJourney extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Dismisses only while the fragment still has a view and its host activity is neither
     * finishing nor destroyed. setData schedules this call 500 ms after an error toast, and by
     * then the user may already have left the screen.
     */
    public static void dismissSafely(DialogJourney dialog) {
        if (dialog.getView() != null && dialog.getActivity() != null && !dialog.getActivity().isFinishing() && !dialog.getActivity().isDestroyed()) {
            dialog.dismissDialog();
        }
    }

    /**
     * Only non-empty strings are stored, so initListeners reads null for any argument left out.
     * The house bean is stored as JSON from the application's Gson instance, and the last
     * parameter is stored under the key "onLineLink".
     */
    public static DialogJourney newInstance(String address, String start, String end, String type, String title, String id, HouseDetailsBean data, String blackLink) {
        DialogJourney dialog = new DialogJourney();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        if (!TextUtils.isEmpty(address)) {
            bundle.putString("address", address);
        }
        if (!TextUtils.isEmpty(start)) {
            bundle.putString("start", start);
        }
        if (!TextUtils.isEmpty(type)) {
            bundle.putString("type", type);
        }
        if (!TextUtils.isEmpty(end)) {
            bundle.putString("end", end);
        }
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id", id);
        }
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        if (!TextUtils.isEmpty(blackLink)) {
            bundle.putString("onLineLink", blackLink);
        }
        if (data != null) {
            bundle.putString("beanJson", BaseApplication.getGson().toJson(data));
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    private OnJourneyListener listener;
    private String title;
    private String startTime;
    private String endTime;
    private String type;
    /**
     * Parsed house record, or null when none was passed. It supplies the cover, price, address and
     * features on screen, the share link, and the agent list for the calendar description.
     */
    private HouseDetailsBean houseDetails;
    private String address;
    private ImageView coverImage;

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_journey_layout;
    }

    @Override
    protected final void initViews() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        coverImage = findView(R.id.iv_image);
    }

    @Override
    protected final void initListeners(Bundle savedInstanceState) {
        // These stay null when there are no arguments. In that case setData sees an empty start
        // and address and closes the dialog after an error toast.
        String id = null;
        String address = null;
        String start = null;
        String end = null;
        String type = null;
        HouseDetailsBean data = null;
        if (getArguments() != null) {
            id = getArguments().getString("id");
            end = getArguments().getString("end");
            type = getArguments().getString("type");
            start = getArguments().getString("start");
            title = getArguments().getString("title");
            address = getArguments().getString("address");
            getArguments().getString("onLineLink");
            String beanJson = getArguments().getString("beanJson");
            data = HouGardenHttpUtils.getBean(beanJson, HouseDetailsBean.class);
        }
        // setData draws into coverImage, so initData must already have looked it up by this point.
        setData(address, start, end, type, title, id, data);
    }

    @Override
    protected final void loadData() {
        setOnClickListener(R.id.btn_add_calendar, this);
        setOnClickListener(R.id.btn_sure, this);
        setOnClickListener(R.id.btn_cancel, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismissDialog();
                break;

            case R.id.btn_sure:
                if (getActivity() == null) {
                    break;
                }
                // Type "4" is the online open home. For it, the confirm button opens a fixed news
                // article instead of the planner and leaves the dialog on screen.
                if (TextUtils.equals(type, "4")) {
                    NewsDetails.start(getContext(), "37845");
                } else {
                    // When isLogin reports false, the click ends here and the dialog stays open.
                    if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                        break;
                    }
                    AnalyzeUtils.logEvent("view_open_home");
                    JourneyActivity.start(getActivity(), startTime);
                    dismissDialog();
                }
                break;

            case R.id.btn_add_calendar:

                // An online open home gets an event titled with the house address and a
                // description that points at the share link. Nothing is inserted when no house
                // record was passed.
                if (TextUtils.equals(type, "4")) {
                    if (getActivity() != null && houseDetails != null) {
                        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
                        String title = "Online open home  -  " + houseDetails.getAddress();
                        intent.putExtra(CalendarContract.Events.TITLE, title);
                        if (houseDetails != null && !TextUtils.isEmpty(houseDetails.getShare_link())) {
                            intent.putExtra(CalendarContract.Events.CUSTOM_APP_URI, houseDetails.getShare_link());
                        }
                        if (!TextUtils.isEmpty(startTime)) {
                            // startTime holds whole seconds as digits, and appending three zeros
                            // turns it into the milliseconds CalendarContract expects:
                            // "1234567890" becomes 1234567890000. Long.valueOf accepts digits only
                            // here and throws on other text, outside the try below.
                            intent.putExtra(CalendarContract.Events.DTSTART, Long.valueOf(startTime + "000"));
                            // With no end time, the event ends when it starts. The fallback is
                            // written back to the endTime field, so later clicks reuse it.
                            if (TextUtils.isEmpty(endTime)) {
                                endTime = startTime;
                            }
                            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.valueOf(startTime + "000"));
                            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.valueOf(endTime + "000"));
                        }
                        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, address);
                        String description = "To attend the online open home, please visit: " + houseDetails.getShare_link() + ".";
                        intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
                        // startActivity can throw, for instance ActivityNotFoundException when no
                        // app handles calendar inserts. The exception is only printed, and the
                        // dialog still closes below.
                        try {
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    AnalyzeUtils.logEvent("add_open_home_calendar");

                    if (getActivity() != null) {

                        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
                        // title already carries the "Auction for", "Open day for" or "Open home
                        // for" prefix that setData added.
                        intent.putExtra(CalendarContract.Events.TITLE, title);

                        // Planner link that goes into the description. With a start time it gains
                        // month and day query values, formatted from startTime by
                        // DateUtils.getRuleTime with the patterns "M" and "d".
                        StringBuilder url = new StringBuilder("https://www.listings.example/profile/journey");
                        if (!TextUtils.isEmpty(startTime)) {
                            url.append("?month=");
                            url.append(DateUtils.getRuleTime(startTime, "M"));
                            url.append("&day=");
                            url.append(DateUtils.getRuleTime(startTime, "d"));
                        }

                        if (houseDetails != null && !TextUtils.isEmpty(houseDetails.getShare_link())) {
                            intent.putExtra(CalendarContract.Events.CUSTOM_APP_URI, houseDetails.getShare_link());
                        }
                        // Same seconds-to-milliseconds conversion and end-time fallback as in the
                        // online branch.
                        if (!TextUtils.isEmpty(startTime)) {
                            intent.putExtra(CalendarContract.Events.DTSTART, Long.valueOf(startTime + "000"));
                            if (TextUtils.isEmpty(endTime)) {
                                endTime = startTime;
                            }
                            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.valueOf(startTime + "000"));
                            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.valueOf(endTime + "000"));
                        }
                        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, address);

                        StringBuilder description = new StringBuilder();
                        // Type "3" marks an auction. Every other type in this branch is worded as
                        // an open home, open days included.
                        if (TextUtils.equals(type, "3")) {
                            description.append("Don't forget: an auction you're interested in is happening soon.\n");
                        } else {
                            description.append("Don't forget: an open home you're interested in is happening soon.\n");
                        }
                        // Agents are joined with ", ", and each is written as name, phone and
                        // email separated by spaces. Two agents give "Contact the agent now: name1
                        // phone1 email1, name2 phone2 email2. ".
                        if (houseDetails != null && houseDetails.getAgents() != null && !houseDetails.getAgents().isEmpty()) {
                            description.append("Contact the agent now: ");
                            boolean isFirst = true;
                            for (AgentBean agent : houseDetails.getAgents()) {
                                if (!isFirst) {
                                    description.append(", ");
                                }
                                description.append(agent.getName()).append(" ");
                                description.append(agent.getPhone_number()).append(" ");
                                description.append(agent.getEmail());
                                isFirst = false;
                            }
                            description.append(". ");
                        }
                        // The planner link always ends the description, whether or not any agents
                        // were listed.
                        description.append("\nView in your open home planner ").append(url);
                        intent.putExtra(CalendarContract.Events.DESCRIPTION, description.toString());
                        try {
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached after both calendar branches, even when no intent was sent because the
                // activity or the house record was missing.
                dismissDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            int width;
            // Tablets use the shared pad dialog width, and phones fill the screen width less 30
            // dp. The height wraps the content.
            if (ScreenUtil.isPad()) {
                width = ScreenUtil.getPadDialogWidth();
            } else {
                width = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(30);
            }
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setData(String address, String start, String end, String type, String title, String id, HouseDetailsBean details) {
        // Fields are assigned before the empty check, so onClick sees the same values even when
        // the dialog is about to close.
        endTime = end;
        this.type = type;
        startTime = start;
        this.title = title;
        this.address = address;
        houseDetails = details;

        // Without either a start time or an address there is nothing to show. The user gets an
        // error toast, and the dialog closes half a second later through dismissSafely. No delayed
        // close is scheduled if the view does not exist yet.
        if (TextUtils.isEmpty(start) && TextUtils.isEmpty(address)) {
            ToastUtil.show(R.string.tips_error);
            if (getView() != null) {
                getView().postDelayed(() -> dismissSafely(this), 500);
            }
            return;
        }

        // Type "3" is an auction, and type "4" is an online open home whose title stays
        // unprefixed. A house whose own type_id is "3" is an open day, and everything else is an
        // open home. The prefixed title is what the calendar event shows.
        if (TextUtils.equals(type, "3")) {
            this.title = "Auction for " + title;
            setText(R.id.tv_title, "We’ve added this auction to your ");
        } else if (TextUtils.equals(type, "4")) {
            setText(R.id.tv_title, "We’ve added this online open home to your ");
        } else if (details != null && TextUtils.equals(details.getType_id(), "3")) {
            this.title = "Open day for " + title;
            setText(R.id.tv_title, "We’ve added this open day to your ");
        } else {
            this.title = "Open home for " + title;
            setText(R.id.tv_title, "We’ve added this open home to your ");
        }


        // House details are optional; without them, the layout's own text and image stay in place.
        if (details != null) {
            // The cover URL is formatted for a 1080 size, then loaded into coverImage through
            // GlideLoadUtils with this fragment as the owner.
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(details.getCover(), 1080), coverImage);
            setText(R.id.tv_price, details.getPrice_bold());
            setText(R.id.tv_address, details.getAddress());
            setText(R.id.tv_content, HouseSpannableNew.INSTANCE.getHouseDetailsContent(details.getType_id(), details.getBedrooms(), details.getBathrooms(), details.getCarspaces(), details.getFloorarea(),
                    details.getLandarea(), true));
        }
    }

    public DialogJourney setListener(OnJourneyListener listener) {
        this.listener = listener;
        return this;
    }

}
