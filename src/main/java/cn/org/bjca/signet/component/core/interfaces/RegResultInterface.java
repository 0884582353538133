/*
 * Declares one factory method that produces a RegisterResult for its caller.
 */
package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;

public interface RegResultInterface {

    RegisterResult createRegResult();
}
