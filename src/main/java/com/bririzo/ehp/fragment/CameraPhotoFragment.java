package com.bririzo.ehp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * 拍照：getTakePhoto()打开相机，照片存到应用缓存目录，拍完回调OnCaremaSelectedFileListener
 */
public class CameraPhotoFragment extends Fragment {

    private static final int REQUEST_CODE_CAMERA = 1001;

    public interface OnCaremaSelectedFileListener {
        void onCaremaSelectedFile(File outputFile);
    }

    private OnCaremaSelectedFileListener listener;
    private File outputFile;

    public void setOnCaremaSelectedFileListener(OnCaremaSelectedFileListener listener) {
        this.listener = listener;
    }

    /**
     * 打开相机拍照
     */
    public void getTakePhoto() {
        File dir = new File(getActivity().getExternalCacheDir() != null
                ? getActivity().getExternalCacheDir() : getActivity().getCacheDir(), "photo");
        dir.mkdirs();
        outputFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.netrain.yyrk.hosptial.provider", outputFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAMERA || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (outputFile != null && outputFile.exists() && outputFile.length() > 0 && listener != null) {
            listener.onCaremaSelectedFile(outputFile);
        }
    }
}
