// Stand-in for the Umeng push SDK: a push message, its title, text and the extra key/value pairs
// that the app reads to route the message.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<>();
}
