/*
 * Pins how UserStatus.from maps the header value: "1" gives device telematics, while 0, 2, null
 * and an empty string all give mobile telematics. A value that is not a number is not given a
 * fallback status; it throws NumberFormatException.
 */
package com.pelnorix.cardif.ui.models.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The UserStatus header that HeaderInterceptor reads on every response: only "1" means device
 * telematics, an absent header or any other number means mobile telematics.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStatusTest {

    @Test
    public void headerValueMapsToStatus() {
        assertEquals(UserStatus.DEVICE_TELEMATICS, UserStatus.from("1"));
        assertEquals(UserStatus.MOBILE_TELEMATICS, UserStatus.from("0"));
        assertEquals(UserStatus.MOBILE_TELEMATICS, UserStatus.from("2"));
        assertEquals(UserStatus.MOBILE_TELEMATICS, UserStatus.from(null));
        assertEquals(UserStatus.MOBILE_TELEMATICS, UserStatus.from(""));
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericHeaderThrows() {
        UserStatus.from("blocked");
    }
}
