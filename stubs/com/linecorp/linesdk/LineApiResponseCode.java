// Stand-in for the LINE SDK (not available here): the result codes the project reads.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL
}
