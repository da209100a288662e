/*
 * Gson model for a JSON object whose "programme" array becomes a list of ProgramListResponseModel
 * entries; the list stays null until Gson or the setter fills it.
 */
package com.dorreria.tv.home.model.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Tv {
    @SerializedName("programme")
    @Expose
     ArrayList<ProgramListResponseModel> programme=null;

    public ArrayList<ProgramListResponseModel> getProgramme() {
        return programme;
    }

    public void setProgramme(ArrayList<ProgramListResponseModel> programme) {
        this.programme = programme;
    }
}
