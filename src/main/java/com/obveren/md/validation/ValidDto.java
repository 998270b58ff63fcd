/*
 * Declares a runtime Bean Validation constraint that ValidDtoValidator enforces, usable on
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
 * @description 校验传输对象的各项约束
 */
@Documented
@Constraint(validatedBy = ValidDtoValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidDto {

    // Braced text is a key looked up in the validation message bundle.
    String message() default "{com.obveren.md.validation.ValidDto.message}";

    // An empty array puts the constraint in the Default group only.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
