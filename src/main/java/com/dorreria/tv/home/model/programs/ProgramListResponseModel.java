package com.dorreria.tv.home.model.programs;

/**
 * One programme of Tv's "programme" list; nothing reads its fields.
 */
public class ProgramListResponseModel {
}
