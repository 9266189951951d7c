// Stand-in for the Umeng feedback SDK (not served by any registry): the one value the app uses.
package com.umeng.fb;

public enum NotificationType {
	NotificationBar
}
