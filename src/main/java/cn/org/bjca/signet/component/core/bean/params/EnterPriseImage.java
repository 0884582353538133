package cn.org.bjca.signet.component.core.bean.params;

public class EnterPriseImage {
    private String name;
    private String imgurl;

    public void setName(String name) {
        this.name = name;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
