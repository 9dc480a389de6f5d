/*
 * Generic response envelope with public fields for a numeric code, two message strings, a status
 * string and a typed data payload, plus static constants for success and token-failure values.
 */
package com.android.baselibrary.responce;

public class BaseResponce<T> {

    public String msg;
    public int code;
    public String message;
    public T data;
    public String status;

    public static String Msg_Success = "成功";
    public static int Status_Success = 200;
    public static int Status_Token_failure = 401;

    /**
     * String counterpart of the success value, for comparing against the status field.
     */
    public static String Status_Success_Str = "1";

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }


    public T getData() {
        return data;
    }
}
