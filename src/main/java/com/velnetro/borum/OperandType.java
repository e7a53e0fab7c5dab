/*
 * The three operator kinds an OperandNode can hold.
 */
package com.velnetro.borum;

public enum OperandType {
    AND, OR, NOT;
}
