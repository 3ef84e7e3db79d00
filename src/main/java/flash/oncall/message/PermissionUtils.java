/*
 * Returns true only when the activity holds every listed permission, stopping at the first one not
 * granted; an empty array returns true.
 */
package flash.oncall.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

public abstract class PermissionUtils {

	@SuppressLint("NewApi")
	public static boolean hasPermissions(Activity context, String[] permissions) {
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
