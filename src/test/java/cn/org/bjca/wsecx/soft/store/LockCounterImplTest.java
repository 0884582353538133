package cn.org.bjca.wsecx.soft.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockCounterImplTest {

    @Test
    public void countsWrongTriesInSqliteUntilExhaustedAndResets() {
        LockCounter counter = new LockCounterImpl(RuntimeEnvironment.getApplication());
        counter.store((byte) 0);
        for (int i = 1; i < 9; i++) {
            assertEquals(i, counter.increment());
            assertFalse(counter.isExhausted());
        }
        counter.increment();
        assertTrue(counter.isExhausted());
        // a new instance reads the same stored count
        assertTrue(new LockCounterImpl(RuntimeEnvironment.getApplication()).isExhausted());
        counter.reset();
        assertEquals(0, counter.read());
        assertFalse(counter.isExhausted());
    }
}
