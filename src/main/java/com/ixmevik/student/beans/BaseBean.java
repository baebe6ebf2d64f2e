/*
 * Empty Serializable base type; extending it is what makes subclasses such as CerBean
 * Serializable.
 */
package com.ixmevik.student.beans;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
