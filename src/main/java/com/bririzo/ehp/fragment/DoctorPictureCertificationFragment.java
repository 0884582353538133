package com.bririzo.ehp.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.IdentitySubmitSuccessActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.permission.PermissionUtil;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * 医生认证的照片（基本资料保存后）：工作证、执业证第一页、第二页和执业证编号，提交后到提交成功页
 */
public class DoctorPictureCertificationFragment extends DBFragment implements CameraPhotoFragment.OnCaremaSelectedFileListener {

    private EditText et_license_number;
    private ImageView[] photoViews;
    private File[] photoFiles = new File[3];
    private int index;
    private CameraPhotoFragment cameraPhotoFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_doctor_picture_certification);
    }

    @Override
    public void initWidgets() {
        et_license_number = getViewById(R.id.et_license_number);
        photoViews = new ImageView[]{getViewById(R.id.iv_emcard), getViewById(R.id.iv_license), getViewById(R.id.iv_license2)};
        cameraPhotoFragment = new CameraPhotoFragment();
        cameraPhotoFragment.setOnCaremaSelectedFileListener(this);
        getChildFragmentManager().beginTransaction().add(cameraPhotoFragment, "camera").commit();
    }

    @Override
    public void listeners() {
        for (ImageView photoView : photoViews) {
            photoView.setOnClickListener(this);
        }
        getViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            submit();
            return;
        }
        index = Arrays.asList(photoViews).indexOf(v);
        String[] camera = {Manifest.permission.CAMERA};
        if (PermissionUtil.checkPermissionAllGranted(getActivity(), camera)) {
            cameraPhotoFragment.getTakePhoto();
        } else {
            requestPermissions(camera, 0);
        }
    }

    @Override
    public void onCaremaSelectedFile(File outputFile) {
        photoFiles[index] = outputFile;
        XCApplication.displayImage("file://" + outputFile.getAbsolutePath(), photoViews[index]);
    }

    private void submit() {
        RequestParams params = new RequestParams();
        params.put("licenseNumber", et_license_number.getText().toString().trim());
        try {
            params.put("emcard", photoFiles[0]);
            params.put("license", photoFiles[1]);
            if (photoFiles[2] != null) {
                params.put("license2", photoFiles[2]);
            }
        } catch (FileNotFoundException e) {
            shortToast("请上传证件照片");
            return;
        }
        XCHttpAsyn.postAsyn(true, getActivity(), AppConfig.getHostUrl("/user/saveAuth"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean && getActivity() != null) {
                    IdentitySubmitSuccessActivity.actionStart(getActivity(), true);
                    getActivity().finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
            }
        });
    }
}
