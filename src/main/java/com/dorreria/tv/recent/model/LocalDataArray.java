/*
 * Holder for a list of LocalDataObject entries, which is null until setDataList is called.
 */
package com.dorreria.tv.recent.model;

import java.util.ArrayList;

public class LocalDataArray {

    private ArrayList<LocalDataObject> dataList = null;

    public ArrayList<LocalDataObject> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<LocalDataObject> dataList) {
        this.dataList = dataList;
    }
}
