/*
 * Presents a house as a card and lets the user add it to or remove it from saved folders, or
 * create a new folder for it. The arguments built by newInstance carry the house id, an optional
 * note and an optional AutoEvent. initListeners reads these arguments, loads the house details for
 * the card, and observes FolderViewModel's folder list, which refills the shared folders list that
 * the adapter shows. toggleFavorite flips a folder's is_fav flag and sends the matching add or
 * remove request. On destroy, the listener learns whether any folder still holds the house and
 * whether markCollectChanged was called.
 */
package com.obtalor.oneroof.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obtalor.baseutils.aac.HougardenObserver;
import com.obtalor.baseutils.activity.BaseDialogFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.FolderListBean;
import com.obtalor.baseutils.bean.FolderListCallbackBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.listener.OnFolderListener;
import com.obtalor.baseutils.model.AutoEvent;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration;
import com.obtalor.baseutils.spannable.HouseSpannableNew;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.viewmodel.FolderViewModel;
import com.obtalor.oneroof.adapter.CollectFolderAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

public class DialogFolderList extends BaseDialogFragment implements View.OnClickListener {
    private MyRecyclerView recyclerView;
    private CollectFolderAdapter adapter;
    private EditText nameEdit, noteEdit;
    private String houseId, note;
    private ImageView coverImage;
    /**
     * Set only through markCollectChanged and read in onDestroy, where it is reported to the
     * listener as the second flag.
     */
    private boolean collectChanged = false;
    private AutoEvent autoEvent;

    /**
     * Shared between the adapter, the folder-list observer, toggleFavorite and onDestroy; it is
     * filled in place rather than replaced, so the adapter keeps seeing the same list.
     */
    private ArrayList<FolderListBean> folders = new ArrayList<>();

    public static DialogFolderList newInstance(String houseId) {
        return newInstance(houseId, null);
    }

    public static DialogFolderList newInstance(String houseId, @Nullable String note) {
        return newInstance(houseId, note, null);
    }

    /**
     * Empty note or houseId values are left out of the bundle, so they read back as null; an empty
     * houseId then makes initListeners show an error and close the dialog.
     */
    public static DialogFolderList newInstance(String houseId, @Nullable String note, AutoEvent autoEvent) {
        DialogFolderList dialog = new DialogFolderList();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(note)) {
            args.putString("note", note);
        }
        if (!TextUtils.isEmpty(houseId)) {
            args.putString("houseId", houseId);
        }
        if (autoEvent != null) {
            args.putSerializable("autoEvent", autoEvent);
        }
        dialog.setArguments(args);
        return dialog;
    }

    private OnFolderListener listener;

    public DialogFolderList setListener(OnFolderListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_folder_list;
    }

    @Override
    protected final void initViews() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findView(R.id.recyclerView);
        nameEdit = (EditText) findView(R.id.tv_folderName);
        noteEdit = (EditText) findView(R.id.tv_folderNote);
        coverImage = (ImageView) findView(R.id.iv_cover);

    }

    @Override
    protected final void initListeners(Bundle savedInstanceState) {
        // Arguments are re-read on every call, because onActivityResult and refreshFolders call
        // this method again to reload.
        if (getArguments() != null) {
            note = getArguments().getString("note");
            houseId = getArguments().getString("houseId");
            autoEvent = (AutoEvent) getArguments().getSerializable("autoEvent");
        }

        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_error);
            dismissDialog();
            return;
        }

        // Hides the progress view on both success and failure; the card fields are filled only
        // when a HouseDetailsBean comes back.
        HouseApi.houseDetails(0, houseId, "1", HouseDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                setVisibility(R.id.pb_view, View.GONE);
            }

            @Override
            public void HttpSucceed(int id, String s, Headers headers, @Nullable Object object) {
                HouseDetailsBean houseDetailsBean = (HouseDetailsBean) object;
                setVisibility(R.id.pb_view, View.GONE);
                if (houseDetailsBean == null) {
                    return;
                }

                GlideLoadUtils.getInstance().load(DialogFolderList.this, ImageUrlUtils.ImageUrlFormat(houseDetailsBean.getCover(), 1080), coverImage);
                setText(R.id.tv_price, houseDetailsBean.getPrice_bold());
                setText(R.id.tv_address, houseDetailsBean.getAddress());
                setText(R.id.tv_content, HouseSpannableNew.INSTANCE.getHouseDetailsContent(houseDetailsBean.getType_id(), houseDetailsBean.getBedrooms(), houseDetailsBean.getBathrooms(),
                        houseDetailsBean.getCarspaces(), houseDetailsBean.getFloorarea(), houseDetailsBean.getLandarea(), true));
            }
        });

        ViewModelProviders.of(this).get(FolderViewModel.class).folderList(houseId).observe(this, new HougardenObserver<FolderListCallbackBean>() {
            @Override
            protected final void onStart() {

            }

            @Override
            protected final void onFail() {

            }

            @Override
            protected final void onSuccess(@Nullable FolderListCallbackBean bean) {
                if (bean != null) {
                    // Clears the list and refills it with only the non-null folders, then
                    // refreshes the adapter to show the new contents.
                    folders.clear();
                    for (FolderListBean folderBean : bean.getBeans()) {
                        if(folderBean != null){
                            folders.add(folderBean);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // opened for COLLECT: add the house to the first folder if it isn't in there yet
                    if (autoEvent != null && autoEvent == AutoEvent.COLLECT) {
                        if (folders.size() > 0 && !folders.get(0).isIs_fav()) {
                            // Passes a null view through the adapter's own click listener, so the
                            // automatic collect goes through the same path as a user tapping the
                            // first row.
                            adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected final void loadData() {
        recyclerView.setVertical();
        recyclerView.addItemDecoration(new VerticalDecoration(ScreenUtil.getPxByDp(15)));
        adapter = new CollectFolderAdapter(folders);
        recyclerView.setAdapter(adapter);

        // Row clicks are handled by a JsFragmentActionTask that is given this dialog.
        adapter.setOnItemClickListener(new JsFragmentActionTask(this));

        setOnClickListener(R.id.iv_close, this);
        setOnClickListener(R.id.tv_back, this);
        setOnClickListener(R.id.tv_right, this);
        setOnClickListener(R.id.tv_left, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from another screen reloads both the house details and the folder list.
        initListeners(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            slidePanel(true);
            AnalyzeUtils.logEvent("create_list");

        } else if (id == R.id.tv_back) {
            slidePanel(false);

        } else if (id == R.id.iv_close) {
            dismissDialog();

        } else if (id == R.id.tv_left) {
            // A folder needs a non-empty name; the note may be empty and is sent as typed.
            if (TextUtils.isEmpty(nameEdit.getText())) {
                ToastUtil.show("Please input List name");
                return;
            }
            ViewModelProviders.of(this).get(FolderViewModel.class).folderCreate(nameEdit.getText().toString(), noteEdit.getText().toString(), houseId).observe(this, new FolderCollectObserver(this, 1));
        }
    }

    /**
     * 切换收藏或取消收藏
     */
    public static void toggleFavorite(DialogFolderList dialogFolderList,BaseQuickAdapter adapter, int position){
        ArrayList<FolderListBean> list = dialogFolderList.folders;
        // Does nothing when the position is outside the list or the fragment is no longer attached
        // to an activity.
        if(list != null && position < list.size() && dialogFolderList.getActivity() != null){
            FolderListBean bean = list.get(position);
            // The is_fav flag is flipped locally before the request is sent, so the row updates
            // right away when notifyItemChanged runs.
            if (bean.isIs_fav()) {
                bean.setIs_fav(false);
                String key = bean.getId();
                ViewModelProviders.of(dialogFolderList).get(FolderViewModel.class).folderHouseRemove(key, dialogFolderList.houseId).observe(dialogFolderList, new FolderCollectObserver(dialogFolderList, 0));
            } else {
                bean.setIs_fav(true);
                String id = bean.getId();
                String name = bean.getName();
                ViewModelProviders.of(dialogFolderList).get(FolderViewModel.class).folderHouseAdd(id, dialogFolderList.houseId, dialogFolderList.note).observe(dialogFolderList, new PropertyListObserver(dialogFolderList, name));
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Package-private, so classes in this package can record that the house's folder membership
     * changed.
     */
    void markCollectChanged() {
        collectChanged = true;
    }

    // closes the create-folder panel and reloads the house and its folders
    void refreshFolders() {
        slidePanel(false);
        initListeners(null);
    }

    // slides the create-folder panel in (true) or out (false)
    private void slidePanel(Boolean bool) {
        setVisibility(R.id.ll_creatFolder, View.VISIBLE);
        int screenWidth = ScreenUtil.getScreenWidth();
        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofFloat(findView(R.id.ll_creatFolder), "translationX", bool ? screenWidth : 0, !bool ? screenWidth : 0);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            // The house counts as collected if at least one non-null folder has is_fav set; with
            // an empty list the result is false.
            boolean isCollect = false;
            if (folders != null) {
                for (FolderListBean bean : folders) {
                    if (bean != null && bean.isIs_fav()) {
                        isCollect = true;
                        break;
                    }
                }
            }
            listener.onCollectStatus(isCollect, collectChanged, houseId);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            int width;
            if (ScreenUtil.isPad()) {
                width = ScreenUtil.getPadDialogWidth();
            } else {
                width = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(30);
            }

            // Keeps a 345:530 width-to-height ratio, multiplying before dividing so integer
            // division loses little, e.g. width 1050 gives 556500 / 345 = 1613.
            int height = width * 530 / 345;

            getDialog().getWindow().setLayout(width, height);
        }
    }
}
