/*
 * Declares ten callbacks, each taking at most one string, covering transaction numbers, messages,
 * ID submission and user or device activation.
 */
package cn.org.bjca.signet.component.core.interfaces;

public interface SignetWebReqInterface {

    void inputNumber(String transactionId);
    void messgeErrorBack();
    void signSettingBack();
    void showToast(String msg);
    void alertWarnig(String msg);
    void onSubmitIDInfo(String str);
    void activeUser(String keyAlias);
    void reactive();
    void userActiveDevice(String phoneNum);
    void enterpriseActiveDevice(String phoneNum);
}
