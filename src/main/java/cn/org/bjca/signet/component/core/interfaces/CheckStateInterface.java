package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.UserStateResult;

public interface CheckStateInterface {
    UserStateResult createStateResult();
}
