/*
 * Generic outcome callback: either a typed result or the Throwable behind the failure.
 */
package com.bellelio.mia.listener;

public interface RestCallBack <T>{
    public void onSuccess(T object);

    public void onFailure(Throwable t);
}
