/*
 * Accepts a string that is blank or parses as a non-negative double; negative or unparseable text
 * fails.
 */
package com.obveren.md.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang.StringUtils;

public class IsDoubleValidator implements ConstraintValidator<IsDouble, String> {

    @Override
    public void initialize(IsDouble isDouble) {

    }

    /**
     * 验证传入参数是否为非负数
     *
     * @param s 待验证的字符串
     * @return 传入的字符串为空或者是不小于0的数字时，验证通过；反之失败
     */
    @Override
    public boolean isValid(String s, ConstraintValidatorContext constraintValidatorContext) {

        if(StringUtils.isBlank(s)) {
            return true;
        }

        try {
            // For example, "-0.5" fails and "1e3" passes. "NaN" also passes, because NaN < 0 is
            // false.
            return Double.parseDouble(s) < 0 ? false : true;
        } catch (Exception e) {
            return false;
        }
    }
}
