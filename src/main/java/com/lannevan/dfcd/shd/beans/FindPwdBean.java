package com.lannevan.dfcd.shd.beans;

/**
 * Reply to find_pwd_back (reset the login password by SMS code), read with Gson.
 */
public class FindPwdBean extends MainBean {
}
