/*
 * Captures standard output while FastJsonUtils.main runs and checks that it prints an empty error
 * object as JSON, with code 0 and an empty description.
 */
package com.obveren.md.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class FastJsonUtilsTest {

    @Test
    public void mainPrintsEmptyErrorDtoWithNullsAsDefaults() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            FastJsonUtils.main(new String[0]);
        } finally {
            // Restoring stdout in finally means an exception from main cannot leave later output
            // going into the buffer.
            System.setOut(out);
        }
        JSONObject json = JSON.parseObject(buffer.toString("UTF-8").trim());
        assertEquals(0, json.getIntValue("code"));
        assertEquals("", json.getString("description"));
    }
}
