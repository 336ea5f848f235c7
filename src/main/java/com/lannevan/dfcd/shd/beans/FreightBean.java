/*
 * Holds one freight rule as mutable int fields plus an areas string, with getters and setters and
 * no pricing logic. It has no JSON factories, so it is filled through its setters or by a
 * deserializer outside the class. No freight cost is computed here from these values.
 */
package com.lannevan.dfcd.shd.beans;

public class FreightBean {
    /**
     * Areas are kept as a single raw string, and nothing here splits or validates it.
     */
    private String areas;
    private int attrID;
    private int attrStatus;
    private int elseCount;
    /**
     * All counts and prices are ints, so fractional prices cannot be stored. How firstCount,
     * firstPrice, elseCount and elsePrice combine is decided outside this class.
     */
    private int elsePrice;
    private int firstCount;
    private int firstPrice;
    private int freightID;
    private int freightStatus;
    private int num;
    /**
     * pricingmode is an int code that is neither checked nor mapped here.
     */
    private int pricingmode;
    private int shopID;



    public String getAreas() {
        return this.areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public int getAttrID() {
        return this.attrID;
    }

    public void setAttrID(int attrID) {
        this.attrID = attrID;
    }

    public int getAttrStatus() {
        return this.attrStatus;
    }

    public void setAttrStatus(int attrStatus) {
        this.attrStatus = attrStatus;
    }

    public int getElseCount() {
        return this.elseCount;
    }

    public void setElseCount(int elseCount) {
        this.elseCount = elseCount;
    }

    public int getElsePrice() {
        return this.elsePrice;
    }

    public void setElsePrice(int elsePrice) {
        this.elsePrice = elsePrice;
    }

    public int getFirstCount() {
        return this.firstCount;
    }

    public void setFirstCount(int firstCount) {
        this.firstCount = firstCount;
    }

    public int getFirstPrice() {
        return this.firstPrice;
    }

    public void setFirstPrice(int firstPrice) {
        this.firstPrice = firstPrice;
    }

    public int getFreightID() {
        return this.freightID;
    }

    public void setFreightID(int freightID) {
        this.freightID = freightID;
    }

    public int getFreightStatus() {
        return this.freightStatus;
    }

    public void setFreightStatus(int freightStatus) {
        this.freightStatus = freightStatus;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPricingmode() {
        return this.pricingmode;
    }

    public void setPricingmode(int pricingmode) {
        this.pricingmode = pricingmode;
    }

    public int getShopID() {
        return this.shopID;
    }

    public void setShopID(int shopID) {
        this.shopID = shopID;
    }
}
