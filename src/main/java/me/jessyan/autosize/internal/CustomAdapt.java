package me.jessyan.autosize.internal;

/**
 * Declares a float accessor getSizeInDp() and a boolean accessor isBaseOnWidth(), the same
 * signatures ExternalAdaptInfo exposes.
 */
public interface CustomAdapt {
    float getSizeInDp();

    boolean isBaseOnWidth();
}
