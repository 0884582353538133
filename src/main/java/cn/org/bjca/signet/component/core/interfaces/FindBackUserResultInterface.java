package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;

public interface FindBackUserResultInterface {
    FindBackUserResult createFindBackUserResult();
}
