/*
 * The three lists start empty, so a sub-category whose JSON lacks an array keeps an empty list
 * rather than null.
 */
package com.fennofen.fashion.subCategory;

import java.util.ArrayList;

/**
 * The items of one sub-category: colour codes "#RRGGBB" for a Color one; thumb and main image
 * URLs (comma-separated, one per layer) for an Image one.
 */
public class SubCategory {
    public ArrayList<String> colorCode = new ArrayList<String>();
    public ArrayList<String> thumbImageURL = new ArrayList<String>();
    public ArrayList<String> mainImageURL = new ArrayList<String>();
}
