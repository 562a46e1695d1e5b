/*
 * Integer codes that classify a failure as unknown, a failed request, a result parse error, an I/O
 * error or bad request parameters.
 */
package com.norrono.zhongjinwang.view.marke.okhttp.exeception;

/**
 * excetion 的状态值
 */
public final class ExceptionStatusCode {
	public static final int STATUS_UNKNOWN =  0;
	public static final int STATUS_REQUEST_FAILED = 1;
	public static final int STATUS_PARSER_RESULT_ERROR = 2;
	public static final int STATUS_REQUEST_IO_ERROR = 3;
	public static final int STATUS_REQUEST_ERROR_PARAMS = 4;
}
