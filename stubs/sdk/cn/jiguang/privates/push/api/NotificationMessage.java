/*
 * Stand-in for the private push SDK's notification message (cn.jiguang.privates, not served by any
 * registry). notificationExtras is the n_extras JSON text.
 */
package cn.jiguang.privates.push.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
    public int platform;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId + ", title='"
                + notificationTitle + "', content='" + notificationContent + "', extras='" + notificationExtras
                + "', platform=" + platform + "}";
    }
}
