/*
 * Holds the inputs and results of one affordability calculation as plain text, read and written
 * through getters and setters with no logic between them. Nothing here parses or checks a value,
 * so an amount, a loan length or a rate stays a String until a caller converts it, and a null or
 * empty field is passed back out unchanged.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can be written whole by Java serialization; every field
 * is a String, so that succeeds whatever the fields hold.
 */
public class AffordabilityBean implements Serializable {

    private String depositAmount;
    private String householdIncome;
    private String loanLength;
    private String interestRate;
    private String tips;
    private String mortgageRepayments;

    public String getDepositAmount() {
        return depositAmount;
    }

    public String getHouseholdIncome() {
        return householdIncome;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getLoanLength() {
        return loanLength;
    }

    public String getMortgageRepayments() {
        return mortgageRepayments;
    }

    public String getTips() {
        return tips;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setHouseholdIncome(String householdIncome) {
        this.householdIncome = householdIncome;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setLoanLength(String loanLength) {
        this.loanLength = loanLength;
    }

    public void setMortgageRepayments(String mortgageRepayments) {
        this.mortgageRepayments = mortgageRepayments;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
