// Stand-in for the Facebook SDK (not available here): the answer of a GraphRequest.
package com.facebook;

public class GraphResponse {
}
