/*
 * The editor's native filters (liberaser.so): the eraser screen's auto fill and marker
 * watershed, and the feather screen's edge filters. Pixels are ARGB ints, row by row.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* ---- EraserActivity: nativeFloodFill, nativeWaterShed ---- */

/* Index of the k-th (0..3) 4-neighbour of pixel i, or -1 past the image edge. */
static int ws_neighbour(int i, int k, int w, int n)
{
	switch (k) {
	case 0: return i % w > 0 ? i - 1 : -1;
	case 1: return i % w < w - 1 ? i + 1 : -1;
	case 2: return i >= w ? i - w : -1;
	default: return i + w < n ? i + w : -1;
	}
}

JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_EraserActivity_nativeFloodFill(JNIEnv *env,
		jobject obj, jintArray pixels, jint width, jint height, jint x, jint y)
{
	jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
	int n = width * height, top = 0, i, j, k;
	jint v = p[y * width + x];
	int *stack;
	/* A pixel is cleared when it is pushed, so each one enters the stack at most once. */
	if (v != 0 && (stack = malloc(sizeof(int) * n)) != NULL) {
		stack[top++] = y * width + x;
		p[y * width + x] = 0;
		while (top > 0) {
			i = stack[--top];
			for (k = 0; k < 4; k++) {
				j = ws_neighbour(i, k, width, n);
				if (j >= 0 && p[j] == v) {
					p[j] = 0;
					stack[top++] = j;
				}
			}
		}
		free(stack);
	}
	(*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

/* Sum of the absolute differences of the four ARGB channels: 0..1020. */
#define WS_LEVELS 1021
static int ws_colour_diff(jint a, jint b)
{
	int d = 0, s;
	for (s = 0; s < 32; s += 8)
		d += abs(((a >> s) & 255) - ((b >> s) & 255));
	return d;
}

#define WS_KEEP 1
#define WS_REMOVE 2
#define WS_QUEUED 3

JNIEXPORT jboolean JNICALL Java_com_ixdator_android_eraser_EraserActivity_nativeWaterShed(JNIEnv *env,
		jobject obj, jintArray pixels, jintArray markers, jint width, jint height)
{
	int n = width * height, i, j, k, d, best, lvl, cur = 0, keep = 0, remove = 0;
	int head[WS_LEVELS], tail[WS_LEVELS];
	jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
	jint *m = (*env)->GetIntArrayElements(env, markers, NULL);
	unsigned char *label = calloc(n, 1);
	int *next = malloc(sizeof(int) * n);

	for (k = 0; k < WS_LEVELS; k++)
		head[k] = -1;
	/* The marker pixels are the seeds: labelled, and queued at level 0 to grow from. */
	for (i = 0; i < n; i++) {
		if (m[i] == (jint) 0xFF0000FF)
			label[i] = WS_KEEP, keep = 1;
		else if (m[i] == (jint) 0xFFFF0000)
			label[i] = WS_REMOVE, remove = 1;
		else
			continue;
		next[i] = -1;
		if (head[0] < 0) head[0] = i; else next[tail[0]] = i;
		tail[0] = i;
	}
	(*env)->ReleaseIntArrayElements(env, markers, m, JNI_ABORT);
	if (keep && remove) {
		/* A bucket queue by colour difference, FIFO within a level; a pixel queued below the
		   current level waits at the current level. */
		for (;;) {
			while (cur < WS_LEVELS && head[cur] < 0)
				cur++;
			if (cur == WS_LEVELS)
				break;
			i = head[cur];
			head[cur] = next[i];
			if (label[i] == WS_QUEUED) {
				/* Join the labelled neighbour closest in colour. */
				for (best = WS_LEVELS, k = 0; k < 4; k++) {
					j = ws_neighbour(i, k, width, n);
					if (j >= 0 && (label[j] == WS_KEEP || label[j] == WS_REMOVE)
							&& (d = ws_colour_diff(p[i], p[j])) < best) {
						best = d;
						label[i] = label[j];
					}
				}
			}
			for (k = 0; k < 4; k++) {
				j = ws_neighbour(i, k, width, n);
				if (j < 0 || label[j] != 0)
					continue;
				label[j] = WS_QUEUED;
				d = ws_colour_diff(p[i], p[j]);
				lvl = d < cur ? cur : d;
				next[j] = -1;
				if (head[lvl] < 0) head[lvl] = j; else next[tail[lvl]] = j;
				tail[lvl] = j;
			}
		}
		for (i = 0; i < n; i++)
			if (label[i] == WS_REMOVE)
				p[i] = 0;
	}
	free(label);
	free(next);
	(*env)->ReleaseIntArrayElements(env, pixels, p, 0);
	return keep && remove;
}

/* ---- FeatherActivity: nativeRemoveSpike, nativeClip1Px, nativeSmooth ---- */

/* The pixel at (x, y) with the coordinates clamped into the picture. */
static jint feather_at(const jint *s, int w, int h, int x, int y)
{
	x = x < 0 ? 0 : x >= w ? w - 1 : x;
	y = y < 0 ? 0 : y >= h ? h - 1 : y;
	return s[y * w + x];
}

#define FEATHER_A(p) ((unsigned) (p) >> 24)

static const int feather_dx[4] = { -1, 1, 0, 0 };
static const int feather_dy[4] = { 0, 0, -1, 1 };

/* A pixel whose visibility differs from at least three 4-neighbours takes such a neighbour. */
static void feather_remove_spike(const jint *s, jint *d, int w, int h)
{
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			jint p = s[y * w + x], q = p;
			int n = 0;
			for (int k = 0; k < 4; k++) {
				jint r = feather_at(s, w, h, x + feather_dx[k], y + feather_dy[k]);
				if ((FEATHER_A(r) != 0) != (FEATHER_A(p) != 0)) {
					n++;
					q = r;
				}
			}
			d[y * w + x] = n >= 3 ? q : p;
		}
}

/* A visible pixel with a transparent 4-neighbour becomes transparent. */
static void feather_clip(const jint *s, jint *d, int w, int h)
{
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			jint p = s[y * w + x];
			for (int k = 0; k < 4 && FEATHER_A(p); k++)
				if (!FEATHER_A(feather_at(s, w, h, x + feather_dx[k], y + feather_dy[k])))
					p &= 0xFFFFFF;
			d[y * w + x] = p;
		}
}

/*
 * Alpha becomes the rounded mean alpha of the 3x3 neighbourhood. A transparent pixel takes the
 * colour of a visible neighbour, so the faded edge shows no dark fringe.
 */
static void feather_smooth(const jint *s, jint *d, int w, int h)
{
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			jint p = s[y * w + x];
			unsigned sum = 0, rgb = p & 0xFFFFFF;
			for (int j = -1; j <= 1; j++)
				for (int i = -1; i <= 1; i++) {
					jint r = feather_at(s, w, h, x + i, y + j);
					sum += FEATHER_A(r);
					if (!FEATHER_A(p) && FEATHER_A(r))
						rgb = r & 0xFFFFFF;
				}
			d[y * w + x] = (jint) ((sum + 4) / 9 << 24 | rgb);
		}
}

static void feather_run(JNIEnv *env, jintArray src, jintArray dst, jint w, jint h,
		void (*filter)(const jint *, jint *, int, int))
{
	jint *s = (*env)->GetIntArrayElements(env, src, NULL);
	jint *d = (*env)->GetIntArrayElements(env, dst, NULL);
	filter(s, d, w, h);
	(*env)->ReleaseIntArrayElements(env, dst, d, 0);
	(*env)->ReleaseIntArrayElements(env, src, s, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_FeatherActivity_nativeRemoveSpike(JNIEnv *env,
		jobject self, jintArray src, jintArray dst, jint w, jint h)
{
	feather_run(env, src, dst, w, h, feather_remove_spike);
}

JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_FeatherActivity_nativeClip1Px(JNIEnv *env,
		jobject self, jintArray src, jintArray dst, jint w, jint h)
{
	feather_run(env, src, dst, w, h, feather_clip);
}

JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_FeatherActivity_nativeSmooth(JNIEnv *env,
		jobject self, jintArray src, jintArray dst, jint w, jint h)
{
	feather_run(env, src, dst, w, h, feather_smooth);
}
