package com.game.lormetor.data.rest.exception;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request with NoConnectivityException before it is sent when the device is offline.
 */
public class ConnectivityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The check runs on every request, so connectivity is judged at send time, not when the
        // client was built.
        if (!NetworkUtil.isOnline()) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
