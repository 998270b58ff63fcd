/*
 * Turns a ConstraintViolationException into a 400 response. The body is the JSON of an ErrorDto
 * that carries the illegal-parameter error code and a single violation message.
 */
package com.obveren.md.filter;

import com.alibaba.fastjson.JSON;
import com.obveren.md.constants.CommonConstants;
import com.obveren.md.dto.ErrorDto;

import java.util.Iterator;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * @description： 参数校验的错误信息统一处理
 */
@Provider
public class ValidationExceptionMapper implements ExceptionMapper<ConstraintViolationException> {

    @Override
    public Response toResponse(ConstraintViolationException exception) {
        Set<ConstraintViolation<?>> violations = exception.getConstraintViolations();

        ErrorDto errorDto = new ErrorDto();

        Iterator<ConstraintViolation<?>> it = violations.iterator();
        // Only the first violation from the set's iterator is reported, and a Set gives no defined
        // order, so which message is chosen among several is arbitrary. With no violations, the
        // ErrorDto is serialized with its fields never set.
        if (it.hasNext()) {
            ConstraintViolation<?> vio = it.next();
            errorDto.setCode(CommonConstants.ErrorCode.ERROR_ILLEGAL_PARAMTER.getCode());
            errorDto.setDescription(vio.getMessage());
        }

        return Response.status(Response.Status.BAD_REQUEST).
                entity(JSON.toJSON(errorDto).toString()).
                build();
    }

}
