// Stand-in for com.gism.sdk.event.IGismEvent (UC's Gism attribution SDK): an event GismSDK.onEvent reports.
package com.gism.sdk.event;

import java.util.Map;

public interface IGismEvent {
    boolean checkParams();
    String getAction();
    String getCategory();
    int getType();
    Map<String, String> getValues();
}
