/*
 * Declares one factory method that produces a SignDataResult for its caller.
 */
package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

public interface SignDataResultInterface {

    SignDataResult createSigndataResult();
}
