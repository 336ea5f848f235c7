package com.lannevan.dfcd.shd.beans;

/**
 * Reply to change_pwd, read with Gson. code 0 is success.
 */
public class ChangePwdBean extends MainBean {
}
