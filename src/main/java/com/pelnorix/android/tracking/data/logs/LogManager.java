/*
 * Gathers diagnostic data behind the need-send-logs preference: error messages go to a log file,
 * locations go to the database, and lists become JSON text files in the logs directory.
 * uploadAllLogs chains the export. Each table is read in batches, each batch is written as a
 * numbered part file, and the table is deleted after each part. The logs directory is then
 * compressed and the zip files listed. Methods that write files or rows check the preference
 * first.
 */
package com.pelnorix.android.tracking.data.logs;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;
import com.pelnorix.android.tracking.data.api.TrackingApiClient;
import com.pelnorix.android.tracking.data.api.models.response.UploadLogsResult;
import com.pelnorix.android.tracking.data.db.SampleDao;
import com.pelnorix.android.tracking.data.db.models.OutputModel;
import com.pelnorix.android.tracking.data.db.models.Sample;
import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule;
import com.pelnorix.android.tracking.data.storage.FileStorage;
import com.pelnorix.android.tracking.utils.StackTraceFormatter;
import com.pelnorix.android.tracking.utils.StorageDirs;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LogManager {

	/**
	 * Created lazily by getInstance; the context of the first call stays in use for later calls.
	 */
	private static LogManager instance;
	private        Context    context;
	private TrackingApiClient apiService;
	private SimpleDateFormat fileDateFormat;
	private SampleDao database;
	private FileStorage storage;
	/**
	 * log() passes this level on and logWithLevel writes only ERROR, so while this is DEBUG, log()
	 * and logException() write nothing.
	 */
	private static LogLevel logLevel = LogLevel.DEBUG;

	public LogManager(SampleDao database, FileStorage storage, TrackingApiClient apiService, Context context) {
		this.context = context;
		this.apiService = apiService;
		fileDateFormat = new SimpleDateFormat("dd-MM-yyyy HH.mm.ss", Locale.getDefault());

		this.database = database;
		this.storage = storage;
	}

	public static LogManager getInstance(Context context) {
		if (context == null)
			throw new IllegalStateException("Context mus't be null");

		if (instance == null)
			instance = new LogManager(SampleDao.getInstance(context), FileStorage.getInstance(context), TrackingApiClient.getInstance(context), context);

		return instance;
	}

	/**
	 * Returns storage's result, or an empty string when the preference is off.
	 */
	public String writeSamples(String fileName, List<Sample> samples) {
		if (!SharedPrefsModule.init(context).getNeedSendLogsPref().getValue()) {
			return "";
		}

		String json = toJsonString(samples, Sample.class);
		String result = saveTextLog(fileName, json);
		return result;
	}

	public Observable<Boolean> uploadAllTables() {
		List<LogTable> logTables = new ArrayList<>();

		logTables.add(new LogTable<>("OutputModelTable", OutputModel.class, 500, "OutputModels"));

		logTables.add(new LogTable<>("LocationTable", Location.class, 500, "Locations"));

		// toList waits for both tables' chains to finish before a single true is emitted; an error
		// in either ends the stream.
		return Observable.from(logTables)
				.flatMap(this::uploadTable).toList()
				.flatMap(list -> toSuccess((List) list));
	}

	private static Observable toSuccess(List list) {
		return Observable.just(true);
	}

	private <T> Observable<DeleteResult> uploadTable(LogTable<T> logTable) {
		// Zips each batch with a counter from 1, so batches become part_1, part_2 and so on; zip
		// stops when the batches run out. Every written part then deletes the whole table.
		return Observable.zip(database.getObjectBatches(logTable.type, logTable.name, 500), Observable.range(1, Integer.MAX_VALUE), LogPart::new)
				.flatMap(part -> uploadPart(logTable, part))
				.flatMap(s -> loadTableSamples(logTable, (String) s));
	}

	private Observable uploadPart(LogTable logTable, LogPart part) {
		return serializeListAsync(part.items, logTable.type)
				.flatMap(text -> uploadPartData(logTable, part, (String) text));
	}

	private Observable uploadPartData(LogTable logTable, LogPart part, String text) {
		// For example "Locations part_2"; uploadTextLog adds the date-time in front and .txt at
		// the end.
		return uploadTextLog(String.format("%s part_%d", logTable.filePrefix, part.index), text);
	}

	private Observable<DeleteResult> loadTableSamples(LogTable logTable, String text) {
		return database.deleteTable(logTable.name);
	}

	/**
	 * Writes rather than uploads: the text goes asynchronously to "<date-time> <filename>.txt" in
	 * the logs directory, and an empty string is emitted with nothing written when the preference
	 * is off.
	 */
	public Observable<String> uploadTextLog(String filename, String text) {
		if (!SharedPrefsModule.init(context).getNeedSendLogsPref().getValue()) {
			return Observable.just("");
		}
		String dateTime = fileDateFormat.format(new Date());
		return storage.writeFileAsync(dateTime + " " + filename + ".txt", text, StorageDirs.getLogsDir(context));
	}

	public <T> Observable<String> serializeListAsync(List<T> items, Class<T> itemType) {
		// Runs on subscription, on the subscriber's thread, emitting one JSON string and then
		// completing.
		return Observable.create(subscriber -> serializeList(itemType, items, subscriber));
	}

	private static void serializeList(Class itemType, List items, Subscriber<? super String> subscriber) {
		Moshi.Builder builder;
		// Moshi's reflective adapter rejects platform classes such as Location, so they go through
		// LocationAdapter.
		if (itemType.equals(Location.class))
			builder = new Moshi.Builder().add(new LocationAdapter());
		else
			builder = new Moshi.Builder();

		Moshi moshi = builder.build();

		Type logParameterizedType = Types.newParameterizedType(List.class, itemType);
		// The declared List<OutputModel> type is nominal; the adapter is built from
		// logParameterizedType, so it fits itemType.
		JsonAdapter<List<OutputModel>> modelJsonAdapter = moshi.adapter(logParameterizedType);
		String json = modelJsonAdapter.toJson(items);

		subscriber.onNext(json);
		subscriber.onCompleted();
	}

	public void logLocation(Location location) {
		// Stored for a later table export only while the preference is on.
		if (SharedPrefsModule.init(context).getNeedSendLogsPref().getValue()) {
			database.putObject(location);
		}
	}

	public void log(String message) {
		logWithLevel(message, logLevel);
	}

	public void logWithLevel(String message, LogLevel level) {
		// only errors are written to the log file
		if (level != LogLevel.ERROR) {
			return;
		}

		if (SharedPrefsModule.init(context).getNeedSendLogsPref().getValue()) {
			String dateTime = fileDateFormat.format(new Date(System.currentTimeMillis()));
			String logString = dateTime + " " + message;
			FileStorage.getInstance(context).appendToLogFile(logString, "Logs", StorageDirs.getLogsDir(context), 1048576L);
		}
	}


	public void logException(String message, @Nullable Throwable e) {
		// The stack trace is appended, then log() applies the same level filter.
		message += StackTraceFormatter.formatStackTrace(e);
		log(message);
	}

	/**
	 * Synchronous twin of uploadTextLog, with the same file naming.
	 */
	public String saveTextLog(String filename, String text) {
		if (!SharedPrefsModule.init(context).getNeedSendLogsPref().getValue()) {
			return "";
		}

		String dateTime = fileDateFormat.format(new Date());
		return storage.writeFile(dateTime + " " + filename + ".txt", text, StorageDirs.getLogsDir(context));
	}

	/**
	 * Synchronous, typed twin of serializeList, used by writeSamples.
	 */
	public <T> String toJsonString(List<T> items, Class<T> itemType) {
		Moshi.Builder builder;
		if (itemType.equals(Location.class))
			builder = new Moshi.Builder().add(new LocationAdapter());
		else
			builder = new Moshi.Builder();

		Moshi moshi = builder.build();

		Type logParameterizedType = Types.newParameterizedType(List.class, itemType);
		JsonAdapter<List<T>> modelJsonAdapter = moshi.adapter(logParameterizedType);
		String json = modelJsonAdapter.toJson(items);
		return json;
	}

	/**
	 * Serializes a single object with a plain Moshi and no LocationAdapter.
	 */
	public <T> String toJson2(T items, Class<T> request) {
		Moshi moshi = new Moshi.Builder().build();;

		JsonAdapter<T> modelJsonAdapter = moshi.adapter(request);
		String json = modelJsonAdapter.toJson(items);
		return json;
	}

	/**
	 * With the preference off, all logs and tables are wiped and the stream completes empty. An
	 * outdated file is deleted without being sent. Otherwise the file is deleted only after the
	 * upload emits a result, which is not inspected, so a failed upload leaves the file in place.
	 */
	public Observable<Boolean> uploadOrDeleteOld(String logFilePath) {
		if (!SharedPrefsModule.init(context).getNeedSendLogsPref().getValue()) {
			clearAllLogs();
			return Observable.empty();
		}

		if (LogFiles.isOutdated(logFilePath)) {
			log("Log: " + logFilePath + " is old. Delete them.");
			return storage.deleteFileAsync(logFilePath);
		} else {
			return apiService.uploadLogs(logFilePath)
					.flatMap(result -> deleteLogFile(logFilePath, result));
		}
	}

	private Observable deleteLogFile(String filePath, UploadLogsResult result) {
		return storage.deleteFileAsync(filePath);
	}

	public void clearAllLogs() {
		// The directory is cleared now; the tables are deleted later in the background,
		// LocationTable after OutputModelTable, and nothing waits for them.
		storage.clearDirectory(StorageDirs.getLogsDir(context));
		database.deleteTable("OutputModelTable")
				.flatMap(this::clearLocations)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.computation())
				.subscribe(LogManager::logClearComplete, Throwable::printStackTrace);
	}

	private Observable<DeleteResult> clearLocations(DeleteResult deleteResult) {
		return database.deleteTable("LocationTable");
	}

	private static void logClearComplete(DeleteResult deleteResult) {
		Log.d("TAG", "ClearAllLogsAndModels complete");
	}


	public String writeTextLogSync(String filename, String text) {
		if (!SharedPrefsModule.init(context).getNeedSendLogsPref().getValue()) {
			return "";
		}

		return saveTextLog(filename, text);
	}

	/**
	 * Exports tables to part files, compresses the logs directory into an archive named with
	 * LogFiles.dateFormat plus " logs", then emits the zip file list; the archive name itself is
	 * not used.
	 */
	public Observable<List<String>> uploadAllLogs() {
		return uploadAllTables()
				.flatMap(this::uploadLogFile)
				.flatMap(archive -> listLogFiles((String) archive));
	}

	private Observable listLogFiles(String s) {
		return storage.listZipFiles();
	}

	private Observable uploadLogFile(Boolean aBoolean) {
		// Compresses rather than uploads; the Boolean is only a trigger.
		return storage.compressFilesAsync(StorageDirs.getLogsDir(context), LogFiles.dateFormat.format(new Date()) + " logs");
	}

	public void deleteLogFiles() {
		// Also wipes the app directory; database tables are left alone.
		FileStorage.getInstance(context).clearDirectory(StorageDirs.getLogsDir(context));
		FileStorage.getInstance(context).clearDirectory(StorageDirs.getAppDir(context));
	}

	public int countLogFiles() {
		return FileStorage.getInstance(context).countFiles(StorageDirs.getLogsDir(context));
	}

	/**
	 * A batch paired with its 1-based part number, used in the file name.
	 */
	public static class LogPart<T> {
		List<T> items;
		int index;

		public LogPart(List<T> items, int index) {
			this.items = items;
			this.index = index;
		}
	}
}
