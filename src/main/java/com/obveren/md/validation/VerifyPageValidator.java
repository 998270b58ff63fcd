/*
 * Fails only for a null Integer and reports the {common.page.NotBlank} key instead of the
 * annotation's default message; any non-null value, including zero or negatives, passes.
 */
package com.obveren.md.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.constraintvalidation.SupportedValidationTarget;
import javax.validation.constraintvalidation.ValidationTarget;

@SupportedValidationTarget(ValidationTarget.ANNOTATED_ELEMENT)
public class VerifyPageValidator implements ConstraintValidator<VerifyPage, Integer> {

    @Override
    public void initialize(VerifyPage verifyPage) {

    }

    @Override
    public boolean isValid(Integer s, ConstraintValidatorContext constraintValidatorContext) {

        if (s == null) {
            // Disabling the default violation first keeps the annotation's own message from being
            // reported as well.
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext.buildConstraintViolationWithTemplate("{common.page.NotBlank}").addConstraintViolation();
            return false;
        }

        return true;

    }

}
