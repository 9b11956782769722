/*
 * Data binding variable ids, consecutive from 0 to 14. DataBinderMapperImpl's BR_KEYS lists the
 * same names in the same order, so each id indexes its own name there and the two must change
 * together.
 */
package com.tellerel.core;

/** Binding variable ids (what the data binding compiler would generate). */
public class BR {
    public static final int _all = 0;
    public static final int chengjiu = 1;
    public static final int data = 2;
    public static final int exerciseNew = 3;
    public static final int item = 4;
    public static final int jifenMall = 5;
    public static final int jinri = 6;
    public static final int jxFuli = 7;
    public static final int lyscFuli = 8;
    public static final int ptFuli = 9;
    public static final int renwu = 10;
    public static final int rmHuodong = 11;
    public static final int shiming = 12;
    public static final int tqHuodong = 13;
    public static final int xinshou = 14;
}
