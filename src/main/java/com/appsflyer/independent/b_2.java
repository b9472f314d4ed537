package com.appsflyer.independent;

import android.content.Context;

import app.ContextHolder;

/** The application context from the one context holder. */
public class b_2 {

    public static Context fU() {
        return ContextHolder.getContext();
    }
}
