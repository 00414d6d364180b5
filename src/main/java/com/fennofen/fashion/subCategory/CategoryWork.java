/*
 * Holds one gender's sub-categories as parallel string arrays sized by the constructor, plus a
 * list of first-layer indexes that the loader appends in index order. Numeric values such as
 * subNoOfLayer stay strings and are parsed where they are read.
 */
package com.fennofen.fashion.subCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-categories of one gender, index i in every array being sub-category i.
 */
public class CategoryWork {
    public String[] subCateName, subCategoryType, subCateViewType, subLayerPosition, subNoOfLayer, subDemoImage;
    /**
     * For each sub-category, the index in a dress-up screen's viewList of its first layer: the
     * running sum of subNoOfLayer before it.
     */
    public List<Integer> getViewLayerPosition = new ArrayList<Integer>();

    public CategoryWork(int count) {
        subCateName = new String[count];
        subCategoryType = new String[count];
        subCateViewType = new String[count];
        subLayerPosition = new String[count];
        subNoOfLayer = new String[count];
        subDemoImage = new String[count];
    }
}
