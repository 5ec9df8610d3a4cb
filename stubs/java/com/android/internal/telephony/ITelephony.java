/*
 * Declaration of Android's hidden telephony interface as apps of this kind ship it, with only
 * endCall(): the framework jar's copy lacks it. The device provides the implementation.
 */
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
