/*
 * Declares a runtime Bean Validation constraint enforced by VerifyPhoneValidator, applicable to
 * methods, fields, parameters and other annotations.
 */
package com.obveren.md.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * @description 校验手机号
 */
@Documented
@Constraint(validatedBy = VerifyPhoneValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface VerifyPhone {

    // The braces mark a message key that the validation bundle resolves at report time.
    String message() default "{com.obveren.md.validation.VerifyPhone.message}";

    Class<?>[] groups() default {};

    // Payload lets callers attach metadata to a violation; it is empty by default.
    Class<? extends Payload>[] payload() default {};
}
