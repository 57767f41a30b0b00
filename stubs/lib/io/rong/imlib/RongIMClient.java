// Stand-in for RongCloud IMLib's RongIMClient: the callbacks through which the IM service answers.
package io.rong.imlib;

public class RongIMClient {
    /**
     * Only UNKNOWN exists here, unlike IMKit's many error codes.
     */
    public enum ErrorCode {
        UNKNOWN
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }
}
