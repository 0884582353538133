/*
 * Single-method callback interface whose mp3Result takes no arguments and returns nothing.
 */
package com.czt.mp3recorder;

public interface Mp3ResultCallBack {
    void mp3Result();
}
