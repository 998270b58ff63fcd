/*
 * Unit tests for the TxJerseyTools string helpers. Every listed script or SQL sample must change
 * when stripped. Clean values that only look similar must come back unchanged. Password-like
 * parameter names must be masked while other names are left alone.
 */
package com.obveren.txRestFilter.engine.jersey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TxJerseyToolsTest {

    @Test
    public void stripXSSRemovesScriptInjectionAndKeepsCleanValues() {
        for (String attack : new String[]{"<script>alert(1)</script>", "<SCRIPT src=x>", "javascript:alert(1)",
                "vbscript:msgbox", "<img src=x onerror=alert(1)>", "eval(document.cookie)", "width:expression(alert(1))"}) {
            // Only a change is checked, not the exact stripped result.
            assertNotEquals(attack, attack, TxJerseyTools.stripXSS(attack));
        }
        // "button" and "evaluation" contain on and eval but lack the = or ( the patterns need.
        for (String clean : new String[]{"hello world", "13800000001", "a=b&c", "button", "evaluation"}) {
            assertEquals(clean, TxJerseyTools.stripXSS(clean));
        }
        // The whole script element, content included, is removed, and the text around it is kept.
        assertEquals("ab", TxJerseyTools.stripXSS("a<script>x</script>b"));
    }

    @Test
    public void stripSQLRemovesInjectionAndKeepsCleanValues() {
        for (String attack : new String[]{"' or 1=1 --", "x' AND 'a'='a", "1; drop table users", "1 union select password",
                "1 UNION ALL SELECT 1", "name -- comment"}) {
            assertNotEquals(attack, attack, TxJerseyTools.stripSQL(attack));
        }
        // "O'Brien" has a quote with no or/and comparison after it, "a-b" has a single dash, and
        // "rock and roll" has no quote.
        for (String clean : new String[]{"hello world", "O'Brien", "rock and roll", "a-b", "select"}) {
            assertEquals(clean, TxJerseyTools.stripSQL(clean));
        }
    }

    @Test
    public void stripSensitiveMasksPasswordLikeKeysOnly() {
        Map<String, String> params = new HashMap<>();
        params.put("password", "secret1");
        // newPwd is masked even though its case differs, because keys are lower-cased before
        // matching.
        params.put("newPwd", "secret2");
        params.put("phone", "13800000001");
        TxJerseyTools.stripSensitive(params);
        assertEquals("******", params.get("password"));
        assertEquals("******", params.get("newPwd"));
        assertEquals("13800000001", params.get("phone"));
    }
}
