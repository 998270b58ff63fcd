/*
 * Declares a runtime Bean Validation constraint checked by VerifyPwdValidator, allowed on methods,
 * fields, parameters and other annotations.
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
 * @description 校验密码长度
 */
@Documented
@Constraint(validatedBy = VerifyPwdValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface VerifyPwd {

    // The braces make this a key into the validation message bundle rather than shown text.
    String message() default "{com.obveren.md.validation.VerifyPwd.message}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
