/*
 * Stand-in for the SDK's native sensor model (libnative, loaded by Rules), which is not in the tree.
 * It builds the OutputModel from each InputModel of a trip: the position, speed and heading are
 * carried over; the running distance adds up the great-circle steps between fixes; the longitudinal
 * acceleration comes from the change of speed and the lateral one from speed times turn rate (both in
 * G, the longitudinal one negated as Rules reads it); the accelerometer and gyroscope vectors are
 * smoothed, the gyroscope's zero offset is taken at standstill; the yaw angle adds up the heading
 * changes. nativeClear starts a new trip.
 */
#include <jni.h>
#include <math.h>

#define GRAVITY 9.81
#define SMOOTHING 0.2
#define EARTH_RADIUS_M 6371000.0
#define STANDSTILL_MPS 0.5

static struct {
    int has_prev;
    long long timestamp;
    double lat, lon, speed, heading;
    double running_m, accel_long, accel_lat, yaw;
    double accel[3], gyro[3], gyro_offset[3];
} st;

JNIEXPORT void JNICALL
Java_com_pelnorix_android_tracking_base_interactors_Rules_nativeClear(JNIEnv *env, jclass cls) {
    st.has_prev = 0;
    st.running_m = st.accel_long = st.accel_lat = st.yaw = 0;
    for (int i = 0; i < 3; i++) st.accel[i] = st.gyro[i] = st.gyro_offset[i] = 0;
}

static double rad(double deg) { return deg * M_PI / 180.0; }

static double distance_m(double lat1, double lon1, double lat2, double lon2) {
    double dlat = rad(lat2 - lat1), dlon = rad(lon2 - lon1);
    double a = sin(dlat / 2) * sin(dlat / 2) + cos(rad(lat1)) * cos(rad(lat2)) * sin(dlon / 2) * sin(dlon / 2);
    return 2 * EARTH_RADIUS_M * atan2(sqrt(a), sqrt(1 - a));
}

/* heading change in degrees, wrapped to (-180, 180] */
static double turn_deg(double from, double to) {
    double d = fmod(to - from, 360.0);
    if (d > 180) d -= 360;
    if (d <= -180) d += 360;
    return d;
}

static const char *VECTOR = "Lcom/pelnorix/android/tracking/data/sensors/models/Vector;";

static void read_vector(JNIEnv *env, jobject model, jclass cls, const char *name, double out[3]) {
    jobject v = (*env)->GetObjectField(env, model, (*env)->GetFieldID(env, cls, name, VECTOR));
    out[0] = out[1] = out[2] = 0;
    if (v == NULL) return;
    jclass vc = (*env)->GetObjectClass(env, v);
    out[0] = (*env)->GetDoubleField(env, v, (*env)->GetFieldID(env, vc, "x", "D"));
    out[1] = (*env)->GetDoubleField(env, v, (*env)->GetFieldID(env, vc, "y", "D"));
    out[2] = (*env)->GetDoubleField(env, v, (*env)->GetFieldID(env, vc, "z", "D"));
}

static void put_vector(JNIEnv *env, jobject model, jclass cls, const char *name, const double v[3]) {
    jclass vc = (*env)->FindClass(env, "com/pelnorix/android/tracking/data/sensors/models/Vector");
    jobject o = (*env)->NewObject(env, vc, (*env)->GetMethodID(env, vc, "<init>", "(DDD)V"), v[0], v[1], v[2]);
    (*env)->SetObjectField(env, model, (*env)->GetFieldID(env, cls, name, VECTOR), o);
}

#define GET(T, t, name, sig) (*env)->Get##T##Field(env, in, (*env)->GetFieldID(env, in_cls, name, sig))
#define SET(T, name, sig, value) (*env)->Set##T##Field(env, out, (*env)->GetFieldID(env, out_cls, name, sig), value)

JNIEXPORT jobject JNICALL
Java_com_pelnorix_android_tracking_base_interactors_Rules_nativeWork2(JNIEnv *env, jclass cls, jobject in,
                                                                     jstring logging_time, jboolean sensors) {
    jclass in_cls = (*env)->GetObjectClass(env, in);
    jclass out_cls = (*env)->FindClass(env, "com/pelnorix/android/tracking/data/db/models/OutputModel");
    jobject out = (*env)->NewObject(env, out_cls, (*env)->GetMethodID(env, out_cls, "<init>", "()V"));

    long long timestamp = GET(Long, J, "timestamp", "J");
    jlong lat_e9 = GET(Long, J, "latitude", "J"), lon_e9 = GET(Long, J, "longitude", "J");
    double speed = GET(Double, D, "locationSpeed", "D");
    double heading = GET(Double, D, "locationTrueHeading", "D");
    double lat = lat_e9 / 1e9, lon = lon_e9 / 1e9;
    double accel[3], gyro[3], adapted_gyro[3];
    read_vector(env, in, in_cls, "accelerometerAcceleration", accel);
    read_vector(env, in, in_cls, "gyroRotation", gyro);

    if (st.has_prev) {
        st.running_m += distance_m(st.lat, st.lon, lat, lon);
        double dt = (double) (timestamp - st.timestamp);
        if (dt > 0) {
            st.accel_long = -(speed - st.speed) / dt / GRAVITY;
            st.accel_lat = speed * rad(turn_deg(st.heading, heading)) / dt / GRAVITY;
        }
        st.yaw += turn_deg(st.heading, heading);
    }
    for (int i = 0; i < 3; i++) {
        st.accel[i] = st.has_prev ? st.accel[i] + SMOOTHING * (accel[i] - st.accel[i]) : accel[i];
        st.gyro[i] = st.has_prev ? st.gyro[i] + SMOOTHING * (gyro[i] - st.gyro[i]) : gyro[i];
        if (speed < STANDSTILL_MPS) st.gyro_offset[i] = st.gyro[i];
        adapted_gyro[i] = st.gyro[i] - st.gyro_offset[i];
    }
    st.has_prev = 1;
    st.timestamp = timestamp;
    st.lat = lat;
    st.lon = lon;
    st.speed = speed;
    st.heading = heading;

    SET(Long, "timestamp", "J", timestamp);
    SET(Long, "latitude", "J", lat_e9);
    SET(Long, "longitude", "J", lon_e9);
    SET(Int, "height", "I", GET(Int, I, "height", "I"));
    SET(Double, "locationSpeed", "D", speed);
    SET(Double, "locationTrueHeading", "D", heading);
    SET(Double, "accelerometerTimestamp_sinceReboot", "D", GET(Double, D, "accelerometerTimestamp_sinceReboot", "D"));
    SET(Double, "time_in_sec", "D", (double) timestamp);
    SET(Double, "running_m", "D", st.running_m);
    SET(Double, "accelX_longitudinal", "D", st.accel_long);
    SET(Double, "accelY_lateral", "D", st.accel_lat);
    SET(Double, "accelZ_adapted", "D", st.accel[2]);
    SET(Double, "gyroZ_angle", "D", st.yaw);
    SET(Object, "accelerometerAcceleration", VECTOR, (*env)->GetObjectField(env, in, (*env)->GetFieldID(env, in_cls, "accelerometerAcceleration", VECTOR)));
    SET(Object, "gyroRotation", VECTOR, (*env)->GetObjectField(env, in, (*env)->GetFieldID(env, in_cls, "gyroRotation", VECTOR)));
    put_vector(env, out, out_cls, "accel_filtered", st.accel);
    put_vector(env, out, out_cls, "accel_adapted", st.accel);
    put_vector(env, out, out_cls, "gyroRotation_filter", st.gyro);
    put_vector(env, out, out_cls, "zero_spin_offset_", st.gyro_offset);
    put_vector(env, out, out_cls, "gyroRotation_adapted", adapted_gyro);
    return out;
}
