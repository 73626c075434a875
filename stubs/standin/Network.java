package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Not an SDK class: what the ad stand-ins in stubs/ share. A load is answered later on the main
 * looper, as the SDKs call back: loaded when the device has an active network, else failed.
 */
public class Network {
	public static boolean online(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void answer(Context context, Runnable loaded, Runnable failed) {
		post(online(context) ? loaded : failed);
	}

	public static void post(Runnable... callbacks) {
		Handler handler = new Handler(Looper.getMainLooper());
		for (Runnable callback : callbacks)
			handler.post(callback);
	}
}
