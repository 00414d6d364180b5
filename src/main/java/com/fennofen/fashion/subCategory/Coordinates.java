/*
 * Plain mutable holder of four float edges.
 */
package com.fennofen.fashion.subCategory;

/**
 * A box in pixels: X0, Y0 is its top left corner and X1, Y1 its bottom right one.
 */
public class Coordinates {
    public float X0, Y0, X1, Y1;
}
