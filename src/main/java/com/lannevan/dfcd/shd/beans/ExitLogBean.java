package com.lannevan.dfcd.shd.beans;

/**
 * Reply to exit (log out), read with Gson. code 0 ends the session.
 */
public class ExitLogBean extends MainBean {
}
