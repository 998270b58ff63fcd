/*
 * Declares an empty class with no fields or methods.
 */
package com.obveren.txRestFilter.engine.spring;

public class TxSpringTools {
}
