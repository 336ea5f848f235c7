package com.lannevan.dfcd.shd.beans;

/**
 * Reply to cuidan (remind the seller to ship), read with Gson. desc is shown for each code.
 */
public class CuidanBean extends MainBean {
}
