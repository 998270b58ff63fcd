/*
 * Class-level constraint validator for a BaseDto. It runs a separate default validator over the
 * whole object. If any constraint fails, it prints each violation to standard error and replaces
 * the default message with one string listing the property path and message of every violation.
 * The outer validation therefore reports one combined violation instead of one per field.
 */
package com.obveren.md.validation;

import com.obveren.md.dto.BaseDto;

import java.util.Iterator;
import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

public class ValidDtoValidator implements ConstraintValidator<ValidDto, BaseDto> {

    @Override
    public void initialize(ValidDto validDto) {

    }

    /**
     * 校验传入对象的各项约束
     *
     * @param dto 待验证的对象
     * @return 所有约束均通过返回true，反之返回false
     */
    @Override
    public boolean isValid(BaseDto dto, ConstraintValidatorContext constraintValidatorContext) {
        // A new factory is built on every call from the default bootstrap, so inner messages come
        // from its default interpolator. A null dto makes validate throw IllegalArgumentException.
        ValidatorFactory vf = Validation.buildDefaultValidatorFactory();
        //构造验证器
        Validator validator = vf.getValidator();

        Set<ConstraintViolation<BaseDto>> constraintViolations=validator.validate(dto);
        if(constraintViolations.size()>0) {
            printError(constraintViolations,constraintValidatorContext);
            return false;
        }
        return true;
    }

    public void printError(Set<ConstraintViolation<BaseDto>> constraintViolations,  ConstraintValidatorContext context){

        StringBuffer strbuf = new StringBuffer();
        System.err.println(String.format("共有%s个参数未通过验证", constraintViolations.size()));
        Iterator<ConstraintViolation<BaseDto>> it=constraintViolations.iterator();
        while(it.hasNext()){
            ConstraintViolation<BaseDto> obj = it.next();
            String str1 =String.format("父类:%s", obj.getRootBeanClass().toString().split("class ")[0]);
            String str2 =String.format("本类:%s", obj.getLeafBean().toString().split("@")[0]);
            String str3 =String.format("属性名:%s, 属性值:%s", obj.getPropertyPath(), obj.getInvalidValue());
            String str4 =String.format("失败原因:%s", obj.getMessage());
            System.err.println(str1);
            System.err.println(str2);
            System.err.println(str3);
            System.err.println(str4);

            strbuf.append(obj.getPropertyPath());
            strbuf.append(" ");
            strbuf.append(obj.getMessage());
            strbuf.append(" ");
        }

        // Dropping the default violation removes the annotation's own message. The combined string
        // becomes the template, so two violations yield "path1 msg1 path2 msg2 ", with a trailing
        // space.
        context.disableDefaultConstraintViolation();
        context.buildConstraintViolationWithTemplate(strbuf.toString()).addConstraintViolation();

    }
}
