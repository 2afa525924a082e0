// Stand-in for xUtils 2's HTTP error (com.lidroid.xutils.exception.HttpException), which no registry
// serves: only what this app uses.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
