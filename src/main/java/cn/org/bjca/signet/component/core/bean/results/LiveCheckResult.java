package cn.org.bjca.signet.component.core.bean.results;

public class LiveCheckResult extends SignetBaseResult {
    private String bestFace;

    public void setBestFace(String bestFace) {
        this.bestFace = bestFace;
    }
}
