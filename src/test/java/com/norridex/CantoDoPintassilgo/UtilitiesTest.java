/*
 * Pins the timer label format below and above one hour, and the round trip between a position and
 * its seek-bar percent.
 */
package com.norridex.CantoDoPintassilgo;

import static org.junit.Assert.assertEquals;

import com.norridex.CantoDoPintassilgo.Utils.Utilities;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void timerLabels() {
        // Zero still prints minutes and two-digit seconds.
        assertEquals("0:00", Utilities.milliSecondsToTimer(0));
        assertEquals("1:05", Utilities.milliSecondsToTimer(65000));
        assertEquals("1:02:05", Utilities.milliSecondsToTimer(3725000));
    }

    @Test
    public void seekBarPercentAndBack() {
        // 45 s of 3 min is 25 percent, and 25 percent maps back to exactly 45000 ms.
        assertEquals(25, Utilities.getProgressPercentage(45000, 180000));
        assertEquals(45000, Utilities.progressToTimer(25, 180000));
    }
}
