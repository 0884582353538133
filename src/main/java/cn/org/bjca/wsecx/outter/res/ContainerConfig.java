package cn.org.bjca.wsecx.outter.res;

/**
 * 引擎运行配置：登录状态、当前容器、介质类型、默认对称算法与摘要算法。
 */
public class ContainerConfig {

    private boolean login;
    private String containerAlias;
    /** 0 软证书；1、2 为外接介质 */
    private int deviceType;
    /** 1 3DES，2 SM4 */
    private int symm = 2;
    /** 1 CBC */
    private int symmMode = 1;
    /** 1 SHA1，2 SHA256，3 SM3 */
    private int algHash = 1;

    public ContainerConfig(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getContainerAlias() {
        return containerAlias;
    }

    public void setContainerAlias(String containerAlias) {
        this.containerAlias = containerAlias;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getSymm() {
        return symm;
    }

    public int getSymmMode() {
        return symmMode;
    }

    /** 当前证书算法与摘要算法 */
    public void setAsymmAlg(String asymmAlg, int algHash) {
        this.algHash = algHash;
    }

    public int getAlgHash() {
        return algHash;
    }
}
