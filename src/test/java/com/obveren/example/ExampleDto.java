package com.obveren.example;

import com.obveren.md.dto.BaseDto;

import javax.validation.constraints.NotNull;
import javax.ws.rs.QueryParam;

/**
 * Example transfer object taken with @BeanParam and checked by @ValidDto.
 */
public class ExampleDto extends BaseDto {

    private static final long serialVersionUID = 1L;

    /**
     * Leaving name out fails here; the test expects the description to start with "name ".
     */
    @NotNull
    @QueryParam("name")
    private String name;

    public String getName() {
        return name;
    }
}
