package com.elladex.base.mvp.model;

/**
 * Common base of the data models (HttpDataModel, LocalDataModel).
 */
public abstract class CommonModel extends BaseModel {
}
