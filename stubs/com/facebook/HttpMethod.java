// Stand-in for the Facebook SDK (sign-in service): the HTTP method of a graph request.
package com.facebook;

/** The HTTP methods of graph requests. */
public enum HttpMethod {
    GET, POST, DELETE
}
