/*
 * Models a coupon response split into two groups: records under platCoupon as a flat list, and
 * records under supplierCoupon grouped per shop, each group holding its own list of coupon
 * records. Gson builds the whole tree in one call from the root, taking the element types of the
 * nested lists from the fields' generic declarations. A payload shaped like {platCoupon:[...],
 * supplierCoupon:[{shopid, shopCoupon:[...]}]} therefore needs no further steps. Every class here
 * also carries four static factories, so a caller can parse any one level of the tree directly
 * from a fragment. The keyed factories unwrap a named value with org.json first and, on
 * JSONException, return null or an empty list.
 */
package com.lannevan.dfcd.shd.beans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the response tree. Either list stays null when its key is missing from the JSON, so
 * readers must check before iterating.
 */
public class Coupon_a_Bean {

    /**
     * Gson reads the generic element type from these declarations, so each array entry becomes a
     * PlatCouponBean or SupplierCouponBean without a TypeToken.
     */
    private List<PlatCouponBean> platCoupon;
    private List<SupplierCouponBean> supplierCoupon;

    /**
     * Parses a complete root object. A JSON syntax error surfaces as Gson's unchecked exception,
     * because nothing here catches it.
     */
    public static Coupon_a_Bean objectFromData(String str) {

        return new Gson().fromJson(str, Coupon_a_Bean.class);
    }

    public static Coupon_a_Bean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString must find key in the outer object. When the key is missing, or str is not
            // a JSON object, the JSONException is printed and the method returns null.
            return new Gson().fromJson(jsonObject.getString(key), Coupon_a_Bean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    public static List<Coupon_a_Bean> arrayCoupon_a_BeanFromData(String str) {

        // Parses a top-level JSON array of root objects. The TypeToken subclass keeps
        // ArrayList<Coupon_a_Bean> as the target type after erasure.
        Type listType = new TypeToken<ArrayList<Coupon_a_Bean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<Coupon_a_Bean> arrayCoupon_a_BeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<Coupon_a_Bean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException. The empty list lets callers loop without a null
        // check, unlike the null from objectFromData.
        return new ArrayList<>();
    }

    /**
     * Returns the list Gson built, not a copy, so changes the caller makes to it show up in this
     * bean.
     */
    public List<PlatCouponBean> getPlatCoupon() {
        return platCoupon;
    }

    public void setPlatCoupon(List<PlatCouponBean> platCoupon) {
        this.platCoupon = platCoupon;
    }

    public List<SupplierCouponBean> getSupplierCoupon() {
        return supplierCoupon;
    }

    public void setSupplierCoupon(List<SupplierCouponBean> supplierCoupon) {
        this.supplierCoupon = supplierCoupon;
    }

    /**
     * One supplier group: a shop id and that shop's coupons. Nothing checks that this shopid
     * matches the shopid inside each ShopCouponBean, since Gson reads the two separately from the
     * JSON.
     */
    public static class SupplierCouponBean {

        private int shopid;
        /**
         * Null when the group's JSON has no shopCoupon key, while an empty JSON array gives an
         * empty list instead.
         */
        private List<ShopCouponBean> shopCoupon;

        public static SupplierCouponBean objectFromData(String str) {

            return new Gson().fromJson(str, SupplierCouponBean.class);
        }

        public static SupplierCouponBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                // Returns null when key is missing or str is not a JSON object, after printing the
                // JSONException.
                return new Gson().fromJson(jsonObject.getString(key), SupplierCouponBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;

        }

        public static List<SupplierCouponBean> arraySupplierCouponBeanFromData(String str) {

            // For example, [{"shopid":3,"shopCoupon":[]}] gives one group with shopid 3 and an
            // empty coupon list.
            Type listType = new TypeToken<ArrayList<SupplierCouponBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<SupplierCouponBean> arraySupplierCouponBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<SupplierCouponBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns an empty list on JSONException, matching the other keyed list factories.
            return new ArrayList<>();
        }

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public List<ShopCouponBean> getShopCoupon() {
            return shopCoupon;
        }

        public void setShopCoupon(List<ShopCouponBean> shopCoupon) {
            this.shopCoupon = shopCoupon;
        }

        /**
         * One coupon held by a shop group. It uses the same field names as PlatCouponBean and
         * CouponBean, though facevalue is an int here and a double in CouponBean. It is a separate
         * class, so code typed for one of these classes does not accept the others.
         */
        public static class ShopCouponBean {

            private int id;
            private int couponid;
            private int userid; // 用户ID
            private int usetypeid;
            private String couponname;
            /**
             * Both amounts are ints, so a fractional JSON value such as 9.5 makes Gson throw
             * instead of rounding. CouponlqBean and CouponListBean use doubles for the same keys.
             */
            private int facevalue;
            private int fullreductionvalue;
            /**
             * Time values stay raw strings, and no parsing or comparison happens in this class.
             */
            private String providetime;
            private String outtime;
            private boolean isuser;
            private String gettime;
            private String usetime;
            private int couponissuetype;
            private int coupontype;
            private int couponusetype;
            private String couponnum;
            private int shopid;
            private String shopname;

            /**
             * Gson leaves ints at 0 and strings at null for absent keys, so an id of 0 may mean
             * the key was missing rather than a real id.
             */
            public static ShopCouponBean objectFromData(String str) {

                return new Gson().fromJson(str, ShopCouponBean.class);
            }

            public static ShopCouponBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    // A failed key lookup or bad outer JSON returns null after the exception is
                    // printed.
                    return new Gson().fromJson(jsonObject.getString(key), ShopCouponBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;

            }

            public static List<ShopCouponBean> arrayShopCouponBeanFromData(String str) {

                // For example, [{"id":1,"facevalue":10}] gives one bean with id 1 and facevalue
                // 10, with every other field at its default.
                Type listType = new TypeToken<ArrayList<ShopCouponBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ShopCouponBean> arrayShopCouponBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ShopCouponBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Returns an empty list when the outer parse or key lookup fails.
                return new ArrayList<>();
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCouponid() {
                return couponid;
            }

            public void setCouponid(int couponid) {
                this.couponid = couponid;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public int getUsetypeid() {
                return usetypeid;
            }

            public void setUsetypeid(int usetypeid) {
                this.usetypeid = usetypeid;
            }

            public String getCouponname() {
                return couponname;
            }

            public void setCouponname(String couponname) {
                this.couponname = couponname;
            }

            public int getFacevalue() {
                return facevalue;
            }

            public void setFacevalue(int facevalue) {
                this.facevalue = facevalue;
            }

            public int getFullreductionvalue() {
                return fullreductionvalue;
            }

            public void setFullreductionvalue(int fullreductionvalue) {
                this.fullreductionvalue = fullreductionvalue;
            }

            public String getProvidetime() {
                return providetime;
            }

            public void setProvidetime(String providetime) {
                this.providetime = providetime;
            }

            public String getOuttime() {
                return outtime;
            }

            public void setOuttime(String outtime) {
                this.outtime = outtime;
            }

            /**
             * The boolean getter is named with is before the full field name, giving isIsuser.
             */
            public boolean isIsuser() {
                return isuser;
            }

            public void setIsuser(boolean isuser) {
                this.isuser = isuser;
            }

            public String getGettime() {
                return gettime;
            }

            public void setGettime(String gettime) {
                this.gettime = gettime;
            }

            public String getUsetime() {
                return usetime;
            }

            public void setUsetime(String usetime) {
                this.usetime = usetime;
            }

            public int getCouponissuetype() {
                return couponissuetype;
            }

            public void setCouponissuetype(int couponissuetype) {
                this.couponissuetype = couponissuetype;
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

            public String getCouponnum() {
                return couponnum;
            }

            public void setCouponnum(String couponnum) {
                this.couponnum = couponnum;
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
        }
    }

    /**
     * A coupon from the platCoupon list. Its fields and factories mirror ShopCouponBean exactly,
     * so a field added to one must be added to the other by hand for both lists to carry it.
     */
    public static class PlatCouponBean {

        private int id;
        private int couponid;
        private int userid; // 用户ID
        private int usetypeid;
        private String couponname;
        /**
         * The amounts are ints here as well, so fractional JSON values fail to parse rather than
         * being truncated.
         */
        private int facevalue;
        private int fullreductionvalue;
        private String providetime;
        private String outtime;
        private boolean isuser;
        private String gettime;
        private String usetime;
        private int couponissuetype;
        private int coupontype;
        private int couponusetype;
        private String couponnum;
        private int shopid;
        private String shopname;

        public static PlatCouponBean objectFromData(String str) {

            return new Gson().fromJson(str, PlatCouponBean.class);
        }

        public static PlatCouponBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                // Returns null on a missing key or bad outer JSON, so callers must check the
                // result before use.
                return new Gson().fromJson(jsonObject.getString(key), PlatCouponBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;

        }

        public static List<PlatCouponBean> arrayPlatCouponBeanFromData(String str) {

            // The TypeToken subclass preserves ArrayList<PlatCouponBean> for Gson, which would
            // otherwise produce map elements.
            Type listType = new TypeToken<ArrayList<PlatCouponBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<PlatCouponBean> arrayPlatCouponBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<PlatCouponBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns an empty list instead of null after a caught JSONException.
            return new ArrayList<>();
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCouponid() {
            return couponid;
        }

        public void setCouponid(int couponid) {
            this.couponid = couponid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getUsetypeid() {
            return usetypeid;
        }

        public void setUsetypeid(int usetypeid) {
            this.usetypeid = usetypeid;
        }

        public String getCouponname() {
            return couponname;
        }

        public void setCouponname(String couponname) {
            this.couponname = couponname;
        }

        public int getFacevalue() {
            return facevalue;
        }

        public void setFacevalue(int facevalue) {
            this.facevalue = facevalue;
        }

        public int getFullreductionvalue() {
            return fullreductionvalue;
        }

        public void setFullreductionvalue(int fullreductionvalue) {
            this.fullreductionvalue = fullreductionvalue;
        }

        public String getProvidetime() {
            return providetime;
        }

        public void setProvidetime(String providetime) {
            this.providetime = providetime;
        }

        public String getOuttime() {
            return outtime;
        }

        public void setOuttime(String outtime) {
            this.outtime = outtime;
        }

        public boolean isIsuser() {
            return isuser;
        }

        public void setIsuser(boolean isuser) {
            this.isuser = isuser;
        }

        public String getGettime() {
            return gettime;
        }

        public void setGettime(String gettime) {
            this.gettime = gettime;
        }

        public String getUsetime() {
            return usetime;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }

        public int getCouponissuetype() {
            return couponissuetype;
        }

        public void setCouponissuetype(int couponissuetype) {
            this.couponissuetype = couponissuetype;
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

        public String getCouponnum() {
            return couponnum;
        }

        public void setCouponnum(String couponnum) {
            this.couponnum = couponnum;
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
    }
}
