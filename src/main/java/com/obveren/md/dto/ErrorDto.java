/*
 * Mutable transfer object for an error's numeric code and description; both fields start null and
 * the setters accept any value, null included.
 */
package com.obveren.md.dto;

/**
 * @description 错误信息传输对象
 */
public class ErrorDto extends BaseDto {

    private static final long serialVersionUID = 2865154321738106253L;

    private Integer code;

    private String description;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
