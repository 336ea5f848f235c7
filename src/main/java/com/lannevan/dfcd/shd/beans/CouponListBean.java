/*
 * Describes one coupon row and turns JSON text into one instance or a list of them through Gson,
 * which fills the private fields by matching JSON keys to field names. Each factory has a keyed
 * variant that first opens the outer JSON with org.json and takes the value under a given key, for
 * responses that wrap the payload. The keyed variants catch JSONException and print it. They then
 * return null for a single object or an empty list for a list. The unkeyed variants let Gson's
 * exceptions reach the caller.
 */
package com.lannevan.dfcd.shd.beans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListBean {

    private int couponid;
    private String couponname;
    private String couponnum;
    private int coupontype;
    private int couponusetype;
    private double facevalue;
    /**
     * Both amounts are doubles here, so JSON values such as 9.5 parse, whereas CouponBean stores
     * the threshold as an int.
     */
    private double fullreductionvalue;
    private String gettime;
    private int isdel;
    /**
     * isout and isuser take JSON true or false, while isdel and status are numeric. Changing a
     * field's type changes what JSON Gson accepts for that key.
     */
    private boolean isout;
    private boolean isuser;
    /**
     * Gson matches this camel-case key exactly, so the JSON must spell it newDate.
     */
    private String newDate;
    private String outtime;
    private String providetime;
    private int shopid;
    private String shopname;
    private int status;
    private String userdesc;
    private String usetime;

    /**
     * Keys absent from the JSON leave their field at the default (0, false or null), and extra
     * keys are ignored, so a partial response still yields an object.
     */
    public static CouponListBean objectFromData(String str) {

        return new Gson().fromJson(str, CouponListBean.class);
    }

    public static CouponListBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // A missing key or malformed outer JSON throws JSONException here, which leads to the
            // null return below.
            return new Gson().fromJson(jsonObject.getString(key), CouponListBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    public static List<CouponListBean> arrayCoupinBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<CouponListBean> at
        // runtime. With a raw List, Gson would build maps instead of CouponListBean elements.
        Type listType = new TypeToken<ArrayList<CouponListBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<CouponListBean> arrayCoupinBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<CouponListBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A failure yields an empty list rather than null, so callers can iterate without a null
        // check on this path.
        return new ArrayList<>();
    }

    public int getCouponid() {
        return couponid;
    }

    public void setCouponid(int couponid) {
        this.couponid = couponid;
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

    public double getFullreductionvalue() {
        return fullreductionvalue;
    }

    public void setFullreductionvalue(double fullreductionvalue) {
        this.fullreductionvalue = fullreductionvalue;
    }

    public String getGettime() {
        return gettime;
    }

    public void setGettime(String gettime) {
        this.gettime = gettime;
    }

    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public boolean isIsout() {
        return isout;
    }

    public void setIsout(boolean isout) {
        this.isout = isout;
    }

    public boolean isIsuser() {
        return isuser;
    }

    public void setIsuser(boolean isuser) {
        this.isuser = isuser;
    }

    public String getNewDate() {
        return newDate;
    }

    public void setNewDate(String newDate) {
        this.newDate = newDate;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserdesc() {
        return userdesc;
    }

    public void setUserdesc(String userdesc) {
        this.userdesc = userdesc;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }
}
