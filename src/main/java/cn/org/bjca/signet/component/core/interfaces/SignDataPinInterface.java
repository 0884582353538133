/*
 * Declares one factory method that produces a SignDataPinResult for its caller.
 */
package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;

public interface SignDataPinInterface {

    SignDataPinResult createSignDataPinResult();

}
