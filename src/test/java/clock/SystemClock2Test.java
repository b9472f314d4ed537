package clock;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SystemClock2Test {

    @Test
    public void returnsTheSystemTime() {
        long before = System.currentTimeMillis();
        long now = SystemClock2.getInstance().currentTimeMillis();

        assertTrue(before <= now && now <= System.currentTimeMillis());
    }
}
