/*
 * An empty serializable type with no fields or methods.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

public class ShoplistBean implements Serializable {
}
