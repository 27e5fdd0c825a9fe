/*
 * Holds three int amounts from a loan estimate, each with a plain getter and setter.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

//借款试算
public class LoanResultBean implements Serializable {

    /**
     * All three amounts are ints, so fractional values cannot be stored here. Whatever unit the
     * server sends is kept as-is, with no conversion.
     */
    private int interest_total_amount;//利息
    private int repay_total_amount;//还款金额
    private int actual_amount;//实际到账

    public int getInterest_total_amount() {
        return interest_total_amount;
    }

    public void setInterest_total_amount(int interest_total_amount) {
        this.interest_total_amount = interest_total_amount;
    }

    public int getRepay_total_amount() {
        return repay_total_amount;
    }

    public void setRepay_total_amount(int repay_total_amount) {
        this.repay_total_amount = repay_total_amount;
    }

    public int getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(int actual_amount) {
        this.actual_amount = actual_amount;
    }
}
