/*
 * Each test gets a fresh backend and activity, and at the end the backend is stopped and standard
 * output is put back. In between, standard output goes into a buffer that printed() reads and
 * empties, so subclasses call printed() to drain older lines before the ones they check.
 */
package com.game.platform;

import com.rgame.Console;
import com.rgame.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stub.backend.BackendServer;

/**
 * The game as the start runs it: the backend stand-in, then GameActivity, whose onCreate inits
 * the SDK. What the stand-ins print (Lua's replies, the trackers' events) is collected.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected BackendServer server;
	protected ActivityController<GameActivity> controller;
	protected GameActivity game;
	private final ByteArrayOutputStream mPrinted = new ByteArrayOutputStream();
	private PrintStream mStdout;

	@Before
	public void startGame() throws Exception {
		mStdout = System.out;
		// Autoflush and UTF-8, so every println, Chinese text included, reaches the buffer at once
		// and decodes the same way in printed().
		System.setOut(new PrintStream(mPrinted, true, "UTF-8"));
		// The backend must be listening before setup(), because onCreate inits the SDK, which asks
		// the backend for the api key.
		server = new BackendServer();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		// Waits for the init request and the looper, so every test begins from a settled game.
		Console.settle();
	}

	@After
	public void stopGame() {
		// Stopping frees the port, which the next test's backend binds again, since it always
		// takes the port from the same developer info.
		server.stop();
		System.setOut(mStdout);
	}

	/** What the stand-ins printed since the last call. */
	protected String printed() throws InterruptedException {
		// Settling first brings in output from requests still under way before the buffer is read
		// and reset.
		Console.settle();
		String printed = mPrinted.toString(StandardCharsets.UTF_8);
		mPrinted.reset();
		return printed;
	}

	/** The messages that the Lua bridge has logged, oldest first. */
	protected static List<String> bridgeLog() {
		// The bridge logs under tag JNI_GameSdk, and ShadowLog keeps the messages in the order
		// they were logged.
		return ShadowLog.getLogsForTag("JNI_GameSdk").stream().map(item -> item.msg).collect(Collectors.toList());
	}
}
