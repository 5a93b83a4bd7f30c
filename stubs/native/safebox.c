/*
 * libsafebox stand-in: a plain replacement for the real native engine behind
 * com.quarelia.safebox.SafeBoxEngine. It is NOT real cryptography.
 *
 * File format: "UDSFMT%" <file id: 16 hex chars> '\n' <policy> '\n' <content XOR keystream(id)>
 * Policy: A | (A or B ...) [ and Date<Month dd,yyyy] [ and Count<n]
 * xcryptFile returns 0 = ok, 1 = bad argument / I/O failure, 2 = refused by the policy,
 * 3 = not a UDS file (or a malformed header/policy).
 * Decrypt: bizId is the key, one attribute per line. For Date/Count clauses the engine calls
 * HttpModule.getSpecPEK(date, count, fileId) once; its answer has lines "Date=Month dd,yyyy" and
 * "Count=n", and Date<d holds when the key's date is before d, Count<n when the key's count is below n.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <stdint.h>
#include <time.h>
#include <unistd.h>

#define MAGIC "UDSFMT%"
#define MAGIC_LEN 7
#define MAX_POLICY 65536

typedef struct { uint64_t s; unsigned char b[8]; int i; } ks_t;

static void ks_init(ks_t *k, const char *id) {
    uint64_t h = 1469598103934665603ULL;                  /* FNV-1a of the id */
    for (; *id; id++) { h ^= (unsigned char)*id; h *= 1099511628211ULL; }
    k->s = h; k->i = 8;
}

static void ks_xor(ks_t *k, unsigned char *p, size_t n) {
    for (size_t j = 0; j < n; j++) {
        if (k->i == 8) {                                   /* splitmix64 */
            uint64_t z = (k->s += 0x9E3779B97F4A7C15ULL);
            z = (z ^ (z >> 30)) * 0xBF58476D1CE4E5B9ULL;
            z = (z ^ (z >> 27)) * 0x94D049BB133111EBULL;
            z ^= z >> 31;
            for (int b = 0; b < 8; b++) k->b[b] = (unsigned char)(z >> (8 * b));
            k->i = 0;
        }
        p[j] ^= k->b[k->i++];
    }
}

/* Copies data from in to out, XORed with the keystream; 0 on success. */
static int pump(FILE *in, FILE *out, ks_t *k) {
    unsigned char buf[65536];
    size_t n;
    while ((n = fread(buf, 1, sizeof buf, in)) > 0) {
        ks_xor(k, buf, n);
        if (fwrite(buf, 1, n, out) != n) return 1;
    }
    return ferror(in) ? 1 : 0;
}

/* Reads one '\n'-terminated line (without it); length, or -1 when missing or too long. */
static long read_line(FILE *f, char *buf, long cap) {
    long n = 0;
    int c;
    while ((c = fgetc(f)) != EOF && c != '\n') {
        if (n >= cap - 1) return -1;
        buf[n++] = (char)c;
    }
    buf[n] = 0;
    return c == '\n' ? n : -1;
}

static char *trim(char *s) {
    while (*s == ' ' || *s == '\t') s++;
    char *e = s + strlen(s);
    while (e > s && (e[-1] == ' ' || e[-1] == '\t' || e[-1] == '\r')) *--e = 0;
    return s;
}

/* Looks for a line of key equal to want (prefix == 0) or starting with want (prefix == 1; the
 * rest is copied to out). Returns 1 when found. */
static int key_line(const char *key, const char *want, int prefix, char *out, size_t cap) {
    size_t wl = strlen(want);
    while (key && *key) {
        const char *nl = strchr(key, '\n');
        size_t len = nl ? (size_t)(nl - key) : strlen(key);
        char line[1024];
        if (len < sizeof line) {
            memcpy(line, key, len);
            line[len] = 0;
            char *t = trim(line);
            if (!prefix && strcmp(t, want) == 0) return 1;
            if (prefix && strncmp(t, want, wl) == 0 && strlen(t + wl) < cap) {
                strcpy(out, trim(t + wl));
                return 1;
            }
        }
        key = nl ? nl + 1 : NULL;
    }
    return 0;
}

/* "December 17,2026" -> 20261217, or -1. */
static long parse_date(const char *s) {
    static const char *months[] = {"January", "February", "March", "April", "May", "June", "July",
                                   "August", "September", "October", "November", "December"};
    char name[16];
    int d, y;
    if (sscanf(s, "%15[A-Za-z] %d , %d", name, &d, &y) != 3 || d < 1 || d > 31) return -1;
    for (int m = 0; m < 12; m++)
        if (strcasecmp(name, months[m]) == 0) return y * 10000L + (m + 1) * 100L + d;
    return -1;
}

static int parse_long(const char *s, long *v) {
    char *end;
    *v = strtol(s, &end, 10);
    return end != s && *trim(end) == 0;
}

/* Evaluates policy (modified in place) against key; 0 = satisfied, 2 = refused, 3 = malformed. */
static int check_policy(JNIEnv *env, char *policy, const char *key, const char *fileId) {
    long maxDate = -1, maxCount = -1;
    char *part = policy;
    while (part) {
        char *next = strstr(part, " and ");
        if (next) { *next = 0; next += 5; }
        char *p = trim(part);
        if (strncmp(p, "Date<", 5) == 0) {
            if ((maxDate = parse_date(p + 5)) < 0) return 3;
        } else if (strncmp(p, "Count<", 6) == 0) {
            if (!parse_long(p + 6, &maxCount)) return 3;
        } else {
            size_t n = strlen(p);
            if (n >= 2 && p[0] == '(' && p[n - 1] == ')') { p[n - 1] = 0; p++; }
            int ok = 0;
            for (char *t = p; t && !ok;) {
                char *o = strstr(t, " or ");
                if (o) { *o = 0; o += 4; }
                char *term = trim(t);
                ok = *term && key_line(key, term, 0, NULL, 0);
                t = o;
            }
            if (!ok) return 2;
        }
        part = next;
    }
    if (maxDate < 0 && maxCount < 0) return 0;

    /* Ask the app for a key holding today's date and/or this file's request count. */
    jclass cls = (*env)->FindClass(env, "com/quarelia/safebox/HttpModule");
    if (!cls) { (*env)->ExceptionClear(env); return 2; }
    jmethodID mid = (*env)->GetStaticMethodID(env, cls, "getSpecPEK", "(ZZLjava/lang/String;)Ljava/lang/String;");
    jstring jid = mid ? (*env)->NewStringUTF(env, fileId) : NULL;
    jstring res = NULL;
    if (jid) res = (jstring)(*env)->CallStaticObjectMethod(env, cls, mid, (jboolean)(maxDate >= 0),
                                                            (jboolean)(maxCount >= 0), jid);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); res = NULL; }
    (*env)->DeleteLocalRef(env, cls);
    if (jid) (*env)->DeleteLocalRef(env, jid);
    if (!res) return 2;
    const char *spec = (*env)->GetStringUTFChars(env, res, NULL);
    int rc = 2;
    if (spec) {
        char v[256];
        long n;
        int dateOk = maxDate < 0 || (key_line(spec, "Date=", 1, v, sizeof v) && (n = parse_date(v)) >= 0 && n < maxDate);
        int countOk = maxCount < 0 || (key_line(spec, "Count=", 1, v, sizeof v) && parse_long(v, &n) && n < maxCount);
        rc = dateOk && countOk ? 0 : 2;
        (*env)->ReleaseStringUTFChars(env, res, spec);
    } else {
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, res);
    return rc;
}

static int do_encrypt(const char *in, const char *out, const char *policy) {
    if (!*policy || strchr(policy, '\n')) return 1;
    unsigned char r[8];
    FILE *u = fopen("/dev/urandom", "rb");
    if (!u || fread(r, 1, 8, u) != 8) {
        uint64_t x = (uint64_t)time(NULL) ^ ((uint64_t)getpid() << 32) ^ (uint64_t)(uintptr_t)r ^ (uint64_t)clock();
        for (int i = 0; i < 8; i++) r[i] = (unsigned char)(x >> (8 * i));
    }
    if (u) fclose(u);
    char id[17];
    for (int i = 0; i < 8; i++) sprintf(id + 2 * i, "%02x", r[i]);

    FILE *fi = fopen(in, "rb");
    if (!fi) return 1;
    FILE *fo = fopen(out, "wb");
    if (!fo) { fclose(fi); return 1; }
    ks_t k;
    ks_init(&k, id);
    int rc = fprintf(fo, "%s%s\n%s\n", MAGIC, id, policy) < 0 || pump(fi, fo, &k);
    fclose(fi);
    if (fclose(fo) != 0) rc = 1;
    if (rc) unlink(out);
    return rc;
}

static int do_decrypt(JNIEnv *env, const char *in, const char *out, const char *key) {
    FILE *fi = fopen(in, "rb");
    if (!fi) return 1;
    char magic[MAGIC_LEN], id[65];
    char *policy = malloc(MAX_POLICY);
    int rc = 3;
    if (policy && fread(magic, 1, MAGIC_LEN, fi) == MAGIC_LEN && memcmp(magic, MAGIC, MAGIC_LEN) == 0
        && read_line(fi, id, sizeof id) > 0 && read_line(fi, policy, MAX_POLICY) > 0)
        rc = check_policy(env, policy, key, id);
    free(policy);
    if (rc == 0) {
        FILE *fo = fopen(out, "wb");
        ks_t k;
        ks_init(&k, id);
        rc = !fo || pump(fi, fo, &k);
        if (fo && fclose(fo) != 0) rc = 1;
        if (rc) unlink(out);
    }
    fclose(fi);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_quarelia_safebox_SafeBoxEngine_xcryptFile(
        JNIEnv *env, jclass clazz, jstring jin, jstring jout, jboolean encrypt, jstring jbiz) {
    (void)clazz;
    if (!jin || !jout || !jbiz) return 1;
    const char *in = (*env)->GetStringUTFChars(env, jin, NULL);
    const char *out = in ? (*env)->GetStringUTFChars(env, jout, NULL) : NULL;
    const char *biz = out ? (*env)->GetStringUTFChars(env, jbiz, NULL) : NULL;
    int rc = 1;
    if (biz) rc = encrypt ? do_encrypt(in, out, biz) : do_decrypt(env, in, out, biz);
    if (biz) (*env)->ReleaseStringUTFChars(env, jbiz, biz);
    if (out) (*env)->ReleaseStringUTFChars(env, jout, out);
    if (in) (*env)->ReleaseStringUTFChars(env, jin, in);
    return rc;
}

JNIEXPORT jboolean JNICALL Java_com_quarelia_safebox_SafeBoxEngine_isUDSFile(
        JNIEnv *env, jclass clazz, jstring jpath) {
    (void)clazz;
    if (!jpath) return JNI_FALSE;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (!path) return JNI_FALSE;
    FILE *f = fopen(path, "rb");
    char magic[MAGIC_LEN];
    int ok = f && fread(magic, 1, MAGIC_LEN, f) == MAGIC_LEN && memcmp(magic, MAGIC, MAGIC_LEN) == 0;
    if (f) fclose(f);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return ok ? JNI_TRUE : JNI_FALSE;
}
