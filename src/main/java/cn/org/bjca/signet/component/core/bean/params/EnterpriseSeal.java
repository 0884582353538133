package cn.org.bjca.signet.component.core.bean.params;

public class EnterpriseSeal {
    private String imageID;
    private String name;

    public String getImageID() {
        return imageID;
    }

    public String getName() {
        return name;
    }
}
