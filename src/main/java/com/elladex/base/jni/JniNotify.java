/*
 * Plain holder for a module, a type, two integer notifications and one string.
 */
package com.elladex.base.jni;

public class JniNotify {
    public int module;
    public int type;
    public int notify1;
    public int notify2;
    public String notify1String;
}
