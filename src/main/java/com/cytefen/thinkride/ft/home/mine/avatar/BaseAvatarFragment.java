/*
 * Shared avatar editing flow for fragments: editAvatar checks storage permission, then offers
 * camera or album, and the chosen image comes back through onActivityResult. The image is
 * compressed and saved on a background thread, then the saved path is uploaded on the UI thread
 * through an AvatarPresenter registered in onCreateView. That presenter reports through
 * onAvatarResult, which forwards to the subclass's onAvatarPicked. Camera capture stores its
 * target file in picturePath before launching, and onActivityResult reads it on return, so the
 * field carries state across that round trip.
 */
package com.cytefen.thinkride.ft.home.mine.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.io.File;
import java.util.List;

import unnamed.AvatarPresenter;
import unnamed.AvatarUploadView;
import unnamed.BackgroundRunner;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.GlobalData;
import unnamed.ImageSourceDialog;
import unnamed.ImageUtil;
import unnamed.PermissionCallback2;
import unnamed.PermissionCallback3;
import unnamed.PermissionChecker;
import unnamed.PermissionManager;
import unnamed.PhotoUtil;

public abstract class BaseAvatarFragment<P extends IBasePresenter> extends BaseFragment<P> implements AvatarUploadView {
    /**
     * Created and registered in onCreateView; uploadAvatar skips the upload while it is still
     * null.
     */
    public AvatarPresenter avatarPresenter;
    /**
     * Set by each camera path when the photo is started; onActivityResult uses it only if it is
     * non-empty and the file exists.
     */
    public String picturePath;
    /**
     * Compared with requestCode both in onActivityResult for the camera result and in
     * onRequestPermissionsResult.
     */
    public final int permissionRequestCode = 1;

    public final void showAvatarDialog(){
        DialogHelper2.showRequestPermissionDialog(getBaseFragmentActivity(),
                v -> {
                }, v -> {
                    // The second button leads to the camera or album chooser.
                    onCameraClick(v);
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results use the path stored earlier, while album results carry it in data and
        // PhotoUtil resolves it. Results that are not RESULT_OK, or have other codes, are ignored.
        if (requestCode == permissionRequestCode && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                processAvatarInBackground(picturePath);
            }

        } else if (requestCode == PhotoUtil.REQUEST_ALBUM && resultCode == Activity.RESULT_OK) {
            String avatarPath = PhotoUtil.getAlbumPath(this, data);
            if (avatarPath != null) {
                processAvatarInBackground(avatarPath);
            }
        }
    }

    @Override
    public View onCreateView() {
        avatarPresenter = new AvatarPresenter();
        // Registered before super.onCreateView runs, so it is in place alongside the main
        // presenter.
        addPresenter(avatarPresenter);
        return super.onCreateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            // If any requested permission was denied, the permission dialog is shown again.
            if (!allGranted(grantResults)) {
                showAvatarDialog();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onAvatarResult(boolean success, @Nullable String avatarPath) {
        // Upload results from AvatarPresenter reach the subclass through this call.
        onAvatarPicked(success, avatarPath);
    }

    public abstract void onAvatarPicked(boolean success, @Nullable String avatarPath);

    private void onCameraClick(View view) {
        showImageSourceDialog();
    }

    public final void showImageSourceDialog() {
        new ImageSourceDialog(getActivity(), new ImageSourceDialog.OnSelectListener() {
            @Override
            public void onTakePhoto() {
                checkCameraAndCapture();
            }
            @Override
            public void onPickAlbum() {
                PhotoUtil.openAlbum(BaseAvatarFragment.this);
            }
        });
    }

    private void openAppSettings(View v) {
        PermissionManager.requestStoragePermissions(getActivity(), new PermissionGrantedListener(this));
    }

    public void editAvatar() {
        // Without storage permission a dialog explains why, and its button requests the
        // permissions; PermissionGrantedListener then opens the chooser only if all were granted.
        boolean hasPermission = PermissionChecker.isGranted(
                getActivity(),
                PermissionManager.getStoragePermissions(getActivity())
        );

        if (!hasPermission) {
            // 显示权限对话框
            DialogHelper2.showOpenStorageDialog(
                    getActivity(),
                    getString(R.string.to_modify_the_avatar_and),
                    v -> openAppSettings(v)
            );
        } else {
            showImageSourceDialog();
        }
    }

    public final void requestCameraPermission() {
        // A plain denial does nothing; a permanent denial offers the system settings route, and a
        // grant there still takes the photo.
        PermissionChecker.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            picturePath = PhotoUtil.takePhoto(BaseAvatarFragment.this);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            PermissionChecker.openPermissionSettings(getActivity(), Manifest.permission.CAMERA, new PermissionCallback3() {
                                @Override
                                public void onGranted() {
                                    picturePath = PhotoUtil.takePhoto(BaseAvatarFragment.this);
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    }
                });
    }
    // 检查权限结果
    public final boolean allGranted(int[] grantResults) {
        // An empty array returns true, since no entry fails the check.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void checkCameraAndCapture() {
        // With camera permission the photo starts at once; otherwise a dialog asks first and its
        // button requests the permission.
        if (!PermissionChecker.isGranted(getActivity(), Manifest.permission.CAMERA)) {
            DialogHelper2.showCameraPermissionDialog(
                    getActivity(),
                    new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v){
                            requestCameraPermission();
                        }
                    });
        } else {
            picturePath = PhotoUtil.takePhoto(this);
        }
    }

    public final void processAvatarInBackground(String path) {
        // Compression and file writing run off the main thread; uploadAvatar moves back to the UI
        // thread.
        BackgroundRunner.execute(() -> saveAvatar(path));
    }

    private void saveAvatar(String path) {
        Bitmap bitmap = ImageUtil.compressBitmap(path, 100);
        PhotoUtil.saveToAvatarFile(getContext(), bitmap);
        // Uploads the path PreferencesManager returns for the saved avatar file, not the source
        // path passed in.
        uploadAvatar(PreferencesManager.getPicturePath());
    }

    public final void uploadAvatar(String pathStr) {
        Activity activity = getActivity();
        // The fragment may be detached when the background work ends; with no activity the upload
        // is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty stored path or a missing presenter skips the upload.
                if (!TextUtils.isEmpty(pathStr) && avatarPresenter != null) {
                    avatarPresenter.uploadAvatar(GlobalData.getToken3(), pathStr);
                }
            }
        });

    }
}
