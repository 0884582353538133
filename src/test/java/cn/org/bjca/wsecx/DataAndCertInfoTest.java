package cn.org.bjca.wsecx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;

@RunWith(RobolectricTestRunner.class)
public class DataAndCertInfoTest {

    @Test
    public void namedDataWriteReadListDelete() {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        WSecXDataInterface data = engine.loadWSecXDataInterface();
        assertEquals(1, data.writeData("signetInfo", "v1".getBytes()));
        assertEquals(1, data.writeData("signetInfo", "v2".getBytes()));
        assertEquals(1, data.writeData("userId", "u9".getBytes()));
        assertArrayEquals("v2".getBytes(), data.readData("signetInfo"));
        assertEquals(2, data.findDataList().size());
        assertTrue(data.findDataList().contains("userId"));

        engine.logout();
        assertEquals(1001, data.deleteData("userId"));   // deleting needs the PIN
        engine.login(EngineFixture.PIN);
        assertEquals(1, data.deleteData("userId"));
        assertNull(data.readData("userId"));
        assertEquals(1, data.findDataList().size());
    }

    @Test
    public void openIdAndNamesFromCertificate() throws Exception {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        String cert = EngineFixture.withCert(engine, "doc", 1, "openid-42&&张三");
        // as SignetManager.getOpenIdByCert reads it
        WSecurityEnginePackage.init(org.robolectric.RuntimeEnvironment.getApplication());
        byte[] ext = WSecurityEnginePackage.getConstainer().loadWSecXAppInterface()
                .getExtCertInfo(cert, "2.16.840.1.113732.2");
        assertEquals("openid-42", new String(ext, "UTF-8").split("&&")[0]);
        assertNull(engine.loadWSecXAppInterface().getExtCertInfo(cert, "1.2.3.4"));
        assertEquals("CN=Doctor,O=BJCA", engine.loadWSecXAppInterface().getCertInfo(cert, 7));
        assertEquals("CN=Test CA,O=BJCA", engine.loadWSecXAppInterface().getCertInfo(cert, 4));
    }

    @Test
    public void malformedCertificateRefused() {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        engine.loadWSecXCertContainerInterface().generateKeyPair("doc", 2);
        assertEquals(1004, engine.loadWSecXCertContainerInterface().importCertificate("not a certificate".getBytes(), 2));
        WSecXAppInterface app = engine.loadWSecXAppInterface();
        try {
            app.getExtCertInfo(Base64.encode("not a certificate".getBytes()), "2.16.840.1.113732.2");
            fail();
        } catch (WSecurityEngineException e) {
            assertTrue(e.getMessage().startsWith("1004:"));
        }
        try {
            app.verifySignedData(Base64.encode("not a certificate".getBytes()), "x".getBytes(), new byte[64], false);
            fail();
        } catch (WSecurityEngineException e) {
            assertTrue(e.getMessage().startsWith("1027:"));
        }
    }
}
