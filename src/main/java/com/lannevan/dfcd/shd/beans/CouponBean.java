/*
 * Holds one coupon record as plain mutable fields, with one getter and one setter per field and no
 * logic of its own. Unlike the other coupon beans in this package, it has no JSON factory methods.
 * It is therefore filled through its setters or by a deserializer that the caller runs. Time
 * values stay raw strings and codes stay ints, and neither is checked.
 */
package com.lannevan.dfcd.shd.beans;

public class CouponBean {

    private int couponid;
    private int couponissuetype;
    private String couponname;
    private String couponnum;
    private int coupontype;
    private int couponusetype;
    /**
     * Face value is a double here but the threshold below is an int, so a fractional threshold
     * such as 9.5 cannot be stored. CouponListBean types both fields as double.
     */
    private double facevalue;
    private int fullreductionvalue;
    /**
     * Time values are kept as unparsed strings. Nothing here checks their format or compares
     * gettime, providetime, usetime and outtime, so any ordering among them is left to callers.
     */
    private String gettime;
    private int id;
    private boolean isuser;
    private String outtime;
    private String providetime;
    private int shopid;
    private String shopname;
    private int userid; // 用户ID
    private String usetime;
    private int usetypeid;

    public int getCouponid() {
        return couponid;
    }

    public void setCouponid(int couponid) {
        this.couponid = couponid;
    }

    public int getCouponissuetype() {
        return couponissuetype;
    }

    public void setCouponissuetype(int couponissuetype) {
        this.couponissuetype = couponissuetype;
    }

    public String getCouponname() {
        return couponname;
    }

    public void setCouponname(String couponname) {
        this.couponname = couponname;
    }

    public String getCouponnum() {
        return couponnum;
    }

    public void setCouponnum(String couponnum) {
        this.couponnum = couponnum;
    }

    public int getCoupontype() {
        return coupontype;
    }

    public void setCoupontype(int coupontype) {
        this.coupontype = coupontype;
    }

    public int getCouponusetype() {
        return couponusetype;
    }

    public void setCouponusetype(int couponusetype) {
        this.couponusetype = couponusetype;
    }

    public double getFacevalue() {
        return facevalue;
    }

    public void setFacevalue(double facevalue) {
        this.facevalue = facevalue;
    }

    public int getFullreductionvalue() {
        return fullreductionvalue;
    }

    public void setFullreductionvalue(int fullreductionvalue) {
        this.fullreductionvalue = fullreductionvalue;
    }

    public String getGettime() {
        return gettime;
    }

    public void setGettime(String gettime) {
        this.gettime = gettime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The boolean getter puts the is prefix before the whole field name, which gives isIsuser
     * rather than getIsuser.
     */
    public boolean isIsuser() {
        return isuser;
    }

    public void setIsuser(boolean isuser) {
        this.isuser = isuser;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getProvidetime() {
        return providetime;
    }

    public void setProvidetime(String providetime) {
        this.providetime = providetime;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }

    public int getUsetypeid() {
        return usetypeid;
    }

    public void setUsetypeid(int usetypeid) {
        this.usetypeid = usetypeid;
    }
}
