/*
 * Stand-in for the private push SDK's custom (in-app, not shown) message (cn.jiguang.privates, not served
 * by any registry).
 */
package cn.jiguang.privates.push.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    public String messageId;
    public String title;
    public String message;
    public String extra;
    public byte platform;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', extra='" + extra + "', platform=" + platform + "}";
    }
}
