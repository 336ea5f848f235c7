package com.lannevan.dfcd.shd.beans;

/**
 * A city from /api/app/addr/selectAllCity: its code and name.
 */
public class City_CityBean extends AreaBean {
}
