/*
 * Accepts a string that is blank or parses as a signed 64-bit integer.
 */
package com.obveren.md.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang.StringUtils;

public class IsLongValidator implements ConstraintValidator<IsLong, String> {

    @Override
    public void initialize(IsLong isLong) {

    }

    /**
     * 验证传入参数是否为整数
     *
     * @param s 待验证的字符串
     * @return 传入的字符串是否能够格式化成整数, 验证通过返回true，反之返回false
     */
    @Override
    public boolean isValid(String s, ConstraintValidatorContext constraintValidatorContext) {

        if(StringUtils.isBlank(s)) {
            return true;
        }

        try {
            // " 12", "1.0" and "9223372036854775808" (one past Long.MAX_VALUE) all throw here and
            // fail validation.
            Long.parseLong(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
