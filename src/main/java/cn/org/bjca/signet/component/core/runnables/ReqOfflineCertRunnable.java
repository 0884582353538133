/*
 * Fetches offline certificates for the current user on a worker thread, then uploads any offline
 * signature records cached on the device. For each SOFT_CERT policy in the stored app policy, it
 * builds a subject DN and generates an RSA or SM2 P10 keyed by policy id. The batch is posted to
 * m2/reqlocalcert, and each returned certificate is saved under a key chosen by algorithm and
 * usage. Each file in the offline-sign cache folder is then posted to m2/recordlocalsigndata and
 * deleted once accepted. On success, user details go into SignetResultFactory.resultMap and
 * message 2110 is sent; the constructor's progress dialog is closed in finally.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.component.core.bean.params.OfflineSignDataInfos;
import cn.org.bjca.signet.component.core.bean.params.OfflineSignStoreBean;
import cn.org.bjca.signet.component.core.bean.protocols.MsspResponseBase;
import cn.org.bjca.signet.component.core.bean.protocols.OfflineSignUploadBean;
import cn.org.bjca.signet.component.core.bean.protocols.ReqOffliceCertRequest;
import cn.org.bjca.signet.component.core.bean.protocols.ReqOfflineCertResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.CertUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReqOfflineCertRunnable implements CoreConstsInterface.CertPolicyConst,CoreConstsInterface.ErrCodeConsts,CoreConstsInterface.ErrMsgConsts,
        CoreConstsInterface.MsgWhatConsts,CoreConstsInterface.ServInterfaceConst,Runnable{

    private Context context;
    private Handler mainHandler;
    /**
     * Sent to the server as the sign data job id of the certificate request.
     */
    private String groupId;
    /**
     * Passed to P10 generation together with the stored offline random value.
     */
    private String userPin;

    @SuppressWarnings("unused")
    private ReqOfflineCertRunnable(){
    }

    /**
     * Opens the progress dialog on the constructing thread; only run() closes it, in its finally
     * block.
     */
    public ReqOfflineCertRunnable(Context context, Handler mainHandler, String groupId, String userPin) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.groupId = groupId;
        this.userPin = userPin;
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {
            // The MSSP id is the key for every database lookup below and also becomes the UID part
            // of the DN.
            String mssp_id = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
            ReqOffliceCertRequest request = new ReqOffliceCertRequest();
            request.setAccessToken(CoreDataBaseDao.getDaoInstance(context).getInfo(mssp_id, "_TOKEN"));
            request.setSignDataJobID(groupId);
            // The same certificate policy list drives both the P10 loop and the storing loop, so a
            // policy id that produced a P10 is also the key used to find its returned certificate.
            AppPolicy appPolicy = JsonUtil.json2Object(ShareStoreUtil.getInfo(context,"APP_POLICY"),AppPolicy.class);
            List<CertPolicy> certPolicys = appPolicy.getCertPolicys();
            Map<String,String> p10Map = new HashMap<String, String>();
            for(CertPolicy policy : certPolicys){
                // The DN is rebuilt for each policy but always has the same shape,
                // "C=CN;CN=<stored user name>;UID=<mssp id>".
                StringBuilder dn = new StringBuilder();
                dn.append("C=CN");
                dn.append(";CN=");
                dn.append(CoreDataBaseDao.getDaoInstance(context).getInfo(mssp_id,"_USER_NAME"));
                dn.append(";UID=");
                dn.append(mssp_id);
                // Only SOFT_CERT policies add an entry, so other kinds such as COORDINATION send
                // no P10 for their id.
                if(policy.getCertGenType().equalsIgnoreCase("SOFT_CERT")){
                    try {
                        // Any algorithm other than RSA, compared case-insensitively, takes the SM2
                        // branch. Sign type AUTH selects the auth random key; any other sign type
                        // selects the sign key.
                        if(policy.getAlgoPolicy().equalsIgnoreCase("RSA")){
                            String offline_rand = policy.getSignType().equalsIgnoreCase("AUTH")
                                    ? "_RSA_OFFLINE_AUTH_RANDOM" : "_RSA_OFFLINE_SIGN_RANDOM";
                            String p10 = CertUtil.genRSAP10(context,
                                    String.valueOf(dn),
                                    policy.getKeyLength(),
                                    mssp_id,
                                    offline_rand,
                                    userPin);
                            p10Map.put(policy.getId(), p10);
                        }else {
                            String offline_rand = policy.getSignType().equalsIgnoreCase("AUTH")
                                    ? "_SM2_OFFLINE_AUTH_RANDOM" : "_SM2_OFFLINE_SIGN_RANDOM";
                            String p10 = CertUtil.genSM2P10(context,
                                    String.valueOf(dn),
                                    policy.getKeyLength(),
                                    mssp_id,
                                    offline_rand,
                                    userPin);
                            p10Map.put(policy.getId(),p10);
                        }
                    } catch (Exception e) {
                        // Wraps any generation failure, keeping only its message, so the outer
                        // catch reports it through the handler.
                        throw new SignetApiException(e.getMessage());
                    }
                }
            }
            request.setP10Map(p10Map);
            ReqOfflineCertResponse response = HttpUtil.postRequest(context,"m2/reqlocalcert", JsonUtil.object2Json(request),ReqOfflineCertResponse.class);
            // An error code of "0" means success; any other code aborts before any certificate is
            // stored.
            if(!response.getErrCode().equalsIgnoreCase("0")){
                throw new SignetApiException(response.getErrMsg());
            }
            // On the second pass, COORDINATION policies are matched but nothing is stored for
            // them.
            for(CertPolicy policy : certPolicys){
                if(policy.getCertGenType().equalsIgnoreCase("COORDINATION")){

                }else if(policy.getCertGenType().equalsIgnoreCase("SOFT_CERT")){
                    String cert_name;
                    if(policy.getAlgoPolicy().equalsIgnoreCase("RSA")){
                        cert_name = policy.getSignType().equalsIgnoreCase("AUTH")
                                ? "_RSA_OFFLINE_AUTH_CERT" : "_RSA_OFFLINE_SIGN_CERT";
                    }else{
                        cert_name = policy.getSignType().equalsIgnoreCase("AUTH")
                                ? "_SM2_OFFLINE_AUTH_CERT" : "_SM2_OFFLINE_SIGN_CERT";
                    }
                    // For example, an RSA policy with sign type AUTH stores the certificate that
                    // the response maps to its policy id under "_RSA_OFFLINE_AUTH_CERT".
                    CoreDataBaseDao.getDaoInstance(context).updateInfo(mssp_id,cert_name,response.getCerts().get(policy.getId()));
                }
            }

            // Every failure in the upload step is rethrown as SignetApiException, so run() reports
            // an error even though the certificates above are already saved.
            try {
                String app_id = ShareStoreUtil.getInfo(context, "APP_ID");
                // The path is the external storage root, then OFFLINE_SIGN_CACHE_FOLDER, then
                // "/app_id/", then the first nine characters of the MSSP id. An id shorter than
                // nine characters throws here.
                String save_path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + OFFLINE_SIGN_CACHE_FOLDER + "/" + app_id + "/" + mssp_id.substring(0,9);
                File folder = new File(save_path);
                // A folder created here is empty, so the upload is skipped on that run.
                if(!folder.exists()){
                    folder.mkdirs();
                }
                File[] files = folder.listFiles();
                if(null == files || files.length == 0){
                    //离线签名存储目录为空,放弃上传操作
                }else{
                    // One bean is reused for all files. The sign certificate and token are set
                    // from the first file that carries a non-empty certificate.
                    OfflineSignUploadBean uploadBean = new OfflineSignUploadBean();
                    uploadBean.setMsspId(mssp_id);
                    for(File file : files){
                        FileInputStream inputStream = new FileInputStream(file);
                        // The whole file is read in one call into a buffer sized by available(),
                        // then parsed as UTF-8 JSON.
                        int filelength = inputStream.available();
                        byte[] buffer = new byte[filelength];
                        inputStream.read(buffer);
                        OfflineSignStoreBean storeBean = JsonUtil.json2Object(new String(buffer,"utf-8"),OfflineSignStoreBean.class);
                        if(StringUtil.isEmpty(uploadBean.getSignCert())){
                            uploadBean.setSignCert(storeBean.getSignCert());
                            uploadBean.setAccessToken(CoreDataBaseDao.getDaoInstance(context).getInfo(mssp_id, "_TOKEN"));
                        }
                        OfflineSignDataInfos dataInfos = new OfflineSignDataInfos();
                        dataInfos.setHash(storeBean.getHash());
                        dataInfos.setAlgoPolicy(storeBean.getAlgoPolicy());
                        dataInfos.setSignature(storeBean.getSignatrue());
                        dataInfos.setSignDate(storeBean.getSignDate());
                        // The list is cleared each time, so each request carries exactly one
                        // record.
                        uploadBean.getSignDataInfos().clear();
                        uploadBean.getSignDataInfos().add(dataInfos);
                        inputStream.close();
                        // Each file is sent separately. A rejection stops the loop, leaving that
                        // file and any later ones on disk, while files already accepted have been
                        // deleted.
                        MsspResponseBase base = HttpUtil.postRequest(context, "m2/recordlocalsigndata", JsonUtil.object2Json(uploadBean), MsspResponseBase.class);
                        if(!base.getErrCode().equalsIgnoreCase("0")){
                            throw new SignetApiException(base.getErrMsg());
                        }else{
                            //上传服务器成功,清除本地离线签名履历
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                throw new SignetApiException(e.getMessage());
            }
            // These entries are read by whoever handles message 2110.
            SignetResultFactory.resultMap.put("ERR_CODE", "0x00000000");
            SignetResultFactory.resultMap.put("ERR_MSG", "\u6210\u529f");
            SignetResultFactory.resultMap.put("USER_MSSPID", mssp_id);
            SignetResultFactory.resultMap.put("USER_MOBILE", CoreDataBaseDao.getDaoInstance(context).getInfo(mssp_id, "_USER_PHONE"));
            SignetResultFactory.resultMap.put("USER_NAME", CoreDataBaseDao.getDaoInstance(context).getInfo(mssp_id,"_USER_NAME"));
            AndroidUtil.sendMessage(2110,null,mainHandler);

        } catch (SignetApiException e) {
            // Only SignetApiException is routed to the handler here.
            AndroidUtil.handleException(e, mainHandler);
        }finally {
            DialogUtil.closeProcessDialog();
        }

    }
}
