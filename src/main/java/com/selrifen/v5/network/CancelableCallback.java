/*
 * Wraps Retrofit callbacks so that results can be dropped once a request is abandoned. Every
 * instance adds itself to one static list on construction, and cancelAll, cancel(tag) and cancel()
 * set its flag and remove it from that list. onResponse and onFailure deliver to the abstract
 * onSuccess and onFailure(Throwable) only while the flag is unset; the HTTP call itself is not
 * stopped.
 */
package com.selrifen.v5.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public abstract class CancelableCallback<T> implements Callback<T> {
    private boolean isCanceled = false;
    /**
     * Shared by every instance of every type argument, so cancelAll reaches the callbacks of any
     * request.
     */
    private static List<CancelableCallback> mList = new ArrayList<>();

    public CancelableCallback() {
        mList.add(this);
    }

    private Object mTag = null;

    public CancelableCallback(Object tag) {
        mTag = tag;
        mList.add(this);
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onFailure(Throwable t);

    public static void cancelAll() {
        for (Iterator<CancelableCallback> it = mList.iterator(); it.hasNext(); ) {
            CancelableCallback callback = it.next();
            callback.isCanceled = true;
            it.remove();
        }
    }

    public static void cancel(Object tag) {
        // A null tag cancels nothing, and callbacks built without a tag never match.
        if (tag != null) {
            for (Iterator<CancelableCallback> it = mList.iterator(); it.hasNext(); ) {
                CancelableCallback callback = it.next();
                if (tag.equals(callback.mTag)) {
                    callback.isCanceled = true;
                    it.remove();
                }
            }
        }
    }

    public void cancel() {
        isCanceled = true;
        mList.remove(this);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!isCanceled) {
            onSuccess(call, response);
        }
        // Removed even when canceled; if a cancel already removed it, this does nothing.
        mList.remove(this);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!isCanceled) {
            onFailure(t);
        }
        mList.remove(this);
    }
}
