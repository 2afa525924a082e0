/*
 * ExceptionHandler calls this with the crash throwable before it writes any log.
 */
package com.elladex.base.log;

public interface HandleExceptionCallBack {

	void callback(Throwable ex);
}
