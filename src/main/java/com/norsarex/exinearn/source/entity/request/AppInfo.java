/*
 * Request body describing the device that owns a push token. All seven fields are set in the
 * constructor and read back through getters, and setters allow changes afterwards. Renaming a
 * field or getter changes the key a reflective JSON serializer writes.
 */
package com.norsarex.exinearn.source.entity.request;

/**
 * Device details sent with the push device token.
 */
public class AppInfo {
    private String deviceToken;
    private int type;
    private String deviceName;
    private String deviceType;
    private String os;
    private String osVersion;
    private String deviceId;

    /**
     * Arguments are positional and six of them are Strings, so swapping two still compiles; type
     * is the only int.
     */
    public AppInfo(String deviceToken, int type, String deviceName, String deviceType, String os, String osVersion, String deviceId) {
        this.deviceToken = deviceToken;
        this.type = type;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.os = os;
        this.osVersion = osVersion;
        this.deviceId = deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
