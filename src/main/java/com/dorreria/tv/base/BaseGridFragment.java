/*
 * Empty type: it declares no fields, methods or supertype.
 */
package com.dorreria.tv.base;

public class BaseGridFragment {
}
