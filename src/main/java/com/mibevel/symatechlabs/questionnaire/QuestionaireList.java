/*
 * Holds a questionnaire's id and name. Instances are built from the back end's JSON list by
 * fromJson and read through the getters.
 */
package com.mibevel.symatechlabs.questionnaire;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * One questionnaire of the list: its id and name.
 */
public class QuestionaireList {

    private String id;
    private String name;

    public QuestionaireList(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads the back end's [{"id": .., "name": ..}] list.
     */
    public static ArrayList<QuestionaireList> fromJson(JSONArray array) throws JSONException {
        ArrayList<QuestionaireList> list = new ArrayList<>();
        // Keeps the JSON array's order. An element that is not an object, or that lacks id or
        // name, throws JSONException and no list is returned.
        for (int i = 0; i < array.length(); i++) {
            list.add(new QuestionaireList(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("name")));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
