/*
 * Builds a one-line description of the device from its model, Android release and screen size in
 * pixels, for callers that need a compact device string.
 */
package cn.quaveza.platform.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {
	private Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * 手机型号、系统版本、屏幕尺寸，以"|"分隔
	 * */
	public StringBuffer getPhoneInfo() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		StringBuffer sb = new StringBuffer();
		// Each field is preceded by "|", so the result starts with a separator, e.g.
		// "|M1|12|1080x2340".
		sb.append("|" + Build.MODEL);
		sb.append("|" + Build.VERSION.RELEASE);
		sb.append("|" + dm.widthPixels + "x" + dm.heightPixels);
		return sb;
	}
}
