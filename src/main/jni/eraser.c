/*
 * The editor's native filters (liberaser.so): the eraser screen's auto fill and marker
 * watershed, and the feather screen's edge filters. Pixels are ARGB ints, row by row.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* ---- EraserActivity: nativeFloodFill, nativeWaterShed ---- */

/* ---- FeatherActivity: nativeRemoveSpike, nativeClip1Px, nativeSmooth ---- */
