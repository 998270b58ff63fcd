/*
 * Counts hits per type-and-key pair over fixed one-minute windows in a shared concurrent map;
 * addQueryTime records a hit, and verifyMaxQueryTime only reads, reporting when the current
 * window's count is over the limit.
 */
package com.obveren.md.base.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description 接口公共服务
 */
public class ApiProvider {

    /**
     * 在内存中按固定的一分钟窗口统计每个 key 的查询次数
     */
    public static class UserQuery {

        /** 一个窗口内允许的最大查询次数 */
        public static final int MAX_QUERY_TIME = 100;

        /** 窗口长度，毫秒 */
        public static final long WINDOW_MILLIS = 60 * 1000L;

        /** key -> {窗口开始时间, 窗口内的查询次数} */
        private static final Map<String, long[]> queryTimes = new ConcurrentHashMap<>();

        public static void addQueryTime(com.obveren.md.base.model.UserQuery.UserQueryType type, String key) {
            final long now = System.currentTimeMillis();
            // compute runs atomically per key, so concurrent hits on one key don't lose increments
            // while the array is changed in place.
            queryTimes.compute(type + ":" + key, (k, window) -> {
                if (window == null || now - window[0] >= WINDOW_MILLIS) {
                    return new long[]{now, 1};
                }
                window[1]++;
                return window;
            });
        }

        /**
         * @return 当前窗口内该 key 的查询次数超过最大值时返回 true
         */
        public static boolean verifyMaxQueryTime(com.obveren.md.base.model.UserQuery.UserQueryType type, String key) {
            long[] window = queryTimes.get(type + ":" + key);
            // A stale window reads as not exceeded; with the strict test the check trips on the
            // 101st hit.
            return window != null && System.currentTimeMillis() - window[0] < WINDOW_MILLIS && window[1] > MAX_QUERY_TIME;
        }
    }
}
