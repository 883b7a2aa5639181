/*
 * Stores seven fixed string fragments and one int, set in the constructor. Each getter returns one
 * of them unchanged. Nothing in this class joins the fragments or uses the int.
 */
package com.garlavik.flashoncallandsms;

/**
 * Holds the application package name split into parts.
 */
public class math {

    private final String part1, part2, part3, part4, part5, part6, part7;
    private final int number;

    public math(){
        part1 = "com.b";
        part2 = "ouka";
        part3 = "pps";
        part4 = ".flas";
        part5 = "honc";
        part6 = "allan";
        part7 = "dsms";
        number = 6;
    }

    public String getS1() {
        return part1;
    }

    public String getZ2() {
        return part2;
    }

    public String getR1() {
        return part3;
    }

    public String getD1() {
        return part4;
    }

    public String getM8() {
        return part5;
    }

    public String getK7() {
        return part6;
    }

    public String getA9() {
        return part7;
    }

    public int getX() {
        return number;
    }

}
