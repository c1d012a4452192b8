package com.rgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.platform.AppUtils;
import com.game.platform.PlatformQitian;
import com.wxzfbmerge.pay.PayActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stub.backend.BackendServer;

/**
 * The start, standing in for the game's Lua side: it starts GameActivity under Robolectric with
 * the backend stand-in, then reads Lua calls from standard input, one a line ("login 1",
 * "pay 2 ORDER-7 6 Gems 60 r1 Hero 10 s1 Server1 0", "getClipText", ...), calls the PlatformQitian
 * or AppUtils static method of that name as the Lua bridge would, lets the main looper and the
 * requests finish, and prints what Lua receives, what the call returns, the SDK bridge's log, a
 * dialog that shows and a pay page that opens. Its own lines: closePayPage (as a person would),
 * stopServer, startServer.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {
	private static final List<Class<?>> BRIDGES = Arrays.asList(PlatformQitian.class, AppUtils.class);
	private BackendServer mServer;
	private Activity mGame;
	private IntentForResult mPayRequest;
	private ActivityController<PayActivity> mPayPage;
	private AlertDialog mDialogShown;
	private int mLogsShown;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Console.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		mServer = new BackendServer();
		mGame = Robolectric.buildActivity(GameActivity.class).setup().get();
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		System.out.println("ready: one Lua call a line");
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			try {
				run(words);
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			show();
		}
		mServer.stop();
	}

	private void run(String[] words) throws Exception {
		switch (words[0]) {
		case "stopServer":
			mServer.stop();
			return;
		case "startServer":
			mServer = new BackendServer();
			return;
		case "closePayPage":
			if (mPayPage == null) {
				System.out.println("no pay page is open");
				return;
			}
			PayActivity page = mPayPage.get();
			page.finish();
			shadowOf(mGame).callOnActivityResult(mPayRequest.requestCode, shadowOf(page).getResultCode(),
					shadowOf(page).getResultIntent());
			mPayPage = null;
			return;
		default:
		}
		for (Class<?> bridge : BRIDGES) {
			for (Method method : bridge.getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (method.getName().equals(words[0]) && types.length == words.length - 1) {
					Object[] args = new Object[types.length];
					for (int i = 0; i < types.length; i++) {
						args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i + 1])
								: types[i] == Activity.class ? mGame : words[i + 1];
					}
					Object result = method.invoke(null, args);
					if (method.getReturnType() != void.class) {
						System.out.println("returns: " + result);
					}
					return;
				}
			}
		}
		System.out.println("no method " + words[0] + " with " + (words.length - 1) + " arguments");
	}

	/**
	 * Runs the main looper until no request is under way and nothing is left to run, then prints
	 * the bridge's new log lines, a new dialog and a new pay page.
	 */
	private void show() throws InterruptedException {
		settle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JNI_GameSdk");
		for (; mLogsShown < logs.size(); mLogsShown++) {
			System.out.println("log: " + logs.get(mLogsShown).msg);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != mDialogShown && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
			mDialogShown = dialog;
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		for (IntentForResult started; (started = shadowOf(mGame).getNextStartedActivityForResult()) != null;) {
			if (!new ComponentName(mGame, PayActivity.class).equals(started.intent.getComponent())) {
				continue;
			}
			mPayRequest = started;
			mPayPage = Robolectric.buildActivity(PayActivity.class, started.intent).setup();
			ViewGroup content = mPayPage.get().findViewById(android.R.id.content);
			System.out.println("pay page: " + ((TextView) content.getChildAt(0)).getText());
		}
	}

	public static void settle() throws InterruptedException {
		for (int round = 0, quiet = 0; quiet < 3 && round < 1000; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean requesting = Thread.getAllStackTraces().keySet().stream()
					.anyMatch(thread -> thread.getName().equals("NetworkUtil"));
			quiet = requesting ? 0 : quiet + 1;
			Thread.sleep(10);
		}
	}
}
