/*
 * Holds two option lists for a loan calculator read from JSON, one for periods and one for down.
 * Both lists use the same item type, which has a down_id and a name. Either list stays null if its
 * key is absent from the response.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LoanCalculationEntity implements Serializable {
    @JSONField(name = "calculator_periods")
    private List<CalculatorCommonEntity> calculator_periods;
    @JSONField(name = "calculator_down")
    private List<CalculatorCommonEntity> calculator_down;

    public void setCalculator_down(List<CalculatorCommonEntity> calculator_down) {
        this.calculator_down = calculator_down;
    }

    public void setCalculator_periods(List<CalculatorCommonEntity> calculator_periods) {
        this.calculator_periods = calculator_periods;
    }

    public List<CalculatorCommonEntity> getCalculator_down() {
        return calculator_down;
    }

    public List<CalculatorCommonEntity> getCalculator_periods() {
        return calculator_periods;
    }

    /**
     * Shared by both lists, so period items are also read from the down_id key. Being inner, each
     * item keeps a reference to its LoanCalculationEntity, which is serialized along with it.
     */
    public class CalculatorCommonEntity implements Serializable {
        @JSONField(name = "down_id")
        private String down_id;
        @JSONField(name = "name")
        private String name;

        public void setDown_id(String down_id) {
            this.down_id = down_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDown_id() {
            return down_id;
        }

        public String getName() {
            return name;
        }
    }
}
