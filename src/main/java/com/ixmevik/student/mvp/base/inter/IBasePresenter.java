/*
 * Empty interface for the presenter layer; it declares no members.
 */
package com.ixmevik.student.mvp.base.inter;

public interface IBasePresenter {
}
