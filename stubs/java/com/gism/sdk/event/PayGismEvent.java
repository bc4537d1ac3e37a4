// Stand-in for com.gism.sdk.event.PayGismEvent (UC's Gism attribution SDK), built by GismEventBuilder.
package com.gism.sdk.event;

import java.util.Map;

public class PayGismEvent implements IGismEvent {

    private final Map<String, String> values;

    public PayGismEvent(Map<String, String> values) { this.values = values; }
    public boolean checkParams() { return true; }
    public String getAction() { return "pay"; }
    public String getCategory() { return "pay"; }
    public int getType() { return 2; }
    public Map<String, String> getValues() { return values; }
}
