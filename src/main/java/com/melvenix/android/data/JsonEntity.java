/*
 * Base class whose toJson serializes the runtime object's fields with a fresh Gson.
 */
package com.melvenix.android.data;

import com.google.gson.Gson;

public class JsonEntity {

    public String toJson(){
       return new Gson().toJson(this);
    }
}
