/*
 * Holds one account-status response that fastjson decodes from JSON. Each @JSONField ties a field
 * to the JSON key of the same spelling, and a list of inner StatusDateEntity rows carries one
 * entry per repayment record. The getters and setters only store and return values, with no
 * checks. The outer class is Serializable.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CarAccEntity implements Serializable {

    /**
     * The int fields stay 0 when the JSON has no matching key, because Java starts int fields at
     * zero and nothing else here sets them.
     */
    @JSONField(name = "key")
    private int key;
    @JSONField(name = "loan_status")
    private int loan_status;
    @JSONField(name = "account_status")
    private int account_status;
    /**
     * limit is a String, unlike the int status fields around it, so its text is stored as given
     * and is not parsed into a number here.
     */
    @JSONField(name = "limit")
    private String limit;
    @JSONField(name = "status_time")
    private int status_time;
    /**
     * This is null when the key is absent. getStatus_date returns this same list object, so a
     * caller that changes the list also changes the entity.
     */
    @JSONField(name = "status_date")
    private List<StatusDateEntity> status_date;
    @JSONField(name = "message")
    private String message;

    public void setStatus_time(int status_time) {
        this.status_time = status_time;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public int getAccount_status() {
        return account_status;
    }

    public void setAccount_status(int account_status) {
        this.account_status = account_status;
    }

    public void setStatus_date(List<StatusDateEntity> status_date) {
        this.status_date = status_date;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getLoan_status() {
        return loan_status;
    }

    public void setLoan_status(int loan_status) {
        this.loan_status = loan_status;
    }

    public int getStatus_time() {
        return status_time;
    }

    public List<StatusDateEntity> getStatus_date() {
        return status_date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This is a non-static inner class, so every StatusDateEntity instance belongs to an enclosing
     * CarAccEntity instance. Any code that builds one directly must supply that outer object.
     */
    public class StatusDateEntity {

        @JSONField(name = "id")
        private int id;
        @JSONField(name = "repay_account")
        private String repay_account;
        /**
         * repay_condition is the only int among these four keys apart from id. A missing value
         * reads as 0, while repay_account and loan_time stay null.
         */
        @JSONField(name = "repay_condition")
        private int repay_condition;
        @JSONField(name = "loan_time")
        private String loan_time;

        public void setId(int id) {
            this.id = id;
        }

        public void setRepay_account(String repay_account) {
            this.repay_account = repay_account;
        }

        public void setRepay_condition(int repay_condition) {
            this.repay_condition = repay_condition;
        }

        public void setLoan_time(String loan_time) {
            this.loan_time = loan_time;
        }

        public int getId() {
            return id;
        }

        public String getRepay_account() {
            return repay_account;
        }

        public int getRepay_condition() {
            return repay_condition;
        }

        public String getLoan_time() {
            return loan_time;
        }
    }
}
