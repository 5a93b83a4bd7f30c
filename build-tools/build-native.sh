#!/usr/bin/env bash
# Builds the libsafebox stand-in (stubs/native/safebox.c) for SafeBoxEngine.
# Run from the project base dir: build-tools/build-native.sh <java.home> <out dir>
set -euo pipefail
JH="$1"
OUT="$2"
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/libsafebox.so" stubs/native/safebox.c
