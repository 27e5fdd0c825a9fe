/*
 * Like IView, except the result callback passes its data as an Object.
 */
package com.velvafen.sasa.api;

public interface IViewLoan {

    void showLoanResult(int code, String message, Object data, String tag);

    void showError(int code, String message);
}
