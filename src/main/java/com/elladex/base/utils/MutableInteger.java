/*
 * A mutable int holder that lets a callee hand a value back through an argument; all accessors
 * share the one public field and none are synchronized.
 */
package com.elladex.base.utils;

/**
 * An int passed by reference: the native SDK writes handles, ids and rates into value.
 */
public class MutableInteger {
    /** Read and written by the native SDK under this name. */
    public int value;

    public MutableInteger(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void addValue(int delta) {
        value += delta;
    }
}
