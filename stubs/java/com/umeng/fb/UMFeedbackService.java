// Stand-in for the Umeng feedback SDK (not served by any registry): only the member the app calls,
// logging what it is given under the tag "UMFeedbackService". No feedback service is reached.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		Log.i("UMFeedbackService", "enableNewReplyNotification " + type);
	}
}
