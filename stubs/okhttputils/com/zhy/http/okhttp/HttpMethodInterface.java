// Stand-in for the okhttputils library (com.zhy.http.okhttp): the marker interface of classes that send requests.
package com.zhy.http.okhttp;

public interface HttpMethodInterface {
}
