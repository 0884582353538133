package cn.org.bjca.wsecx.soft.build;

/**
 * 对称算法参数。
 */
public class ParamSym {

    private String symAlg;

    public void setSymAlg(String symAlg) {
        this.symAlg = symAlg;
    }
}
