/*
 * Holds the messaging token to register; the constructor sets only fcmId, and both fields are read
 * through getters.
 */
package com.bellelio.mia.model.pojo;

public class RegisterFcmTokenRequest {
    private String deviceId;
    private String fcmId;
    public RegisterFcmTokenRequest(String fcmId) {
        this.fcmId = fcmId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFcmId() {
        return fcmId;
    }
}
