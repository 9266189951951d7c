// Stand-in for the Umeng update SDK (not served by any registry): only the member the app calls,
// logging what it is given under the tag "UmengUpdateAgent". No update is looked for.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update " + context.getClass().getName());
	}
}
