/* Stand-in for the Meiqia chat SDK, a service that can't be had here: the init callback. */
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
