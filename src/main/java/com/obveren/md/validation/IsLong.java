/*
 * Declares a Bean Validation constraint for methods, fields, parameters or other annotations, kept
 * at runtime so it can be read reflectively; IsLongValidator performs the check.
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
 * @description 校验字符串为空或整数
 */
@Documented
@Constraint(validatedBy = IsLongValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface IsLong {

    // The braces make this a message key resolved from the message bundle, not literal text.
    String message() default "{com.obveren.md.validation.IsLong.message}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
