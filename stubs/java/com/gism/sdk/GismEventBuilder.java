// Stand-in for com.gism.sdk.GismEventBuilder (UC's Gism attribution SDK): builders of the register and pay events.
package com.gism.sdk;

import com.gism.sdk.event.PayGismEvent;
import com.gism.sdk.event.RegisterGismEvent;

import java.util.HashMap;
import java.util.Map;

public class GismEventBuilder {

    public static RegisterEventBuilder onRegisterEvent() { return new RegisterEventBuilder(); }
    public static PayEventBuilder onPayEvent() { return new PayEventBuilder(); }

    public static class RegisterEventBuilder {
        private final Map<String, String> values = new HashMap<>();

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            values.put("success", String.valueOf(success));
            return this;
        }

        public RegisterEventBuilder registerType(String type) {
            values.put("type", type);
            return this;
        }

        public RegisterGismEvent build() { return new RegisterGismEvent(values); }
    }

    public static class PayEventBuilder {
        private final Map<String, String> values = new HashMap<>();

        public PayEventBuilder isPaySuccess(boolean success) {
            values.put("success", String.valueOf(success));
            return this;
        }

        public PayEventBuilder payAmount(float amount) {
            values.put("amount", String.valueOf(amount));
            return this;
        }

        public PayGismEvent build() { return new PayGismEvent(values); }
    }
}
