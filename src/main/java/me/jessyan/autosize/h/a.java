package me.jessyan.autosize.h;

/**
 * Declares a float accessor a() and a boolean accessor b(), the same signatures ExternalAdaptInfo
 * exposes.
 */
public interface a {
    float a();

    boolean b();
}
