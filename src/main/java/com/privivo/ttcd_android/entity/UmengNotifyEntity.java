/*
 * Applicant details carried in a push message. Every value is a string, including the three
 * answers about local insurance, house and car, whose values are set by the sender.
 */
package com.privivo.ttcd_android.entity;

/**
 * 推送的分期申请人信息（body.custom）
 */
public class UmengNotifyEntity {
    private String name;
    private String mobile;
    private String city;
    private String local_insurance;
    private String has_house;
    private String has_car;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocal_insurance() {
        return local_insurance;
    }

    public void setLocal_insurance(String local_insurance) {
        this.local_insurance = local_insurance;
    }

    public String getHas_house() {
        return has_house;
    }

    public void setHas_house(String has_house) {
        this.has_house = has_house;
    }

    public String getHas_car() {
        return has_car;
    }

    public void setHas_car(String has_car) {
        this.has_car = has_car;
    }
}
