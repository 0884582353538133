package cn.org.bjca.wsecx.soft.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * CertKey 与存储字节之间的转换：certType、keyUse，再依次为带长度前缀的私钥、公钥、证书（长度 -1 表示空）。
 */
public class CertKeyBuild {

    public static byte[] getByteCert(CertKey key) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(key.getCertType());
        dos.writeInt(key.getKeyUse());
        write(dos, key.getPriKey());
        write(dos, key.getPubKey());
        write(dos, key.getCert());
        dos.close();
        return bos.toByteArray();
    }

    public static CertKey getCert(byte[] data) throws IOException {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        CertKey key = new CertKey();
        key.setCertType(dis.readInt());
        key.setKeyUse(dis.readInt());
        key.setPriKey(read(dis));
        key.setPubKey(read(dis));
        key.setCert(read(dis));
        dis.close();
        return key;
    }

    private static void write(DataOutputStream dos, byte[] b) throws IOException {
        if (b == null) {
            dos.writeInt(-1);
        } else {
            dos.writeInt(b.length);
            dos.write(b);
        }
    }

    private static byte[] read(DataInputStream dis) throws IOException {
        int len = dis.readInt();
        if (len < 0) {
            return null;
        }
        byte[] b = new byte[len];
        dis.readFully(b);
        return b;
    }
}
