/*
 * Sends device_hash and token to device.updateToken, bound to DeviceUpdateTokenResponse; the
 * default cache key means an identical repeat after an OK reply comes from memory.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.response.DeviceUpdateTokenResponse;
import cz.obrirel.sauto.api.response.Response;

public class DeviceUpdateTokenRequest extends Request {

    public DeviceUpdateTokenRequest(String deviceHash, String token) {
        addParameter("device_hash", deviceHash);
        addParameter("token", token);
    }

    @Override
    public String getMethod() {
        return "device.updateToken";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return DeviceUpdateTokenResponse.class;
    }
}
