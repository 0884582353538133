/*
 * Runs a batch signing job for a list of business ids in three asynchronous steps. First it posts
 * the ids to the server to get a job id and a submit type. Next it hands that job id to
 * SignetSignManage to sign on the device. Last it posts the signatures back, either as a list of
 * per-id signatures when the type is "list" or as a form carrying only the job id. The call's
 * context, listener, ids and client id sit in static fields that the later callbacks read, so a
 * second call before the first finishes replaces them. Ids the device returned no signature for
 * are gathered into failUniqueIds and reported with the final success result.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.bean.SignP1Bean;
import cn.org.bjca.sdk.core.inner.codec.TokenCodec;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.StampModel;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签名管理
 */
public class BatchSignManage {
    /**
     * Held weakly so the static field does not keep the Context alive; get() can return null once
     * it has been collected.
     */
    private static WeakReference<Context> contextRef;
    private static YWXListener listener;
    /**
     * Ids of the current batch, used both to work out which ids failed and as the id list in the
     * success result.
     */
    private static List<String> uniqueIds;
    /**
     * Ids from uniqueIds with no returned signature. A new list is built only when fewer
     * signatures come back than ids were sent; otherwise it stays as cleared at the start of the
     * batch, or null.
     */
    private static List<String> failUniqueIds;
    /**
     * Job type sent by the server: "list" selects submitList, and any other value, null included,
     * selects submitForm.
     */
    private static String submitType;
    /**
     * Kept in a field because submitList runs from a callback chain that does not pass the client
     * id along.
     */
    private static String clientId;

    /**
     * 批量签名
     *
     * @param tContext      context
     * @param tClientId     tClientId
     * @param tUniqueIdList 签名列表 （对应后台自定义id）
     * @param listener      回调
     */
    public static void signDataList(Context tContext, String tClientId, List<String> tUniqueIdList, YWXListener listener) {
        // All call state is stored before the request starts, because the callbacks below read
        // only the static fields.
        contextRef = new WeakReference<>(tContext);
        uniqueIds = tUniqueIdList;
        BatchSignManage.listener = listener;
        clientId = tClientId;
        // Cleared so that failures from an earlier batch are not reported when every id of this
        // batch gets signed.
        if (failUniqueIds != null)
            failUniqueIds.clear();
        requestSignId(tClientId, tUniqueIdList, new ISignGetId() {
            @Override
            public void signIdGetSuccess(String signId, String signJobType) {
                // Saved for submitSignResult, which runs after signing and chooses the submit
                // route from it.
                submitType = signJobType;
                //进行签名
                SignetSignManage.signBySignet(contextRef.get(), signId, new ISignetSign() {
                    @Override
                    public void signDataWithPinCallBack(SignDataPinResult result) {
                        // "0x00000000" is the signer's success code; any other code is passed to
                        // the caller with the signer's message.
                        if (TextUtils.equals(result.getErrCode(), "0x00000000")) {
                            int signSize = result.getSignDataInfos().size();
                            String pin = result.getPin();
                            // For example, if ids A, B and C are sent and signatures come back for
                            // A and C, the list starts as A, B, C and the loop removes A and C,
                            // which leaves B.
                            if (uniqueIds.size() > signSize) {
                                failUniqueIds = new ArrayList<>();
                                failUniqueIds.addAll(uniqueIds);
                                for (int i = 0; i < signSize; i++) {
                                    String id = result.getSignDataInfos().get(i).getBusinessId();
                                    failUniqueIds.remove(id);
                                }
                            }
                            submitSignResult(result);
                        } else {
                            ResultBean bean = new ResultBean(result.getErrCode(), result.getErrMsg());
                            BatchSignManage.listener.callback(bean.toJson());
                        }
                    }

                    @Override
                    public void signDataPinResult(SignDataPinResult result) {
                        // Same handling as signDataWithPinCallBack, for the callback variant that
                        // carries no PIN use.
                        if (TextUtils.equals(result.getErrCode(), "0x00000000")) {
                            int signSize = result.getSignDataInfos().size();
                            if (uniqueIds.size() > signSize) {
                                failUniqueIds = new ArrayList<>();
                                failUniqueIds.addAll(uniqueIds);
                                for (int i = 0; i < signSize; i++) {
                                    String id = result.getSignDataInfos().get(i).getBusinessId();
                                    failUniqueIds.remove(id);
                                }
                            }
                            //成功后提交结果
                            submitSignResult(result);
                        } else {
                            ResultBean bean = new ResultBean(result.getErrCode(), result.getErrMsg());
                            BatchSignManage.listener.callback(bean.toJson());
                        }
                    }
                });
            }

            @Override
            public void signIdGetFailure(String status, String message) {
                ResultBean bean = new ResultBean(status, message);
                // Unlike the signing error paths, this one guards against a null listener.
                if (BatchSignManage.listener != null)
                    BatchSignManage.listener.callback(bean.toJson());
            }
        });
    }

    /**
     * Sends the client id, the id list, the user id, its TokenCodec.embedMarkers form as openId,
     * and the device id. On success it passes businessGroupId as the sign id and
     * submitSignResultType as the job type.
     */
    private static void requestSignId(String tClientId, List<String> tUniqueIdList, ISignGetId signIdCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", tClientId);
        params.put("signDataIdList", tUniqueIdList);

        params.put("userId", UserModel.getUserId());
        String ecnUserId = TokenCodec.embedMarkers(UserModel.getUserId());
        params.put("openId", ecnUserId);
        // Reads contextRef, so it must already be set; signDataList sets it before calling here.
        params.put("deviceId", DeviceUtil.getDeviceId(contextRef.get()));

        String url = ApiUrls.getInstance().getSignDataListUrl();
        Log.e("url", "url = " + url);
        NetManage.post(url, params, new INet() {
            @Override
            public void callback(NetBean bean) {
                // bean.check() decides the outcome; on failure the server's status and message are
                // forwarded unchanged.
                if (!bean.check())
                    signIdCallback.signIdGetFailure(bean.getStatus(), bean.getMessage());
                else
                    signIdCallback.signIdGetSuccess(bean.getData().getBusinessGroupId(), bean.getData().getSubmitSignResultType());
            }
        });
    }

    /**
     * 提交签名结果，失败后返回调用者
     */
    private static void submitSignResult(SignDataResult result) {
        // One callback shared by both submit routes. On success it reports status "0" with the
        // failed ids, the stamp picture and the full id list; on failure it reports the server's
        // status and message.
        final INet net = new INet() {
            @Override
            public void callback(NetBean bean) {
                if (bean.check()) {
                    ResultBean resultBean = new ResultBean();
                    resultBean.setStatus("0");
                    resultBean.setMessage(ErrorHint.SUCCESS);
                    // Null or empty when every id was signed.
                    resultBean.setFailUniqueIds(failUniqueIds);
                    resultBean.setStampPic(StampModel.getInstance().getStampPic());
                    resultBean.setUniqueIds(uniqueIds);
                    listener.callback(resultBean.toJson());
                } else {
                    ResultBean resultBean = new ResultBean(bean.getStatus(), bean.getMessage());
                    listener.callback(resultBean.toJson());
                }
            }
        };

        if (TextUtils.equals(submitType, "list")) {
            //提交p1数据
            submitList(result, net);
        } else {
            //提交结果 form
            submitForm(result, net);
        }
    }

    //提交p1数据
    private static void submitList(SignDataResult result, INet net) {
        // Builds one SignP1Bean per returned signature, pairing its businessId as uniqueId with
        // its signature as the P1 data.
        String url = ApiUrls.getInstance().getSubmitSignListUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);
        List<SignDataInfos> objects = result.getSignDataInfos();
        List<SignP1Bean> list = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            SignP1Bean bean = new SignP1Bean();
            bean.setUniqueId(objects.get(i).getBusinessId());
            bean.setSignP1Data(objects.get(i).getSignature());
            list.add(bean);
        }
        params.put("signedDataList", list);
        NetManage.post(url, params, net);
    }

    //提交结果 form
    private static void submitForm(SignDataResult result, INet net) {
        String url = ApiUrls.getInstance().getSubmitSignFormUrl();
        Map<String, Object> params = new HashMap<>();
        // Only the signer's job id is sent; no signature data goes in this form request.
        params.put("businessGroupId", result.getSignDataJobId());
        NetManage.postForm(url, params, net);
    }

}
