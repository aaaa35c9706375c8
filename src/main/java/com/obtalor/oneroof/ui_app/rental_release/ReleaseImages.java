/*
 * Keeps a grid of locally picked photos, uploads them one at a time as Base64 text, and hands the
 * uploaded ones back to the caller. initView appends an empty placeholder bean as the add-photo
 * cell, and new photos are inserted before it, so index checks treat size() - 1 as the
 * placeholder. Photos come back from PhotoSelectorActivity in onActivityResult, which merges them
 * into the list and starts uploadNextImage. That method and the HttpSucceed/HttpFail callbacks
 * form one chain driven by the shared uploadIndex, with one request in flight at a time. A photo's
 * status goes from empty to "0" while its upload runs, then to "2" on success or "1" on failure.
 */
package com.obtalor.oneroof.ui_app.rental_release;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.ReleaseImagesBean;
import com.obtalor.baseutils.listener.OnDismissListener;
import com.obtalor.baseutils.listener.OnItemClickListener;
import com.obtalor.baseutils.listener.OnItemLongClickListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.recyclerview.SimpleItemTouchHelperCallback;
import com.obtalor.baseutils.utils.ImageUtil;
import com.obtalor.oneroof.adapter.ReleaseImagesAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

public class ReleaseImages extends BaseActivity implements HttpListener {

    /**
     * Holds the picked photos plus the trailing placeholder and is the adapter's backing list, so
     * any change here needs a notify call before it shows.
     */
    private List<ReleaseImagesBean> images;
    private MyRecyclerView recyclerView;
    private ReleaseImagesAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Scratch list reused by onActivityResult to collect the beans whose local path the selector
     * no longer returned.
     */
    private ArrayList removedImages = new ArrayList();
    private StringBuilder titleBuilder = new StringBuilder();
    /**
     * Position of the photo the upload chain is on. It is reset to 0 when the chain reaches the
     * placeholder and set to -1 when the in-flight photo is removed; the click listener and
     * onActivityResult start no chain while it is -1.
     */
    private int uploadIndex = 0;
    /**
     * Set once a selector result is merged; from then on, leaving by back or by the toolbar arrow
     * asks for confirmation.
     */
    private boolean hasChanges = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_release_images;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isOpenBack = false;
        config.titleResId = R.string.release_rent_add_photos;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_images);
        // ReleaseRent starts this screen with no extras, so the null branch gives an empty list. A
        // list that is passed in becomes the grid's backing list.
        images = (List<ReleaseImagesBean>) getIntent().getSerializableExtra("list");
        if (images == null) {
            images = new ArrayList<>();
        }
        recyclerView.setGridLayout(3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // trailing placeholder item used as the "add photo" cell
        ReleaseImagesBean bean = new ReleaseImagesBean();
        images.add(bean);
        adapter = new ReleaseImagesAdapter(this, images);
        final SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter, 3);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
    }

    @Override
    protected final void initListener() {
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // Dragging is refused while an upload is in flight. The reply is written to
                // whichever bean sits at uploadIndex, and reordering would move another photo
                // there.
                if (!isUploading()) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
        });
        adapter.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                updateTitle();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The last position is the placeholder. Tapping it opens the photo selector and
                // passes the local paths already in the grid under "list".
                if (position == images.size() - 1) {
                    Intent intent = new Intent(ReleaseImages.this, PhotoSelectorActivity.class);
                    intent.putExtra("maxNum", 9);
                    intent.putExtra("isMoreSelect", "0");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (images.size() > 1) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.clear();
                        for (ReleaseImagesBean bean : images) {
                            if (!TextUtils.isEmpty(bean.getFileUrl())) {
                                arrayList.add(bean.getFileUrl());
                            }
                        }
                        if (arrayList.size() > 0) {
                            intent.putStringArrayListExtra("list", arrayList);
                        }
                    }
                    startActivityForResult(intent, 0);
                    openActivityAnim();
                } else if (!TextUtils.isEmpty(images.get(position).getStatus())
                        && images.get(position).getStatus().equals("1")
                        && !isUploading() && uploadIndex >= 0) {
                    // Tapping a failed photo (status "1") restarts the chain from uploadIndex,
                    // which is 0 once a previous chain has run to its end. uploadNextImage accepts
                    // status "1", so the failed photo is sent again.
                    uploadNextImage();
                }
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unfinished or failed photos the user must confirm, and returnResult then
                // drops every photo that has no server URL.
                if (allImagesUploaded()) {
                    returnResult();
                } else {
                    new AlertDialog.Builder(ReleaseImages.this)
                            .setTitle(BaseApplication.getResString(R.string.warn))
                            .setMessage(BaseApplication.getResString(R.string.release_rent_uploadPic_exit))
                            .setPositiveButton(
                                    BaseApplication.getResString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            returnResult();
                                        }
                                    })
                            .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                            .show();
                }
            }
        });
        //返回键
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(R.mipmap.icon_back);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestExit();
            }
        });
    }

    /**
     * True when every bean before the placeholder has a server URL, and a grid holding only the
     * placeholder counts as done. For example, [A uploaded, B failed, placeholder] stops at B and
     * returns false.
     */
    private boolean allImagesUploaded() {
        if (images.size() > 1) {
            for (int i = 0; i < images.size() - 1; i++) {
                if (TextUtils.isEmpty(images.get(i).getHttpUrl())
                ) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Status "0" is set only in uploadNextImage, just before a request is sent, so a true result
     * means a request is in flight.
     */
    private boolean isUploading() {
        for (ReleaseImagesBean b : images) {
            if (!TextUtils.isEmpty(b.getStatus()) && b.getStatus().equals("0")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code is handled; any other result leaves the grid untouched.
        if (resultCode == 6666666) {
            if (data == null) return;
            ArrayList<String> arrayList = data.getStringArrayListExtra("list");
            if (arrayList != null) {
                // Remembers the in-flight bean before insertions and removals shift positions, so
                // that its reply can still find it.
                ReleaseImagesBean pending = isUploading() ? images.get(uploadIndex) : null;
                // Each returned path not already in the grid is inserted before the placeholder.
                // Paths already present are skipped, so a photo is never listed twice.
                for (String url : arrayList) {
                    boolean canAdd = true;
                    if (!TextUtils.isEmpty(url)) {
                        for (ReleaseImagesBean b : images) {
                            if (!TextUtils.isEmpty(b.getFileUrl()) && b.getFileUrl().equals(url)) {
                                canAdd = false;
                                break;
                            }
                        }
                    }
                    if (canAdd) {
                        ReleaseImagesBean bean = new ReleaseImagesBean();
                        bean.setFileUrl(url);
                        images.add(images.size() - 1, bean);
                    }
                }
                // The selector's list is taken as the whole selection, so a photo whose path it no
                // longer contains is removed; the placeholder has no path and stays. For example,
                // [A, B, placeholder] with the result [B, C] becomes [A, B, C, placeholder] and
                // then [B, C, placeholder].
                removedImages.clear();
                for (ReleaseImagesBean b : images) {
                    if (!TextUtils.isEmpty(b.getFileUrl())) {
                        if (!arrayList.contains(b.getFileUrl())) {
                            removedImages.add(b);
                        }
                    }
                }
                images.removeAll(removedImages);
                if (pending != null) {
                    // Keeps uploadIndex on the in-flight photo, or -1 if that photo was removed.
                    uploadIndex = images.indexOf(pending);
                }
                hasChanges = true;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateTitle();
            // Starts a chain only if none is running. A running chain reaches the new photos by
            // itself, because they sit before the placeholder.
            if (!isUploading() && uploadIndex >= 0) {
                uploadNextImage();
            }
        }
    }

    @Override
    public boolean onKeyDown(
            int keyCode,
            KeyEvent event) {
        // Back is consumed on key-down and routed to the same exit check as the toolbar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
        ) {
            requestExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestExit() {
        if (hasChanges) {
            new AlertDialog.Builder(this)
                    .setTitle(BaseApplication.getResString(R.string.warn))
                    .setMessage(BaseApplication.getResString(R.string.release_rent_uploadPic_exit))
                    .setPositiveButton(
                            BaseApplication.getResString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    closeActivityAnim();
                                }
                            })
                    .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                    .show();
        } else {
            finish();
            closeActivityAnim();
        }
    }

    /**
     * The count leaves out the placeholder, so a list of four beans shows the title followed by
     * "(3)".
     */
    private void updateTitle() {
        titleBuilder.setLength(0);
        titleBuilder.append(BaseApplication.getResString(R.string.release_rent_add_photos));
        if (images.size() > 1) {
            titleBuilder.append("(").append(images.size() - 1).append(")");
        }
        setToolTitle(titleBuilder.toString());
    }

    // uploads pending images one after another, starting at uploadIndex
    private void uploadNextImage() {
        // Skips beans that already have a server URL or are in flight, moving on one index at a
        // time. For example, [A uploaded, B new, placeholder] starting at 0 skips A and sends B;
        // B's reply moves the index to 2, and the chain ends and resets.
        if (uploadIndex < images.size() - 1) {
            ReleaseImagesBean bean = images.get(uploadIndex);
            if (TextUtils.isEmpty(bean.getHttpUrl())
                    && (TextUtils.isEmpty(bean.getStatus()) || bean.getStatus().equals("1"))
            ) {
                // Marking "0" before the request is what isUploading sees, and that stops a second
                // chain from starting.
                bean.setStatus("0");
                adapter.notifyItemChanged(uploadIndex);
                // Request id 0 is the only id the HTTP callbacks below act on.
                HouseApi.uploadingRentPic(
                        0,
                        Base64.encodeToString(
                                ImageUtil.BitmapToByte(bean.getFileUrl(), 750.0f), Base64.DEFAULT),
                        this);
            } else {
                uploadIndex++;
                uploadNextImage();
            }
        } else {
            // Reaching the placeholder ends the chain and rewinds, so a later chain starts from
            // the first photo.
            uploadIndex = 0;
        }
    }

    /**
     * Only photos with a server URL go back, as a serializable list under "list" with result code
     * 666, which is the code ReleaseRent checks for.
     */
    private void returnResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList list = new ArrayList();
        for (ReleaseImagesBean b : images) {
            if (!TextUtils.isEmpty(b.getHttpUrl())) {
                list.add(b);
            }
        }
        bundle.putSerializable("list", list);
        intent.putExtras(bundle);
        setResult(666, intent);
        finish();
        closeActivityAnim();
    }

    @Override
    public void HttpSucceed(int requestId, String json, Headers head,
                            Object tag) {
        if (requestId == 0) {
            try {
                JSONObject object = new JSONObject(json);
                // The server URL is read from the reply's "src" field. The bean at uploadIndex is
                // the one whose request was in flight.
                images.get(uploadIndex).setHttpUrl(object.getString("src"));
                images.get(uploadIndex).setStatus("2");
                adapter.notifyItemChanged(uploadIndex);
            } catch (Exception e) {
                e.printStackTrace();
                HttpFail(requestId);
                return;
            }
            // A reply that cannot be parsed goes through HttpFail above: the photo is marked failed
            // and the chain still moves on, so one bad reply does not stall the later photos.
            uploadIndex++;
            uploadNextImage();
        }
    }

    @Override
    public void HttpFail(int requestId) {
        if (requestId == 0) {
            try {
                // Status "1" marks the photo as failed, and that lets a tap on it start a retry.
                images.get(uploadIndex).setStatus("1");
                adapter.notifyItemChanged(uploadIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The chain moves on after a failure too, so the remaining photos still upload.
            uploadIndex++;
            uploadNextImage();
        }
    }
}
