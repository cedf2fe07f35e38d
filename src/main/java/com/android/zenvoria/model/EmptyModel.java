/*
 * An ApiResponse subclass that adds no fields or parsing of its own.
 */
package com.android.zenvoria.model;

public class EmptyModel extends ApiResponse {
    public EmptyModel() {
    }
}
