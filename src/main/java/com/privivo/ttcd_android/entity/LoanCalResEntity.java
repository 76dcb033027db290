/*
 * Holds the result of a loan calculation read from JSON: down, total, interest and periods. All
 * four are kept as strings exactly as sent, so callers must parse any value they need as a number
 * and expect null for a key the response omits.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoanCalResEntity implements Serializable {
    @JSONField(name = "down")
    private String down;
    @JSONField(name = "total")
    private String total;
    @JSONField(name = "interest")
    private String interest;
    @JSONField(name = "periods")
    private String periods;

    public void setDown(String down) {
        this.down = down;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getDown() {
        return down;
    }

    public String getTotal() {
        return total;
    }

    public String getInterest() {
        return interest;
    }

    public String getPeriods() {
        return periods;
    }
}
