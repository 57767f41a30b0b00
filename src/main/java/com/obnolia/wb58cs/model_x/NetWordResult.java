/*
 * Has no setters, so its fields are set only by reflection, as a JSON parser such as Gson does.
 * data stays a JsonElement until GsonUtil_x's JsonElement overloads read it as a bean or a list.
 */
package com.obnolia.wb58cs.model_x;

import com.google.gson.JsonElement;

/**
 * The envelope of every answer: code, message and the data, kept as JSON until the presenter
 * knows its type.
 */
public class NetWordResult {
    /**
     * Left at 0 and null when the reply lacks these keys, as Gson does for any absent field.
     */
    private int code;
    private String message;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
