/*
 * Sends a token with a fixed type of gcm to device.register; the default cache key lets a repeat
 * with the same token be answered from the memory cache.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.response.DeviceRegisterResponse;
import cz.obrirel.sauto.api.response.Response;

public class DeviceRegisterRequest extends Request {

    public DeviceRegisterRequest(String token) {
        addParameter("token", token);
        addParameter("type", "gcm");
    }

    @Override
    public String getMethod() {
        return "device.register";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return DeviceRegisterResponse.class;
    }
}
