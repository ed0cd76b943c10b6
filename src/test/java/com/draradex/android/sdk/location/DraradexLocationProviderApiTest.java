/*
 * Calls getInstance with no client id or API key configured; the test passes only if it throws
 * DraradexSdkRuntimeException.
 */
package com.draradex.android.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;


import com.draradex.android.sdk.DraradexSdkRuntimeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The licence gate: without a client id and API key the API is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DraradexLocationProviderApiTest {

    @Test
    public void refusedWithoutLicence() {
        try {
            DraradexLocationProviderApi.getInstance(RuntimeEnvironment.getApplication());
            // Reached only when getInstance returns instead of throwing.
            fail();
        } catch (DraradexSdkRuntimeException e) {
            // 401 is the HTTP status for unauthorized.
            assertEquals(401, e.getCode());
        }
    }
}
