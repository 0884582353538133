/*
 * Collects a filing application: an ID number, a qualification number and up to five document
 * photos (ID card front and back, title certificate, qualification front and back). It validates
 * them and posts them as one multipart request. On start it reads a status flag and fetches the
 * saved record. Each slot is then filled from the server URL or, failing that, from a locally
 * cached draft, which onPause and every pick keep current. A shared index records which slot a tap
 * opened, so the camera callback and the album result know where a file belongs. Submission passes
 * a confirm dialog, optionally face verification, then a success dialog that routes the user
 * onward.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.util.UtilScreen;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.fragment.CameraPhotoFragment;
import com.bririzo.ehp.parse.Parse2FaceInfo;
import com.bririzo.ehp.parse.Parse2HospitalBackupsBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.DoctorPictureCaCheUtil;
import com.bririzo.ehp.util.FileUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.HospitalBackupsBeanSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.ConfirmDialog;
import com.bririzo.faceverifylib.listener.WbCloudFaceVerifyLoginListener;
import com.bririzo.faceverifylib.listener.WbCloudFaceVerifyResultListener;
import com.bririzo.faceverifylib.model.FaceInfo;
import com.bririzo.faceverifylib.util.WbCloudFaceVerifySdkUtils;
import com.bririzo.sign.config.SignConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilViewShow;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Serves as the click listener for every tappable view and as the camera fragment's file callback.
 * checkPermission and cameraPhotoFragment are not declared here, so they come from the base
 * activity.
 */
public class HospitalBackupsActivity extends BaseCameraPermissionActivity implements View.OnClickListener,CameraPhotoFragment.OnCaremaSelectedFileListener{
    private TextView tv_name;
    private ImageView iv_id_card;
    private ImageView iv_delete_id_card;
    private ImageView iv_id_card2;
    private ImageView iv_delete_id_card2;//删除身份证反面按钮
    private ImageView iv_job_title;
    private ImageView iv_job_title_bg;
    private ImageView iv_delete_job_title;
    private ImageView iv_qualification;
    private ImageView iv_qualification_bg;
    private ImageView iv_delete_qualification;
    private ImageView iv_qualification_2;
    private ImageView iv_qualification_2_bg;
    private ImageView iv_delete_qualification2;
    private TextView tv_filing_agreement;
    private TextView sx_id_save_text;
    private ImageView iv_job_title_example;//职称证书示例
    private ImageView iv_qualification_example;//执照示例
    private EditText et_number;
    private TextView tv_number;
    private TextView tv_text;
    private TextView tv_text2;
    private TextView tv_text3;

    private EditText et_qualification_number;
    private TextView tv_qualification_number;

    /**
     * Bottom sheet offering camera, album or cancel. Image taps show it only after setting index.
     */
    private ConfirmDialog mUploadDialog;

    /**
     * Each flag is true while its slot holds an image, whether picked or restored.
     * getRequestParams requires the flag and the matching File below to agree, and a delete tap
     * clears both.
     */
    private boolean isIdCardFileAllowsubmission;//标示是否可以提交此文件内容
    private boolean isIdCardFile2Allowsubmission;//标示是否可以提交此文件内容
    private boolean isTitleCertificateAllowsubmission;//标示是否可以提交此文件内容
    private boolean isQualificationAllowsubmission;//标示是否可以提交此文件内容
    private boolean isQualification2Allowsubmission;//标示是否可以提交此文件内容
    /**
     * Files attached on submit. For images restored from the server they are set only when the
     * image loader finishes, so a File can still be null while its flag is already true.
     */
    private File idCardFile;//身份证正面图片文件
    private File idCardFile2;//身份证反面图片文件
    private File qualificationFile;//执照正面图片文件
    private File qualificationFile2;//执照反面图片文件
    private File titleCertificate;//职称证书图片文件

    /**
     * commitDialog asks for confirmation before sending. successDialog is shown after an accepted
     * submission and cannot be cancelled.
     */
    private CommonDialog commitDialog;
    private CommonDialog successDialog;

    /**
     * Slot chosen by the last image tap: 1 ID front, 2 ID back, 3 qualification front, 4
     * qualification back, 5 title certificate. onCaremaSelectedFile and onActivityResult read it
     * to route a file. It stays 0 until the first tap, and any value outside 1 to 5 makes both of
     * them drop the file.
     */
    private int index;

    private String viewFlag;//医生备案状态
    /**
     * Locally cached draft holding local image paths and the typed numbers, so an unfinished form
     * survives leaving the screen. When both exist, server values in backupsBean win over it.
     */
    private Parse2HospitalBackupsBean hospitalBackupsBean;
    Parse2HospitalBackupsBean backupsBean;//用于获取详情证书返回的图片url

    @Override
    protected void onPause() {
        super.onPause();
        // Picks write their paths into the draft as they happen, but the typed numbers live only
        // in the EditTexts, so they are copied in here before the draft is saved.
        hospitalBackupsBean.setIdCardNum(et_number.getText().toString().trim());
        hospitalBackupsBean.setQualificationNumber(et_qualification_number.getText().toString().trim());
        DoctorPictureCaCheUtil.saveHospitalBackupsBean(hospitalBackupsBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filing);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        // Loaded first because every later step that restores or records an image writes into this
        // draft.
        hospitalBackupsBean = DoctorPictureCaCheUtil.getHospitalBackupsBean();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = getViewById(R.id.tv_name);
        iv_id_card = getViewById(R.id.iv_work_permit);
        iv_delete_id_card = getViewById(R.id.iv_delete_id_card);
        iv_id_card2 = getViewById(R.id.iv_id_card2);
        iv_delete_id_card2 = getViewById(R.id.iv_delete_id_card2);
        iv_job_title = getViewById(R.id.iv_job_title);
        iv_job_title_bg = getViewById(R.id.iv_job_title_bg);
        iv_delete_job_title = getViewById(R.id.iv_delete_job_title);
        iv_qualification = getViewById(R.id.iv_qualification);
        iv_qualification_bg = getViewById(R.id.iv_qualification_bg);
        iv_delete_qualification = getViewById(R.id.iv_delete_qualification);
        iv_qualification_2 = getViewById(R.id.iv_qualification_2);
        iv_qualification_2_bg = getViewById(R.id.iv_qualification_2_bg);
        iv_delete_qualification2 = getViewById(R.id.iv_delete_qualification2);
        tv_filing_agreement = getViewById(R.id.tv_filing_agreement);
        sx_id_save_text = getViewById(R.id.sx_id_save_text);
        iv_job_title_example = getViewById(R.id.iv_job_title_example);
        iv_qualification_example = getViewById(R.id.iv_qualification_example);
        et_number = getViewById(R.id.et_number);
        tv_number = getViewById(R.id.tv_number);
        tv_text = getViewById(R.id.tv_text);
        tv_text2 = getViewById(R.id.tv_text2);
        tv_text3 = getViewById(R.id.tv_text3);

        et_qualification_number = getViewById(R.id.et_qualification_number);
        tv_qualification_number = getViewById(R.id.tv_qualification_number);

        // The camera fragment is added and hidden at once. This activity is then registered as its
        // file listener, so captured photos arrive in onCaremaSelectedFile.
        cameraPhotoFragment = new CameraPhotoFragment();
        addFragment(R.id.xc_id_model_content,cameraPhotoFragment);
        hideFragment(cameraPhotoFragment);
        cameraPhotoFragment.setOnCaremaSelectedFileListener(this);
        // Must run before any tap can reach mUploadDialog.show; otherwise that call would hit a
        // null field.
        initDialog();

        //展示名字信息
        tv_name.setText(UtilSP.getUserName());
        // viewFlag is assigned inside this condition and read again later by setData2Views and
        // onClick. Every branch requests the server record; the branches differ only in the submit
        // button's text or visibility and, for a first upload, the ID card placeholders.
        if( "2".equals(viewFlag = UtilSP.getDoctorStatus()) ){//查看 不做处理
            requestBackupsData();
            sx_id_save_text.setVisibility(View.VISIBLE);
        }else if("3".equals(viewFlag )){//重新提交
            sx_id_save_text.setText("重新提交");
            requestBackupsData();
        }else if("1".equals(viewFlag)){//审核中
            requestBackupsData();
            sx_id_save_text.setText("审核中");
        }else{//其他情况都是初次上传
            requestBackupsData();
            // Only the ID card views get a placeholder image here; the other slots use separate
            // background views that stay visible until an image arrives.
            iv_id_card.setImageResource(R.mipmap.ic_practice_upload);
            iv_id_card2.setImageResource(R.mipmap.ic_practice_upload);
        }

    }

    @Override
    public void listeners() {
        // Every tap below is routed to onClick, which switches on the view id.
        iv_id_card.setOnClickListener(this);
        iv_id_card2.setOnClickListener(this);
        iv_delete_id_card.setOnClickListener(this);
        iv_delete_id_card2.setOnClickListener(this);
        iv_job_title.setOnClickListener(this);
        iv_delete_job_title.setOnClickListener(this);
        iv_qualification.setOnClickListener(this);
        iv_delete_qualification.setOnClickListener(this);
        iv_qualification_2.setOnClickListener(this);
        iv_delete_qualification2.setOnClickListener(this);
        tv_filing_agreement.setOnClickListener(this);
        sx_id_save_text.setOnClickListener(this);
        iv_job_title_example.setOnClickListener(this);
        iv_qualification_example.setOnClickListener(this);
    }

    /**
     * 将获取的数据或者缓存数据 赋值给控件
     */
    private void setData2Views() {

        //身份证 正面
        if (!TextUtils.isEmpty(backupsBean.getIdCardUpUrl())) {//有这个两个表明，之前点击了提交，但是已经在逻辑层面上进行了拦截，下面是对上一次提交显示图片的展示
            // The File to upload is taken from the loader's disk cache under the same URL, and
            // only inside onLoadingComplete. Until the load finishes the File stays null, so a
            // submit attempt fails with the load-failed toast.
            XCApplication.displayRoundImage(backupsBean.getIdCardUpUrl(), iv_id_card,8, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    idCardFile = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getIdCardUpUrl());
                }
            });
            iv_delete_id_card.setVisibility(View.VISIBLE);
            isIdCardFileAllowsubmission = true;
        } else if (!TextUtils.isEmpty(hospitalBackupsBean.getIdCardUpUrl())) {//否则显示缓存中的图片
            XCApplication.displayRoundImage("file://" + hospitalBackupsBean.getIdCardUpUrl(), iv_id_card,8);
            iv_delete_id_card.setVisibility(View.VISIBLE);
            isIdCardFileAllowsubmission = true;
            idCardFile = XCApplication.base_imageloader.getDiscCache().get("file://" + hospitalBackupsBean.getIdCardUpUrl());
        }

        //身份证 反面
        if (!TextUtils.isEmpty(backupsBean.getIdCardDownUrl())) {//有这个两个表明，之前点击了提交，但是已经在逻辑层面上进行了拦截，下面是对上一次提交显示图片的展示
            XCApplication.displayRoundImage(backupsBean.getIdCardDownUrl(), iv_id_card2, 8,new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    idCardFile2 = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getIdCardDownUrl());
                }
            });
            iv_delete_id_card2.setVisibility(View.VISIBLE);
            isIdCardFile2Allowsubmission = true;
        } else if (!TextUtils.isEmpty(hospitalBackupsBean.getIdCardDownUrl())) {//否则显示缓存中的图片
            XCApplication.displayRoundImage("file://" + hospitalBackupsBean.getIdCardDownUrl(), iv_id_card2, 8);
            iv_delete_id_card2.setVisibility(View.VISIBLE);
            isIdCardFile2Allowsubmission = true;
            idCardFile2 = XCApplication.base_imageloader.getDiscCache().get("file://" + hospitalBackupsBean.getIdCardDownUrl());
        }

        //职称证书
        if (!TextUtils.isEmpty(backupsBean.getTitleCertificateUrl())) {//有这个两个表明，之前点击了提交，但是已经在逻辑层面上进行了拦截，下面是对上一次提交显示图片的展示
            XCApplication.displayRoundImage(backupsBean.getTitleCertificateUrl(), iv_job_title, 8,new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    titleCertificate = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getTitleCertificateUrl());
                }
            });
            iv_delete_job_title.setVisibility(View.VISIBLE);
            isTitleCertificateAllowsubmission = true;
            // Title certificate and qualification slots hide their background view once an image
            // is present; the ID card slots have no such view.
            iv_job_title_bg.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(hospitalBackupsBean.getTitleCertificateUrl())) {//否则显示缓存中的图片
            XCApplication.displayRoundImage("file://" + hospitalBackupsBean.getTitleCertificateUrl(), iv_job_title, 8);
            iv_delete_job_title.setVisibility(View.VISIBLE);
            isTitleCertificateAllowsubmission = true;
            titleCertificate = XCApplication.base_imageloader.getDiscCache().get("file://" + hospitalBackupsBean.getTitleCertificateUrl());
            iv_job_title_bg.setVisibility(View.GONE);
        }
        //身份证号码
        if (!TextUtils.isEmpty(backupsBean.getIdCardNum()) ) {
            et_number.setText(backupsBean.getIdCardNum());
        } else if (!TextUtils.isEmpty(hospitalBackupsBean.getIdCardNum())) {//否则从缓存中获取身份证号
            et_number.setText(hospitalBackupsBean.getIdCardNum());
        }
        //执业证书 正面
        if (!TextUtils.isEmpty(backupsBean.getDoctorQuqlificationUp())) {//有这个两个表明，之前点击了提交，但是已经在逻辑层面上进行了拦截，下面是对上一次提交显示图片的展示
            XCApplication.displayRoundImage(backupsBean.getDoctorQuqlificationUp(), iv_qualification, 8, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    qualificationFile = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getDoctorQuqlificationUp());
                }
            });
            iv_delete_qualification.setVisibility(View.VISIBLE);
            isQualificationAllowsubmission = true;
            iv_qualification_bg.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(hospitalBackupsBean.getDoctorQuqlificationUp())) {//否则显示缓存中的图片
            XCApplication.displayRoundImage("file://" + hospitalBackupsBean.getDoctorQuqlificationUp(), iv_qualification, 8);
            iv_delete_qualification.setVisibility(View.VISIBLE);
            isQualificationAllowsubmission = true;
            qualificationFile = XCApplication.base_imageloader.getDiscCache().get("file://" + hospitalBackupsBean.getDoctorQuqlificationUp());
            iv_qualification_bg.setVisibility(View.GONE);
        }
        //执业证书 反面
        if (!TextUtils.isEmpty(backupsBean.getDoctorQuqlificationDown())) {//有这个两个表明，之前点击了提交，但是已经在逻辑层面上进行了拦截，下面是对上一次提交显示图片的展示
            XCApplication.displayRoundImage(backupsBean.getDoctorQuqlificationDown(), iv_qualification_2, 8,new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    qualificationFile2 = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getDoctorQuqlificationDown());
                }
            });
            iv_delete_qualification2.setVisibility(View.VISIBLE);
            isQualification2Allowsubmission = true;
            iv_qualification_2_bg.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(hospitalBackupsBean.getDoctorQuqlificationDown())) {//否则显示缓存中的图片
            XCApplication.displayRoundImage("file://" + hospitalBackupsBean.getDoctorQuqlificationDown(), iv_qualification_2, 8);
            iv_delete_qualification2.setVisibility(View.VISIBLE);
            isQualification2Allowsubmission = true;
            qualificationFile2 = XCApplication.base_imageloader.getDiscCache().get("file://" + hospitalBackupsBean.getDoctorQuqlificationDown());
            iv_qualification_2_bg.setVisibility(View.GONE);
        }else if( "2".equals(viewFlag)){
            iv_qualification_2.setVisibility(View.GONE);
        }
        //执业编号
        if (!TextUtils.isEmpty(backupsBean.getQualificationNumber())) {//有这个两个表明，之前点击了提交，但是已经在逻辑层面上进行了拦截，下面是对上一次提交显示图片的展示
            et_qualification_number.setText(backupsBean.getQualificationNumber());
        } else if (!TextUtils.isEmpty(hospitalBackupsBean.getQualificationNumber())) {//否则显示缓存中的编号
            et_qualification_number.setText(hospitalBackupsBean.getQualificationNumber());
        }
        // Read-only view: the EditTexts are swapped for TextViews showing the server values. Every
        // delete button, background, hint text, example and the submit button is hidden, so the
        // only remaining action is previewing images.
        if( "2".equals(viewFlag)){
            tv_number.setText(backupsBean.getIdCardNum());
            tv_number.setVisibility(View.VISIBLE);
            et_number.setVisibility(View.GONE);

            tv_qualification_number.setText(backupsBean.getQualificationNumber());
            tv_qualification_number.setVisibility(View.VISIBLE);
            et_qualification_number.setVisibility(View.GONE);

            iv_delete_id_card.setVisibility(View.GONE);
            iv_delete_id_card2.setVisibility(View.GONE);
            iv_delete_job_title.setVisibility(View.GONE);
            iv_delete_qualification.setVisibility(View.GONE);
            iv_delete_qualification2.setVisibility(View.GONE);
            iv_qualification_2_bg.setVisibility(View.GONE);
            iv_qualification_bg.setVisibility(View.GONE);
            iv_job_title_bg.setVisibility(View.GONE);
            tv_text.setVisibility(View.GONE);
            tv_text2.setVisibility(View.GONE);
            tv_text3.setVisibility(View.GONE);

            iv_job_title_example.setVisibility(View.GONE);
            iv_qualification_example.setVisibility(View.GONE);
            ((View) iv_job_title_example.getParent()).setVisibility(View.GONE);//示例的字随图隐藏
            ((View) iv_qualification_example.getParent()).setVisibility(View.GONE);
            sx_id_save_text.setVisibility(View.GONE);

        }
    }

    private void requestBackupsData() {//获取详情接口

        // A fresh bean replaces the previous one before posting, so values from an earlier call
        // cannot mix into the new result.
        backupsBean = new Parse2HospitalBackupsBean();
        XCHttpAsyn.postAsyn(true, HospitalBackupsActivity.this, AppConfig.getHostUrl("/record/detail"), new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    //将数据解析进对象
                    Parse2HospitalBackupsBean.ParseJson(result_bean.getList("data"), backupsBean);
                    setData2Views();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // checkCode is given the response code only when a response body was parsed.
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(HospitalBackupsActivity.this, getCode(), getMsg());
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilViewShow.destoryDialogs(commitDialog);
        UtilViewShow.destoryDialogs(successDialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_work_permit://身份证照片正面
                if( "2".equals(viewFlag)){//查看状态（已通过审核），只作预览使用
                    ArrayList<String> photoPaths = new ArrayList<>();
                    photoPaths.add(backupsBean.getIdCardUpUrl());
                    ToJumpHelp.toJumpChatImageShowActivity(HospitalBackupsActivity.this,photoPaths,0);
                    return;
                }
                index = 1;
                mUploadDialog.show();
                break;
            case R.id.iv_delete_id_card:
                // Clears the File and flag together so validation sees a consistent empty slot.
                // The placeholder is restored, and the draft path is blanked so the image is not
                // restored on the next visit.
                idCardFile = null;
                iv_delete_id_card.setVisibility(View.GONE);
                isIdCardFileAllowsubmission = false;
                XCApplication.cancelDisplayImage(iv_id_card);
                iv_id_card.setImageResource(R.mipmap.ic_practice_upload);
                hospitalBackupsBean.setIdCardUpUrl("");
                break;
            case R.id.iv_id_card2://身份证反面照
                if( "2".equals(viewFlag)){//查看状态（已通过审核），只作预览使用
                    ArrayList<String> photoPaths = new ArrayList<>();
                    photoPaths.add(backupsBean.getIdCardDownUrl());
                    ToJumpHelp.toJumpChatImageShowActivity(HospitalBackupsActivity.this,photoPaths,0);
                    return;
                }
                index = 2;
                mUploadDialog.show();
                break;
            case R.id.iv_delete_id_card2:
                idCardFile2 = null;
                iv_delete_id_card2.setVisibility(View.GONE);
                isIdCardFile2Allowsubmission = false;
                XCApplication.cancelDisplayImage(iv_id_card2);
                iv_id_card2.setImageResource(R.mipmap.ic_practice_upload);
                hospitalBackupsBean.setIdCardDownUrl("");
                break;
            case R.id.iv_delete_job_title:
                // Title and qualification slots clear the drawable and show their background view
                // instead of a placeholder image.
                titleCertificate = null;
                iv_job_title.setImageDrawable(null);
                XCApplication.cancelDisplayImage(iv_job_title);
                iv_delete_job_title.setVisibility(View.GONE);
                iv_job_title_bg.setVisibility(View.VISIBLE);
                isTitleCertificateAllowsubmission = false;
                hospitalBackupsBean.setTitleCertificateUrl("");
                break;
            case R.id.iv_delete_qualification:
                qualificationFile = null;
                iv_qualification.setImageDrawable(null);
                XCApplication.cancelDisplayImage(iv_qualification);
                iv_delete_qualification.setVisibility(View.GONE);
                iv_qualification_bg.setVisibility(View.VISIBLE);
                isQualificationAllowsubmission = false;
                hospitalBackupsBean.setDoctorQuqlificationUp("");
                break;
            case R.id.iv_delete_qualification2:
                qualificationFile2 = null;
                iv_qualification_2.setImageDrawable(null);
                XCApplication.cancelDisplayImage(iv_qualification_2);
                iv_delete_qualification2.setVisibility(View.GONE);
                iv_qualification_2_bg.setVisibility(View.VISIBLE);
                isQualification2Allowsubmission = false;
                hospitalBackupsBean.setDoctorQuqlificationDown("");
                break;
            case R.id.iv_job_title:
                if( "2".equals(viewFlag)){//查看状态（已通过审核），只作预览使用
                    ArrayList<String> photoPaths = new ArrayList<>();
                    photoPaths.add(backupsBean.getTitleCertificateUrl());
                    ToJumpHelp.toJumpChatImageShowActivity(HospitalBackupsActivity.this,photoPaths,0);
                    return;
                }
                index = 5;
                mUploadDialog.show();
                break;
            case R.id.iv_qualification://执照正面照
                if( "2".equals(viewFlag)){//查看状态（已通过审核），只作预览使用
                    ArrayList<String> photoPaths = new ArrayList<>();
                    photoPaths.add(backupsBean.getDoctorQuqlificationUp());
                    ToJumpHelp.toJumpChatImageShowActivity(HospitalBackupsActivity.this,photoPaths,0);
                    return;
                }
                index = 3;
                mUploadDialog.show();
                break;
            case R.id.iv_qualification_2:  //执照反面照
                if( "2".equals(viewFlag)){//查看状态（已通过审核），只作预览使用
                    ArrayList<String> photoPaths = new ArrayList<>();
                    photoPaths.add(backupsBean.getDoctorQuqlificationDown());
                    ToJumpHelp.toJumpChatImageShowActivity(HospitalBackupsActivity.this,photoPaths,0);
                    return;
                }
                index = 4;
                mUploadDialog.show();
                break;
            case R.id.tv_filing_agreement:
                ToJumpHelp.toJumpProtocolNetWorkHospitalProtocol(this, "");
                break;
            case R.id.sx_id_save_text:
                //审核中不可提交
                if ("1".equals(viewFlag)){
                    break;
                }
                if (getRequestParams() == null) return;
                showCommit();
                break;
            case R.id.iv_job_title_example:
                ArrayList<String> samplePhoto = new ArrayList<>();
                samplePhoto.add(getPath(R.mipmap.ic_sample_01));
                ToJumpHelp.toJumpChatImageShowActivity(HospitalBackupsActivity.this,samplePhoto,0);
                break;
            case R.id.iv_qualification_example:
                ArrayList<String> samplePhoto2 = new ArrayList<>();
                samplePhoto2.add(getPath(R.mipmap.ic_sample_04));
                ToJumpHelp.toJumpChatImageShowActivity(HospitalBackupsActivity.this,samplePhoto2,0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    public void onCaremaSelectedFile(File outputFile) {
        switch (index){
            case 1:{//身份证正面
                idCardFile = outputFile;//保存文件用于提交
                iv_delete_id_card.setVisibility(View.VISIBLE);//允许操作
                XCApplication.cancelDisplayImage(iv_id_card);
                iv_id_card.setImageBitmap(BitmapFactory.decodeFile(outputFile.getAbsolutePath()));
                isIdCardFileAllowsubmission = true;//允许提交图片
                hospitalBackupsBean.setIdCardUpUrl(outputFile.getAbsolutePath());
                break;
            }
            case 2:{//身份证反面照
                idCardFile2 = outputFile;//保存文件用于提交
                iv_delete_id_card2.setVisibility(View.VISIBLE);//允许操作
                XCApplication.cancelDisplayImage(iv_id_card2);
                iv_id_card2.setImageBitmap(BitmapFactory.decodeFile(outputFile.getAbsolutePath()));
                isIdCardFile2Allowsubmission = true;//允许提交图片
                hospitalBackupsBean.setIdCardDownUrl(outputFile.getAbsolutePath());
                break;
            }
            case 3://执照正面照
                qualificationFile = outputFile;//保存文件用于提交
                iv_delete_qualification.setVisibility(View.VISIBLE);//允许操作
                iv_qualification_bg.setVisibility(View.GONE);
                XCApplication.cancelDisplayImage(iv_qualification);
                iv_qualification.setImageBitmap(BitmapFactory.decodeFile(outputFile.getAbsolutePath()));
                isQualificationAllowsubmission = true;//允许提交图片
                hospitalBackupsBean.setDoctorQuqlificationUp(outputFile.getAbsolutePath());
                break;
            case 4://执照反面照
                qualificationFile2 = outputFile;//保存文件用于提交
                iv_delete_qualification2.setVisibility(View.VISIBLE);//允许操作
                iv_qualification_2_bg.setVisibility(View.GONE);
                XCApplication.cancelDisplayImage(iv_qualification_2);
                iv_qualification_2.setImageBitmap(BitmapFactory.decodeFile(outputFile.getAbsolutePath()));
                isQualification2Allowsubmission = true;//允许提交图片
                hospitalBackupsBean.setDoctorQuqlificationDown(outputFile.getAbsolutePath());
                break;
            case 5://职称证书
                titleCertificate = outputFile;//保存文件用于提交
                iv_delete_job_title.setVisibility(View.VISIBLE);//允许操作
                iv_job_title_bg.setVisibility(View.GONE);
                XCApplication.cancelDisplayImage(iv_job_title);
                iv_job_title.setImageBitmap(BitmapFactory.decodeFile(outputFile.getAbsolutePath()));
                isTitleCertificateAllowsubmission = true;//允许提交图片
                hospitalBackupsBean.setTitleCertificateUrl(outputFile.getAbsolutePath());
                break;
        }
    }

    private void commitData() {//点击提交
        // Re-validates rather than reusing the earlier check, since images could have been deleted
        // or replaced while the confirm dialog was open.
        RequestParams params = getRequestParams();
        if (params == null) return;
        XCHttpAsyn.postAsyn(true, HospitalBackupsActivity.this, AppConfig.getHostUrl("/record/apply"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    // Marking "1" locally makes the next visit show the under-review text and
                    // ignore submit taps, without waiting for the server.
                    UtilSP.setDoctorStatus("1");
                    showSuccess();
                    // After a successful submission, every attached file that is still set is
                    // deleted from local storage.
                    if (qualificationFile != null) {
                        qualificationFile.delete();
                    }
                    if (qualificationFile2 != null) {
                        qualificationFile2.delete();
                    }
                    if (idCardFile != null) {
                        idCardFile.delete();
                    }
                    if (idCardFile2 != null) {
                        idCardFile2.delete();
                    }
                    if (titleCertificate != null) {
                        titleCertificate.delete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request closes the confirm dialog so the user can try again.
                dismissCommit();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The confirm dialog is closed on every finish; because && short-circuits,
                // checkCode runs only when a response body was parsed.
                if (result_bean != null && GeneralReqExceptionProcess.checkCode(HospitalBackupsActivity.this, getCode(), getMsg())) {
                    dismissCommit();
                } else {
                    dismissCommit();
                }
            }
        });
    }

    /**
     * Returns null after a toast at the first failing check, in this order: ID number, ID front,
     * ID back, title certificate, qualification images, qualification number. Callers must stop on
     * null. Any exception while adding parts, such as loopj's FileNotFoundException for a File
     * that does not exist, becomes a generic toast and null.
     */
    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        try {

            if (TextUtils.isEmpty(et_number.getText().toString().trim())) {
                shortToast("请填写身份证");
                return null;
            }
            params.put("idNumber", et_number.getText().toString().trim());
            /*****身份证正面*/
            if (!isIdCardFileAllowsubmission) {
                shortToast("请上传身份证");
                return null;
            }
            if (idCardFile == null) {
                shortToast("加载身份证失败，请重新上传");
                return null;
            } else
                params.put("idCardUp", idCardFile);
            /*****身份证反面*/
            if (!isIdCardFile2Allowsubmission) {
                shortToast("请上传身份证");
                return null;
            }
            if (idCardFile2 == null) {
                shortToast("加载身份证失败，请重新上传");
                return null;
            } else
                params.put("idCardDown", idCardFile2);

            /*****职称证书*/
            if (!isTitleCertificateAllowsubmission) {
                shortToast("请上传职称证书");
                return null;
            }
            if (titleCertificate == null) {
                shortToast("加载职称证书失败，请重新上传");
                return null;
            } else
                params.put("titleCertificate", titleCertificate);

            /*****执业证书*/
            if (!isQualification2Allowsubmission && !isQualificationAllowsubmission
                    && qualificationFile == null && qualificationFile2 ==null) {
                shortToast("请上传医师资格证");
                return null;
            }
            // != binds tighter than ^, so this is flag XOR (file present), and it rejects a side
            // whose flag and File disagree. Example: front picked from the album gives true ^ true
            // = false and passes; front restored from the server but still loading gives true ^
            // false = true and shows the toast. A side with neither is omitted from the request.
            if (isQualificationAllowsubmission ^ qualificationFile != null) {
                shortToast("加载医师资格证失败，请重新上传");
                return null;
            }
            if (qualificationFile != null)
                params.put("qualification", qualificationFile);

            if (isQualification2Allowsubmission ^ qualificationFile2 != null) {
                shortToast("加载医师资格证失败，请重新上传");
                return null;
            }
            if (qualificationFile2 != null) {
                params.put("supplyQualification", qualificationFile2);
            }
            String num = et_qualification_number.getText().toString().trim();
            // The trimmed number must be exactly 24 or 27 characters; its content is not otherwise
            // checked, so 25 characters fail and any 24 characters pass.
            if( num.length() !=24 && num.length() != 27){
                shortToast("请输入正确的资格证编号");
                return null;
            }
            params.put("quaNumber", num);
        } catch (Exception e) {
            e.printStackTrace();
            shortToast("图片加载失败，请重新上传图片");
            return null;
        }
        return params;
    }

    private void requestFace() {
        // Sends the trimmed ID number as idNo. On success the whole parsed response goes to
        // handleFaceVerify, and onFinish passes the code to checkCode every time.
        RequestParams params = new RequestParams();
        //用于主要是：身份证号
        params.put("idNo", et_number.getText().toString().trim());
        XCHttpAsyn.postAsyn(true, HospitalBackupsActivity.this, AppConfig.getHostUrl("/record/faceid"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    handleFaceVerify(result_bean);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(HospitalBackupsActivity.this, getCode(), getMsg());
            }
        });
    }

    /**
     * Parses the response into FaceInfo and initialises the SDK with it; verification starts only
     * after the SDK login succeeds. A successful result calls commitData, which validates and
     * sends the form. Any other result shows the SDK's error description, when present, and closes
     * the confirm dialog. A login failure shows only its description.
     */
    private void handleFaceVerify(XCJsonBean valueList){//人脸核验通过后提交资料
        FaceInfo faceInfo = new FaceInfo();
        Parse2FaceInfo parse2FaceInfo = new Parse2FaceInfo();
        parse2FaceInfo.parseJson(faceInfo,valueList);
        WbCloudFaceVerifySdkUtils.getInstance().initSdk(HospitalBackupsActivity.this, faceInfo, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdkUtils.getInstance().startWbFaceVerifySdk(HospitalBackupsActivity.this, new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null && result.isSuccess()) {
                            commitData();
                        } else {
                            if (result != null && result.getError() != null) {
                                shortToast(result.getError().getDesc());
                            }
                            dismissCommit();
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                shortToast(error.getDesc());
            }
        });
    }

    /**
     * The commit and success dialogs are created only when null, but the upload sheet is rebuilt
     * on every call.
     */
    private void initDialog() {
        if (commitDialog == null) {
            commitDialog = new CommonDialog(this, "审核通过前不可撤销,请再次确认资料真实性", "取消", "确定") {
                @Override
                public void confirmBtn() {//点击提交
                    try {
                        // Service name "3" inserts face verification before submission; any other
                        // value submits directly. Exceptions thrown while starting either path
                        // close the dialog.
                        if ("3".equals(SignConfig.getSeviceName())) {
                            requestFace();
                        } else {
                            commitData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissCommit();
                    }
                }
                @Override
                public void cancelBtn() {
                    super.cancelBtn();
                    dismissCommit();
                }
            };
        }
        if (successDialog == null) {
            successDialog = new CommonDialog(this, "您的备案资料已提交，请耐心等候审核。审核通过后，会通过APP推送及手机短信方式进行通知，请及时关注，感谢您的支持与理解。", "", "知道了") {
                @Override
                public void confirmBtn() {
                    // Routing depends on HospitalBackupsBeanSP.TO_ACTIVITY. "home" opens
                    // MainActivity on tab "1" with IS_SHOWN_IDENTYFY_DIALOG, "doctorMine" opens
                    // tab "3", and "recommendDetail" launches RecommendActivity; each of these
                    // finishes this screen. Any other value only dismisses the dialog and leaves
                    // the user here.
                    if ("home".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
                        Intent intent = new Intent(HospitalBackupsActivity.this, MainActivity.class);
                        intent.putExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, true);
                        intent.putExtra("tabTag", "1");
                        startActivity(intent);
                        finish();
                    } else if ("doctorMine".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
                        Intent intent = new Intent(HospitalBackupsActivity.this, MainActivity.class);
                        intent.putExtra("tabTag", "3");
                        startActivity(intent);
                        finish();
                    }else if ("recommendDetail".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
                        RecommendActivity.launch(HospitalBackupsActivity.this);
                        finish();
                    }
                    dismissSuccess();
                }
            };
            // Not cancelable, so the back key cannot close the dialog without going through the
            // routing in confirmBtn.
            successDialog.setCancelable(false);
        }

        // Sized to the full screen width and anchored to the bottom; touches outside it do not
        // close it.
        mUploadDialog= new ConfirmDialog(this, UtilScreen.getScreenWidthPx(this), 245, R.layout.pop_window_photo, R.style.xc_s_dialog);
        mUploadDialog.setCanceledOnTouchOutside(false);
        mUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView button1 = (TextView) mUploadDialog.findViewById(R.id.xc_id_pop_photoUpload);
        TextView button2 = (TextView) mUploadDialog.findViewById(R.id.xc_id_pop_localAlbum);
        TextView button3 = (TextView) mUploadDialog.findViewById(R.id.xc_id_pop_cancel);
        // Camera path: runs the inherited permission check, and the captured file later arrives in
        // onCaremaSelectedFile routed by index.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadDialog.dismiss();
                //拍摄照片
                checkPermission();

            }
        });

        // Album path: the picker's result comes back through onActivityResult, which handles
        // request code 66.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadDialog.dismiss();
                //本地相册
                ToJumpHelp.toJumpSelctImgsActivity(
                        HospitalBackupsActivity.this,
                        1,
                        2,
                        false,
                        true,
                        false,
                        true
                );
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadDialog.dismiss();

            }
        });
    }

    /**
     * Show and dismiss helpers are null-safe, so callbacks can call them at any point.
     */
    private void dismissCommit() {
        if (commitDialog != null)
            commitDialog.dismiss();
    }

    private void showCommit() {
        if (commitDialog != null)
            commitDialog.show();
    }

    private void dismissSuccess() {
        if (successDialog != null)
            successDialog.dismiss();
    }

    private void showSuccess() {
        if (successDialog != null)
            successDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        //66 为选择图片返回
        try {
            if (66 == requestCode) {
                if (data != null && data.getSerializableExtra("outputList") != null) {
                    File imgFile = (File) data.getSerializableExtra("outputList");
                    if (imgFile != null) {
                        //将图片文件处理为上传服务器的文件
                        File uploadFile= FileUtil.ChangeImgsToUploadFile(imgFile);
                        // 1 身份证正面, 2 身份证反面, 3 执照正面, 4 执照反面, 5 职称证书
                        switch (index) {
                            case 1:{//身份证正面
                                idCardFile = uploadFile;//保存文件用于提交
                                iv_delete_id_card.setVisibility(View.VISIBLE);//允许操作
                                XCApplication.cancelDisplayImage(iv_id_card);
                                XCApplication.displayRoundImage("file://" + imgFile.getAbsolutePath(), iv_id_card,8);
                                isIdCardFileAllowsubmission = true;//允许提交图片
                                hospitalBackupsBean.setIdCardUpUrl(imgFile.getAbsolutePath());
                                break;
                            }
                            case 2:{//身份证反面
                                idCardFile2 = uploadFile;//保存文件用于提交
                                iv_delete_id_card2.setVisibility(View.VISIBLE);//允许操作
                                XCApplication.cancelDisplayImage(iv_id_card2);
                                XCApplication.displayRoundImage("file://" + imgFile.getAbsolutePath(), iv_id_card2,8);
                                isIdCardFile2Allowsubmission = true;//允许提交图片
                                hospitalBackupsBean.setIdCardDownUrl(imgFile.getAbsolutePath());
                                break;
                            }
                            case 3://执照正面照
                                qualificationFile = uploadFile;//保存文件用于提交
                                iv_delete_qualification.setVisibility(View.VISIBLE);//允许操作
                                iv_qualification_bg.setVisibility(View.GONE);
                                XCApplication.cancelDisplayImage(iv_qualification);
                                XCApplication.displayRoundImage("file://" + imgFile.getAbsolutePath(), iv_qualification,8);
                                iv_qualification.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                                isQualificationAllowsubmission = true;//允许提交图片
                                hospitalBackupsBean.setDoctorQuqlificationUp(imgFile.getAbsolutePath());
                                break;
                            case 4:
                                qualificationFile2 = uploadFile;//保存文件用于提交
                                iv_delete_qualification2.setVisibility(View.VISIBLE);//允许操作
                                iv_qualification_2_bg.setVisibility(View.GONE);
                                XCApplication.cancelDisplayImage(iv_qualification_2);
                                XCApplication.displayRoundImage("file://" + imgFile.getAbsolutePath(), iv_qualification_2,8);
                                isQualification2Allowsubmission = true;//允许提交图片
                                hospitalBackupsBean.setDoctorQuqlificationDown(imgFile.getAbsolutePath());
                                break;
                            case 5:
                                titleCertificate = uploadFile;//保存文件用于提交
                                iv_delete_job_title.setVisibility(View.VISIBLE);//允许操作
                                iv_job_title_bg.setVisibility(View.GONE);
                                XCApplication.cancelDisplayImage(iv_job_title);
                                XCApplication.displayRoundImage("file://" + imgFile.getAbsolutePath(), iv_job_title,8);
                                isTitleCertificateAllowsubmission = true;//允许提交图片
                                hospitalBackupsBean.setTitleCertificateUrl(imgFile.getAbsolutePath());
                                break;
                        }

                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
    public String getPath(int res_id){
        String uri = "drawable://"+res_id;
        return uri;
    }

    @Override
    public void onBackPressed() {
        if ("home".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
            Intent intent = new Intent(HospitalBackupsActivity.this, MainActivity.class);
            intent.putExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, true);
            intent.putExtra("tabTag", "1");
            startActivity(intent);
            finish();
        } else if ("doctorMine".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
            Intent intent = new Intent(HospitalBackupsActivity.this, MainActivity.class);
            intent.putExtra("tabTag", "3");
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
