/*
 * Validates a phone string in two steps, each with its own message key. Null gets
 * {common.phone.NotBlank}, and a value that SyntaxCheck.phone rejects gets {common.phone.Pattern}.
 */
package com.obveren.md.validation;

import com.txframework.util.SyntaxCheck;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.constraintvalidation.SupportedValidationTarget;
import javax.validation.constraintvalidation.ValidationTarget;

@SupportedValidationTarget(ValidationTarget.ANNOTATED_ELEMENT)
public class VerifyPhoneValidator implements ConstraintValidator<VerifyPhone, String> {

    @Override
    public void initialize(VerifyPhone verifyPhone) {

    }

    @Override
    public boolean isValid(String s, ConstraintValidatorContext constraintValidatorContext) {

        // Null is handled before SyntaxCheck.phone, so that call only receives non-null strings;
        // an empty string goes on to the pattern check.
        if (s == null) {
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext.buildConstraintViolationWithTemplate("{common.phone.NotBlank}").addConstraintViolation();
            return false;
        }

        if (SyntaxCheck.phone(s)) {
            return true;
        }

        // The default annotation message is suppressed so that only the pattern key is reported.
        constraintValidatorContext.disableDefaultConstraintViolation();
        constraintValidatorContext.buildConstraintViolationWithTemplate("{common.phone.Pattern}").addConstraintViolation();

        return false;

    }
}
