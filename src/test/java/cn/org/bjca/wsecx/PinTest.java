package cn.org.bjca.wsecx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.org.bjca.wsecx.outter.IWSecurityEngine;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

    @Test
    public void loginLogoutAndChangePin() {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        engine.loadWSecXCertContainerInterface().generateKeyPair("doctor1", 2);
        assertTrue(engine.isLogin());
        assertTrue(engine.logout());
        assertFalse(engine.isLogin());

        assertEquals(0, engine.loadWSecXDevicePinInterface().modifyUserPin(EngineFixture.PIN, "87654321"));
        assertEquals(9, engine.login(EngineFixture.PIN));   // old PIN refused: tries left
        assertEquals(0, engine.login("87654321"));
        assertTrue(engine.isLogin());
        // the private key was re-encrypted under the new PIN: it still signs a P10 request
        assertNotNull(engine.loadWSecXCertContainerInterface().genP10CertRequest("doctor1", "CN=Doctor", 2));
    }

    @Test
    public void locksAfterNineWrongPins() {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        engine.logout();
        for (int left = 9; left >= 1; left--) {
            assertEquals(left, engine.login("00000000"));
        }
        assertEquals(1009, engine.login(EngineFixture.PIN));
        assertFalse(engine.isLogin());
    }
}
