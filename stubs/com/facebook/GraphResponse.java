// Stand-in for the Facebook SDK (sign-in service): the answer to a graph request.
package com.facebook;

import org.json.JSONObject;

/** The answer to a graph request: its JSON body, or null and an error message. */
public class GraphResponse {
    private final JSONObject jsonObject;
    private final String errorMessage;

    public GraphResponse(JSONObject jsonObject, String errorMessage) {
        this.jsonObject = jsonObject;
        this.errorMessage = errorMessage;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** The error, or null when the request succeeded. */
    public String getErrorMessage() {
        return errorMessage;
    }
}
