/*
 * Holds a shorter coupon record, with no user, shop id or use-time fields, and parses it from JSON
 * through Gson. It can parse one record or a list, optionally after unwrapping a named value with
 * org.json.
 */
package com.lannevan.dfcd.shd.beans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponlqBean {

    private String couponname;
    private String couponnum;
    private int coupontype;
    private int couponusetype;
    /**
     * Amounts are doubles, so values such as 9.5 parse here even though the int-typed beans
     * elsewhere in the package reject them.
     */
    private double facevalue;
    private double fullreductionvalue;
    /**
     * id is the only numeric identifier here. There is no couponid field, so Gson ignores a
     * couponid key if the JSON has one.
     */
    private int id;
    private String outtime;
    private String providetime;
    private String shopname;

    /**
     * Absent keys leave their defaults (0 or null). Gson's unchecked parse exceptions reach the
     * caller, because this variant catches nothing.
     */
    public static CouponlqBean objectFromData(String str) {

        return new Gson().fromJson(str, CouponlqBean.class);
    }

    public static CouponlqBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // A JSONException from a missing key or non-object input is printed, and the method
            // then falls through to return null.
            return new Gson().fromJson(jsonObject.getString(key), CouponlqBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    public static List<CouponlqBean> arrayCouponlqBeanFromData(String str) {

        // The anonymous TypeToken records ArrayList<CouponlqBean> so that Gson builds typed
        // elements. An input of [] yields an empty list.
        Type listType = new TypeToken<ArrayList<CouponlqBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<CouponlqBean> arrayCouponlqBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<CouponlqBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Returns an empty list instead of null when the key lookup or the outer parse fails.
        return new ArrayList<>();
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
}
