/*
 * Empty interface for the model layer; it declares no methods.
 */
package com.ixmevik.student.mvp.base.inter;

public interface IBaseModel {

}
