package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

public class Csd implements Serializable
{
	/**
	 * A fixed UID keeps serialized data readable after compatible class changes.
	 */
	private static final long serialVersionUID = 5015759068128819161L;
}
