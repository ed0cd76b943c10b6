/*
 * Reads, deletes and writes sample rows, and other mapped models, through the StorIOSQLite held by
 * StorIOProvider. Most lookups come either as a blocking call or as an RxJava Observable built
 * with Observable.create. Such an Observable runs its query on the subscribing thread only when
 * subscribed, emits one result and completes. The start and end date lookups prefer a stored
 * start_date or end_date for a unique id. Otherwise they format the tick timestamp of the first or
 * last sample, and return an empty string when the id has no rows.
 */
package com.pelnorix.android.tracking.data.db;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.pelnorix.android.tracking.data.db.models.Sample;
import com.pelnorix.android.tracking.data.db.tables.SampleTableSchema;
import com.pelnorix.android.tracking.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

public class SampleDao {

  /**
   * Set by the first getInstance call and returned afterwards; the public constructor can still
   * build other instances, and each one takes the StorIOSQLite from the StorIOProvider singleton.
   */
  public static SampleDao instance;

  private StorIOSQLite storIO;

  public static SampleDao getInstance(Context context) {
    if (instance == null) {
      instance = new SampleDao(context);
    }
    return instance;
  }

  public SampleDao(Context context) {
    // StorIOProvider.getInstance throws IllegalStateException on a null context, so constructing
    // with a null context fails here.
    storIO = StorIOProvider.getInstance(context).getStorIO();
  }

  /**
   * Blocks until the row is written; the object's class selects the put resolver registered in
   * StorIOProvider, and the lock is this DAO, so it only orders calls made through the same
   * instance.
   */
  public synchronized void putObject(Object object) {
    storIO.put().object(object).prepare().executeAsBlocking();
  }

  /**
   * Writes the whole list with one put operation, using each object's registered put resolver.
   */
  public void putObjects(List<Object> objects) {
    storIO.put().objects(objects).prepare().executeAsBlocking();
  }

  /**
   * The query has no where clause, so subscribing deletes every row of the named table.
   */
  public Observable<DeleteResult> deleteTable(String tableName) {
    return Observable.create(subscriber -> emitDeletedTable(tableName, subscriber));
  }

  // Deletes the samples whose device id is empty
  public Observable<DeleteResult> deleteAllSamples() {
    // Runs the delete each time the Observable is subscribed, emitting the DeleteResult once
    // before completing.
    return Observable.create(new Observable.OnSubscribe<DeleteResult>() {
      @Override
      public void call(Subscriber<? super DeleteResult> subscriber) {
        DeleteResult res = storIO.delete().byQuery(DeleteQuery.builder()
                .table("SampleTable")
                .where("device_id=?")
                .whereArgs("")
                .build())
                .prepare().executeAsBlocking();

        subscriber.onNext(res);
        subscriber.onCompleted();
      }
    });
  }

  public Observable<DeleteResult> deleteByUniqueId(long id) {
    return Observable.create(subscriber -> emitDeletedByUniqueId(id, subscriber));
  }

  public Observable<List<Sample>> getSamplesByUniqueId(long id) {
    return Observable.create(subscriber -> emitSamplesByUniqueIdList(id, subscriber));
  }

  /**
   * Loads the whole table into one list with clazz's get resolver and emits it as a single item.
   */
  public <T> Observable<List<T>> getObjectsFromTable(Class<T> clazz, String tableName) {
    return Observable.create(new Observable.OnSubscribe<List<T>>() {
      @Override
      public void call(Subscriber<? super List<T>> subscriber) {
        List<T> result = storIO.get().listOfObjects(clazz)
                .withQuery(Query.builder()
                        .table(tableName)
                        .build())
                .prepare()
                .executeAsBlocking();
        subscriber.onNext(result);
        subscriber.onCompleted();
      }
    });

  }

  /**
   * Still loads the full table first, then regroups the rows: 7 rows with limit 3 emit lists of 3,
   * 3 and 1, and an empty table emits no list; a limit below 1 makes buffer throw
   * IllegalArgumentException.
   */
  public <T> Observable<List<T>> getObjectBatches(Class<T> clazz, String tableName, int limit) {
    return getObjectsFromTable(clazz, tableName)
            .flatMap(Observable::from)
            .buffer(limit);
  }


  /**
   * Grouping by unique_id emits one Sample per distinct unique id of the device; the other columns
   * come from whichever row SQLite picks for each group.
   */
  public Observable<List<Sample>> getSamplesByDeviceId(@NonNull String deviceId) {
    return Observable.create(subscriber -> emitSamplesByDeviceId(deviceId, subscriber));
  }

  /**
   * Blocking; returns every row for the unique id in no set order, or an empty list when there are
   * none.
   */
  public List<Sample> getSamplesByUniqueIdList(long id) {
    return storIO.get().listOfObjects(Sample.class).withQuery(Query.builder()
            .table("SampleTable")
            .where("unique_id=?")
            .whereArgs(id)
            .build()).prepare().executeAsBlocking();
  }

  /**
   * Blocking form of the delete that deleteByUniqueId defers until subscription.
   */
  public DeleteResult deleteSamplesByUniqueId(long id) {
    return storIO.delete().byQuery(DeleteQuery.builder()
            .table("SampleTable")
            .where("unique_id = ?")
            .whereArgs(id)
            .build())
            .prepare().executeAsBlocking();
  }

  /**
   * An empty list gives an empty string; otherwise only the first sample in the list counts.
   */
  private static Observable<String> formatEndDate(List<Sample> samples) {
    String endDate = "";
    if (samples.isEmpty()){
      endDate = "";
    } else {
      long longdate = TimeUtils.secondsToMillis(samples.get(0).getTickTimestamp());
      // The fixed English locale keeps the digits ASCII whatever the device locale is; the time
      // zone is the device default, and ZZ prints it as a numeric offset such as +0200.
      endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ZZ", Locale.ENGLISH).format(new Date(longdate));
    }
    return Observable.just(endDate);
  }

  /**
   * Emits exactly one string: the end_date of the first row that has one, else the last sample's
   * formatted tick timestamp, else an empty string.
   */
  public Observable<String> getEndDateStream(long id) {
    return Observable.create((Subscriber<? super List<Sample>> subscriber) -> emitSamplesWithEndDate(id, subscriber))
            .flatMap(s -> getEndDateOrEmpty(id, s));
  }

  /**
   * Blocking version of getStartDateStream with the same order of preference.
   */
  @NonNull
  public String getStartDateString(long id) {
    String startDateString = "";
    List<Sample> samples = storIO.get().listOfObjects(Sample.class).withQuery(RawQuery.builder()
            .query("SELECT * FROM SampleTable WHERE SampleTable.unique_id = ? AND SampleTable.start_date IS NOT NULL")
            .args(id)
            .build()).prepare().executeAsBlocking();
    // No row carries a start_date, so the first sample's tick timestamp is formatted instead.
    if (samples.isEmpty()) {
      List<Sample> firstSamples = storIO.get().listOfObjects(Sample.class).withQuery(RawQuery.builder()
              .query(SampleTableSchema.selectFirstSample())
              .args(id)
              .build()).prepare().executeAsBlocking();
      if (firstSamples.isEmpty()) {
        startDateString =  "";
      } else {
        long longdate = TimeUtils.secondsToMillis(firstSamples.get(0).getTickTimestamp());
        startDateString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ZZ", Locale.ENGLISH).format(new Date(longdate));
      }
    } else {
      // The stored text is returned as it is, not reformatted; with several such rows the query
      // has no ORDER BY, so which one comes first is up to SQLite.
      startDateString = samples.get(0).getStartDate();
    }
    return startDateString;
  }

  /**
   * Emits every row for the id whose start_date is set, possibly an empty list, which
   * getStartDateOrEmpty turns into the fallback.
   */
  private void emitSamplesWithStartDate(long id, Subscriber<? super List<Sample>> emitter) {
    List<Sample> result = storIO.get().listOfObjects(Sample.class).withQuery(RawQuery.builder()
            .query("SELECT * FROM SampleTable WHERE SampleTable.unique_id = ? AND SampleTable.start_date IS NOT NULL")
            .args(id)
            .build()).prepare().executeAsBlocking();

    emitter.onNext(result);
    emitter.onCompleted();
  }

  private void emitDeletedByUniqueId(long id, Subscriber<? super DeleteResult> emitter) {
    DeleteResult result = storIO.delete().byQuery(DeleteQuery.builder()
            .table("SampleTable")
            .where("unique_id = ?")
            .whereArgs(id)
            .build())
            .prepare().executeAsBlocking();

    emitter.onNext(result);
    emitter.onCompleted();
  }

  private void emitDeletedTable(String tableName, Subscriber<? super DeleteResult> emitter) {
    DeleteResult result = storIO.delete().byQuery(DeleteQuery.builder()
            .table(tableName)
            .build())
            .prepare().executeAsBlocking();

    emitter.onNext(result);
    emitter.onCompleted();
  }

  private void emitSamplesByUniqueIdList(long id, Subscriber<? super List<Sample>> emitter) {
    List<Sample> result = getSamplesByUniqueIdList(id);

    emitter.onNext(result);
    emitter.onCompleted();
  }

  private void emitSamplesByDeviceId(@NonNull String deviceId, Subscriber<? super List<Sample>> emitter) {
    List<Sample> result = storIO.get().listOfObjects(Sample.class).withQuery(Query.builder()
            .table("SampleTable")
            .where("device_id=?")
            .whereArgs(deviceId)
            .groupBy("unique_id")
            .build()).prepare().executeAsBlocking();
    emitter.onNext(result);
    emitter.onCompleted();
  }

  private void emitSamplesWithEndDate(long id, Subscriber<? super List<Sample>> emitter) {
    List<Sample> result = storIO.get().listOfObjects(Sample.class).withQuery(RawQuery.builder()
            .query("SELECT * FROM SampleTable WHERE SampleTable.unique_id = ? AND SampleTable.end_date IS NOT NULL")
            .args(id)
            .build()).prepare().executeAsBlocking();

    emitter.onNext(result);
    emitter.onCompleted();
  }
  private void emitFirstSamples(long id, Subscriber<? super List<Sample>> emitter) {
    List<Sample> firstSamples = storIO.get().listOfObjects(Sample.class).withQuery(RawQuery.builder()
            .query(SampleTableSchema.selectFirstSample())
            .args(id)
            .build()).prepare().executeAsBlocking();
    emitter.onNext(firstSamples);
    emitter.onCompleted();
  }

  /**
   * Picks the stored start_date when the list has a row; an empty list starts a second query for
   * the first sample, so one subscription can run two queries in sequence.
   */
  private Observable<String> getStartDateOrEmpty(long id, List<Sample> samples) {
    if (samples.isEmpty()) {
      return Observable
              .create((Subscriber<? super List<Sample>> subscriber) ->
                      emitFirstSamples(id, subscriber)).flatMap(SampleDao::formatStartDate);
    }
    return Observable.just(samples.get(0).getStartDate());
  }

  public Observable<String> getStartDateStream(long id) {
    return Observable.create((Subscriber<? super List<Sample>> subscriber) -> emitSamplesWithStartDate(id, subscriber))
            .flatMap(s -> getStartDateOrEmpty(id, s));
  }

  /**
   * Same format as formatEndDate, applied to the sample that selectFirstSample returns.
   */
  private static Observable<String> formatStartDate(List<Sample> samples) {
    String startDate = "";
    if (samples.isEmpty()){
      startDate =  "";
    } else {
      long longdate = TimeUtils.secondsToMillis(samples.get(0).getTickTimestamp());
      startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ZZ", Locale.ENGLISH).format(new Date(longdate));
    }
    return Observable.just(startDate);
  }

  private void emitLastSamples(long id, Subscriber<? super List<Sample>> emitter) {
    List<Sample> lastSamples =storIO.get().listOfObjects(Sample.class).withQuery(RawQuery.builder()
            .query(SampleTableSchema.selectLastSample())
            .args(id)
            .build()).prepare().executeAsBlocking();
    emitter.onNext(lastSamples);
    emitter.onCompleted();
  }

  /**
   * Blocking counterpart of getEndDateStream; the fallback path gives an empty string when the id
   * has no rows.
   */
  @NonNull
  public String getEndDateString(long id) {
    String endDateString = "";
    List<Sample> samples = storIO.get().listOfObjects(Sample.class).withQuery(RawQuery.builder()
            .query("SELECT * FROM SampleTable WHERE SampleTable.unique_id = ? AND SampleTable.end_date IS NOT NULL")
            .args(id)
            .build()).prepare().executeAsBlocking();
    if (samples.isEmpty()) {
      List<Sample> lastSamples = storIO.get().listOfObjects(Sample.class).withQuery(RawQuery.builder()
              .query(SampleTableSchema.selectLastSample())
              .args(id)
              .build()).prepare().executeAsBlocking();
      if (lastSamples.isEmpty()) {
        endDateString =  "";
      } else {
        long longdate = TimeUtils.secondsToMillis(lastSamples.get(0).getTickTimestamp());
        endDateString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ZZ", Locale.ENGLISH).format(new Date(longdate));
      }
    } else {
      endDateString = samples.get(0).getEndDate();
    }
    return endDateString;
  }

  private Observable<String> getEndDateOrEmpty(long id, List<Sample> samples) {
    if (samples.isEmpty()) {
      return Observable
          .create((Subscriber<? super List<Sample>> subscriber) ->
              emitLastSamples(id, subscriber))
              .flatMap(SampleDao::formatEndDate);
    }
    return Observable.just(samples.get(0).getEndDate());
  }

  private static Boolean isGreaterThanThree (Integer s) {
    return s > 3;
  }

  /**
   * Counts the unique ids of a device that have more than three samples. Example: ids with 5, 2
   * and 4 rows give one grouped Sample each, a re-query per id yields list sizes 5, 2 and 4, the
   * filter keeps 5 and 4, and toList then size emits 2. A device with no qualifying ids emits 0.
   */
  public Observable<Integer> countUniqueIdsWithMoreThanThree (@NonNull String deviceId) {
    return getSamplesByDeviceId(deviceId)
        .flatMap(Observable::from)
        .flatMap(this::getSampleUniqueId)
        .map(List::size)
        .filter(SampleDao::isGreaterThanThree)
        .toList()
        .map(List::size);
  }

  /**
   * Runs one extra query per grouped sample, so the count makes one query per unique id plus the
   * grouping query.
   */
  private Observable<List<Sample>> getSampleUniqueId(Sample s) {
    return getSamplesByUniqueId(s.getUniqueId());
  }

}
