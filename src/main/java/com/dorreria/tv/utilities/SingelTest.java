/*
 * Creates one shared instance lazily on the first getInstance call, and the private constructor
 * blocks outside construction.
 */
package com.dorreria.tv.utilities;

public class SingelTest {
    private static SingelTest ourInstance ;

    public static SingelTest getInstance() {
        if (ourInstance == null) {
            ourInstance = new SingelTest();
        }
        return ourInstance;
    }

    private SingelTest() {
    }
}
