/*
 * Empty type with no fields or methods; it only declares the class.
 */
package com.dorreria.tv.base;

public class BaseResponseModel {
}
