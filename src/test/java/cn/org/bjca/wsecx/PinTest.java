package cn.org.bjca.wsecx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.IWSecurityEngine;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

    @Test
    public void loginLogoutAndChangePin() throws Exception {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        engine.loadWSecXCertContainerInterface().generateKeyPair("doctor1", 1);
        assertTrue(engine.isLogin());
        assertTrue(engine.logout());
        assertFalse(engine.isLogin());
        try {
            engine.loadWSecXCertContainerInterface().generateKeyPair("doctor2", 2);
            fail();
        } catch (WSecurityEngineException e) {
            assertTrue(e.getMessage().startsWith("1001:"));   // key pairs need the PIN
        }

        assertEquals(1006, engine.loadWSecXDevicePinInterface().modifyUserPin(EngineFixture.PIN, "12"));
        assertEquals(0, engine.loadWSecXDevicePinInterface().modifyUserPin(EngineFixture.PIN, "87654321"));
        assertEquals(8, engine.login(EngineFixture.PIN));   // old PIN refused: tries left
        assertEquals(0, engine.login("87654321"));
        assertTrue(engine.isLogin());
        // the private key was re-encrypted under the new PIN: it still signs a P10 request
        assertTrue(EngineFixture.rsaP10Verifies(engine.loadWSecXCertContainerInterface().genP10CertRequest("doctor1", "CN=Doctor", 1)));
    }

    @Test
    public void locksAfterNineWrongPins() {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        engine.logout();
        for (int left = 8; left >= 1; left--) {
            assertEquals(left, engine.login("00000000"));
        }
        assertEquals(1009, engine.login("00000000"));   // the ninth wrong PIN locks
        assertEquals(1009, engine.login(EngineFixture.PIN));
        assertFalse(engine.isLogin());

        // the administrator unlocks with a new user PIN, and stays the administrator
        assertEquals(1, engine.loadWSecXDevicePinInterface().unLockDevice("bjcaAdmin", "11223344"));
        assertEquals(0, engine.login("11223344"));
        assertEquals(0, engine.loadWSecXDevicePinInterface().modifyAdminPin("bjcaAdmin", "admin999"));
    }
}
