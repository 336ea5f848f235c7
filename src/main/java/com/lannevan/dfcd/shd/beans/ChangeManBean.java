package com.lannevan.dfcd.shd.beans;

/**
 * Reply to change_man (contact name and phone), read with Gson. code 0 is success.
 */
public class ChangeManBean extends MainBean {
}
