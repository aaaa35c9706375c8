/*
 * Shows a grid of local photos with a camera tile at position 0 and returns chosen image paths to
 * its caller. On start it asks for camera and image-read permissions under code 666; only the
 * granted callback loads photos through PhotoSelectorDomain, while a refusal closes the screen.
 * Selection lives in the PhotoModel checked flags shared with PhotoSelectorAdapter, plus
 * currentPhotoPath for a picture just taken, and finishWithResult merges both into the incoming
 * path list. The result goes back as the "list" string-array extra with result code
 * PhotoSelectorCallBack.
 */
package com.obtalor.baseutils.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.permission.MPermission;
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied;
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted;
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.obtalor.baseutils.photo.domain.PhotoSelectorDomain;
import com.obtalor.baseutils.photo.model.PhotoModel;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.FileUtils;
import com.obtalor.baseutils.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 */
public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code set by finishWithResult, so callers must test resultCode against this value
     * rather than RESULT_OK.
     */
    public static final int PhotoSelectorCallBack = 6666666;

    // 是否为单独选择
    private boolean singleSelect = false;

    /**
     * Toolbar text that finishes with the current selection when clicked.
     */
    private TextView toolbarRightText;
    // 列表
    private MyRecyclerView recyclerView;
    // 适配器
    private PhotoSelectorAdapter adapter;

    // 数据
    private ArrayList photoModels = new ArrayList();

    // 最大数量
    private int maxNum = 0;

    // 已选择过的数据
    private ArrayList<String> selectedPaths;
    // 主逻辑
    private PhotoSelectorDomain domain;
    // 当前拍照路徑
    private String currentPhotoPath = null;

    /**
     * Decodes the image behind uri through the content resolver; any failure is printed and yields
     * null instead of an exception.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {

        try {

            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_photo_selector;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.select_photo_title;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;

        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // 判断要处理模式
        String moreSelect = getIntent().getStringExtra("isMoreSelect");
        // Only the exact string "1" gives false; a missing extra or any other value gives true.
        if (TextUtils.equals(moreSelect, "1")) {
            // 不为单独选择
            singleSelect = false;
        } else {
            // 单独选择
            singleSelect = true;
        }
        // 如果为多个
        maxNum = getIntent().getIntExtra("maxNum", 0);
        // 获取已选择过的数据回显
        selectedPaths = getIntent().getStringArrayListExtra("list");
        // A missing "list" extra becomes an empty list, since finishWithResult and the photo
        // loader call contains and add on it; maxNum above defaults to 0, which the adapter treats
        // as no limit.
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<String>();
        }

        toolbarRightText = findViewById(R.id.toolbar_common_tv_right);
        recyclerView = findViewById(R.id.recyclerView);
        toolbarRightText.setOnClickListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // API 33 and above request READ_MEDIA_IMAGES instead of the legacy storage permissions.
        // Both branches use code 666, which the
        // annotated callbacks below must match.
        if (Build.VERSION.SDK_INT >= 33) {
            MPermission.with(this).setRequestCode(666).permissions(Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES)
                    .request();
        } else {
            MPermission.with(this).setRequestCode(666).permissions(Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request();
        }
    }

    /**
     * Builds the camera placeholder, grid and adapter; photoModels is handed to the adapter and
     * the loader appends to it later, and onBasicPermissionSuccess uses the domain created here.
     */
    @Override
    protected final void initListener() {

        domain = new PhotoSelectorDomain(getApplicationContext());
        // 添加拍摄按钮
        PhotoModel camera = new PhotoModel();
        // An empty PhotoModel at index 0 stands for the camera tile; the adapter recognises it by
        // position, not by content.
        photoModels.add(0, camera);
        // Five columns on a tablet, three otherwise, with 5 dp spacing between rows.
        recyclerView.setGridLayout(ScreenUtil.isPad() ? 5 : 3);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(5));
        // singleSelect is passed as the adapter's showCheckBox flag, so checkboxes appear only
        // when singleSelect is true.
        adapter = new PhotoSelectorAdapter(photoModels, singleSelect, maxNum);
        recyclerView.setAdapter(adapter);
        if (singleSelect) {
            // 如果为单独选择
            toolbarRightText.setText(BaseApplication.getResString(R.string.done));
        }


        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is always the camera tile because loaded photos are appended after
                // it.
                if (position == 0) {
                    // 开启拍照
                    takePicture();
                } else {
                    // 如果不为单独选择, 选中后直接提交
                    if (isSingleSelect() == false) {
                        // With singleSelect false a tap marks the photo and finishes at once; with
                        // it true taps on the cell do nothing and selection happens through the
                        // adapter's checkbox.
                        PhotoModel photoModel = (PhotoModel) photoModels.get(position);
                        photoModel.setChecked(true);
                        submitSelection();
                    }
                }
            }

        });

    }

    private void submitSelection() {
        finishWithResult();
    }


    /**
     * Receives photos from PhotoSelectorDomain.getReccent, so paths passed in through the "list"
     * extra show as checked when the grid first appears.
     */
    private PhotoSelectorDomain.OnLocalReccentListener localRecentListener = new PhotoSelectorDomain.OnLocalReccentListener() {
        @Override
        public void onPhotoLoaded(List<PhotoModel> imageList) {
            // 遍历加载到的图片
            for (PhotoModel p : imageList) {
                // 判断图片是否已经存在设置为选中
                if (photoModels.contains(p)) {
                    p.setChecked(true);
                }
                // 对比本地路径，看是否以前已经选择过，如果是则设为选中
                if (selectedPaths != null && selectedPaths.contains(p.getOriginalPath())) {
                    p.setChecked(true);
                }
            }

            // Loaded items are appended after the existing entries, so the camera placeholder
            // added in initListener stays at position 0 and is the only one.
            for (PhotoModel photoModel : imageList) {
                photoModels.add(photoModel);
            }

            // 刷新适配器
            adapter.notifyDataSetChanged();
            // 返回顶部
            recyclerView.smoothScrollToPosition(0);
        }
    };


    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera launch from takePicture. On success the picture already
        // sits at currentPhotoPath, so the screen finishes at once with it appended; on cancel or
        // error the path is cleared so a later finishWithResult does not return a file that was
        // never written.
        if (requestCode == 1) {
            // 当为拍照时
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.logChat("获取图片成功，path=" + currentPhotoPath);
                // 直接提交图片
                finishWithResult();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 未拍照时不返回该路径
                currentPhotoPath = null;
            } else {
                currentPhotoPath = null;
                ToastUtil.show(R.string.tips_error);
            }
        }
    }

    /**
     * Both refusal outcomes for code 666 land here, so a refusal with or without never-ask-again
     * shows the same toast and closes the screen; the method has no parameters because MPermission
     * invokes it without arguments.
     */
    @OnMPermissionDenied(666)
    @OnMPermissionNeverAskAgain(666)
    public void onBasicPermissionFailed() {

        ToastUtil.show(R.string.tips_reservePermissions_error);
        finish();
        closeActivityAnim();
    }

    /**
     * Runs either synchronously inside request(), when it finds nothing to ask for, or later from
     * onRequestPermissionsResult; it needs domain to exist by then.
     */
    @OnMPermissionGranted(666)
    public void onBasicPermissionSuccess() {
        // 加载图片
        domain.getReccent(localRecentListener);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.toolbar_common_tv_right) {
            // 如果为正常多选
            finishWithResult();
        }
    }


    /**
     * Brings selectedPaths in line with the grid: a checked photo's path is added if absent and an
     * unchecked photo's path is removed if present, while paths with no loaded photo are kept.
     * E.g. incoming [a, b] with a unchecked and c checked gives [b, c]. A picture taken with the
     * camera is appended last without a duplicate check.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        for (PhotoModel photoModel : (ArrayList<PhotoModel>) this.photoModels) {
            if (photoModel.isChecked() && !selectedPaths.contains(photoModel.getOriginalPath())) {
                selectedPaths.add(photoModel.getOriginalPath());
            }
            if (!photoModel.isChecked() && selectedPaths.contains(photoModel.getOriginalPath())) {
                selectedPaths.remove(photoModel.getOriginalPath());
            }
        }
        if (!TextUtils.isEmpty(currentPhotoPath)) {
            selectedPaths.add(currentPhotoPath);
        }

        // The list read from the launch intent is the one returned, under the same "list" key the
        // caller used.
        intent.putStringArrayListExtra("list", selectedPaths);
        setResult(PhotoSelectorCallBack, intent);
        finish();
        closeActivityAnim();
    }


    /**
     * Forwarding to MPermission turns the system answer into the annotated callbacks above;
     * without it a grant given in the dialog would never load photos.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 拍照
     */
    public void takePicture() {
        // Capturing requires mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                File fileDir = FileUtils.getOneRoofFile("images");
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // The file name is the current time in milliseconds, and its absolute path is
                // stored before launch so onActivityResult can return it.
                File photo = new File(fileDir, System.currentTimeMillis() + ".jpg");
                currentPhotoPath = photo.getAbsolutePath();
                // The authority must match the FileProvider declared for this package in the
                // manifest, or getUriForFile throws and the catch below reports a camera error.
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // These flags let the camera app write the full-size image into the provider URI.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(takePictureIntent, 1);
                openActivityAnim();//打开页面跳转动画
            } catch (Exception ex) {
                ex.printStackTrace();
                // No photo is taken, so finishWithResult must not return this path.
                currentPhotoPath = null;
                ToastUtil.show(R.string.tips_cameraPermissions_error);
            }
        } else {
            ToastUtil.show(R.string.tips_sdCard_error);
        }
    }

    private boolean isSingleSelect() {
        return singleSelect;
    }
}
