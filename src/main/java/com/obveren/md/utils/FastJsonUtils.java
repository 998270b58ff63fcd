/*
 * Holds the fastjson serializer features and value filter that are meant to be passed together to
 * JSON.toJSONString, as main does with an empty ErrorDto. The features write null fields instead
 * of omitting them, with null numbers as 0 and null strings as "". The filter writes null Date
 * fields as 0.
 */
package com.obveren.md.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.obveren.md.dto.ErrorDto;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * @description Fastjson工具类
 */
public class FastJsonUtils {

    private static SerializerFeature[] features = {SerializerFeature.WriteMapNullValue, SerializerFeature.WriteNullNumberAsZero,  SerializerFeature.WriteNullStringAsEmpty };

    // writes null Date fields as 0
    private static ValueFilter valueFilter = new ValueFilter(){
        @Override
        public Object process(Object obj, String name , Object value ) {
            try {
                // getDeclaredField sees only fields declared on obj's own class. For inherited
                // fields, or JSON names that differ from the field name, it throws and the value
                // passes through unchanged.
                Field field = obj.getClass().getDeclaredField(name);
                if(field.getType().equals(Date.class)) {
                    // A null Date becomes the number 0; a non-null Date is returned for normal
                    // serialization.
                    return value == null ? 0 : value;
                }
            } catch (Exception e) {
                return value;
            }
            return value;
        }
    };

    public static ValueFilter getValueFilter() {
        return valueFilter;
    }

    public static SerializerFeature[] getFeatures() {
        return features;
    }

    public static void main(String[] args) {
        ErrorDto baseDto = new ErrorDto();
        System.out.println(JSON.toJSONString(baseDto, getValueFilter(), getFeatures()));
    }


}
