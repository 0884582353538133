package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import java.util.List;

public class AddSignDataJobResponse extends MsspResponseBase {
    private String algoPolicy;
    private String signType;
    private String dataType;
    private List<SignDataInfos> signDataInfos;
    private String signDataGroupId;

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public String getDataType() {
        return dataType;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public String getSignDataGroupId() {
        return signDataGroupId;
    }
}
