/*
 * Models a credit account read from JSON: its limit, current amount, loan time and an int status,
 * plus a list of repayment entries. Each entry has its own amounts, loan time and an int
 * repay_condition. Amounts throughout are strings, so no rounding or parsing happens here. The
 * whole graph is Serializable, and because the entry class is an inner class, each serialized
 * entry also carries its enclosing account.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CreditAccEntity implements Serializable {
    @JSONField(name = "amount_limit")
    private String amount_limit;//额度
    @JSONField(name = "amount_current")
    private String amount_current;
    @JSONField(name = "loan_time")
    private String loan_time;
    /**
     * A primitive int, so a JSON response without account_status leaves 0, which cannot be told
     * apart from a real status of 0.
     */
    @JSONField(name = "account_status")
    private int account_status;
    /**
     * Stays null if the JSON has no repayment_amount_list key, while an empty array gives an empty
     * list, so callers must check for both.
     */
    @JSONField(name = "repayment_amount_list")
    private List<RepaymentAmountListEntity> repayment_amount_list;//还款状态金额

    public void setAmount_limit(String amount_limit) {
        this.amount_limit = amount_limit;
    }

    public void setAmount_current(String amount_current) {
        this.amount_current = amount_current;
    }

    public void setLoan_time(String loan_time) {
        this.loan_time = loan_time;
    }

    public void setAccount_status(int account_status) {
        this.account_status = account_status;
    }

    public void setRepayment_amount_list(List<RepaymentAmountListEntity> repayment_amount_list) {
        this.repayment_amount_list = repayment_amount_list;
    }

    public String getAmount_limit() {
        return amount_limit;
    }

    public String getAmount_current() {
        return amount_current;
    }

    public String getLoan_time() {
        return loan_time;
    }

    public int getAccount_status() {
        return account_status;
    }

    public List<RepaymentAmountListEntity> getRepayment_amount_list() {
        return repayment_amount_list;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to an enclosing
     * CreditAccEntity. It can only be created with an outer instance available, and serializing an
     * entry also serializes that account.
     */
    public class RepaymentAmountListEntity implements Serializable {
        @JSONField(name = "id")
        private int id;
        @JSONField(name = "repay_condition")
        private int repay_condition;
        @JSONField(name = "repay_amount")
        private String repay_amount;
        @JSONField(name = "loan_amount")
        private String loan_amount;
        @JSONField(name = "loan_time")
        private String loan_time;
        @JSONField(name = "need_amount")
        private String need_amount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLoan_time(String loan_time) {
            this.loan_time = loan_time;
        }

        public void setRepay_condition(int repay_condition) {
            this.repay_condition = repay_condition;
        }

        public void setRepay_amount(String repay_amount) {
            this.repay_amount = repay_amount;
        }

        public void setLoan_amount(String loan_amount) {
            this.loan_amount = loan_amount;
        }

        public String getLoan_time() {
            return loan_time;
        }

        public int getRepay_condition() {
            return repay_condition;
        }

        public String getRepay_amount() {
            return repay_amount;
        }

        public String getLoan_amount() {
            return loan_amount;
        }

        public String getNeed_amount() {
            return need_amount;
        }

        public void setNeed_amount(String need_amount) {
            this.need_amount = need_amount;
        }
    }
}
