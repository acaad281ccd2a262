package com.galvonex.networksdk.network;

import com.galvonex.networksdk.exception.NetworkException;

/**
 * The outcome of a request: a parsed result on success, else the error.
 */
public class Response<T> {

    private final T result;
    private final NetworkException error;

    private Response(T result, NetworkException error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(NetworkException error) {
        return new Response<>(null, error);
    }

    /** The error, with the result the failed answer's data holds (a refusal's). */
    public static <T> Response<T> error(NetworkException error, T result) {
        return new Response<>(result, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public NetworkException getError() {
        return error;
    }

    /**
     * Receives a request's outcome on the main thread. A subclass implements onSuccess and one of
     * onFail/onError/onFailure; isCancelled or isActivityInvalid returning true drops the outcome.
     */
    public static abstract class ResponseCallback<T> {
        private Object tag;

        /** The tag of the request whose outcome is being delivered. */
        public Object getTag() {
            return tag;
        }

        public void onSuccess(Object tag, T result) {
            this.tag = tag;
            if (isCancelled() || isActivityInvalid()) {
                return;
            }
            onSuccess(result);
        }

        public void onError(Object tag, NetworkException error) {
            this.tag = tag;
            if (isCancelled() || isActivityInvalid()) {
                return;
            }
            onFail(error);
        }

        protected abstract void onSuccess(T result);

        protected void onFail(NetworkException error) {
            onError(error);
        }

        protected void onError(NetworkException error) {
            onFailure(error);
        }

        protected void onFailure(NetworkException error) {
        }

        protected boolean isCancelled() {
            return false;
        }

        protected boolean isActivityInvalid() {
            return false;
        }
    }

    /** Older name of ResponseCallback. */
    public static abstract class Listener<T> extends ResponseCallback<T> {
    }
}
