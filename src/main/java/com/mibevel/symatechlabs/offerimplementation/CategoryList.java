/*
 * Pairs an id with a display name for one list row. fromJson builds the rows from the back end's
 * JSON.
 */
package com.mibevel.symatechlabs.offerimplementation;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * One row of a category or brand list: its id and name.
 */
public class CategoryList {

    private String catID;
    private String catName;

    public CategoryList(String catID, String catName) {
        this.catID = catID;
        this.catName = catName;
    }

    /**
     * Reads the back end's [{"id": .., "name": ..}] list.
     */
    public static ArrayList<CategoryList> fromJson(JSONArray array) throws JSONException {
        // Order follows the JSON array, and zero rows give an empty list. A single row missing id
        // or name throws and discards the whole list.
        ArrayList<CategoryList> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new CategoryList(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("name")));
        }
        return list;
    }

    public String getCatID() {
        return catID;
    }

    public String getCatName() {
        return catName;
    }
}
