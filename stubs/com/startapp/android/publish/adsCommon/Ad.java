package com.startapp.android.publish.adsCommon;

/** Stand-in for the StartApp SDK: no ads. */
public class Ad {
}
