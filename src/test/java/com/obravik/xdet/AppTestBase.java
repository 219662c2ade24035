package com.obravik.xdet;

import android.content.Context;
import android.os.Looper;

import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test inside the app (XDApplication) with a fresh stand-in school server, and points the
 * app's server settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected SchoolServer server;
	protected XDApplication app;

	/** One external storage for the run: the app keeps a path under it in a static field (UpdateManager). */
	private static Path externalStorage;

	@Before
	public void startServer() throws Exception {
		if (externalStorage == null) {
			externalStorage = Files.createTempDirectory("xdet-external");
		}
		ShadowEnvironment.setExternalStorageDirectory(externalStorage);
		server = SchoolServer.start(0);
		GlobalParameters p = GlobalParameters.getInstance();
		p.setCommonDataURL(server.baseUrl());
		p.setDataURL(server.baseUrl());
		p.setHomeURL(server.baseUrl());
		p.setPushURL(server.baseUrl());
		p.setFileURL(server.baseUrl());
		p.setJbxxOAHttpPath(server.baseUrl());
		p.setHelpContentPath(server.baseUrl() + "/help/");
		p.setOfURL("127.0.0.1");
		p.setCheckKey(server.data().getAsJsonObject("school").get("keycode").getAsString());
		app = (XDApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() throws Exception {
		// what the test left in flight is done first: a late reply would reach the next test's app
		Launcher.settle();
		server.stop();
		// singletons bound to this test's application
		for (String name : new String[] { "com.obravik.common.database.DataBaseHelper#mInstance",
				"com.obravik.chat.dbmanager.ChatPersistence#instance",
				"com.obravik.chat.network.utils.XMPPAPIManager#instance" }) {
			Field f = Class.forName(name.split("#")[0]).getDeclaredField(name.split("#")[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Another session of the app's own chat client, logged in as the given account. */
	protected XMPPAPIManager loginPeer(String uid, String password) throws Exception {
		Constructor<XMPPAPIManager> c = XMPPAPIManager.class.getDeclaredConstructor(Context.class);
		c.setAccessible(true);
		XMPPAPIManager peer = c.newInstance(app);
		peer.login(GlobalParameters.getInstance().getOfURL(), uid, password);
		return peer;
	}

	/** The XMPP connection a chat client holds. */
	protected static XMPPConnection connectionOf(XMPPAPIManager manager) throws Exception {
		Field f = XMPPAPIManager.class.getDeclaredField("connection");
		f.setAccessible(true);
		return (XMPPConnection) f.get(manager);
	}

	/** Runs the main looper until the condition holds (the HTTP client answers on it). */
	protected static void await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// the looper's clock runs with the wait, so delayed posts (a loading screen's switch to its
			// content 666 ms later) run as on a device
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	protected interface Condition {
		boolean holds() throws Exception;
	}

	/** Records what a data listener is told. */
	protected static class Result implements DataParserComplete<Object> {
		final List<Object> successes = new ArrayList<Object>();
		final List<Response> failures = new ArrayList<Response>();

		@Override
		public void parserCompleteSuccess(Object o) {
			successes.add(o);
		}

		@Override
		public void parserCompleteFail(Response response) {
			failures.add(response);
		}

		int calls() {
			return successes.size() + failures.size();
		}

		/** Waits for the first answer. */
		Result await() throws Exception {
			AppTestBase.await(() -> calls() > 0);
			return this;
		}
	}
}
