package com.elladex.base.mvp.model.consts;

/**
 * Key constants shared by the classes that implement it. The code in this tree names none of
 * them, so the interface holds no constant.
 */
public interface KeysConster {
}
