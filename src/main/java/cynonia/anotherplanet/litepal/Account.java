/*
 * LitePal model of one account: username, password, device id and planet, all stored as strings
 * and saved or queried through LitePalSupport. Username and planet can be read back here, while
 * password and device id can only be set.
 */
package cynonia.anotherplanet.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * Account keeps the player's login on this device; the server keeps the same record.
 */
public class Account extends LitePalSupport{
    private String username;
    private String password;
    private String deviceId;
    private String planet;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlanet() {
        return planet;
    }

    public void setPlanet(String planet) {
        this.planet = planet;
    }
}
