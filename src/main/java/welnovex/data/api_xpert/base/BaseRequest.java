/*
 * Base for requests whose Body, when constructed, takes the app version, OS version and device ID
 * from StmProperties.API_INFORMATION and hands them to the parent body.
 */
package welnovex.data.api_xpert.base;

import welnovex.data.define.StmProperties;

public abstract class BaseRequest<T extends BaseRequest.Body> extends brariza.data.api.base.BaseRequest<T> {

    public static class Body extends brariza.data.api.base.BaseRequest.Body {
        public Body() {
            super(StmProperties.API_INFORMATION.APP_VERSION,
                  StmProperties.API_INFORMATION.OS_VERSION,
                  StmProperties.API_INFORMATION.DEVICE_ID);
        }
    }

    public BaseRequest(T body) {
        super(body);
    }
}
