package com.lannevan.dfcd.shd.adapter;

/**
 * The order list's grid of goods. OrderlistitemlayoutAdapter only declares a field of this type
 * and never fills or calls it, so nothing more is needed.
 */
public class OrderListGrAdapter {
}
