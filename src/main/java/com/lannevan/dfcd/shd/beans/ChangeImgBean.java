package com.lannevan.dfcd.shd.beans;

/**
 * Reply to changimgicon (new avatar), read with Gson. code 0 is success.
 */
public class ChangeImgBean extends MainBean {
}
