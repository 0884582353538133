package cn.org.bjca.wsecx.soft.build;

/**
 * 非对称算法参数。
 */
public class ParamAsymm {

    private String disymAlg;
    private int disymLen;
    private String disymHashAlg;

    public void setDisymAlg(String disymAlg) {
        this.disymAlg = disymAlg;
    }

    public int getDisymLen() {
        return disymLen;
    }

    public void setDisymLen(int disymLen) {
        this.disymLen = disymLen;
    }

    public void setDisymHashAlg(String disymHashAlg) {
        this.disymHashAlg = disymHashAlg;
    }
}
