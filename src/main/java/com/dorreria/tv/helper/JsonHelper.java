/*
 * Keeps a newest-first list of LocalDataObject entries, matched by id, as one JSON array string in
 * a preference named by the caller, and stores a ConfigResponse as JSON under a fixed key. Each
 * list change reads the stored string, decodes it with Gson using an ArrayList<LocalDataObject>
 * type token, edits the list in memory and writes the whole array back. The class has one eagerly
 * built instance, and each call makes its own Gson, so the methods share no state.
 */
package com.dorreria.tv.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorreria.tv.ConfigResponse;
import com.dorreria.tv.recent.model.LocalDataObject;
import com.dorreria.tv.utilities.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonHelper {

    private static final JsonHelper ourInstance = new JsonHelper();

    public static JsonHelper getInstance() {
        return ourInstance;
    }

    private JsonHelper() {
    }

    /**
     * The anonymous TypeToken keeps the generic element type, so Gson builds LocalDataObject items
     * rather than generic maps. Empty input, which Gson reads as null, gives an empty list.
     */
    public ArrayList<LocalDataObject> getLocalDataArray(String jsonString) {
        // create Gson instance
        Gson gson = new Gson();
        // convert JSON array to list of local data objects
        ArrayList<LocalDataObject> list = gson.fromJson(jsonString, new TypeToken<ArrayList<LocalDataObject>>() {
        }.getType());

        return list != null ? list : new ArrayList<>();
    }


    public void addJsonObject(Context context, LocalDataObject mLocalDataObject, String prefName) {

        String storedJson = SharedPreferences.getString(prefName, "", context);
        ArrayList<LocalDataObject> mArrayList;

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<LocalDataObject>>() {
        }.getType();

        if (storedJson.equalsIgnoreCase("")) {
            mArrayList = new ArrayList<LocalDataObject>();

        } else {
            mArrayList = gson.fromJson(storedJson, type);
            // Drops the first entry whose id matches the new one, ignoring case, so a re-added
            // item moves to the front instead of appearing twice.
            removeObjectFromList(mArrayList, mLocalDataObject);
            // keep at most 10 entries, newest first
            if (mArrayList.size() >= 10) {
                // Example: ten stored entries and a new id leave ten here, so index 9 (the oldest)
                // goes, and inserting at index 0 brings the size back to ten.
                mArrayList.remove(9);
            }
        }

        mArrayList.add(0, mLocalDataObject);

        String json = gson.toJson(mArrayList, type);
        Logger.d("recent", "json >> " + json);


        SharedPreferences.putString(prefName, json, context);
    }

    /**
     * Stops after the first match, so only one entry per call is removed even if several share the
     * id.
     */
    private void removeObjectFromList(ArrayList<LocalDataObject> array, LocalDataObject object) {
        // remove value from your json array
        for (int count = 0; count < array.size(); count++) {
            LocalDataObject tempObj = array.get(count);
            if (tempObj.getId().equalsIgnoreCase(object.getId())) {
                array.remove(count);


                break;
            }

        }

    }

    public void removeJsonObject(Context context, LocalDataObject deleteObj, String prefName) {
        String storedJson = SharedPreferences.getString(prefName, "", context);

        // Decoding through getLocalDataArray means an empty preference gives an empty list, which
        // is then written back as an empty array.
        ArrayList<LocalDataObject> mArrayList = JsonHelper.getInstance().getLocalDataArray(storedJson);
        // remove value from your json array
        for (int count = 0; count < mArrayList.size(); count++) {
            LocalDataObject tempObj = mArrayList.get(count);
            if (tempObj.getId().equalsIgnoreCase(deleteObj.getId())) {
                mArrayList.remove(count);
                break;
            }

        }

        Gson mGson = new Gson();


        String json = mGson.toJson(mArrayList, new TypeToken<ArrayList<LocalDataObject>>() {
        }.getType());
        Logger.d("recent", "json >> " + json);


        SharedPreferences.putString(prefName, json, context);
    }

    /**
     * Writes an empty JSON array under the key rather than deleting it, so later reads still
     * decode to an empty list.
     */
    public void removeAllJsonObject(Context context, String prefName) {
        String storedJson = SharedPreferences.getString(prefName, "", context);

        ArrayList<LocalDataObject> mArrayList = JsonHelper.getInstance().getLocalDataArray(storedJson);
        // remove value from your json array
        mArrayList.clear();

        Gson mGson = new Gson();


        String json = mGson.toJson(mArrayList, new TypeToken<ArrayList<LocalDataObject>>() {
        }.getType());
        Logger.d("removeAllJsonObject", "json >> " + json);


        SharedPreferences.putString(prefName, json, context);
    }

    /**
     * Serializes the whole response into one string under SharedPreferences.CONFIG, which is the
     * key getConfigJsonData reads.
     */
    public void addConfigJsonData(Context context ,ConfigResponse mConfigResponse) {

        Gson gson = new Gson();

        String configFile = gson.toJson(mConfigResponse);


        SharedPreferences.putString(SharedPreferences.CONFIG, configFile, context);
    }

    public ConfigResponse getConfigJsonData(Context context) {
        String configJson = SharedPreferences.getString(SharedPreferences.CONFIG, "", context);
        Gson gson = new Gson();
        // Gson returns null for the empty default, so this is null until addConfigJsonData has
        // run.
        return gson.fromJson(configJson, ConfigResponse.class);
    }





}
