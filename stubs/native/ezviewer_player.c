/*
 * Stand-in for the device SDK: libEzviewerPlayer.so, the natives of
 * com.lanvitia.airimos.wrapper.PlayerWrapper. It keeps logins, stream handles and a local file
 * player in memory; it opens no socket except a login's question to a device on this machine (what
 * it is) and the upload of a network test to its test server on this machine, and decodes nothing.
 * Return codes follow the Java side: 0 = OK with ErrorCodeUtils' codes otherwise, initialize 1 = OK,
 * the File* calls > 0 = OK.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define FN(name) JNICALL Java_com_lanvitia_airimos_wrapper_PlayerWrapper_##name

enum { E_OK = 0, E_FAILED = 1, E_SYSCALL = 3, E_PARAM = 5, E_NOT_SUPPORT = 8, E_RESOURCE = 12, E_NOT_INIT = 13,
       E_NOT_ONLINE = 103, E_NO_USER = 104 };
enum { H_LIVE = 1, H_PLAYBACK, H_VOICE, H_FIND };

#define MAX_USERS 64
#define MAX_HANDLES 256
#define FILE_SECONDS 10
#define MAX_RECORDS (24 * 31)

struct user { int id; int chans; int port; int nonce; unsigned outputs; char ip[64]; };
struct handle { int id; int kind; int user; long long pos; time_t since; int paused; };

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static struct user users[MAX_USERS];
static struct handle handles[MAX_HANDLES];
static int next_user = 1, next_handle = 1, next_alarm = 1, last_error, discovery, recording;
static struct { int open, playing, pos; time_t since; } file;

/* A valid 8x8 grey baseline JPEG. */
static const unsigned char JPEG[] = {
    0xff,0xd8,0xff,0xe0,0x00,0x10,0x4a,0x46,0x49,0x46,0x00,0x01,0x02,0x00,0x00,0x01,
    0x00,0x01,0x00,0x00,0xff,0xdb,0x00,0x43,0x00,0x08,0x06,0x06,0x07,0x06,0x05,0x08,
    0x07,0x07,0x07,0x09,0x09,0x08,0x0a,0x0c,0x14,0x0d,0x0c,0x0b,0x0b,0x0c,0x19,0x12,
    0x13,0x0f,0x14,0x1d,0x1a,0x1f,0x1e,0x1d,0x1a,0x1c,0x1c,0x20,0x24,0x2e,0x27,0x20,
    0x22,0x2c,0x23,0x1c,0x1c,0x28,0x37,0x29,0x2c,0x30,0x31,0x34,0x34,0x34,0x1f,0x27,
    0x39,0x3d,0x38,0x32,0x3c,0x2e,0x33,0x34,0x32,0xff,0xc0,0x00,0x0b,0x08,0x00,0x08,
    0x00,0x08,0x01,0x01,0x11,0x00,0xff,0xc4,0x00,0x14,0x00,0x01,0x00,0x00,0x00,0x00,
    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0xff,0xc4,0x00,0x14,
    0x10,0x01,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
    0x00,0x00,0xff,0xda,0x00,0x08,0x01,0x01,0x00,0x00,0x3f,0x00,0x3f,0xff,0xd9 };
/* An MP4 "ftyp" box, the start of a recording. */
static const unsigned char MP4[] = { 0,0,0,0x14,'f','t','y','p','i','s','o','m',0,0,2,0,'i','s','o','m' };

static int fail(int err) { last_error = err; return err; }

/* ---- tables; callers hold mu ---- */

static struct user *find_user(int id) {
    for (int i = 0; i < MAX_USERS; i++) if (id > 0 && users[i].id == id) return &users[i];
    return NULL;
}

static struct handle *find_handle(int id, int kind) {
    for (int i = 0; i < MAX_HANDLES; i++)
        if (id > 0 && handles[i].id == id && (kind == 0 ? handles[i].kind <= H_PLAYBACK : handles[i].kind == kind))
            return &handles[i];
    return NULL;
}

static long long position(struct handle *h) { return h->pos + (h->paused ? 0 : time(NULL) - h->since); }

static int user_known(int id) {
    pthread_mutex_lock(&mu);
    int ok = find_user(id) != NULL;
    pthread_mutex_unlock(&mu);
    return ok;
}

/* A new handle of the kind for a logged-in user, or a negative error code. */
static int new_handle(int uid, int kind, long long pos) {
    int id = -E_NOT_ONLINE;
    pthread_mutex_lock(&mu);
    if (find_user(uid)) {
        id = -E_RESOURCE;
        for (int i = 0; i < MAX_HANDLES; i++) {
            if (handles[i].id == 0) {
                struct handle h = { next_handle++, kind, uid, pos, time(NULL), 0 };
                handles[i] = h;
                id = h.id;
                break;
            }
        }
    }
    pthread_mutex_unlock(&mu);
    if (id < 0) fail(-id);
    return id;
}

static int release(int id, int kind) {
    pthread_mutex_lock(&mu);
    struct handle *h = find_handle(id, kind);
    if (h) h->id = 0;
    pthread_mutex_unlock(&mu);
    return h ? E_OK : fail(E_PARAM);
}

static int handle_known(int id, int kind) {
    pthread_mutex_lock(&mu);
    int ok = find_handle(id, kind) != NULL;
    pthread_mutex_unlock(&mu);
    return ok;
}

/* ---- JNI helpers; class and member ids are looked up per call, never cached ---- */

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig) {
    if (o == NULL || (*env)->ExceptionCheck(env)) return NULL;
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    return f;
}

static void set_int(JNIEnv *env, jobject o, const char *name, int v) {
    jfieldID f = field(env, o, name, "I");
    if (f) (*env)->SetIntField(env, o, f, v);
}

static int get_int(JNIEnv *env, jobject o, const char *name) {
    jfieldID f = field(env, o, name, "I");
    return f ? (*env)->GetIntField(env, o, f) : 0;
}

static void set_long(JNIEnv *env, jobject o, const char *name, jlong v) {
    jfieldID f = field(env, o, name, "J");
    if (f) (*env)->SetLongField(env, o, f, v);
}

static void set_bool(JNIEnv *env, jobject o, const char *name, int v) {
    jfieldID f = field(env, o, name, "Z");
    if (f) (*env)->SetBooleanField(env, o, f, v ? JNI_TRUE : JNI_FALSE);
}

static void set_str(JNIEnv *env, jobject o, const char *name, const char *v) {
    jfieldID f = field(env, o, name, "Ljava/lang/String;");
    if (!f) return;
    jstring s = (*env)->NewStringUTF(env, v);
    (*env)->SetObjectField(env, o, f, s);
    (*env)->DeleteLocalRef(env, s);
}

static void jstr(JNIEnv *env, jstring s, char *buf, size_t n) {
    buf[0] = 0;
    if (s == NULL || (*env)->ExceptionCheck(env)) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c) {
        snprintf(buf, n, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

static void get_str(JNIEnv *env, jobject o, const char *name, char *buf, size_t n) {
    jfieldID f = field(env, o, name, "Ljava/lang/String;");
    buf[0] = 0;
    if (!f) return;
    jstring s = (*env)->GetObjectField(env, o, f);
    jstr(env, s, buf, n);
    (*env)->DeleteLocalRef(env, s);
}

static jobject new_obj(JNIEnv *env, const char *cls, const char *sig, ...) {
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass c = (*env)->FindClass(env, cls);
    if (!c) return NULL;
    jobject o = NULL;
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", sig);
    if (m) {
        va_list ap;
        va_start(ap, sig);
        o = (*env)->NewObjectV(env, c, m, ap);
        va_end(ap);
    }
    (*env)->DeleteLocalRef(env, c);
    return o;
}

/* Adds o to the java.util.List and drops the local reference; 0 when an exception is pending. */
static int list_add(JNIEnv *env, jobject list, jobject o) {
    if (o == NULL || (*env)->ExceptionCheck(env)) return 0;
    jclass c = (*env)->GetObjectClass(env, list);
    jmethodID m = (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z");
    if (m) (*env)->CallBooleanMethod(env, list, m, o);
    (*env)->DeleteLocalRef(env, c);
    (*env)->DeleteLocalRef(env, o);
    return !(*env)->ExceptionCheck(env);
}

/* Calls back into the PlayerWrapper on the calling thread. */
static void call_void(JNIEnv *env, jobject thiz, const char *name, const char *sig, ...) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    if (m) {
        va_list ap;
        va_start(ap, sig);
        (*env)->CallVoidMethodV(env, thiz, m, ap);
        va_end(ap);
    }
    (*env)->DeleteLocalRef(env, c);
}

static jstring new_string_obj(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

static jobject channel_bean(JNIEnv *env, int index, const char *ip, int devId) {
    char name[32];
    snprintf(name, sizeof name, "Channel %d", index);
    jstring jn = new_string_obj(env, name), jip = new_string_obj(env, ip);
    jobject b = new_obj(env, "com/fenrora/airplayer/bean/VideoChlDetailInfoBean",
                        "(IILjava/lang/String;IIILjava/lang/String;I)V", index, 1, jn, 1, 3, 0, jip, -9);
    (*env)->DeleteLocalRef(env, jn);
    (*env)->DeleteLocalRef(env, jip);
    set_int(env, b, "chlId", index);
    set_int(env, b, "devId", devId);
    return b;
}

/* Channels 1..n, one nativeNotifyVideoChlDetailInfo call each (index 0..n-1 of n). */
static void report_channels(JNIEnv *env, jobject thiz, jstring sn, int n, const char *ip) {
    for (int i = 0; i < n && !(*env)->ExceptionCheck(env); i++) {
        jobject b = channel_bean(env, i + 1, ip, 0);
        if (!b) return;
        call_void(env, thiz, "nativeNotifyVideoChlDetailInfo",
                  "(Ljava/lang/String;IILcom/fenrora/airplayer/bean/VideoChlDetailInfoBean;)V", sn, i, n, b);
        (*env)->DeleteLocalRef(env, b);
    }
}

static long long bean_secs(JNIEnv *env, jobject b) {
    struct tm tm = { 0 };
    tm.tm_year = get_int(env, b, "dwYear") - 1900;
    tm.tm_mon = get_int(env, b, "dwMonth") - 1;
    tm.tm_mday = get_int(env, b, "dwDay");
    tm.tm_hour = get_int(env, b, "dwHour");
    tm.tm_min = get_int(env, b, "dwMinute");
    tm.tm_sec = get_int(env, b, "dwSecond");
    return (long long) timegm(&tm);
}

/* Fills (or makes) a DateTimeBean; calendar arithmetic only, in the caller's own time zone. */
static jobject secs_bean(JNIEnv *env, long long secs, jobject b) {
    time_t t = (time_t) secs;
    struct tm tm;
    gmtime_r(&t, &tm);
    if (!b) b = new_obj(env, "com/elladex/base/utils/dateTime/DateTimeBean", "()V");
    set_int(env, b, "dwYear", tm.tm_year + 1900);
    set_int(env, b, "dwMonth", tm.tm_mon + 1);
    set_int(env, b, "dwDay", tm.tm_mday);
    set_int(env, b, "dwHour", tm.tm_hour);
    set_int(env, b, "dwMinute", tm.tm_min);
    set_int(env, b, "dwSecond", tm.tm_sec);
    return b;
}

static int write_file(JNIEnv *env, jstring path, const unsigned char *data, size_t n) {
    char p[1024];
    jstr(env, path, p, sizeof p);
    if (!p[0]) return fail(E_PARAM);
    FILE *f = fopen(p, "wb");
    if (!f) return fail(E_SYSCALL);
    size_t w = fwrite(data, 1, n, f);
    return (fclose(f) == 0 && w == n) ? E_OK : fail(E_SYSCALL);
}

/* ---- SDK, renderer ---- */

JNIEXPORT jint FN(SDKInit)(JNIEnv *env, jobject thiz) { return E_OK; }

JNIEXPORT jint FN(SDKCleanUp)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&mu);
    memset(users, 0, sizeof users);
    memset(handles, 0, sizeof handles);
    pthread_mutex_unlock(&mu);
    return E_OK;
}

JNIEXPORT jint FN(initialize)(JNIEnv *env, jobject thiz) { return 1; }
JNIEXPORT jint FN(destroy)(JNIEnv *env, jobject thiz) { return E_OK; }
JNIEXPORT jint FN(initializeRenderer)(JNIEnv *env, jobject thiz) { return E_OK; }
JNIEXPORT jint FN(rendererRender)(JNIEnv *env, jobject thiz) { return E_OK; }
JNIEXPORT jint FN(setRendererViewport)(JNIEnv *env, jobject thiz, jint w, jint h) { return E_OK; }
JNIEXPORT jint FN(mute)(JNIEnv *env, jobject thiz, jboolean enable) { return E_OK; }
JNIEXPORT jint FN(Scale)(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat z) { return E_OK; }
JNIEXPORT jint FN(SetPosition)(JNIEnv *env, jobject thiz, jfloatArray positions) { return E_OK; }
JNIEXPORT jint FN(GetLastError)(JNIEnv *env, jobject thiz) { return last_error; }

/* ---- login ---- */

/* A TCP connection to host:service, or -1. */
static int dial(const char *host, const char *service) {
    struct addrinfo hints = { 0 }, *ai = NULL;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, service, &hints, &ai) != 0) return -1;
    int fd = socket(ai->ai_family, SOCK_STREAM, 0);
    if (fd >= 0 && connect(fd, ai->ai_addr, ai->ai_addrlen) != 0) {
        close(fd);
        fd = -1;
    }
    freeaddrinfo(ai);
    return fd;
}

/* Asks a device at a loopback address what it is: GET /SDK/DeviceType answers "<byDVRType> <channels>".
 * Sets both and gives 1 when it answered; a device that does not leaves them as they were. */
static int ask_device(const char *ip, int port, int *type, int *chans) {
    char service[8], buf[512];
    struct timeval wait = { 2, 0 };
    int t, c, ok = 0;
    snprintf(service, sizeof service, "%d", port);
    int fd = strncmp(ip, "127.", 4) == 0 ? dial(ip, service) : -1;
    if (fd >= 0 && setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &wait, sizeof wait) == 0) {
        int n = snprintf(buf, sizeof buf, "GET /SDK/DeviceType HTTP/1.1\r\nHost: %s:%d\r\nConnection: close\r\n\r\n", ip, port);
        size_t got = 0;
        ssize_t r;
        if (send(fd, buf, n, MSG_NOSIGNAL) == n) {
            while (got < sizeof buf - 1 && (r = read(fd, buf + got, sizeof buf - 1 - got)) > 0) got += r;
            buf[got] = 0;
            char *body = strstr(buf, "\r\n\r\n");
            ok = strncmp(buf, "HTTP/1.1 200", 12) == 0 && body && sscanf(body + 4, "%d %d", &t, &c) == 2;
        }
    }
    if (fd >= 0) close(fd);
    if (ok) {
        *type = t;
        *chans = c;
    }
    return ok;
}

static int login(JNIEnv *env, jobject thiz, jobject dev, const char *name, jobject out, int vms) {
    char ip[64], dp[16];
    if (dev == NULL) return fail(E_PARAM);
    if (!name[0]) return fail(E_NO_USER);
    get_str(env, dev, "sDevIP", ip, sizeof ip);
    int port = get_int(env, dev, "wDevPort");
    if (!ip[0]) get_str(env, dev, "ip", ip, sizeof ip);
    if (port <= 0) {
        get_str(env, dev, "dp", dp, sizeof dp);
        sscanf(dp, "%d", &port);
    }
    int type = get_int(env, dev, "byDVRType"), chans = get_int(env, dev, "byIPChanNum");
    if (!vms && type == 2) return fail(E_NOT_SUPPORT); /* a VMS answers only the vms logins */
    char kind[16];
    get_str(env, dev, "t", kind, sizeof kind);
    if (type < 0 && chans <= 0 && strncmp(kind, "IPC", 3) == 0) type = 0; /* the cloud's type: a camera */
    if (!vms && type < 0 && chans <= 0) ask_device(ip, port, &type, &chans);
    if (chans <= 0) chans = (type == 0) ? 1 : 2;
    if (!vms && type != 0 && type != 1) type = chans > 1 ? 1 : 0;

    int id = -E_RESOURCE;
    pthread_mutex_lock(&mu);
    for (int i = 0; i < MAX_USERS; i++) {
        if (users[i].id == 0) {
            id = next_user++;
            users[i].id = id;
            users[i].chans = chans;
            users[i].port = port;
            users[i].nonce = (int) (((unsigned) time(NULL) ^ (unsigned) id * 2654435761u) & 0x7fffffff);
            users[i].outputs = 0;
            snprintf(users[i].ip, sizeof users[i].ip, "%s", ip);
            break;
        }
    }
    pthread_mutex_unlock(&mu);
    if (id < 0) return fail(-id);

    set_int(env, dev, "lUserID", id);
    set_int(env, out, "value", id);
    if (!vms) {
        set_int(env, dev, "byDVRType", type);
        set_int(env, dev, "byIPChanNum", chans);
        if (type == 1) {
            jfieldID f = field(env, dev, "deviceId", "Ljava/lang/String;");
            jstring sn = f ? (*env)->GetObjectField(env, dev, f) : NULL;
            if (sn) report_channels(env, thiz, sn, chans, ip);
            (*env)->DeleteLocalRef(env, sn);
        }
    }
    return E_OK;
}

static int login_local(JNIEnv *env, jobject thiz, jobject dev, jobject out, int vms) {
    char name[128];
    get_str(env, dev, "sUserName", name, sizeof name);
    return login(env, thiz, dev, name, out, vms);
}

static int login_cloud(JNIEnv *env, jobject thiz, jobject dev, jobject nat, jobject out, int vms) {
    char name[128];
    if (nat == NULL) return fail(E_PARAM);
    get_str(env, nat, "szCloudUsername", name, sizeof name);
    return login(env, thiz, dev, name, out, vms);
}

JNIEXPORT jint FN(Login)(JNIEnv *env, jobject thiz, jobject dev, jobject out) {
    return login_local(env, thiz, dev, out, 0);
}

JNIEXPORT jint FN(vmsLogin)(JNIEnv *env, jobject thiz, jobject dev, jobject out) {
    return login_local(env, thiz, dev, out, 1);
}

JNIEXPORT jint FN(LoginCloud)(JNIEnv *env, jobject thiz, jobject dev, jobject nat, jstring url, jobject out) {
    return login_cloud(env, thiz, dev, nat, out, 0);
}

JNIEXPORT jint FN(vmsLoginCloud)(JNIEnv *env, jobject thiz, jobject dev, jobject nat, jstring url, jobject out) {
    return login_cloud(env, thiz, dev, nat, out, 1);
}

static int logout(int id) {
    pthread_mutex_lock(&mu);
    struct user *u = find_user(id);
    if (u) {
        u->id = 0;
        for (int i = 0; i < MAX_HANDLES; i++) if (handles[i].user == id) handles[i].id = 0;
    }
    pthread_mutex_unlock(&mu);
    return u ? E_OK : fail(E_NOT_ONLINE);
}

JNIEXPORT jint FN(Logout)(JNIEnv *env, jobject thiz, jint id) { return logout(id); }
JNIEXPORT jint FN(vmsLogout)(JNIEnv *env, jobject thiz, jint id) { return logout(id); }

JNIEXPORT jint FN(GetLoginInfo)(JNIEnv *env, jobject thiz, jint id, jobject info) {
    struct user u;
    pthread_mutex_lock(&mu);
    struct user *p = find_user(id);
    if (p) u = *p;
    pthread_mutex_unlock(&mu);
    if (!p) return fail(E_NOT_ONLINE);
    if (info == NULL) return fail(E_PARAM);
    set_str(env, info, "ip", u.ip);
    set_int(env, info, "port", u.port);
    set_int(env, info, "logInfo", u.nonce);
    return E_OK;
}

JNIEXPORT jboolean FN(QueryVideoChlDetailList)(JNIEnv *env, jobject thiz, jstring sn, jint id) {
    struct user u;
    pthread_mutex_lock(&mu);
    struct user *p = find_user(id);
    if (p) u = *p;
    pthread_mutex_unlock(&mu);
    if (!p || sn == NULL) {
        fail(p ? E_PARAM : E_NOT_ONLINE);
        return JNI_FALSE;
    }
    report_channels(env, thiz, sn, u.chans, u.ip);
    return JNI_TRUE;
}

/* ---- VMS organisation, devices and channels ---- */

JNIEXPORT jint FN(vmsGetOrgList)(JNIEnv *env, jobject thiz, jint id, jobject nodes) {
    if (!user_known(id)) return fail(E_NOT_ONLINE);
    if (nodes == NULL) return fail(E_PARAM);
    const char *sig = "(IILjava/lang/String;)V", *cls = "com/elladex/ezviewer/tree/Node";
    jstring root = new_string_obj(env, "Root"), org = new_string_obj(env, "Organization 1");
    list_add(env, nodes, new_obj(env, cls, sig, 1, 0, root));
    list_add(env, nodes, new_obj(env, cls, sig, 2, 1, org));
    (*env)->DeleteLocalRef(env, root);
    (*env)->DeleteLocalRef(env, org);
    return E_OK;
}

JNIEXPORT jint FN(vmsGetDevList)(JNIEnv *env, jobject thiz, jint id, jobject list) {
    struct user u;
    char devid[32];
    pthread_mutex_lock(&mu);
    struct user *p = find_user(id);
    if (p) u = *p;
    pthread_mutex_unlock(&mu);
    if (!p) return fail(E_NOT_ONLINE);
    if (list == NULL) return fail(E_PARAM);
    jobject d = new_obj(env, "com/fenrora/airplayer/bean/DeviceInfoBean", "()V");
    snprintf(devid, sizeof devid, "vms%d-1", id);
    set_str(env, d, "deviceId", devid);
    set_str(env, d, "n", "Device 1");
    set_str(env, d, "n2", "Device 1");
    set_str(env, d, "sDevIP", u.ip);
    set_int(env, d, "wDevPort", u.port);
    set_int(env, d, "devId", 1);
    set_int(env, d, "orgId", 2);
    set_int(env, d, "byDVRType", 2);
    set_int(env, d, "byIPChanNum", u.chans);
    set_int(env, d, "lUserID", id);
    list_add(env, list, d);
    return E_OK;
}

JNIEXPORT jint FN(vmsGetDevChnList)(JNIEnv *env, jobject thiz, jint id, jint index, jobject list) {
    struct user u;
    pthread_mutex_lock(&mu);
    struct user *p = find_user(id);
    if (p) u = *p;
    pthread_mutex_unlock(&mu);
    if (!p) return fail(E_NOT_ONLINE);
    if (list == NULL) return fail(E_PARAM);
    for (int i = 1; i <= u.chans; i++)
        if (!list_add(env, list, channel_bean(env, i, u.ip, 1))) break;
    return E_OK;
}

/* ---- live view ---- */

/* A stream's first frame is decoded later, on the stream's own decoder thread, as a device's is: the
 * notice (module 0) reaches the PlayerWrapper once FIRST_FRAME_MS have passed on the host's clock
 * (android.os.SystemClock, which Robolectric keeps), unless the stream was stopped before. */
#define FIRST_FRAME_MS 200
struct decoder { JavaVM *vm; jobject wrapper; jclass clock; jlong due; int handle; };

static jlong uptime(JNIEnv *env, jclass clock) {
    jmethodID m = (*env)->GetStaticMethodID(env, clock, "uptimeMillis", "()J");
    return m ? (*env)->CallStaticLongMethod(env, clock, m) : 0;
}

static void *decode(void *arg) {
    struct decoder *d = arg;
    JNIEnv *env;
    if ((*d->vm)->AttachCurrentThreadAsDaemon(d->vm, (void **) &env, NULL) == JNI_OK) {
        while (handle_known(d->handle, 0) && !(*env)->ExceptionCheck(env) && uptime(env, d->clock) < d->due)
            usleep(5000);
        if (handle_known(d->handle, 0) && !(*env)->ExceptionCheck(env)) {
            jstring s = new_string_obj(env, "");
            call_void(env, d->wrapper, "nativeNotify", "(IIILjava/lang/String;)V", 0, 2, 0, s);
            (*env)->DeleteLocalRef(env, s);
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
        (*env)->DeleteGlobalRef(env, d->wrapper);
        (*env)->DeleteGlobalRef(env, d->clock);
        (*d->vm)->DetachCurrentThread(d->vm);
    }
    free(d);
    return NULL;
}

static int start_stream(JNIEnv *env, jobject thiz, int id, jobject out, int kind, long long pos) {
    if (out == NULL) return fail(E_PARAM);
    int h = new_handle(id, kind, pos);
    if (h < 0) return -h;
    set_int(env, out, "value", h);
    struct decoder *d = calloc(1, sizeof *d);
    jclass clock = (*env)->FindClass(env, "android/os/SystemClock");
    pthread_t t;
    if (d && clock && (*env)->GetJavaVM(env, &d->vm) == 0) {
        d->wrapper = (*env)->NewGlobalRef(env, thiz);
        d->clock = (*env)->NewGlobalRef(env, clock);
        d->due = uptime(env, clock) + FIRST_FRAME_MS;
        d->handle = h;
        if (pthread_create(&t, NULL, decode, d) == 0) {
            pthread_detach(t);
            d = NULL;
        } else {
            (*env)->DeleteGlobalRef(env, d->wrapper);
            (*env)->DeleteGlobalRef(env, d->clock);
        }
    }
    free(d);
    if (clock) (*env)->DeleteLocalRef(env, clock);
    return E_OK;
}

JNIEXPORT jint FN(play)(JNIEnv *env, jobject thiz, jint id, jobject preview, jobject out, jint protocol) {
    if (preview == NULL) return fail(E_PARAM);
    return start_stream(env, thiz, id, out, H_LIVE, 0);
}

JNIEXPORT jint FN(vmsStartLive)(JNIEnv *env, jobject thiz, jint id, jobject preview, jobject out) {
    if (preview == NULL) return fail(E_PARAM);
    return start_stream(env, thiz, id, out, H_LIVE, 0);
}

JNIEXPORT jint FN(stop)(JNIEnv *env, jobject thiz, jint h) { return release(h, H_LIVE); }
JNIEXPORT jint FN(vmsStopLive)(JNIEnv *env, jobject thiz, jint h) { return release(h, H_LIVE); }

static int set_paused(int id, int paused) {
    pthread_mutex_lock(&mu);
    struct handle *h = find_handle(id, 0);
    if (h && paused && !h->paused) {
        h->pos = position(h);
        h->paused = 1;
    } else if (h && !paused && h->paused) {
        h->since = time(NULL);
        h->paused = 0;
    }
    pthread_mutex_unlock(&mu);
    return h ? E_OK : fail(E_PARAM);
}

JNIEXPORT jint FN(pause)(JNIEnv *env, jobject thiz, jint h) { return set_paused(h, 1); }
JNIEXPORT jint FN(resume)(JNIEnv *env, jobject thiz, jint h) { return set_paused(h, 0); }

JNIEXPORT jint FN(setPlayStatus)(JNIEnv *env, jobject thiz, jint h, jboolean vms, jint flag, jint wnd) {
    return handle_known(h, 0) ? E_OK : fail(E_PARAM);
}

JNIEXPORT jint FN(GetHandleWithSession)(JNIEnv *env, jobject thiz, jint session) {
    return handle_known(session, H_LIVE) ? session : -1;
}

JNIEXPORT jint FN(ForceIFrame)(JNIEnv *env, jobject thiz, jint id, jint chl, jint type) {
    return user_known(id) ? E_OK : fail(E_NOT_ONLINE);
}

static int rate(JNIEnv *env, int h, jobject out, int value) {
    if (!handle_known(h, 0)) return fail(E_PARAM);
    if (out == NULL) return fail(E_PARAM);
    set_int(env, out, "value", value);
    return E_OK;
}

/* bit/s, and lost packets in tenths of a percent */
JNIEXPORT jint FN(GetBitRate)(JNIEnv *env, jobject thiz, jint h, jobject out) { return rate(env, h, out, 1048576); }
JNIEXPORT jint FN(vmsGetBitRate)(JNIEnv *env, jobject thiz, jint h, jobject out) { return rate(env, h, out, 1048576); }
JNIEXPORT jint FN(GetLostRate)(JNIEnv *env, jobject thiz, jint h, jobject out) { return rate(env, h, out, 0); }
JNIEXPORT jint FN(vmsGetLostPacketRate)(JNIEnv *env, jobject thiz, jint h, jobject out) { return rate(env, h, out, 0); }

/* ---- stream settings ---- */

JNIEXPORT jint FN(GetStreamCap)(JNIEnv *env, jobject thiz, jint id, jint chl, jobject out) {
    if (!user_known(id)) return fail(E_NOT_ONLINE);
    if (out == NULL) return fail(E_PARAM);
    set_int(env, out, "value", 60000); /* macroblocks per second over all streams */
    return E_OK;
}

static jobject stream_bean(JNIEnv *env, int type, const char *pixel, int w, int h, int fps, const char *rate, int kbps) {
    jstring ps = new_string_obj(env, pixel), rs = new_string_obj(env, rate);
    jobject pb = new_obj(env, "com/elladex/ezviewer/model/db/bean/PixelBean", "(Ljava/lang/String;II)V", ps, w, h);
    jobject bb = new_obj(env, "com/elladex/ezviewer/model/db/bean/BitRateBean", "(Ljava/lang/String;I)V", rs, kbps);
    jobject s = new_obj(env, "com/elladex/ezviewer/model/db/bean/CustomStreamBean",
                        "(Lcom/elladex/ezviewer/model/db/bean/PixelBean;ILcom/elladex/ezviewer/model/db/bean/BitRateBean;)V",
                        pb, fps, bb);
    set_bool(env, s, "isStreamEnable", 1);
    set_int(env, s, "streamType", type);
    set_int(env, s, "encodeFmt", 1);
    (*env)->DeleteLocalRef(env, ps);
    (*env)->DeleteLocalRef(env, rs);
    (*env)->DeleteLocalRef(env, pb);
    (*env)->DeleteLocalRef(env, bb);
    return s;
}

JNIEXPORT jint FN(GetStreamCfg)(JNIEnv *env, jobject thiz, jint id, jint chl, jobject list, jobject video) {
    if (!user_known(id)) return fail(E_NOT_ONLINE);
    if (list == NULL) return fail(E_PARAM);
    list_add(env, list, stream_bean(env, 0, "D1(720*576)", 720, 576, 25, "2048K", 2048));
    list_add(env, list, stream_bean(env, 1, "CIF(352*288)", 352, 288, 25, "512K", 512));
    list_add(env, list, stream_bean(env, 3, "CIF(352*288)", 352, 288, 15, "512K", 512));
    set_int(env, video, "mFrameRate", 25);
    return E_OK;
}

JNIEXPORT jint FN(SetStreamCfg)(JNIEnv *env, jobject thiz, jint id, jint chl, jobject list) {
    if (!user_known(id)) return fail(E_NOT_ONLINE);
    return list ? E_OK : fail(E_PARAM);
}

/* ---- playback ---- */

JNIEXPORT jint FN(PlayBackByTime)(JNIEnv *env, jobject thiz, jint id, jint chl, jint type, jobject from,
                                  jobject to, jint delay, jint buffer, jobject out, jint protocol, jlong pos) {
    if (from == NULL || to == NULL) return fail(E_PARAM);
    long long a = bean_secs(env, from), b = bean_secs(env, to);
    if (a >= b) return fail(E_PARAM);
    return start_stream(env, thiz, id, out, H_PLAYBACK, a);
}

JNIEXPORT jint FN(vmsStartPlayback)(JNIEnv *env, jobject thiz, jint id, jint chl, jint type, jlong start,
                                    jlong end, jint delay, jint allow, jobject out) {
    if (start >= end) return fail(E_PARAM);
    return start_stream(env, thiz, id, out, H_PLAYBACK, start);
}

JNIEXPORT jint FN(stopPlayBack)(JNIEnv *env, jobject thiz, jint h) { return release(h, H_PLAYBACK); }
JNIEXPORT jint FN(vmsStopPlayback)(JNIEnv *env, jobject thiz, jint h) { return release(h, H_PLAYBACK); }

/* Codes as PlayBackActFrag sends them: 0 play, 1 pause, 2 resume, 3 get the time; others are accepted. */
static int control(int id, int code, long long *pos) {
    if (code == 0 || code == 2) set_paused(id, 0);
    else if (code == 1) set_paused(id, 1);
    pthread_mutex_lock(&mu);
    struct handle *h = find_handle(id, H_PLAYBACK);
    if (h) *pos = position(h);
    pthread_mutex_unlock(&mu);
    return h ? E_OK : fail(E_PARAM);
}

JNIEXPORT jobject FN(PlayBackControl)(JNIEnv *env, jobject thiz, jint h, jint code, jint value, jint param, jobject bean) {
    long long pos;
    return control(h, code, &pos) == E_OK ? secs_bean(env, pos, bean) : NULL;
}

JNIEXPORT jlong FN(vmsPlaybackControl)(JNIEnv *env, jobject thiz, jint h, jint code, jlong param) {
    long long pos;
    if (control(h, code, &pos) != E_OK) return -1;
    return code == 3 ? pos : 0;
}

JNIEXPORT jint FN(PlayBackFindFile)(JNIEnv *env, jobject thiz, jint id, jint chl, jint type, jint ftype, jobject st, jobject et) {
    if (st == NULL || et == NULL) {
        fail(E_PARAM);
        return -1;
    }
    int h = new_handle(id, H_FIND, 0);
    return h < 0 ? -1 : h;
}

JNIEXPORT jint FN(PlayBackFindClose)(JNIEnv *env, jobject thiz, jint h) { return release(h, H_FIND); }

/* One record per hour of [start, end), cut at the hour marks. */
static int records(JNIEnv *env, int id, int chl, jlong start, jlong end, jobject list) {
    if (!user_known(id)) return fail(E_NOT_ONLINE);
    if (list == NULL || start >= end) return fail(E_PARAM);
    for (int n = 0; start < end && n < MAX_RECORDS; n++) {
        jlong next = (start / 3600 + 1) * 3600;
        if (next > end) next = end;
        if (!list_add(env, list, new_obj(env, "com/lanvitia/airimos/bean/RecordBean", "(JJI)V", start, next, chl)))
            return fail(E_FAILED);
        start = next;
    }
    return E_OK;
}

JNIEXPORT jint FN(GetRecordList)(JNIEnv *env, jobject thiz, jint id, jint chl, jint type, jint size,
                                 jlong start, jlong end, jobject list) {
    return records(env, id, chl, start, end, list);
}

JNIEXPORT jint FN(vmsGetRecordList)(JNIEnv *env, jobject thiz, jint id, jint chl, jint type, jint size,
                                    jlong start, jlong end, jobject list) {
    return records(env, id, chl, start, end, list);
}

/* ---- recording and snapshots ---- */

static int start_record(JNIEnv *env, jstring path) {
    int r = write_file(env, path, MP4, sizeof MP4);
    if (r == E_OK) {
        pthread_mutex_lock(&mu);
        recording++;
        pthread_mutex_unlock(&mu);
    }
    return r;
}

JNIEXPORT jint JNICALL Java_com_lanvitia_airimos_wrapper_PlayerWrapper_startRecord__Ljava_lang_String_2(
        JNIEnv *env, jobject thiz, jstring path) {
    return start_record(env, path);
}

JNIEXPORT jint JNICALL Java_com_lanvitia_airimos_wrapper_PlayerWrapper_startRecord__ILjava_lang_String_2I(
        JNIEnv *env, jobject thiz, jint type, jstring path, jint h) {
    return handle_known(h, 0) ? start_record(env, path) : fail(E_PARAM);
}

JNIEXPORT jint FN(stopRecord)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&mu);
    int was = recording;
    if (was) recording--;
    pthread_mutex_unlock(&mu);
    return was ? E_OK : fail(E_FAILED);
}

JNIEXPORT jboolean FN(CapturePicture)(JNIEnv *env, jobject thiz, jstring path) {
    return write_file(env, path, JPEG, sizeof JPEG) == E_OK ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint FN(snatch)(JNIEnv *env, jobject thiz, jstring path) {
    return write_file(env, path, JPEG, sizeof JPEG);
}

/* ---- local file player: positions in seconds ---- */

static int file_pos(void) {
    int p = file.pos + (file.playing ? (int) (time(NULL) - file.since) : 0);
    return p > FILE_SECONDS ? FILE_SECONDS : p;
}

JNIEXPORT jint FN(FileOpen)(JNIEnv *env, jobject thiz, jstring path) {
    char p[1024];
    jstr(env, path, p, sizeof p);
    FILE *f = p[0] ? fopen(p, "rb") : NULL;
    if (!f) {
        fail(E_PARAM);
        return -1;
    }
    fclose(f);
    pthread_mutex_lock(&mu);
    file.open = 1;
    file.playing = 0;
    file.pos = 0;
    pthread_mutex_unlock(&mu);
    return 1;
}

JNIEXPORT jint FN(FileClose)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&mu);
    int was = file.open;
    file.open = file.playing = 0;
    pthread_mutex_unlock(&mu);
    return was ? 1 : -1;
}

JNIEXPORT jint FN(FilePlay)(JNIEnv *env, jobject thiz, jboolean play) {
    pthread_mutex_lock(&mu);
    int open = file.open;
    if (open) {
        file.pos = file_pos();
        file.since = time(NULL);
        file.playing = play ? 1 : 0;
    }
    pthread_mutex_unlock(&mu);
    return open ? 1 : -1;
}

JNIEXPORT jint FN(FileGetTotalTime)(JNIEnv *env, jobject thiz) {
    return file.open ? FILE_SECONDS : -1;
}

JNIEXPORT jint FN(FileGetPlayTime)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&mu);
    int p = file.open ? file_pos() : -1;
    pthread_mutex_unlock(&mu);
    return p;
}

JNIEXPORT jint FN(FileSetPlayTime)(JNIEnv *env, jobject thiz, jint t) {
    pthread_mutex_lock(&mu);
    int ok = file.open && t >= 0 && t <= FILE_SECONDS;
    if (ok) {
        file.pos = t;
        file.since = time(NULL);
    }
    pthread_mutex_unlock(&mu);
    return ok ? 1 : -1;
}

/* ---- PTZ ---- */

static int ptz(int id, int cmd, int speed) {
    if (!user_known(id)) return fail(E_NOT_ONLINE);
    return (cmd >= 0x101 && cmd <= 0x1006 && speed >= 1 && speed <= 9) ? E_OK : fail(E_PARAM);
}

/* preset commands: 0 set, 1 clear, 2 go to; presets 1..255 */
static int preset(int id, int cmd, int index) {
    if (!user_known(id)) return fail(E_NOT_ONLINE);
    return (cmd >= 0 && cmd <= 2 && index >= 1 && index <= 255) ? E_OK : fail(E_PARAM);
}

JNIEXPORT jint FN(PTZControlOther)(JNIEnv *env, jobject thiz, jint id, jint chl, jint cmd, jint speed) { return ptz(id, cmd, speed); }
JNIEXPORT jint FN(vmsPTZControlOther)(JNIEnv *env, jobject thiz, jint id, jint chl, jint cmd, jint speed) { return ptz(id, cmd, speed); }
JNIEXPORT jint FN(PTZPresetOther)(JNIEnv *env, jobject thiz, jint id, jint chl, jint cmd, jint index) { return preset(id, cmd, index); }
JNIEXPORT jint FN(vmsPTZPresetOther)(JNIEnv *env, jobject thiz, jint id, jint chl, jint cmd, jint index) { return preset(id, cmd, index); }

/* ---- audio and talk ---- */

JNIEXPORT jint FN(StartPlayAudio)(JNIEnv *env, jobject thiz, jint h) { return handle_known(h, 0) ? E_OK : fail(E_PARAM); }
JNIEXPORT jint FN(StopPlayAudio)(JNIEnv *env, jobject thiz, jint h) { return handle_known(h, 0) ? E_OK : fail(E_PARAM); }

JNIEXPORT jint FN(StartVoiceCom)(JNIEnv *env, jobject thiz, jint id, jint chl) {
    int h = new_handle(id, H_VOICE, 0);
    return h < 0 ? -1 : h;
}

JNIEXPORT jint FN(StopVoiceCom)(JNIEnv *env, jobject thiz, jint h) { return release(h, H_VOICE); }

JNIEXPORT jint FN(VoiceComSendData)(JNIEnv *env, jobject thiz, jint h, jcharArray buf) {
    return (buf != NULL && handle_known(h, H_VOICE)) ? E_OK : fail(E_PARAM);
}

/* ---- alarms ---- */

/* One alarm per hour mark after start, up to end or now, at most the last 24. */
static int alarms(JNIEnv *env, int id, int type, int sub, jlong start, jlong end, jobject list) {
    if (!user_known(id)) return fail(E_NOT_ONLINE);
    if (list == NULL || start >= end) return fail(E_PARAM);
    jlong now = time(NULL);
    if (end > now) end = now;
    if (start < end - 24 * 3600) start = end - 24 * 3600;
    for (jlong t = (start / 3600 + 1) * 3600; t <= end; t += 3600) {
        jobject a = new_obj(env, "com/elladex/ezviewer/model/db/bean/AlarmEventBean", "()V");
        pthread_mutex_lock(&mu);
        int alarm = next_alarm++;
        pthread_mutex_unlock(&mu);
        set_int(env, a, "dwAlarmType", type);
        set_int(env, a, "dwAlarmSubType", sub);
        set_int(env, a, "dwAlarmID", alarm);
        set_int(env, a, "dwChannelID", 1);
        set_int(env, a, "dwDevID", 1);
        set_long(env, a, "tAlarmTime", t);
        set_str(env, a, "szAlarmSrc", "Channel 1");
        if (!list_add(env, list, a)) return fail(E_FAILED);
    }
    return E_OK;
}

JNIEXPORT jint FN(GetAlarmList)(JNIEnv *env, jobject thiz, jint id, jint main, jint sub, jlong st, jlong et, jobject list) {
    return alarms(env, id, main, sub, st, et, list);
}

JNIEXPORT jint FN(vmsGetAlarmList)(JNIEnv *env, jobject thiz, jint id, jint main, jint sub, jlong st, jlong et, jobject list) {
    return alarms(env, id, main, sub, st, et, list);
}

JNIEXPORT jboolean FN(BindUnBindNotify)(JNIEnv *env, jobject thiz, jint cmd, jint id) {
    return user_known(id) ? JNI_TRUE : (fail(E_NOT_ONLINE), JNI_FALSE);
}

/* Answers with the end-of-query notice only. */
JNIEXPORT jint FN(QueryAlarmPage)(JNIEnv *env, jobject thiz, jint id, jstring page, jint main, jint sub, jobject st, jobject et) {
    char when[32];
    if (!user_known(id)) return fail(E_NOT_ONLINE);
    if (st == NULL || et == NULL) return fail(E_PARAM);
    snprintf(when, sizeof when, "%04d-%02d-%02d %02d:%02d:%02d", get_int(env, st, "dwYear"), get_int(env, st, "dwMonth"),
             get_int(env, st, "dwDay"), get_int(env, st, "dwHour"), get_int(env, st, "dwMinute"), get_int(env, st, "dwSecond"));
    jstring s = new_string_obj(env, when), e = new_string_obj(env, "");
    call_void(env, thiz, "nativeNotifyQueryAlarm",
              "(ZILjava/lang/String;Lcom/elladex/base/utils/dateTime/DateTimeBean;IIILjava/lang/String;Ljava/lang/String;)V",
              JNI_TRUE, id, s, et, main, sub, 0, e, e);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, e);
    return E_OK;
}

/* Resource codes are 16 hex digits: device type in 0-1 (0x10 the device, 0x11 a channel), channel in
 * 4-5, alarm output in 14-15. Each device has relay output 1, and each channel one of its own; bit 0
 * of outputs holds the device's, bit c channel c's. */
JNIEXPORT jint FN(GetAlarmTrigger)(JNIEnv *env, jobject thiz, jint id, jobject list) {
    struct user u;
    char code[24];
    pthread_mutex_lock(&mu);
    struct user *p = find_user(id);
    if (p) u = *p;
    pthread_mutex_unlock(&mu);
    if (!p) return fail(E_NOT_ONLINE);
    if (list == NULL) return fail(E_PARAM);
    for (int c = 0; c <= u.chans && c < 32; c++) {
        jobject a = new_obj(env, "com/fenrora/airplayer/bean/AlarmOutBean", "()V");
        snprintf(code, sizeof code, "%02X00%02X0000000001", c ? 0x11 : 0x10, c);
        set_str(env, a, "stResourceCode", code);
        set_int(env, a, "u8Status", (u.outputs >> c) & 1);
        if (!list_add(env, list, a)) return fail(E_FAILED);
    }
    return E_OK;
}

JNIEXPORT jint FN(SetAlarmTrigger)(JNIEnv *env, jobject thiz, jint id, jstring res, jboolean on) {
    char code[24];
    unsigned type = 0, chl = 0, out = 0;
    jstr(env, res, code, sizeof code);
    if (strlen(code) != 16 || sscanf(code, "%2x%*2x%2x%*8x%2x", &type, &chl, &out) != 3 || out != 1
        || (type != 0x10 && type != 0x11) || (type == 0x10) != (chl == 0) || chl >= 32)
        return user_known(id) ? fail(E_PARAM) : fail(E_NOT_ONLINE);
    pthread_mutex_lock(&mu);
    struct user *p = find_user(id);
    if (p && chl <= (unsigned) p->chans) {
        if (on) p->outputs |= 1u << chl; else p->outputs &= ~(1u << chl);
    }
    int known = p != NULL, inside = p && chl <= (unsigned) p->chans;
    pthread_mutex_unlock(&mu);
    return !known ? fail(E_NOT_ONLINE) : inside ? E_OK : fail(E_PARAM);
}

JNIEXPORT jstring FN(GetResourceID)(JNIEnv *env, jobject thiz, jint id, jint type, jint chl) {
    char code[24];
    if (!user_known(id)) {
        fail(E_NOT_ONLINE);
        return NULL;
    }
    snprintf(code, sizeof code, "%02X00%02X0000000000", type & 0xff, chl & 0xff);
    return new_string_obj(env, code);
}

/* ---- discovery and maintenance ---- */

JNIEXPORT jboolean FN(InitDiscovery)(JNIEnv *env, jobject thiz) {
    discovery = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean FN(UninitDiscovery)(JNIEnv *env, jobject thiz) {
    int was = discovery;
    discovery = 0;
    return was ? JNI_TRUE : JNI_FALSE;
}

/* Finds one device: this machine. */
JNIEXPORT jint FN(SendProbe)(JNIEnv *env, jobject thiz, jint type, jint timeout) {
    if (!discovery) return fail(E_NOT_INIT);
    jstring ip = new_string_obj(env, "127.0.0.1"), name = new_string_obj(env, "IPCamera");
    call_void(env, thiz, "nativeGetSearchDeviceInfoBean", "(Ljava/lang/String;Ljava/lang/String;)V", ip, name);
    (*env)->DeleteLocalRef(env, ip);
    (*env)->DeleteLocalRef(env, name);
    return E_OK;
}

JNIEXPORT jboolean FN(UpgradeDevice)(JNIEnv *env, jobject thiz, jint id) {
    return user_known(id) ? JNI_TRUE : (fail(E_NOT_ONLINE), JNI_FALSE);
}

/* A network test: the device uploads count packets of size bytes to the test server's http URL
 * (one POST), as the cloud's test measures it. Only a server on this machine is reached. */
struct upload { char host[256], port[8], path[512]; long size, count; };

static void *upload_run(void *arg) {
    struct upload *u = arg;
    int fd = dial(u->host, u->port);
    if (fd >= 0) {
        char head[1024], *packet = calloc(1, u->size);
        int n = snprintf(head, sizeof head, "POST %s HTTP/1.1\r\nHost: %s:%s\r\nContent-Length: %ld\r\n"
                         "Connection: close\r\n\r\n", u->path, u->host, u->port, u->size * u->count);
        int ok = packet && send(fd, head, n, MSG_NOSIGNAL) == n;
        for (long i = 0; ok && i < u->count; i++) ok = send(fd, packet, u->size, MSG_NOSIGNAL) == u->size;
        while (ok && read(fd, head, sizeof head) > 0) {}
        free(packet);
        close(fd);
    }
    free(u);
    return NULL;
}

JNIEXPORT jboolean FN(SetNetworkDiagnosis)(JNIEnv *env, jobject thiz, jint id, jint chl, jint dest, jint direct, jstring result) {
    char url[1024];
    struct upload u = { .size = chl, .count = dest }, *copy;
    struct addrinfo hints = { 0 }, *ai = NULL;
    pthread_t t;
    if (!user_known(id)) return (fail(E_NOT_ONLINE), JNI_FALSE);
    jstr(env, result, url, sizeof url);
    if (sscanf(url, "http://%255[^:/]:%7[0-9]%511s", u.host, u.port, u.path) != 3 || chl <= 0 || dest <= 0
        || getaddrinfo(u.host, u.port, &hints, &ai) != 0)
        return (fail(E_PARAM), JNI_FALSE);
    int local = (ai->ai_family == AF_INET
                 && (ntohl(((struct sockaddr_in *) ai->ai_addr)->sin_addr.s_addr) >> 24) == 127)
                || (ai->ai_family == AF_INET6 && IN6_IS_ADDR_LOOPBACK(&((struct sockaddr_in6 *) ai->ai_addr)->sin6_addr));
    freeaddrinfo(ai);
    if (!local) return (fail(E_NOT_SUPPORT), JNI_FALSE);
    copy = malloc(sizeof u);
    if (copy) *copy = u;
    if (!copy || pthread_create(&t, NULL, upload_run, copy) != 0) {
        free(copy);
        return (fail(E_RESOURCE), JNI_FALSE);
    }
    pthread_detach(t);
    return JNI_TRUE;
}
