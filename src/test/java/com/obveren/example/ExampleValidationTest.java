/*
 * Calls the example resource through the in-memory Jersey container. Each test checks that a
 * constraint turns bad input into a 400 whose description is the message text from the
 * ValidationMessages bundle. Requests carry the sample token so the auth filter lets them through.
 * One test calls a Validator directly to show the same annotations also work on plain fields.
 */
package com.obveren.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obveren.md.constants.CommonConstants.ErrorCode;
import com.obveren.md.validation.VerifyPage;
import com.obveren.md.validation.VerifyPhone;

import java.util.ResourceBundle;

import javax.validation.Validation;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.Response;

import org.junit.Test;

public class ExampleValidationTest extends ExampleJerseyTest {

    /**
     * Expected texts are read from the same bundle the validator uses, so no message is written
     * out in the tests.
     */
    private static final ResourceBundle messages = ResourceBundle.getBundle("ValidationMessages");

    private static String describe(Response response) {
        // Every validation failure is expected under the illegal-parameter code, and the returned
        // description is what each test compares.
        return assertError(ErrorCode.ERROR_ILLEGAL_PARAMTER, response);
    }

    private Response register(Form form) {
        return call("example/register").post(Entity.form(form));
    }

    /**
     * Every query pair must contain =, because kv[1] is read without a check.
     */
    private Response get(String pathAndQuery) {
        String[] parts = pathAndQuery.split("\\?", 2);
        WebTarget target = target(parts[0]);
        if (parts.length > 1) {
            for (String pair : parts[1].split("&")) {
                String[] kv = pair.split("=", 2);
                target = target.queryParam(kv[0], kv[1]);
            }
        }
        return target.request().header("token", SAMPLE_TOKEN).get();
    }

    @Test
    public void anInvalidParameterIsAnsweredWithItsMessageAsJson() {
        // Page 1, a whole-number id and a non-negative decimal amount all pass. Leaving out page
        // trips the page check.
        assertEquals(200, get("example/list?page=1&id=12&amount=1.5").getStatus());
        assertEquals(messages.getString("common.page.NotBlank"), describe(get("example/list")));
    }

    @Test
    public void verifyPwdRefusesMissingBlankShortAndLongPasswords() {
        // Each call trips a different check: a missing password, spaces only (which gives the
        // pattern message, not the blank one), 5 characters, below the minimum, and 21 characters,
        // above the maximum.
        assertEquals(messages.getString("common.Password.NotBlank"), describe(register(new Form("phone", "13800000001"))));
        assertEquals(messages.getString("user.register.password.Pattern"), describe(register(new Form("phone", "13800000001").param("password", "   "))));
        assertEquals(messages.getString("common.Password.Min"), describe(register(new Form("phone", "13800000001").param("password", "12345"))));
        assertEquals(messages.getString("common.Password.Max"), describe(register(new Form("phone", "13800000001").param("password", "123456789012345678901"))));
    }

    @Test
    public void verifyPhoneRefusesMissingAndMalformedPhones() {
        // The password is valid in both calls, so only the phone can fail: first it is missing,
        // then it is the malformed "123".
        assertEquals(messages.getString("common.phone.NotBlank"), describe(register(new Form("password", "secret123"))));
        assertEquals(messages.getString("common.phone.Pattern"), describe(register(new Form("phone", "123").param("password", "secret123"))));
    }

    static class PhoneAndPage {
        /**
         * A phone of "123" breaks the phone check and a null page breaks the page check, so
         * exactly two violations are expected.
         */
        @VerifyPhone String phone = "123";
        @VerifyPage Integer page;
    }

    @Test
    public void verifyPhoneAndVerifyPageAlsoCheckFields() {
        assertEquals(2, Validation.buildDefaultValidatorFactory().getValidator().validate(new PhoneAndPage()).size());
    }

    @Test
    public void isLongAndIsDoubleRefuseBadNumbers() {
        String isLong = messages.getString("com.obveren.md.validation.IsLong.message");
        String isDouble = messages.getString("com.obveren.md.validation.IsDouble.message");
        // id refuses letters and decimals; amount refuses a negative number and letters.
        assertEquals(isLong, describe(get("example/list?page=1&id=abc")));
        assertEquals(isLong, describe(get("example/list?page=1&id=1.5")));
        assertEquals(isDouble, describe(get("example/list?page=1&amount=-1")));
        assertEquals(isDouble, describe(get("example/list?page=1&amount=abc")));
    }

    @Test
    public void validDtoNamesTheMissingField() {
        assertEquals(200, get("example/dto?name=x").getStatus());
        // The description begins with the field name, so the DTO check says which field failed.
        assertTrue(describe(get("example/dto")).startsWith("name "));
    }
}
