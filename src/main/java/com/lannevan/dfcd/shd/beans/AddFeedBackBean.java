package com.lannevan.dfcd.shd.beans;

/**
 * Reply to addFeedBack, read with Gson. code 0 is success, -401 an expired login.
 */
public class AddFeedBackBean extends MainBean {
}
