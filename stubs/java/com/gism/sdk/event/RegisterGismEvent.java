// Stand-in for com.gism.sdk.event.RegisterGismEvent (UC's Gism attribution SDK), built by GismEventBuilder.
package com.gism.sdk.event;

import java.util.Map;

public class RegisterGismEvent implements IGismEvent {

    private final Map<String, String> values;

    public RegisterGismEvent(Map<String, String> values) { this.values = values; }
    public boolean checkParams() { return true; }
    public String getAction() { return "register"; }
    public String getCategory() { return "account"; }
    public int getType() { return 1; }
    public Map<String, String> getValues() { return values; }
}
