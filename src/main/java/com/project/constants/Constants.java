/*
 * Holds app-wide state in public static fields: lists of property and architect records, a
 * selected property, tab indices, a default year range and distance, and string keys.
 */
package com.project.constants;

import com.solnoro.bean.ArchitectInfo;
import com.solnoro.bean.PropertyInfo;

import java.util.ArrayList;

public class Constants {

    /**
     * Starts null, as do the other lists and PROPERTY_INFO, so check for null before use.
     */
    public static ArrayList<PropertyInfo> ARRAYLIST = null;
    public static ArrayList<String> FUNCTION;
    public static ArrayList<String> ARCHITECT;
    public static ArrayList<ArchitectInfo> FINAL_ARCH;
    public static ArrayList<ArchitectInfo> FINAL_FUNCTION;

    public static int DETAIL_PAGE_TAB = 0;
    public static int MAP_TAB = 1;
    /**
     * Year range is stored as strings, defaulting to 1707 through 2014, and is not final, so it
     * can be changed at runtime.
     */
    public static String FROM_DATE = "1707";
    public static String TO_DATE = "2014";
    public static double DISTANCE = 5.0;

    /**
     * These keys are final, so their string values stay fixed.
     */
    public static final String FILE_NAME = "file";
    public static final String BOOKMARKED_IDENTIFIER = "bookmarkedidentifier";
    public static final String VIEW_ALL_IDENTIFIER = "viewallidentifier";
    public static final String MAP_IDENTIFIER = "mapidentifier";
    public static final String INFO_IDENTIFIER = "infoidentifier";
    public static final String SEARCH_IDENTIFIER = "searchidentifier";

    public static final String EXPIRY_DATE = "exp";
    public static final String CURRENT_DATE = "cur";

    public static PropertyInfo PROPERTY_INFO = null;

}
