/*
 * Carries the option lists for a staged-payment filter screen, each field a list of strings that
 * fastjson fills from the JSON key of the same name. Serializable, so the whole set can be passed
 * in an Intent or Bundle. Getters and setters hand over the list references directly, so a list
 * obtained from a getter and changed afterwards changes the entity too.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

//阶段筛选实体

public class StagInfoEntity implements Serializable {
    /**
     * A key missing from the JSON leaves its list null rather than empty, so each list needs a
     * null check before it is read.
     */
    @JSONField(name = "city")
    private ArrayList<String> city;//城市
    @JSONField(name = "loan_period")
    private ArrayList<String> loan_period;//还款期限
    @JSONField(name = "first_pay")
    private ArrayList<String> first_pay;//首付比例
    @JSONField(name = "debt")
    private ArrayList<String> debt;//负债
    @JSONField(name = "identity")
    private ArrayList<String> identity;//缴纳社保/公积金
    @JSONField(name = "salary")
    private ArrayList<String> salary;//收入
    @JSONField(name = "personal_car")
    private ArrayList<String> personal_car;//是否为自用车
    @JSONField(name = "car_insurance")
    private ArrayList<String> car_insurance;//是否购买过三者险

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getCity() {
        return city;
    }
    /**
     * Stores the given list reference; a null argument clears the field.
     */
    public void setCity(ArrayList<String> city) {
        this.city = city;
    }

    public ArrayList<String> getLoan_period() {
        return loan_period;
    }
    public void setLoan_period(ArrayList<String> loan_period) {
        this.loan_period = loan_period;
    }

    public ArrayList<String> getFirst_pay() {
        return first_pay;
    }
    public void setFirst_pay(ArrayList<String> first_pay) {
        this.first_pay = first_pay;
    }

    public ArrayList<String> getDebt() {
        return debt;
    }
    public void setDebt(ArrayList<String> debt) {
        this.debt = debt;
    }

    public ArrayList<String> getIdentity() {
        return identity;
    }
    public void setIdentity(ArrayList<String> identity) {
        this.identity = identity;
    }

    public ArrayList<String> getSalary() {
        return salary;
    }
    public void setSalary(ArrayList<String> salary) {
        this.salary = salary;
    }

    public ArrayList<String> getPersonal_car() {
        return personal_car;
    }
    public void setPersonal_car(ArrayList<String> personal_car) {
        this.personal_car = personal_car;
    }

    public ArrayList<String> getCar_insurance() {
        return car_insurance;
    }
    public void setCar_insurance(ArrayList<String> car_insurance) {
        this.car_insurance = car_insurance;
    }

}
