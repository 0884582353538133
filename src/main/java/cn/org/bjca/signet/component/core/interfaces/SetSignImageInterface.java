/*
 * Declares one factory method that produces a SignImageResult for its caller.
 */
package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.SignImageResult;

public interface SetSignImageInterface {

    SignImageResult createSetSignImageResult();

}
