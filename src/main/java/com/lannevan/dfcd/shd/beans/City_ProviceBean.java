package com.lannevan.dfcd.shd.beans;

/**
 * A province from /api/app/addr/selectAllProvice: its code and name.
 */
public class City_ProviceBean extends AreaBean {
}
