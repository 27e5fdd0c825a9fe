/*
 * Declares the same two callbacks as IView, under a separate type.
 */
package com.velvafen.sasa.api;

public interface IViewHost {

    void showResult(int code, String message, String data, String tag);

    void showError(int code, String message);
}
