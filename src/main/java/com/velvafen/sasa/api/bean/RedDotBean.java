/*
 * Serializable wrapper for a single int count, loan_num, which is 0 until set.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class RedDotBean  implements Serializable{

    private int loan_num;

    public int getLoan_num() {
        return loan_num;
    }

    public void setLoan_num(int loan_num) {
        this.loan_num = loan_num;
    }
}
