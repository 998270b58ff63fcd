/*
 * Checks the per-key call limit in ApiProvider.UserQuery. A key counted MAX_QUERY_TIME times is
 * still allowed, and one more count blocks it. Counts are kept apart per access type and per key,
 * and they start again once the window has passed.
 */
package com.obveren.md.base.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obveren.md.base.model.UserQuery.UserQueryType;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;

public class ApiProviderTest {

    @Test
    public void aKeyIsBlockedPastTheMaximumWithinItsWindowOnly() throws Exception {
        // verifyMaxQueryTime returns true for a blocked key, so it returns false after exactly the
        // maximum and true after one more.
        for (int i = 0; i < ApiProvider.UserQuery.MAX_QUERY_TIME; i++) {
            ApiProvider.UserQuery.addQueryTime(UserQueryType.IpAccess, "window-key");
        }
        assertFalse(ApiProvider.UserQuery.verifyMaxQueryTime(UserQueryType.IpAccess, "window-key"));
        ApiProvider.UserQuery.addQueryTime(UserQueryType.IpAccess, "window-key");
        assertTrue(ApiProvider.UserQuery.verifyMaxQueryTime(UserQueryType.IpAccess, "window-key"));
        assertFalse(ApiProvider.UserQuery.verifyMaxQueryTime(UserQueryType.UuidAccess, "window-key"));
        assertFalse(ApiProvider.UserQuery.verifyMaxQueryTime(UserQueryType.IpAccess, "other-key"));

        // once the window has passed, the key is free and counts anew
        Field field = ApiProvider.UserQuery.class.getDeclaredField("queryTimes");
        field.setAccessible(true);
        // The private counter map is read by reflection under the key "type:key". Moving element 0
        // back by WINDOW_MILLIS makes the window look expired.
        long[] window = ((Map<String, long[]>) field.get(null)).get(UserQueryType.IpAccess + ":window-key");
        window[0] -= ApiProvider.UserQuery.WINDOW_MILLIS;
        assertFalse(ApiProvider.UserQuery.verifyMaxQueryTime(UserQueryType.IpAccess, "window-key"));
        ApiProvider.UserQuery.addQueryTime(UserQueryType.IpAccess, "window-key");
        // After the window expires, a single new count leaves the key far below the maximum.
        assertFalse(ApiProvider.UserQuery.verifyMaxQueryTime(UserQueryType.IpAccess, "window-key"));
    }
}
