/*
 * Empty serializable base type; ValidDtoValidator validates any BaseDto instance.
 */
package com.obveren.md.dto;

import java.io.Serializable;

/**
 * @description 基础传输对象
 */
public class BaseDto implements Serializable {

    private static final long serialVersionUID = -7500848517143418729L;

}
