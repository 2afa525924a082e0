package com.elladex.base.mvp.model.consts;

/**
 * Application constants shared by the classes that implement it. The code in this tree uses
 * their values as literals, so no constant is named here.
 */
public interface AppConster {
}
