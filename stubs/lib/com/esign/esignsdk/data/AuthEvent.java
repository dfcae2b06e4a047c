// Stand-in for the e-sign (e签宝) SDK's com.esign.esignsdk.data.AuthEvent (a vendor AAR, not on any
// registry): posted on the default EventBus when the sign page hands control back to the app.
package com.esign.esignsdk.data;

public class AuthEvent {
    private final String result;

    public AuthEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
