/*
 * Acts as a singleton default uncaught-exception handler. init stores the log directory and
 * installs it once, keeping the handler that was there before. On a crash it writes the stack
 * trace to crash-<millis>.log in that directory and then hands the exception to the previous
 * handler.
 */
package com.obravik.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常记录：写入日志目录下的 crash-时间.log，再交给原来的处理器。
 */
public class CrashUtil implements Thread.UncaughtExceptionHandler {
	private static final CrashUtil INSTANCE = new CrashUtil();

	private String logDir;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashUtil getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String logDir) {
		this.logDir = logDir;
		// Without this guard, a second init would store this object as its own previous handler,
		// and the crash handler would call itself endlessly.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// The directory is created at crash time, so it need not exist at init. Any failure
			// while writing is only logged, so the previous handler still runs.
			FileExploer.createPath(logDir);
			PrintWriter writer = new PrintWriter(new FileWriter(new File(logDir,
					"crash-" + XDDateUtils.detaildateToLong(new Date()) + ".log")));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			LogUtils.e("CrashUtil", e.toString());
		}
		// This is null when no default handler existed before init; then nothing further is called
		// here.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
