// Stand-in for the Facebook SDK (sign-in service): a graph API request, answered only with responses tests set.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request to the Facebook graph API. There is no graph server here: a request answers on the main looper with
 * the response a test set for its method and path ({@link #setResponse}), or else with an error and no JSON.
 * Without an unexpired access token it always answers with an error.
 */
public class GraphRequest {
    private static final Map<String, GraphResponse> responses = new ConcurrentHashMap<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private HttpMethod httpMethod;
    private final Callback callback;

    /** Told the response of a request. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /**
     * The parameters are dropped here; the Facebook SDK sends them with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** A GET request for a graph path. */
    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /** Sends the request; its callback gets the response on the main looper. */
    public void executeAsync() {
        // A set response is looked up by method and path alone, so requests that differ only in
        // their parameters get the same answer.
        GraphResponse set = accessToken == null || accessToken.isExpired() ? null : responses.get(key(httpMethod, graphPath));
        final GraphResponse response = set != null ? set
                : new GraphResponse(null, "no graph response for " + httpMethod + " " + graphPath);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    /** For tests: the response that requests with this method and graph path answer with. */
    public static void setResponse(HttpMethod httpMethod, String graphPath, GraphResponse response) {
        responses.put(key(httpMethod, graphPath), response);
    }

    public static void clearResponses() {
        responses.clear();
    }

    private static String key(HttpMethod httpMethod, String graphPath) {
        return httpMethod + " " + graphPath;
    }
}
