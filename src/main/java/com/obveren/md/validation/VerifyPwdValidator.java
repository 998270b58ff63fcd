/*
 * Checks a password string against ordered rules and reports the first one that fails through its
 * own message key: null, blank, shorter than 6, longer than 20. Lengths from 6 to 20 inclusive
 * pass.
 */
package com.obveren.md.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang.StringUtils;

public class VerifyPwdValidator implements ConstraintValidator<VerifyPwd, String> {

    @Override
    public void initialize(VerifyPwd constraintAnnotation) {

    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        if(value == null) {
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate("{common.Password.NotBlank}").addConstraintViolation();
            return false;
        }

        // Blank means empty or whitespace only; this case reports the register pattern key rather
        // than a common one.
        if(StringUtils.isBlank(value)) {
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate("{user.register.password.Pattern}").addConstraintViolation();
            return false;
        }

        // Length counts UTF-16 chars, spaces included: "abc de" is 6 and passes, while "abcde"
        // fails with {common.Password.Min}.
        if(value.length() < 6) {
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate("{common.Password.Min}").addConstraintViolation();
            return false;
        }

        if(value.length() > 20) {
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate("{common.Password.Max}").addConstraintViolation();
            return false;

        }

        return true;
    }
}
