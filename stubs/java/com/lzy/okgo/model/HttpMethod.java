// Stand-in for com.lzy.net:okgo (not served by Maven): the HTTP methods a request can use; the
// name is the method string (OkGoUtil builds its okhttp3 request with it).
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE
}
