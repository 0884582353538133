/*
 * Keeps inquiry information in a static HashMap keyed by patient id, for use when building
 * prescription requests. requestInquirer drops the patient's entry, then posts the sessionId to
 * /patient/inquirer/detail. When the response parses with data, it caches the first item and
 * passes it to the HttpHandler; in all other cases it calls onFailure. It also forwards onFinish.
 * The setInquirer overloads fill the same map directly, with either a full bean or one holding
 * only an id. getInquirerInfoBean and getInquirerId read the map back.
 */
package com.bririzo.ehp.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.model.BaseModel;
import com.bririzo.ehp.model.InquirerInfoBean;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 将患者的问诊信息缓存, 作为处方请求成功后构建处方对象的一部分
 * 移除忽略问诊信息
 */
public class InquirerUtils {

    /**
     * 网络请求回调接口
     */
    public interface HttpHandler {

        /**
         * Receives the bean just cached for the patient, after the response has parsed with at
         * least one data item.
         */
        public void onSuccess(InquirerInfoBean inquirerInfoBean);

        /**
         * Called when the result flag is false, when parsing yields no data or a null first item,
         * or when the HTTP request fails.
         */
        public void onFailure();

        /**
         * Forwarded from the response handler's onFinish, in addition to onSuccess or onFailure.
         */
        public void onFinish();
    }

    /**
     * 缓存需要处方的患者对应的问诊信息, key=patientid
     */
    private static Map<String, InquirerInfoBean> inquirerMap = new HashMap<>();

    /**
     * 根据sessionId获取问诊信息， 作为处方请求的一些参数
     *
     * @param sessionId 会话id，请求成功之后问诊信息放到单独缓存
     */
    public static void requestInquirer(final Context context,
                                       final String patientId, String sessionId,
                                       final HttpHandler handler) {

        // 清空原来数据
        inquirerMap.remove(patientId);

        // http请求获取问诊信息
        RequestParams params = new RequestParams();
        // The entry is removed before sending. While the request is pending or after it fails,
        // getInquirerInfoBean returns null and getInquirerId returns "" for this patient. Only
        // sessionId is sent; patientId serves purely as the cache key.
        params.put("sessionId", sessionId);
        XCHttpAsyn.postAsyn(context, AppConfig.getHostUrl("/patient/inquirer/detail"), params,
                new XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                        super.onSuccess(statusCode, headers, data);
                        // result_boolean is read after super.onSuccess; when false, the body is
                        // not parsed.
                        if (!result_boolean) {
                            handler.onFailure();
                            return;
                        }
                        // Gson maps the body into a BaseModel whose data is a list; new
                        // String(data) decodes with the platform default charset.
                        BaseModel<InquirerInfoBean> baseModel = new Gson().fromJson(new String(data),
                                new TypeToken<BaseModel<InquirerInfoBean>>() {
                                }.getType());
                        // A null model, null data or an empty data list all count as failure.
                        if (baseModel == null || baseModel.getData() == null || baseModel.getData().isEmpty()) {
                            handler.onFailure();
                            return;
                        }
                        // Only the first data item is cached; any further items are discarded.
                        setInquirer(patientId, baseModel.getData().get(0));
                        // This reads back the entry just stored. It is null only if the first item
                        // was null: a data list of [null] passes the isEmpty check, caches null,
                        // and reports failure.
                        if (inquirerMap.get(patientId) != null) {
                            handler.onSuccess(inquirerMap.get(patientId));
                            return;
                        } else {
                            handler.onFailure();
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                        super.onFailure(statusCode, headers, response, throwable);
                        handler.onFailure();
                        return;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        handler.onFinish();
                        return;
                    }

                });
    }

    /**
     * 保存数据方法
     * @param patientId
     */
    public static void setInquirer(String patientId, InquirerInfoBean inquirerBean) {
        // Overwrites any existing entry for the patient; a stored null reads back like a missing
        // entry.
        inquirerMap.put(patientId, inquirerBean);
    }

    /**
     * 只含有问诊id
     * @param patientId
     */
    public static void setInquirer(String patientId, long proBlemId) {
        // Builds a bean with only the inquirer id set; the other fields keep InquirerInfoBean's
        // defaults.
        InquirerInfoBean inquirerBean = new InquirerInfoBean();
        inquirerBean.setInquirerId(proBlemId);
        inquirerMap.put(patientId, inquirerBean);
    }

    /**
     * 获取问诊信息对象
     * @param patientId
     * @return InquirerInfoBean
     */
    public static InquirerInfoBean getInquirerInfoBean(final String patientId) {
        // Returns null when nothing is cached for the patient.
        return inquirerMap.get(patientId);
    }

    /**
     * 处方审核接口参数需要转换
     *
     * @param patientId
     * @return String 问诊id
     */
    public static String getInquirerId(final String patientId) {
        InquirerInfoBean inquirerBean = inquirerMap.get(patientId);
        // A missing entry gives ""; otherwise the id is rendered in decimal, so 123L becomes
        // "123".
        return inquirerBean == null ? "" : String.valueOf(inquirerBean.getInquirerId());
    }
}
