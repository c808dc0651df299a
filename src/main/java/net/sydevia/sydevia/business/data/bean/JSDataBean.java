/*
 * Holds the current city, the located city, the app version and the device id, each set
 * separately, for handing to web pages as JSON. It has no getters.
 */
package net.sydevia.sydevia.business.data.bean;

/**
 * The app data handed to web pages as JSON.
 */
public class JSDataBean {
    private String city;
    private String localCity;
    private String version;
    private String deviceId;

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
