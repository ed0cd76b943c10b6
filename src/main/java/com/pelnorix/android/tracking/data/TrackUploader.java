/*
 * Exposes the tracking data layer as RxJava Observables, bridging locally stored samples, the REST
 * client, temporary file storage and the log manager. Samples that share a unique id form one
 * track. The track is built into a TrackData payload, serialized, uploaded as a zipped file with a
 * JSON fallback, and deleted locally once the server has it. Statistic and trip calls turn an enum
 * period into a request string, call the API, and convert the REST models into SDK types through
 * the nested mapper. A single lazily created instance holds the application context and its
 * collaborators. Methods that need the device id from shared preferences return an error
 * Observable when it is empty.
 */
package com.pelnorix.android.tracking.data;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;
import com.pelnorix.android.sdk.DashboardInfo;
import com.pelnorix.android.sdk.DiagramEntity;
import com.pelnorix.android.sdk.DrivingDetails;
import com.pelnorix.android.sdk.DrivingTimeDetail;
import com.pelnorix.android.sdk.MileageDetail;
import com.pelnorix.android.sdk.PhoneDetail;
import com.pelnorix.android.sdk.Result;
import com.pelnorix.android.sdk.SpeedDetail;
import com.pelnorix.android.sdk.StatisticPeriod;
import com.pelnorix.android.sdk.TrackingException;
import com.pelnorix.android.sdk.Trip;
import com.pelnorix.android.sdk.TripDetails;
import com.pelnorix.android.sdk.TripOriginDictionary;
import com.pelnorix.android.sdk.TripPoint;
import com.pelnorix.android.tracking.data.api.TrackingApiClient;
import com.pelnorix.android.tracking.data.api.models.request.TrackRequest;
import com.pelnorix.android.tracking.data.api.models.rest.ChangeOriginResult;
import com.pelnorix.android.tracking.data.api.models.rest.DiagramPoint;
import com.pelnorix.android.tracking.data.api.models.rest.DrivingResult;
import com.pelnorix.android.tracking.data.api.models.rest.DrivingTimeResult;
import com.pelnorix.android.tracking.data.api.models.rest.HeartBitResult;
import com.pelnorix.android.tracking.data.api.models.rest.MileageResult;
import com.pelnorix.android.tracking.data.api.models.rest.PhoneResult;
import com.pelnorix.android.tracking.data.api.models.rest.ScoreResult;
import com.pelnorix.android.tracking.data.api.models.rest.SpeedResult;
import com.pelnorix.android.tracking.data.api.models.rest.TrackDetails;
import com.pelnorix.android.tracking.data.api.models.rest.TrackOrigin;
import com.pelnorix.android.tracking.data.api.models.rest.TrackPoint;
import com.pelnorix.android.tracking.data.api.models.rest.TrackData;
import com.pelnorix.android.tracking.data.api.models.rest.TrackSummary;
import com.pelnorix.android.tracking.data.api.models.rest.UploadPoint;
import com.pelnorix.android.tracking.data.api.models.rest.UploadTrackRest;
import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule;
import com.pelnorix.android.tracking.data.db.SampleDao;
import com.pelnorix.android.tracking.data.db.models.Sample;
import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.data.storage.FileStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Singleton facade. Callers obtain it through getInstance and never construct it directly.
 */
public class TrackUploader {

  private TrackingApiClient api;
  private SampleDao sampleStorage;
  private Context context;
  private FileStorage fileManager;
  private LogManager logger;

  private static TrackUploader instance;

  /**
   * The application context is kept rather than the caller's, so the long-lived singleton does not
   * hold on to a shorter-lived context such as an activity.
   */
  private TrackUploader(TrackingApiClient api, SampleDao sampleStorage, FileStorage fileManager,
      LogManager logger, Context context) {
    this.context = context.getApplicationContext();
    this.api = api;
    this.sampleStorage = sampleStorage;
    this.fileManager = fileManager;
    this.logger = logger;
  }

  /**
   * A null context throws immediately. The first non-null call builds the instance from each
   * collaborator's own singleton, and later calls return that same instance whatever context they
   * pass.
   */
  public static TrackUploader getInstance(Context context) {
    if (context == null) {
      throw new IllegalStateException("Context mus't be null");
    }

    if (instance == null) {
      instance = new TrackUploader(TrackingApiClient.getInstance(context),
          SampleDao.getInstance(context), FileStorage.getInstance(context),
          LogManager.getInstance(context.getApplicationContext()), context);
    }
    return instance;
  }

  /**
   * Each sample returned for the device leads to a lookup of every sample with its unique id. Each
   * resulting group then emits either its id or null, and the nulls are filtered out. toList emits
   * only when the upstream completes, and first() ends the stream after that single list.
   */
  public Observable<List<Long>> getTrackIds() {
    if (TextUtils.isEmpty(SharedPrefsModule.init(context).getDeviceIdPref().getValue())) {
      return Observable.error(new Throwable("DeviceId must not be empty!"));
    }

    return sampleStorage.getSamplesByDeviceId(SharedPrefsModule.init(context).getDeviceIdPref().getValue())
        .flatMap(Observable::from)
        .flatMap(this::fetchSampleSummaryAsync)
        .flatMap(this::deleteEmptySamples)
        .filter(TrackUploader::isPresent)
        .toList()
        .first();
  }

  /**
   * The heartbeat carries the number of unique ids for which the count query reports more than
   * three samples. The request is sent only after that count arrives.
   */
  public Observable<HeartBitResult> sendHeartBit(double speed, boolean animalCrossing, boolean deceleration,
      boolean acceleration, boolean roadDifficulty, boolean overSpeeding, boolean turn, String phoneUsage) {
    if (TextUtils.isEmpty(SharedPrefsModule.init(context).getDeviceIdPref().getValue())) {
      return Observable.error(new Throwable("DeviceId is empty!"));
    }
 return sampleStorage.countUniqueIdsWithMoreThanThree(SharedPrefsModule.init(context).getDeviceIdPref().getValue())
        .flatMap(
            count -> sendHeartBitRequest(speed, animalCrossing, deceleration,
                acceleration, roadDifficulty, overSpeeding, turn, phoneUsage, count));
  }

  /**
   * Nothing runs until subscription, and then uploadTrackSync executes on the subscribing thread
   * because no scheduler is applied here. The stream emits true once on success, completes without
   * a value when the track has no samples, and otherwise errors.
   */
  public Observable<Boolean> uploadTrack(long trackId) {
    return Observable.create(subscriber -> uploadTrackSync(trackId, subscriber));
  }

  /**
   * periodName runs at call time, so an unmapped period throws directly from this method instead
   * of producing an error Observable. The same holds for the other period-based statistic calls.
   */
  public Observable<DrivingDetails> getDrivingDetails(StatisticPeriod period) {
    String periodName = ModelMapper.periodName(period);

    return this.api.fetchDeviceConfig(periodName).map(ModelMapper::toDrivingDetails);
  }

  public Observable<DeleteResult> deleteSamples(String s) {
    return sampleStorage.deleteTable(s);
  }

  /**
   * The server response for one track is converted, including every point, into TripDetails.
   */
  public Observable<TripDetails> getTripDetails(String imei, String token) {
    return api.fetchTrack(imei, token).map(TrackUploader::toTripDetails);
  }

  /**
   * Each summary on the requested page is mapped to a Trip. The list is emitted once the API
   * stream completes.
   */
  public Observable<List<Trip>> getTrips(String originCode,
      String dateUtcFrom,
      String dateUtcTo, int page, int pageSize) {
    return api.fetchTrackList(originCode, dateUtcFrom, dateUtcTo, page, pageSize)
        .flatMap(Observable::from)
        .map(TrackUploader::toTrip)
        .toList();
  }

  /**
   * Builds TrackData values but sends nothing. Each sample in the device query expands to its
   * whole unique-id group, and each group is paired with its start and end dates.
   */
  public Observable<TrackData> uploadAllTracks() {
    if (TextUtils.isEmpty(SharedPrefsModule.init(context).getDeviceIdPref().getValue())) {
      return Observable.error(new Throwable("DeviceId must not be empty!"));
    }

    return sampleStorage.getSamplesByDeviceId(SharedPrefsModule.init(context).getDeviceIdPref().getValue())
        .flatMapIterable(TrackUploader::toIterable)
        .flatMap(this::fetchSampleSummary)
        .flatMap(this::loadTracksForSamples);
  }

  public Observable<DrivingTimeDetail> getDrivingTimeDetails(StatisticPeriod period) {
    String periodName = ModelMapper.periodName(period);

    return this.api.fetchSettingsRecord(periodName).map(ModelMapper::toDrivingTimeDetail);
  }

  /**
   * Each origin from the API becomes a TripOriginDictionary, and they are collected into one list.
   */
  public Observable<List<TripOriginDictionary>> getTripOriginDictionaries(String period) {
    return api.fetchRoutes(period)
        .flatMap(Observable::from)
        .map(TrackUploader::toTripOriginDictionary)
        .toList();
  }

  /**
   * Only the code field of the server's reply is kept in the returned Result.
   */
  public Observable<Result> getResult(String tripODCodeToSelect,
      String tripFinishOSMCodeToSelect) {
    return api.fetchVehicle(tripODCodeToSelect, tripFinishOSMCodeToSelect)
        .map(TrackUploader::toResult);
  }

  /**
   * The list is passed through to the sample store as is, with no type checking here.
   */
  public void saveSamples(List<Object> samples) {
    sampleStorage.putObjects(samples);
  }

  public Observable<DeleteResult> deleteAllSamples() {
    return sampleStorage.deleteAllSamples();
  }

  public Observable<MileageDetail> getMileageDetails(StatisticPeriod period) {
    String periodName = ModelMapper.periodName(period);

    return this.api.fetchTripSummary(periodName).map(ModelMapper::toMileageDetail);
  }

  /**
   * Unlike the other statistic calls, this one takes no period.
   */
  public Observable<DashboardInfo> getDashboardInfo() {

    return this.api.fetchHeartbeat().map(ModelMapper::toDashboardInfo);
  }

  public Observable<PhoneDetail> getPhoneDetails(StatisticPeriod period) {
    String periodName = ModelMapper.periodName(period);

    return this.api.fetchAlerts(periodName).map(ModelMapper::toPhoneDetail);
  }

  public Observable<SpeedDetail> getSpeedDetails(StatisticPeriod period) {
    String periodName = ModelMapper.periodName(period);

    return this.api.fetchSensorData(periodName).map(ModelMapper::toSpeedDetail);
  }
/**
 * Arguments are positional and must follow the Trip constructor order; for example, endDate is
 * passed before startDate. Swapping two values of the same type would still compile.
 */
private static Trip toTrip(TrackSummary trackSummary) {
    return new Trip(trackSummary.addressStart,
        trackSummary.addressEnd,
        trackSummary.endDate,
        trackSummary.startDate,
        trackSummary.trackToken,
        trackSummary.accelerationCount,
        trackSummary.decelerationCount,
        trackSummary.distance,
        trackSummary.duration,
        trackSummary.rating,
        trackSummary.phoneUsage,
        trackSummary.trackOriginCode,
        trackSummary.originChanged,
        trackSummary.midOverSpeedMileage,
        trackSummary.highOverSpeedMileage,
        trackSummary.drivingTips,
        trackSummary.shareType,
        trackSummary.cityStart,
        trackSummary.cityFinish);
  }

  /**
   * Requires a non-null points list. The point list is presized to the source size, and each point
   * is copied field by field in the TripPoint constructor order.
   */
  private static TripDetails toTripDetails(TrackDetails trackDetails) {
    List<TripPoint> points = new ArrayList<>(trackDetails.points.size());

    for (TrackPoint point : trackDetails.points) {
      points.add(new TripPoint(point.number,
          point.totalMeters,
          point.speed,
          point.midSpeed,
          point.pointDate,
          point.latitude,
          point.longitude,
          point.height,
          point.course,
          point.yaw,
          point.lateral,
          point.alertType,
          point.alertValue,
          point.speedType,
          point.speedLimit,
          point.phoneUsage));
    }

    // The converted point list sits between highOverSpeedMileage and drivingTips in the
    // constructor arguments.
    return new TripDetails(trackDetails.addressStart,
        trackDetails.addressEnd,
        trackDetails.endDate,
        trackDetails.startDate,
        trackDetails.trackToken,
        trackDetails.accelerationCount,
        trackDetails.decelerationCount,
        trackDetails.distance,
        trackDetails.duration,
        trackDetails.rating,
        trackDetails.phoneUsage,
        trackDetails.trackOriginCode,
        trackDetails.originChanged,
        trackDetails.midOverSpeedMileage,
        trackDetails.highOverSpeedMileage,
        points,
        trackDetails.drivingTips,
        trackDetails.shareType,
        trackDetails.cityStart,
        trackDetails.cityFinish);
  }

  private static TripOriginDictionary toTripOriginDictionary(TrackOrigin trackOrigin) {
    return new TripOriginDictionary(trackOrigin.displayName,
        trackOrigin.trackOriginCode,
        trackOrigin.canBeSelected);
  }

  private static Result toResult(ChangeOriginResult changeOriginResult) {
    return new Result(changeOriginResult.code);
  }

  /**
   * Identity conversion that lets flatMapIterable accept the List returned by the sample store.
   */
  private static Iterable<Sample> toIterable(List<Sample> samples) {
    return samples;
  }

  /**
   * Always yields null, which marks a deleted track so that isPresent drops it in getTrackIds.
   */
  private static Long resultToLong(DeleteResult result) {
    return null;
  }

  private static Boolean isPresent(Long trackId) {
    return !(trackId == null);
  }

  // Tracks with more than three samples are kept and emit their id; shorter ones are deleted and emit null.
  private Observable<Long> deleteEmptySamples(List<Sample> samples) {
    // Example: a group of four samples keeps its id, while a group of three is deleted and emits
    // null. Index 0 assumes a non-empty group.
    if (samples.size() > 3) {
      return Observable.just(samples.get(0).getUniqueId());
    }

    logger.log("DS: [Get List SamplesUID And Delete Empty] Delete empty samples.");
    return sampleStorage.deleteByUniqueId(samples.get(0).getUniqueId()).map(TrackUploader::resultToLong);
  }

  /**
   * Runs the same unique-id query as fetchSampleSummaryAsync; each is used by a different
   * pipeline.
   */
  private Observable<List<Sample>> fetchSampleSummary(Sample sample) {
    return sampleStorage.getSamplesByUniqueId(sample.getUniqueId());
  }

  private Observable<List<Sample>> fetchSampleSummaryAsync(Sample sample) {
    return sampleStorage.getSamplesByUniqueId(sample.getUniqueId());
  }
  /**
   * The count argument is placed between acceleration and roadDifficulty to match the API client's
   * parameter order.
   */
  private Observable sendHeartBitRequest(double speed, boolean animalCrossing, boolean deceleration,
      boolean acceleration, boolean roadDifficulty, boolean overSpeeding, boolean turn, String phoneUsage,
      Integer count) {
    return api.sendHeartBit(speed, animalCrossing, deceleration, acceleration, count,
        roadDifficulty, overSpeeding, turn, phoneUsage);
  }
  private void uploadTrackSync(long trackId, Subscriber sub) {

    // An empty result ends the stream normally with no value and skips all file work, including
    // the cleanup in the finally block.
    List<Sample> samples = sampleStorage.getSamplesByUniqueIdList(trackId);
    if (samples.isEmpty()) {
      sub.onCompleted();
      return;
    }

    TrackData track = buildUploadTrack(samples);

    logger.log("DS [Upload Tracks] Upload Track has created");

    String fileContent = toJson(track);
    logger.log("DS [Upload Tracks] JSON created");

    String trackFileName = "";

    // The JSON is copied to a log file only when the send-logs preference is set. Otherwise the
    // name stays empty.
    if (SharedPrefsModule.init(context).getNeedSendLogsPref().getValue()) {
      trackFileName = logger.writeTextLogSync("Track_" + track.timestamp, fileContent);
      logger.log("DS [Upload Tracks] Upload Track Json has wrote in log file");
    }

    // From here on, fileContent holds what writeFileToDefaultDir returns, and that value is the
    // input to the zip step below.
    fileContent = fileManager.writeFileToDefaultDir("track.json",
        fileContent);

    logger.log(
        "DS [Upload Tracks] Upload Track Json has wrote in file");

    String samplesFileName = "";

    if (SharedPrefsModule.init(context).getNeedSendLogsPref().getValue()) {
      // Samples are written to the log before any deletion, so the log still has them after a
      // successful upload.
      samplesFileName = logger.writeSamples("Samples_" + track.timestamp, samples);
      logger.log("DS [Upload Tracks] Samples has wrote in log file");
    }
    String zipTrackPath = fileManager.moveFileToDefaultDir(fileContent,
        "track.zip");

    logger.log("DS [Upload Tracks] Track file has compressed");

    boolean uploaded = false;
    try {
      UploadTrackRest rest = api.uploadTrackFile(zipTrackPath);
      // The flag is set before onNext and the delete. If a subscriber's onNext or the delete then
      // throws, the catch reports the error instead of sending a track the server already accepted
      // a second time.
      uploaded = true;

      logger.log("DS [Upload Tracks] Track has sent rest: " + rest);

      sub.onNext(true);

      // Local samples are removed only after the server accepted the file, so a failed upload
      // leaves them in place for a later attempt.
      DeleteResult deleteResult = sampleStorage.deleteSamplesByUniqueId(track.timestamp);

      logger.log(
          "DS [Upload Tracks] Samples with id = " + track.timestamp
              + "has deleted rows count: " + deleteResult.numberOfRowsDeleted());
    } catch (Exception e) {
      e.printStackTrace();

      logger.logException(
          "DS [Upload Tracks] Upload track error",
          e);

      if (uploaded) {
        sub.onError(e);
        return;
      }

      // The zipped upload failed, so the track is sent once more as JSON.
      logger.log("DS [Upload Tracks] Upload track try load json");
      // Only a failed zipped upload gets here; a failure after it, such as the delete, ended
      // above with onError.
      try {
        UploadTrackRest rest = api.uploadTrack(track);

        logger.log(
            "DS [Upload Tracks] Track has sent rest: " + rest);

        DeleteResult deleteResult = sampleStorage.deleteSamplesByUniqueId(track.timestamp);

        logger.log(
            "DS [Upload Tracks] Samples with id = " + track.timestamp
                + "has deleted rows count: " + deleteResult.numberOfRowsDeleted());
        sub.onNext(true);
        sub.onCompleted();
        return;
      } catch (NetworkErrorException | IOException | TrackingException e1) {
        // When both uploads fail, the log copies of the track and its samples are removed, while
        // the samples stay in the database.
        fileManager.deleteFile(trackFileName);
        fileManager.deleteFile(samplesFileName);
        sub.onError(e1);
        return;
      }
    } finally {
      fileManager.clearDefaultDir();
      logger.log("DS [Upload Tracks] Temp dir has cleared");
    }

    // Reached only when the zipped upload and the delete succeeded, because every catch path
    // returns.
    sub.onCompleted();
  }


  /**
   * Expects a non-empty list, since the first sample's id selects both date streams. zip pairs the
   * n-th start date with the n-th end date and stops at the shorter stream.
   */
  private Observable<TrackData> loadTracksForSamples(List<Sample> samples) {

    return Observable.zip(sampleStorage.getStartDateStream(samples.get(0).getUniqueId()),
        sampleStorage.getEndDateStream(samples.get(0).getUniqueId()),
        (s, append) -> buildUploadTrackWith(samples, s, append));
  }

  /**
   * s is the start date and append the end date, in the order the zip above supplies them. Every
   * sample in the list becomes one upload point.
   */
  private TrackData buildUploadTrackWith(List<Sample> samples, String s, String append) {

    ArrayList<UploadPoint> points = UploadPoint.fromSamples(samples);
    TrackData track = new TrackData(samples.get(0).getUniqueId(), s, append,
        points);

    LogManager.getInstance(context).log(" UploadTrack has made");
    return track;
  }
  /**
   * Synchronous counterpart of buildUploadTrackWith used by the upload path. It reads the dates
   * directly and expects a non-empty list, all of whose samples belong to the first sample's
   * unique id.
   */
  public TrackData buildUploadTrack(List<Sample> samples) {

    String startDate = sampleStorage.getStartDateString(samples.get(0).getUniqueId());
    String finishDate = sampleStorage.getEndDateString(samples.get(0).getUniqueId());

    ArrayList<UploadPoint> points = UploadPoint.fromSamples(samples);
    return new TrackData(samples.get(0).getUniqueId(), startDate, finishDate, points);
  }

  /**
   * The track is wrapped in a TrackRequest before serialization, so the JSON has the request's
   * shape rather than that of the bare TrackData.
   */
  public String toJson(TrackData trackTrack) {
    return logger.toJson2(new TrackRequest(trackTrack), TrackRequest.class);
  }

  /**
   * Stateless converters from REST result models to SDK models, plus the period-to-string rule
   * shared by the statistic calls.
   */
  private static class ModelMapper {

    public static DashboardInfo toDashboardInfo(ScoreResult from) {
      return new DashboardInfo(from.rating,
          from.discount,
          from.drivingLevel,
          from.speedLevel,
          from.mileageLevel,
          from.phoneLevel,
          from.timeOfDayScore);
    }

    public static PhoneDetail toPhoneDetail(PhoneResult from) {
      return new PhoneDetail(from.phoneRating,
          from.usingPhoneWhileDriving,
          from.usingPhoneWhileDrivingOverSpeedLimit,
          toDiagramEntities(from.usingPhoneWhileDrivingDiagram),
          toDiagramEntities(from.usingPhoneWhileDrivingOverSpeedLimitDiagram));
    }

    public static SpeedDetail toSpeedDetail(SpeedResult from) {
      return new SpeedDetail(from.speedRating,
          from.drivingOverSpeedLimitFor100Km,
          from.drivingOverSpeedLimitMore20KmFor100Km,
          from.maximumSpeed,
          from.averageSpeed,
          toDiagramEntities(from.drivingOverSpeedLimitDiagram),
          toDiagramEntities(from.drivingOverSpeedLimitMore20KmDiagram));
    }

    public static MileageDetail toMileageDetail(MileageResult from) {
      return new MileageDetail(from.mileageRating,
          from.averageMileageForWeek,
          from.averageMileageForMonth,
          from.mileageSummary,
          from.expectedYearMileage,
          toDiagramEntities(from.mileageDiagram));
    }

    public static DiagramEntity toDiagramEntity(DiagramPoint from) {
      return new DiagramEntity(from.getDate(), from.getValue());
    }

    /**
     * A null diagram becomes an empty list rather than null. For example, two points with their
     * date and value become two DiagramEntity objects in the same order.
     */
    public static List<DiagramEntity> toDiagramEntities(List<DiagramPoint> from) {
      if (from == null) {
        return Collections.emptyList();
      }

      List<DiagramEntity> to = new ArrayList<>(from.size());
      for (DiagramPoint point : from) {
        to.add(toDiagramEntity(point));
      }
      return to;
    }

    public static DrivingTimeDetail toDrivingTimeDetail(DrivingTimeResult from) {
      return new DrivingTimeDetail(from.dailyAverageDrivingTimeMin,
          from.nightHours,
          from.rushHours,
          from.totalDriveTimeHours,
          from.ratingTimeOfDay,
          toDiagramEntities(from.nightHoursDiagram),
          toDiagramEntities(from.rushHoursDiagram),
          toDiagramEntities(from.dayHoursDiagram));
    }

    public static DrivingDetails toDrivingDetails(DrivingResult from) {
      return new DrivingDetails(from.drivingRating,
          from.heavyBrakingFrequencyFor100Km,
          from.activeAccelerationFrequencyFor100Km,
          from.heavyBrakingCountForPeriod,
          from.activeAccelerationCountForPeriod,
          toDiagramEntities(from.heavyBrakingDiagram),
          toDiagramEntities(from.activeAccelerationDiagram));
    }

    /**
     * Maps each period to the exact string the API expects. For example, TWO_WEEKS gives "Two
     * weeks" with a space, while ALL_TIME gives "AllTime". A null period throws
     * NullPointerException from the switch, and any enum value not listed throws RuntimeException.
     */
    public static String periodName(StatisticPeriod period) {
      String periodName = null;
      switch (period) {
        case DAY:
          periodName = "Day";
          break;
        case WEEK:
          periodName = "Week";
          break;
        case TWO_WEEKS:
          periodName = "Two weeks";
          break;
        case ALL_TIME:
          periodName = "AllTime";
          break;
        default:
          throw new RuntimeException("UNKNOWN PERIOD TYPE!!");
      }
      return periodName;
    }
  }
}
