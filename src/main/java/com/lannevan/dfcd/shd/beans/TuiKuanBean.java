package com.lannevan.dfcd.shd.beans;

/**
 * Reply to a refund request.
 */
public class TuiKuanBean extends MainBean {
}
